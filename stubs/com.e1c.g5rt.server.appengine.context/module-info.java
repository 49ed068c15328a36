// Stand-in for the host's runtime context module.
module com.e1c.g5rt.server.appengine.context {
    requires transitive application.runtime.server.rapi;
    exports com.e1c.g5rt.server.appengine.context;
}

// Stand-in for the platform's runtime API module: the runtime context and the analytics service.
module application.runtime.server.rapi {
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;
    exports com.e1c.g5.runtime.core.context.rapi;
    exports com.e1c.g5rt.appengine.application.server.rapi;
}

// Stand-in for the host's shared service module.
module com.e1c.g5rt.server.service.shared {
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;
    exports com.e1c.g5rt.server.service.shared;
}

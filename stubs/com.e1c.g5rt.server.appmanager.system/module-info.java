// Stand-in for the host's application manager module.
module com.e1c.g5rt.server.appmanager.system {
    requires transitive com.e1c.g5rt.app.manager.domain;
    exports com.e1c.g5rt.server.appmanager.system;
}

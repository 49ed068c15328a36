// Stand-in for the platform's application manager domain module.
module com.e1c.g5rt.app.manager.domain {
    requires transitive com.e1c.g5rt.appengine.core.variant.shared;
    exports com.e1c.g5rt.app.manager.domain.application;
}

// Stand-in for the platform's analytics storage design-time module.
module com.e1c.g5rt.ans.core.designtime {
    requires transitive datalayer;
    requires transitive com.e1c.g5rt.appengine.ans.espi;
    exports com.e1c.g5rt.ans.core.designtime.common;
}

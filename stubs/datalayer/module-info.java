// Stand-in for the platform's data layer module.
module datalayer {
    requires transitive com.e1c.g5rt.datalayer.database;
    exports com.e1c.g5.datalayer;
}

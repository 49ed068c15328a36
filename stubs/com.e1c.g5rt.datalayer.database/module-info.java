// Stand-in for the platform's database connections module.
module com.e1c.g5rt.datalayer.database {
    requires transitive java.sql;
    exports com.e1c.g5rt.datalayer.database;
}

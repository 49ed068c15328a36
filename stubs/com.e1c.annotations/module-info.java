// Stand-in for the platform's nullness annotations module.
module com.e1c.annotations {
    exports com.e1c.annotations;
}

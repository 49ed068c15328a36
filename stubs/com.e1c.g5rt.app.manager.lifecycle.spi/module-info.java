// Stand-in for the platform's application lifecycle SPI module.
module com.e1c.g5rt.app.manager.lifecycle.spi {
    requires transitive com.e1c.g5rt.app.manager.domain;
    exports com.e1c.g5rt.app.manager.lifecycle.spi;
}

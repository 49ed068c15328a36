// Stand-in for the host's embedded applications SPI module.
module com.e1c.g5rt.server.appmanager.app.embedded.spi {
    exports com.e1c.g5rt.server.appmanager.app.embedded.spi;
}

// Stand-in for the platform's analytics storage extension SPI module.
module com.e1c.g5rt.appengine.ans.espi {
    exports com.e1c.g5rt.appengine.ans.espi;
}

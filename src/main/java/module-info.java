/**
 * Declares the analytics service module: which runtime, data layer, lifecycle SPI, i18n and Spring
 * modules it reads, and which package it opens.
 */
module com.e1c.g5rt.server.service.ans {
    requires org.slf4j;
    requires com.e1c.annotations;
    requires com.e1c.g5i18n;

    requires com.e1c.g5rt.app.manager.domain;
    requires com.e1c.g5rt.app.manager.lifecycle.spi;
    requires com.e1c.g5rt.appengine.core.variant.shared;
    requires com.e1c.g5rt.server.appmanager.system;
    requires com.e1c.g5rt.server.service.shared;
    requires com.e1c.g5rt.server.service.prjstorage;
    requires com.e1c.g5rt.server.appengine.context;

    requires com.e1c.g5rt.appengine.ans.espi;
    requires com.e1c.g5rt.ans.core.designtime;

    requires com.e1c.g5rt.datalayer.database;

    requires com.e1c.g5rt.server.appmanager.app.embedded.spi;

    requires datalayer;
    requires datalayer.types;

    requires application.runtime.server.rapi;

    // Because these are transitive, Spring beans and context are also readable by every module
    // that requires this one.
    requires transitive spring.beans;
    requires transitive spring.context;

    // The internal package is opened for deep reflection to Spring, which injects private fields
    // such as the @Autowired ones, and to the i18n module, whose LocalizableFactory builds
    // IMessageList.Messages.
    opens com.e1c.g5rt.server.service.ans.internal to spring.core,
                                                      spring.beans,
                                                      spring.context,
                                                      com.e1c.g5i18n;
}

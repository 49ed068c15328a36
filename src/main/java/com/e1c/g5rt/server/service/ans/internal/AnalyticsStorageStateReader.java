/*
 * Decides the data state of an application's analytics storage for the lifecycle manager. It
 * resolves the application's settings and reports the application matching the optional embedded
 * app spec as up to date. Otherwise it compares the version stored in the database with the actual
 * version from AnalyticsStorageVersions, and when they match, AnalyticsDataStateReader's service
 * status decides. An AnalyticsStorageException becomes LOADING_ERROR with a logged warning.
 */
package com.e1c.g5rt.server.service.ans.internal;

import com.e1c.annotations.Nonnull;
import com.e1c.g5rt.ans.core.designtime.common.AnalyticsStorageException;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.lifecycle.spi.IServiceDataStateReader;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsStatus;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.server.appmanager.app.embedded.spi.EmbeddedAppSpec;
import com.e1c.g5rt.server.appmanager.system.ApplicationRegistry;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("Ans.AnalyticsStorageStateReader")
class AnalyticsStorageStateReader implements IServiceDataStateReader {

    private final Logger logger = LoggerFactory.getLogger(getClass());

    @Autowired
    private AnalyticsStorageVersions storageVersions;
    @Autowired
    private ApplicationRegistry settingsRegistry;
    @Autowired
    private AnalyticsDataStateReader analyticsDataStateReader;
    /**
     * Optional bean: when no spec with this qualifier exists, the field stays null and the
     * embedded-application shortcut below is skipped.
     */
    @Autowired(required = false)
    @Qualifier("AnsManagerEmbeddedAppSpec")
    private EmbeddedAppSpec embeddedAppSpec;

    @Nonnull
    @Override
    public ApplicationDataState readDataState(G5ApplicationId applicationId) {
        var appSettings = settingsRegistry.settings().find(applicationId);
        if (appSettings.isEmpty()) {
            // An unknown application is reported as LOADING_ERROR after a warning rather than by
            // throwing.
            logger.warn(IMessageList.Messages.appNotFoundCannotReadState(applicationId));
            return ApplicationDataState.LOADING_ERROR;
        }

        var settings = appSettings.get();
        // the embedded ANS manager application is always reported as up to date
        if (embeddedAppSpec != null && settings.publicationUri().equals(embeddedAppSpec.getPublicationUri())) {
            return ApplicationDataState.UP_TO_DATE;
        }
        try {
            var connectionString = settings.database().connectionString();

            var actualVersion = storageVersions.getActualVersion();
            var currentVersion = storageVersions.getCurrentVersion(connectionString);

            // Worked cases with an actual version of 3: a current version of 3 defers to the
            // service status, which can still demand conversion; 1 gives NEEDS_CONVERSION; 4 is
            // newer than this code expects and gives UNSUPPORTED_FORMAT.
            if (currentVersion == actualVersion) {
                return analyticsDataStateReader.readStatus(settings) == AnalyticsStatus.NEEDS_CONVERSION ?
                    ApplicationDataState.NEEDS_CONVERSION : ApplicationDataState.UP_TO_DATE;
            } else if (currentVersion < actualVersion) {
                return ApplicationDataState.NEEDS_CONVERSION;
            } else {
                return ApplicationDataState.UNSUPPORTED_FORMAT;
            }
        } catch (AnalyticsStorageException e) {
            logger.warn(IMessageList.Messages.stateReadErrorCannotReadState(applicationId), e);
            return ApplicationDataState.LOADING_ERROR;
        }
    }
}

/*
 * Creates the per-application analytics storage object for ApplicationServiceProvider. Given an
 * application id, it looks up the application's database connection string in ApplicationRegistry.
 * It wraps that connection info, together with the injected data layer and connections manager, in
 * a new AnalyticsStorage, which is built afresh on every call of createStorage.
 */
package com.e1c.g5rt.server.service.ans.internal;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.ans.core.designtime.common.AnalyticsStorage;
import com.e1c.g5rt.appengine.ans.espi.IAnalyticsStorage;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.server.appmanager.system.ApplicationRegistry;
import com.e1c.g5rt.server.service.shared.ApplicationServiceProvider;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("Ans.AnalyticsStorageProvider")
final class AnalyticsStorageProvider extends ApplicationServiceProvider<IAnalyticsStorage> {

    private final IG5DataLayer dataLayer;
    private final IDatabaseConnectionsManager connectionsManager;
    private final ApplicationRegistry settingsRegistry;

    @Autowired
    AnalyticsStorageProvider(IG5DataLayer dataLayer, IDatabaseConnectionsManager connectionsManager, ApplicationRegistry settingsRegistry) {
        this.dataLayer = dataLayer;
        this.connectionsManager = connectionsManager;
        this.settingsRegistry = settingsRegistry;
    }

    @Nonnull
    @Override
    protected IAnalyticsStorage createStorage(G5ApplicationId applicationId) {
        // An unknown application id ends in an IllegalStateException that names it; no storage is
        // built and nothing is returned.
        var connectionInfo = settingsRegistry.settings().find(applicationId)
            .map(settings -> new StringDatabaseConnectionInfo(settings.database().connectionString()))
            .orElseThrow(() -> new IllegalStateException("Cannot find application " + applicationId + " settings"));

        // Only the connection info differs from one application to another; the data layer and
        // connections manager are the same injected instances for every storage.
        return new AnalyticsStorage(dataLayer, connectionsManager, connectionInfo);
    }
}

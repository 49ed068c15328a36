/*
 * Supplies the application lifecycle manager with two actions for the analytics component:
 * initialization, which creates the analytics storage in the application's database, and
 * conversion, which brings an existing storage up to the actual version. Both actions declare the
 * MDD storage service component as their dependency and take the application's connection string
 * from ApplicationRegistry. Conversion first asks AnalyticsStorageStateReader whether any work is
 * needed. It then uses AnalyticsStorageVersions to choose between first-time creation plus
 * migration and an ordinary convert, refreshes an AnalyticsService handle, and finally reports
 * completion to the observer.
 */
package com.e1c.g5rt.server.service.ans.internal;

import com.e1c.annotations.Nonnull;
import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5.runtime.core.context.rapi.RuntimeContext;
import com.e1c.g5rt.ans.core.designtime.common.AnalyticsStorageCreator;
import com.e1c.g5rt.app.manager.domain.application.ApplicationDataState;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionPreconditionsObserver;
import com.e1c.g5rt.app.manager.lifecycle.spi.IAppLifecycleActionProvider;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleActionException;
import com.e1c.g5rt.app.manager.lifecycle.spi.LifecycleComponent;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsService;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;
import com.e1c.g5rt.server.appengine.context.ContextService;
import com.e1c.g5rt.server.appmanager.system.ApplicationRegistry;

import java.time.Instant;
import java.util.Collection;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("Ans.AnalyticsStorageActionsProvider")
final class AnalyticsStorageActionsProvider implements IAppLifecycleActionProvider {
    private final IDatabaseConnectionsManager connectionsManager;
    private final IG5DataLayer dataLayer;
    private final ApplicationRegistry settingsRegistry;
    private final AnalyticsStorageStateReader dataStateReader;
    private final AnalyticsStorageVersions storageVersions;
    private final AnalyticsService analyticsService;
    private final ContextService contextService;

    @Autowired
    AnalyticsStorageActionsProvider(IDatabaseConnectionsManager connectionsManager, IG5DataLayer dataLayer, ApplicationRegistry settingsRegistry,
                                    AnalyticsStorageStateReader dataStateReader,
                                    AnalyticsStorageVersions storageVersions,
                                    AnalyticsService analyticsService,
                                    ContextService contextService) {
        this.connectionsManager = connectionsManager;
        this.dataLayer = dataLayer;
        this.settingsRegistry = settingsRegistry;
        this.dataStateReader = dataStateReader;
        this.storageVersions = storageVersions;
        this.analyticsService = analyticsService;
        this.contextService = contextService;
    }

    @Nonnull
    @Override
    public IInitializationAction initialize() {
        return new IInitializationAction() {
            @Nonnull
            @Override
            public LifecycleComponent getComponent() {
                return LifecycleComponent.ANALYTICS_SERVICE;
            }

            @Nonnull
            @Override
            public Collection<LifecycleComponent> getDependencies() {
                return Set.of(LifecycleComponent.MDD_STORAGE_SERVICE);
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                // Missing settings end here: the Optional is either mapped to connection info or
                // replaced by an IllegalStateException naming the application, so
                // observer.completed is not reached.
                var connectionInfo = settingsRegistry.settings().find(applicationId)
                    .map(settings -> new StringDatabaseConnectionInfo(settings.database().connectionString()))
                    .orElseThrow(() -> new IllegalStateException("Cannot find application " + applicationId + " settings"));

                AnalyticsStorageCreator.createStorage(dataLayer, connectionInfo);
                // Completion is reported only after createStorage returns; an exception from it
                // propagates to the caller and the observer is not notified.
                observer.completed();
            }
        };
    }

    @Nonnull
    @Override
    public IConvertAction convert() {
        return new IConvertAction() {
            @Nonnull
            @Override
            public LifecycleComponent getComponent() {
                return LifecycleComponent.ANALYTICS_SERVICE;
            }

            @Nonnull
            @Override
            public Collection<LifecycleComponent> getDependencies() {
                return Set.of(LifecycleComponent.MDD_STORAGE_SERVICE);
            }

            @Override
            public void checkPreconditions(G5ApplicationId applicationId, IAppLifecycleActionPreconditionsObserver observer) {
                // Three outcomes map onto the observer: UP_TO_DATE means nothing to do,
                // NEEDS_CONVERSION means go ahead, and every other state, such as
                // UNSUPPORTED_FORMAT or LOADING_ERROR, fails with a localized message naming the
                // application.
                var dataState = dataStateReader.readDataState(applicationId);
                if (ApplicationDataState.UP_TO_DATE == dataState) {
                    observer.noActionNecessary();
                } else if (ApplicationDataState.NEEDS_CONVERSION == dataState) {
                    observer.preconditionsMet();
                } else {
                    var failure = new LifecycleActionException(() -> IMessageList.Messages.storageConversionImpossible(applicationId.toString()));
                    observer.preconditionsFailed(failure);
                }
            }

            @Override
            public void perform(G5ApplicationId applicationId, IAppLifecycleActionObserver observer) {
                // Unlike checkPreconditions, only UP_TO_DATE and UNSUPPORTED_FORMAT stop here;
                // NEEDS_CONVERSION and any other state continue to the storage work below.
                var dataState = dataStateReader.readDataState(applicationId);
                if (ApplicationDataState.UP_TO_DATE == dataState) {
                    observer.noActionNecessary();
                    return;
                }
                if (ApplicationDataState.UNSUPPORTED_FORMAT == dataState) {
                    var failure = new LifecycleActionException(() -> IMessageList.Messages.storageConversionImpossible(applicationId.toString()));
                    observer.failed(failure);
                    return;
                }

                // Unlike in initialize, the settings are read once into an Optional and then
                // reused for both the context and the connection string.
                var applicationSettings = settingsRegistry.settings().find(applicationId);
                if (applicationSettings.isEmpty()) {
                    throw new IllegalStateException("Cannot find application " + applicationId + " settings");
                }

                // The handle is obtained before the storage is changed, so that it can be
                // refreshed once the change is done.
                var context = createContext(applicationSettings.get());
                var analyticsHandle = analyticsService.getHandle(context, false);
                var connectionString = applicationSettings.get().database().connectionString();
                var connectionInfo = new StringDatabaseConnectionInfo(connectionString);

                // version 0: create the storage and run the first migration
                if (storageVersions.getCurrentVersion(connectionString) == 0) {
                    AnalyticsStorageCreator.createStorage(dataLayer, connectionInfo);
                    AnalyticsStorageCreator.migrateFirstTime(dataLayer, connectionsManager, connectionInfo);
                    // Both branches end with refresh, so the handle obtained earlier is brought in
                    // line with the storage as it now stands.
                    analyticsHandle.refresh();
                } else {
                    AnalyticsStorageCreator.convert(dataLayer, connectionInfo);
                    analyticsHandle.refresh();
                }
                observer.completed();
            }
        };
    }

    /**
     * Builds the same kind of context as AnalyticsDataStateReader. It combines database info keyed
     * by the serialized application id and its connection string, application info, the current Ib
     * connection string from ContextService, the current instant, a null argument and the
     * application's time zone.
     */
    private RuntimeContext createContext(ApplicationSettings settings) {
        var dbInfo = contextService.createDatabaseInfo(
            settings.applicationId().serializeToString(), settings.database().connectionString());
        var applicationInfo = contextService.createApplicationInfo(settings.applicationId());
        var currentIbConnectionString = contextService.getCurrentIbConnectionString();

        return contextService.createContext(applicationInfo,
            currentIbConnectionString,
            Instant.now(),
            dbInfo,
            null,
            settings.timeZone());
    }
}

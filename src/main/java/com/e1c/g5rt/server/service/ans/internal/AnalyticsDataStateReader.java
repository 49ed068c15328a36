/*
 * Reads the analytics status of one application. From the application's settings it builds a
 * runtime context through ContextService, stamped with the current instant and the settings' time
 * zone and carrying the application's database info. It then asks AnalyticsService for a handle in
 * that context and returns the handle's status. AnalyticsStorageStateReader calls readStatus only
 * when the stored storage version already equals the actual one.
 */
package com.e1c.g5rt.server.service.ans.internal;

import com.e1c.g5.runtime.core.context.rapi.RuntimeContext;
import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsService;
import com.e1c.g5rt.appengine.application.server.rapi.AnalyticsStatus;
import com.e1c.g5rt.server.appengine.context.ContextService;

import java.time.Instant;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("Ans.AnalyticsDataStateReader")
public class AnalyticsDataStateReader {

    @Autowired
    private AnalyticsService analyticsService;
    @Autowired
    private ContextService contextService;

    /**
     * This class keeps no state between calls, so every call builds a new context and obtains a
     * new handle.
     */
    public AnalyticsStatus readStatus(ApplicationSettings settings) {
        var context = createContext(settings);
        return analyticsService.getHandle(context, false).getStatus();
    }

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

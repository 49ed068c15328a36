// Stand-in for the host's context service: builds the infos and the runtime context from its arguments.
package com.e1c.g5rt.server.appengine.context;

import com.e1c.g5.runtime.core.context.rapi.RuntimeContext;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.time.Instant;
import java.time.ZoneId;

public class ContextService {

    public record DatabaseInfo(String name, String connectionString) {
    }

    public record ApplicationInfo(G5ApplicationId applicationId) {
    }

    public DatabaseInfo createDatabaseInfo(String name, String connectionString) {
        return new DatabaseInfo(name, connectionString);
    }

    public ApplicationInfo createApplicationInfo(G5ApplicationId applicationId) {
        return new ApplicationInfo(applicationId);
    }

    public String getCurrentIbConnectionString() {
        return "";
    }

    public RuntimeContext createContext(ApplicationInfo applicationInfo, String ibConnectionString, Instant time,
                                        DatabaseInfo databaseInfo, Object session, ZoneId timeZone) {
        return new RuntimeContext(applicationInfo.applicationId(), ibConnectionString, time,
            databaseInfo.connectionString(), timeZone);
    }
}

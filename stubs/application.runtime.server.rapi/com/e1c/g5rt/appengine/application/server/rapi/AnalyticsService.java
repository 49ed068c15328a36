// Stand-in for the platform's analytics service: a handle reports the status the host set for its application.
package com.e1c.g5rt.appengine.application.server.rapi;

import com.e1c.g5.runtime.core.context.rapi.RuntimeContext;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsService {
    private final Map<G5ApplicationId, AnalyticsStatus> statuses = new ConcurrentHashMap<>();

    public void setStatus(G5ApplicationId applicationId, AnalyticsStatus status) {
        statuses.put(applicationId, status);
    }

    public Handle getHandle(RuntimeContext context, boolean flag) {
        return new Handle(context.applicationId());
    }

    public class Handle {
        private final G5ApplicationId applicationId;

        Handle(G5ApplicationId applicationId) {
            this.applicationId = applicationId;
        }

        public AnalyticsStatus getStatus() {
            return statuses.getOrDefault(applicationId, AnalyticsStatus.READY);
        }

        /** Picks up the converted storage, which needs no conversion. */
        public void refresh() {
            statuses.remove(applicationId);
        }
    }
}

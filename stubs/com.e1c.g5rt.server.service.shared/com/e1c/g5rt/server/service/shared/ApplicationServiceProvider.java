// Stand-in for the host's base of per-application service providers: each service is created once.
package com.e1c.g5rt.server.service.shared;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class ApplicationServiceProvider<T> {
    private final Map<G5ApplicationId, T> services = new ConcurrentHashMap<>();

    public T get(G5ApplicationId applicationId) {
        return services.computeIfAbsent(applicationId, this::createStorage);
    }

    protected abstract T createStorage(G5ApplicationId applicationId);
}

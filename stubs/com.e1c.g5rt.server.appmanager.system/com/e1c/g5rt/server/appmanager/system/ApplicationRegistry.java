// Stand-in for the host's registry of application settings.
package com.e1c.g5rt.server.appmanager.system;

import com.e1c.g5rt.app.manager.domain.application.ApplicationSettings;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class ApplicationRegistry {
    private final Settings settings = new Settings();

    public Settings settings() {
        return settings;
    }

    public static class Settings {
        private final Map<G5ApplicationId, ApplicationSettings> byId = new ConcurrentHashMap<>();

        public Optional<ApplicationSettings> find(G5ApplicationId applicationId) {
            return Optional.ofNullable(byId.get(applicationId));
        }

        public void add(ApplicationSettings applicationSettings) {
            byId.put(applicationSettings.applicationId(), applicationSettings);
        }
    }
}

// Stand-in for the platform's application settings.
package com.e1c.g5rt.app.manager.domain.application;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.time.ZoneId;

public record ApplicationSettings(G5ApplicationId applicationId, Database database, String publicationUri, ZoneId timeZone) {

    public record Database(String connectionString) {
    }
}

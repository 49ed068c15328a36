// Stand-in for the platform's runtime context of one application.
package com.e1c.g5.runtime.core.context.rapi;

import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

import java.time.Instant;
import java.time.ZoneId;

public record RuntimeContext(G5ApplicationId applicationId, String ibConnectionString, Instant time,
                             String databaseConnectionString, ZoneId timeZone) {
}

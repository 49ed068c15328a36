// Stand-in for the platform's analytics status.
package com.e1c.g5rt.appengine.application.server.rapi;

public enum AnalyticsStatus {
    READY, NEEDS_CONVERSION
}

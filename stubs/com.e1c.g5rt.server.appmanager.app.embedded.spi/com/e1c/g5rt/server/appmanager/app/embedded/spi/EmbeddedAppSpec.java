// Stand-in for the host's description of an embedded application.
package com.e1c.g5rt.server.appmanager.app.embedded.spi;

public interface EmbeddedAppSpec {
    String getPublicationUri();
}

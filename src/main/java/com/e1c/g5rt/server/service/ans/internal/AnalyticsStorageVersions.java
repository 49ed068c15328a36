/*
 * Thin instance wrapper over the static version queries of AnalyticsStorageCreator. It gives the
 * state reader and the actions provider an injectable source for two versions: the one this code
 * expects and the one a given database currently holds.
 */
package com.e1c.g5rt.server.service.ans.internal;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.ans.core.designtime.common.AnalyticsStorageCreator;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("Ans.AnalyticsStorageVersions")
class AnalyticsStorageVersions {

    @Autowired
    private IDatabaseConnectionsManager connectionsManager;
    @Autowired
    private IG5DataLayer dataLayer;

    int getActualVersion() {
        return AnalyticsStorageCreator.getActualVersion();
    }

    /**
     * Queries the database on every call; nothing is cached here.
     */
    int getCurrentVersion(String connectionString) {
        return AnalyticsStorageCreator.getCurrentVersion(dataLayer, connectionsManager,
            new StringDatabaseConnectionInfo(connectionString));
    }
}

// Stand-in for the platform's analytics storage, bound to one application's database.
package com.e1c.g5rt.ans.core.designtime.common;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.appengine.ans.espi.IAnalyticsStorage;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;

public record AnalyticsStorage(IG5DataLayer dataLayer, IDatabaseConnectionsManager connectionsManager,
                               StringDatabaseConnectionInfo connectionInfo) implements IAnalyticsStorage {
}

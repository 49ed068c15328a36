// Stand-in for the platform's analytics storage creator: the storage is one table that holds its format version.
package com.e1c.g5rt.ans.core.designtime.common;

import com.e1c.g5.datalayer.IG5DataLayer;
import com.e1c.g5rt.datalayer.database.IDatabaseConnectionsManager;
import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;

import java.sql.SQLException;

public final class AnalyticsStorageCreator {
    private static final int ACTUAL_VERSION = 2;
    private static final String TABLE = "ANS_STORAGE_VERSION";

    public static int getActualVersion() {
        return ACTUAL_VERSION;
    }

    /** 0 where the storage table is missing or holds no version. */
    public static int getCurrentVersion(IG5DataLayer dataLayer, IDatabaseConnectionsManager connectionsManager,
                                        StringDatabaseConnectionInfo connectionInfo) {
        try (var connection = connectionsManager.getConnection(connectionInfo)) {
            if (!connection.getMetaData().getTables(null, null, TABLE, null).next()) {
                return 0;
            }
            var rows = connection.createStatement().executeQuery("SELECT MAX(VERSION) FROM " + TABLE);
            rows.next();
            return rows.getInt(1);
        } catch (SQLException e) {
            throw new AnalyticsStorageException(e);
        }
    }

    public static void createStorage(IG5DataLayer dataLayer, StringDatabaseConnectionInfo connectionInfo) {
        execute(dataLayer, connectionInfo, "CREATE TABLE IF NOT EXISTS " + TABLE + " (VERSION INT NOT NULL)");
    }

    public static void migrateFirstTime(IG5DataLayer dataLayer, IDatabaseConnectionsManager connectionsManager,
                                        StringDatabaseConnectionInfo connectionInfo) {
        execute(dataLayer, connectionInfo, "INSERT INTO " + TABLE + " (VERSION) VALUES (?)", ACTUAL_VERSION);
    }

    public static void convert(IG5DataLayer dataLayer, StringDatabaseConnectionInfo connectionInfo) {
        execute(dataLayer, connectionInfo, "UPDATE " + TABLE + " SET VERSION = ?", ACTUAL_VERSION);
    }

    private static void execute(IG5DataLayer dataLayer, StringDatabaseConnectionInfo connectionInfo, String sql,
                                Object... values) {
        try {
            dataLayer.execute(connectionInfo, sql, values);
        } catch (SQLException e) {
            throw new AnalyticsStorageException(e);
        }
    }
}

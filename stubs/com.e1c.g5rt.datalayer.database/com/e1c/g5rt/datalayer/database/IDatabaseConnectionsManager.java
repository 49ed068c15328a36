// Stand-in for the platform's database connections manager.
package com.e1c.g5rt.datalayer.database;

import java.sql.Connection;
import java.sql.SQLException;

public interface IDatabaseConnectionsManager {
    Connection getConnection(StringDatabaseConnectionInfo connectionInfo) throws SQLException;
}

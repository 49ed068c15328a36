// Stand-in for the platform's data layer: runs one SQL statement with its values as parameters.
package com.e1c.g5.datalayer;

import com.e1c.g5rt.datalayer.database.StringDatabaseConnectionInfo;

import java.sql.SQLException;

public interface IG5DataLayer {
    void execute(StringDatabaseConnectionInfo connectionInfo, String sql, Object... values) throws SQLException;
}

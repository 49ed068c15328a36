// Stand-in for the platform's database connection info given as a JDBC URL.
package com.e1c.g5rt.datalayer.database;

public record StringDatabaseConnectionInfo(String connectionString) {
}

/*
 * Checks that FirebirdDbHelper opens a JDBC connection with the pure-Java driver type to a
 * database that Jaybird's FBManager creates for the test. It also checks that the helper's
 * table-name listing sees a table just made through that connection. The database is dropped and
 * the manager stopped in finally, whatever the assertions do.
 */
package co.lorvelin.pos.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.firebirdsql.management.FBManager;
import org.junit.jupiter.api.Test;

/** Needs the Firebird server on 127.0.0.1:3050 (SYSDBA/masterkey) that .ci/run starts. */
class FirebirdDbHelperTest {

    @Test
    void connectsToADatabaseOnTheLocalServer() throws Exception {
        File dir = new File(System.getProperty("java.io.tmpdir"), "lorvelin-test-db");
        dir.mkdirs();
        // Writable by all users, because the Firebird server process, not the test, creates the
        // database file here.
        dir.setWritable(true, false);
        // nanoTime makes each run's file name distinct, so a file left by an interrupted run
        // cannot clash with createDatabase.
        File db = new File(dir, "helper-" + System.nanoTime() + ".fdb");
        FBManager manager = new FBManager(FirebirdDbHelper.getType(FirebirdDbHelper.DRIVER_TYPE_JAVA));
        manager.setServer("127.0.0.1");
        manager.setPort(3050);
        manager.start();
        manager.createDatabase(db.getAbsolutePath(), "SYSDBA", "masterkey");
        try (Connection conn = FirebirdDbHelper.getJdbcConnection(FirebirdDbHelper.DRIVER_TYPE_JAVA, "127.0.0.1", "3050",
                db.getAbsolutePath(), "SYSDBA", "masterkey");
                Statement stmt = conn.createStatement()) {
            stmt.executeUpdate("create table T1 (ID integer)");
            // Firebird stores the unquoted T1 in upper case, so the lower-case "t1" expected here
            // means getTableNames returns names lower-cased.
            assertTrue(FirebirdDbHelper.getTableNames(stmt).contains("t1"));
            ResultSet rs = stmt.executeQuery("select count(*) from rdb$database");
            rs.next();
            // rdb$database always has exactly one row, so a count of 1 proves a query round trip
            // over this connection.
            assertEquals(1, rs.getInt(1));
        } finally {
            manager.dropDatabase(db.getAbsolutePath(), "SYSDBA", "masterkey");
            manager.stop();
        }
    }
}

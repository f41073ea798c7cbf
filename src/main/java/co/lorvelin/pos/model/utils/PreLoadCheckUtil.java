/*
 * Start-up database checks driven by configuration.xml in the working directory. getOemName reads
 * the OEM name from domain_data. preLoadCheck returns a FutureTask that is already running on its
 * own thread: it clears the schema-change lock, updates the schema, resets generators and creates
 * SYNC_LOG_ACTIONED_CLIENT if it is missing. For a Live data source with a host database name, it
 * then updates that host schema on another thread without waiting. Both methods first run the
 * POS-user check when the driver type is JAVA, and callers read the result through get().
 */
package co.lorvelin.pos.model.utils;

import co.lorvelin.pos.persistence.DbSchemaUtil;
import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.persistence.GeneratorOutOfRangeException;
import co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.concurrent.FutureTask;

import javax.sql.DataSource;
import javax.xml.bind.JAXBException;

import liquibase.exception.LiquibaseException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dom4j.DocumentException;

public class PreLoadCheckUtil {

    private static final Logger logger = LogManager.getLogger(PreLoadCheckUtil.class);

    /**
     * return null if no OEM name is found else the OEM name string
     */
    public String getOemName() throws NumberFormatException, SQLException, IOException, JAXBException {
        // Reading or parsing the configuration fails with an exception thrown straight to the
        // caller.
        PosConfig settings = (PosConfig) XmlUtil.deserialize(PosConfig.class, new File("configuration.xml"));

        {
            // Check user
            PosConfig.DataSource ds = settings.dataSource;
            // A non-numeric port throws NumberFormatException here, before any query runs.
            if ("JAVA".equals(ds.driverType.value)) {
                FirebirdDatabaseHelper.checkPosUser(ds.host.value, Integer.parseInt(ds.port.value));
            }
        }

        PosConfig.DataSource ds = settings.dataSource;
        DataSource fbSimpleDataSource = FirebirdDatabaseHelper.getFbSimpleDataSource(ds);
        String sql = "select DOMAIN_VALUE3 from domain_data where domain_data_id = " + DomainDataService.OEM_NAME;
        // Any failure while querying is printed and ends in null, the same result as a missing
        // row.
        try {
            try (Connection connection = fbSimpleDataSource.getConnection();
                 Statement statement = connection.createStatement();
                 ResultSet rs = statement.executeQuery(sql)) {
                // Only the first row's DOMAIN_VALUE3 is returned.
                if (rs.next()) {
                    return rs.getString(1);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public FutureTask<Boolean> preLoadCheck() throws SQLException, GeneratorOutOfRangeException, ClassNotFoundException, DocumentException, IOException, LiquibaseException, JAXBException {

        // The configuration is read on the caller's thread, so its errors are thrown by
        // preLoadCheck itself rather than stored in the future.
        final PosConfig posConfig = (PosConfig) XmlUtil.deserialize(PosConfig.class, new File("configuration.xml"));

        {
            // Check user
            PosConfig.DataSource ds = posConfig.dataSource;
            if ("JAVA".equals(ds.driverType.value)) {
                FirebirdDatabaseHelper.checkPosUser(ds.host.value, Integer.parseInt(ds.port.value));
            }
        }

        final PosConfig.DataSource dataSource = posConfig.dataSource;
        // Exceptions thrown in this callable are kept by the FutureTask and rethrown from get() as
        // ExecutionException.
        FutureTask<Boolean> retVal = new FutureTask<>(() -> {
            DbSchemaUtil dbSchemaUtil = new DbSchemaUtil();
            {
                DataSource fbSimpleDataSource = FirebirdDatabaseHelper.getFbSimpleDataSource(dataSource);
                try (Connection connection = fbSimpleDataSource.getConnection()) {
                    try {
                        try (Statement statement = connection.createStatement()) {
                            // Clearing the Liquibase lock table releases any lock left by an
                            // earlier run that stopped, so updateSchema does not wait on it.
                            statement.executeUpdate("delete from DATABASECHANGELOGLOCK");
                        }
                    } catch (Exception ex) {
                        // Failure to clear the lock is ignored
                    }

                    // The lock delete ran before this line in the connection's default mode, while
                    // the schema update, generator reset and table creation below run with
                    // auto-commit off.
                    connection.setAutoCommit(false);

                    dbSchemaUtil.updateSchema(false, Locale.getDefault(), connection);

                    // The generator reset is keyed by the license name from the configuration.
                    GeneratorUtil.resetGenerator(connection, posConfig.license.name.value);

                    // Create the sync log table if it does not exist yet
                    try (Statement statement = connection.createStatement()) {
                        // Looks in Firebird's rdb$relations for a user table, not a view or system
                        // table, with this name.
                        try (ResultSet rs = statement.executeQuery(
                                "select rdb$relation_name from rdb$relations where rdb$view_blr is null and  rdb$relation_name = 'SYNC_LOG_ACTIONED_CLIENT' and (rdb$system_flag is null or rdb$system_flag = 0)")) {

                            // No row means the table is missing, so it is created with a primary
                            // key and granted to POSUSER and SYNCUSER.
                            if (!rs.next()) {
                                connection.setAutoCommit(false);

                                String cmd;
                                StringBuilder sb = new StringBuilder();
                                sb.append("CREATE TABLE SYNC_LOG_ACTIONED_CLIENT( \n");
                                sb.append("   SYNC_LOG_ID  INTEGER   NOT NULL \n");

                                sb.append(")");
                                cmd = sb.toString();
                                statement.executeUpdate(cmd);
                                // The builder is emptied and reused for each DDL statement.
                                sb.delete(0, sb.length());

                                sb.append("ALTER TABLE SYNC_LOG_ACTIONED_CLIENT ADD   PRIMARY KEY (SYNC_LOG_ID)");
                                cmd = sb.toString();
                                statement.executeUpdate(cmd);
                                sb.delete(0, sb.length());

                                sb.append("GRANT ALL ON SYNC_LOG_ACTIONED_CLIENT TO POSUSER");
                                cmd = sb.toString();
                                statement.executeUpdate(cmd);
                                sb.delete(0, sb.length());

                                sb.append("GRANT ALL ON SYNC_LOG_ACTIONED_CLIENT TO SYNCUSER");
                                cmd = sb.toString();
                                statement.executeUpdate(cmd);

                                // One commit at the end covers all four DDL statements.
                                connection.commit();
                            }
                        }
                    }
                }
            }

            // Runs only when the data source type is Live, in any case, and a host database name
            // is set.
            if ("Live".equalsIgnoreCase(posConfig.dataSource.type.value) && StringUtils.isNotBlank(posConfig.license.hostDatabaseName.value)) {
                // This thread is not joined, so the task returns true before it ends, and its
                // failures are only logged.
                new Thread(() -> {
                    String path = "/firebird/data/" + posConfig.license.hostDatabaseName.value + ".FDB";
                    // The host comes from the pos.service.host system property with any ":port"
                    // suffix removed, and the port is fixed at 3050. For example, server1:9000
                    // becomes server1.
                    try (Connection connection = FirebirdDbHelper.getJdbcConnection("JAVA", System.getProperty("pos.service.host", "db-host.example").replaceFirst(":.*", ""), "3050", path, "POSUSER", FirebirdDatabaseHelper.POSUSER_PASSWORD)) {
                        dbSchemaUtil.updateSchema(true, Locale.getDefault(), connection);
                    } catch (Exception ex) {
                        logger.error("Failed to update host database schema: " + path + " user: POSUSER", ex);
                    }
                }).start();
            }

            // Reaching here means the local checks passed; a failure before this point surfaces
            // through get() instead.
            return true;
        });

        // The task starts at once, so the caller only waits on the returned future.
        new Thread(retVal).start();

        return retVal;
    }
}

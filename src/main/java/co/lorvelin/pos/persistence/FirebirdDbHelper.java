/*
 * Creates Firebird databases, opens connections to them and lists their user objects.
 * createDatabase makes the file through FBManager, either embedded or on a remote TYPE4 server. It
 * then reconnects as the given user, sets UTF8 defaults, creates the Liquibase lock table, and
 * runs the init, main and brand-specific sample-data changelogs. Finally it overwrites seeded
 * vendor, site, license and admin staff rows with the caller's values. Connections come from
 * getFbSimpleDataSource, which resolves relative database names against the working directory and
 * builds a host/port:path address for remote use.
 */
package co.lorvelin.pos.persistence;

import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.dao.DatabaseMaintainenceService;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import javax.sql.DataSource;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.firebirdsql.ds.FBSimpleDataSource;
import org.firebirdsql.management.FBManager;
import org.firebirdsql.management.FBUser;
import org.firebirdsql.management.FBUserManager;
import org.firebirdsql.management.User;
import org.firebirdsql.management.UserManager;

public class FirebirdDbHelper {

    private static final Logger LOGGER = LogManager.getLogger(FirebirdDbHelper.class);
    /**
     * driverType is compared with these names case-insensitively.
     */
    public static final String DRIVER_TYPE_EMBEDDED = "EMBEDDED";
    public static final String DRIVER_TYPE_JAVA = "JAVA";

    // driverType - EMBEDDED = embedded , "JAVA" - TYPE4

    public void createDatabase(String brand, String driverType, String host, int port,
            String dbNameAndFullPath, String dbUser, String dbPassword,
            String retailerName, String siteName, String licenseName, Locale languageLocale, String siteCountryISOCode,
            String stateCode) throws Exception {

        // FBManager must be started before createDatabase or dropDatabase, and the finally block
        // stops it even when creation fails.
        FBManager fbManager = new FBManager();
        fbManager.setType(getType(driverType));

        // Embedded mode works on a local file, so only the remote type gets a server and port.
        if (!driverType.equalsIgnoreCase(DRIVER_TYPE_EMBEDDED)) {
            fbManager.setServer(host);
            fbManager.setPort(port);
        }

        fbManager.start();
        try {
            // If database is specified only with name, reset it to full path
			// , otherwise the database will be created the
            // server/bin directory
            if (!dbNameAndFullPath.startsWith("/") && !dbNameAndFullPath.contains(":")) {
                // For example, "pos.fdb" run from /opt/app becomes "/opt/app/pos.fdb". A path
                // containing ":", such as "C:\data\pos.fdb", is left unchanged.
                dbNameAndFullPath = new StringBuilder().append(new File("").getAbsolutePath()).append("/").append(dbNameAndFullPath).toString();
            }
        
            if(LOGGER.isDebugEnabled()) {
            	LOGGER.debug(dbNameAndFullPath);
            }

            if (!driverType.equalsIgnoreCase(DRIVER_TYPE_EMBEDDED) && !"SYSDBA".equalsIgnoreCase(dbUser)) {
                // A Firebird 3 server lets a user create databases only once SYSDBA has granted it; SYSDBA
                // grants it on the new file, which it creates for that and drops again.
                fbManager.createDatabase(dbNameAndFullPath, DatabaseMaintainenceService.FIREBIRD_SYSDBA_USERNAME, DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD);
                // The grant runs as SYSDBA on the temporary database created just above.
                try (Connection conn = getJdbcConnection(driverType, host, port + "", dbNameAndFullPath, DatabaseMaintainenceService.FIREBIRD_SYSDBA_USERNAME, DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD);
                        Statement stmt = conn.createStatement()) {
                    // dbUser is inserted as a bare identifier, so it must be a valid Firebird user
                    // name.
                    stmt.execute("GRANT CREATE DATABASE TO USER " + dbUser);
                }
                // Dropping the temporary file frees the path, so the create below can make the
                // database under dbUser.
                fbManager.dropDatabase(dbNameAndFullPath, DatabaseMaintainenceService.FIREBIRD_SYSDBA_USERNAME, DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD);
            }
            // The database is created with dbUser's credentials.
            fbManager.createDatabase(dbNameAndFullPath, dbUser, dbPassword);
        } finally {
            fbManager.stop();
        }

        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug(new StringBuilder().append("Database: ").append(dbNameAndFullPath).toString());
        }

        // A fresh connection as dbUser on the new database is used for all schema and data work
        // below.
        try (
                Connection conn = getJdbcConnection(driverType, host, port + "", dbNameAndFullPath, dbUser, dbPassword);
                Statement stmt = conn.createStatement()) {

            // Auto-commit is off, so each step commits explicitly. DDL has to be committed before
            // later statements rely on it.
            conn.setAutoCommit(false);

            stmt.executeUpdate("ALTER DATABASE SET DEFAULT CHARACTER SET UTF8");
            conn.commit();
            // unicode_ci_ai makes comparisons on UTF8 columns case- and accent-insensitive by
            // default.
            stmt.executeUpdate("alter character set utf8 set default collation unicode_ci_ai");
            conn.commit();
            // Liquibase 3.10 would make LOCKED a Firebird 3 BOOLEAN and then write 0 into it, so the
            // lock table is made here with a numeric LOCKED.
            stmt.executeUpdate("CREATE TABLE DATABASECHANGELOGLOCK (ID INTEGER NOT NULL PRIMARY KEY, LOCKED SMALLINT NOT NULL, LOCKGRANTED TIMESTAMP, LOCKEDBY VARCHAR(255))");
            conn.commit();

            // Order matters: init, then main, then sample data. The sample context prefixes the
            // lower-cased brand, e.g. brand "POS" with zh/CN gives "pos_zh_CN".
            execute(conn, "co/lorvelin/pos/persistence/liquibase/changelog/init-changelog-master.xml", getLanguageContenxt(languageLocale));
            execute(conn, "co/lorvelin/pos/persistence/liquibase/changelog/changelog-master.xml", getLanguageContenxt(languageLocale));
            execute(conn, "co/lorvelin/pos/persistence/liquibase/changelog/sampledata/sample-data-changelog-master.xml", new StringBuilder().append(brand.toLowerCase()).append("_").append(getLanguageContenxt(languageLocale)).toString());

            // Single quotes are doubled to keep the literal intact, e.g. "Joe's" becomes 'Joe''s'.
            // If the row with that id does not exist, the update changes zero rows and raises
            // nothing.
            stmt.executeUpdate(new StringBuilder().append("update vendor set name ='").append(retailerName.replace("'", "''")).append("' where vendor_id = 1").toString());
            
            // A null or blank state code writes SQL NULL. Otherwise it is quoted, e.g. "CA"
            // becomes 'CA'.
            String stateCodeValue = "null";
            if(StringUtils.isNotBlank(stateCode)) {
            	stateCodeValue = new StringBuilder().append("'").append(stateCode.replace("'", "''")).append("'").toString();
            }
            // The country code is upper-cased before quoting, e.g. "au" becomes 'AU'.
            stmt.executeUpdate(new StringBuilder().append("update site set site_name ='").append(siteName.replace("'", "''")).append("', COUNTRY_CODE_ISO='").append(siteCountryISOCode.toUpperCase().replace("'", "''")).append("',STATE_CODE=").append(stateCodeValue).append(" where site_id = 20").toString());
            stmt.executeUpdate(new StringBuilder().append("update license set license_name ='").append(licenseName.replace("'", "''")).append("' where license_id = 20").toString());

            String adminStaffName = "Admin";
            // Chinese-language locales get a Chinese admin display name; every other locale gets
            // "Admin".
            if ("zh".equalsIgnoreCase(languageLocale.getLanguage())) {
            	adminStaffName = "管理员";
            }
            stmt.executeUpdate(new StringBuilder().append("update staff set DISPLAY_NAME ='").append(adminStaffName).append("' where STAFF_ID = 1").toString());
            // This one commit covers the vendor, site, license and staff updates above.
            conn.commit();
        }

    }

    /**
     *
     * @param driverType
     * @return EMBEDDED if driverType is null or embedded, otherwise TYPE4 - remote server via JDBC
     */
    public static String getType(String driverType) {

		// If driver type is blank, use embedded.
        // or override to embedded
        if ((driverType != null) && !driverType.equalsIgnoreCase(DRIVER_TYPE_EMBEDDED)) {
            // A null driverType counts as embedded. Any other value except EMBEDDED, e.g. "JAVA",
            // gives TYPE4. createDatabase itself calls driverType.equalsIgnoreCase, so it needs a
            // non-null value.
            return "TYPE4";
        } else {
            return "EMBEDDED";
        }
    }

    public static void checkDbUser(String host, int port, String dbaPassword, String dbUser, String dbPassword) throws SQLException, IOException {

        // Connects to the server's user manager as SYSDBA with dbaPassword.
        UserManager userManager = new FBUserManager();
        userManager.setHost(host);
        userManager.setPort(port);
        userManager.setUser("SYSDBA");
        userManager.setPassword(dbaPassword);
        Map<String, User> users = userManager.getUsers();
        // Lookup uses the upper-cased name, so "pos" finds an existing "POS" and no duplicate is
        // added. An existing user keeps its current password.
        if (!users.containsKey(dbUser.toUpperCase())) {
            User user = new FBUser();
            user.setUserName(dbUser);
            user.setPassword(dbPassword);
            userManager.add(user);
        }

    }

    /**
     *
     * @param driverType
     * @param host
     * @param port
     * @param database
     * @param userName
     * @param password
     * @return a JDBC Connection
     */
    public static Connection getJdbcConnection(String driverType, String host, String port, String database, String userName, String password) throws SQLException, ClassNotFoundException, IOException {

        // Logs the user name but not the password.
        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug(new StringBuilder().append("Get jdbc connection host:").append(host).append(" port: ").append(port).append(" database: ").append(database).append(" userName: ").append(userName).toString());
        }

        // Each call builds a new data source and opens one connection from it. Holdability stays
        // at the driver default.
        Connection c = FirebirdDbHelper.getFbSimpleDataSource(driverType, host, port, database, userName, password).getConnection();

        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug("jdbc connection acquired.");
        }
        return c;
    }

    /**
     *
     * @param dataSource
     * @param userName
     * @param password
     * @return aDataSource
     * @throws SQLException
     */
    public static DataSource getFbSimpleDataSource(PosConfig.DataSource dataSource, String userName, String password) throws SQLException {

        // Reads the connection settings from PosConfig and asks for non-holdable result sets.
        return FirebirdDbHelper.getFbSimpleDataSource(dataSource.driverType.value, dataSource.host.value, dataSource.port.value, dataSource.database.value, userName, password, false);
    }

    /**
     *
     * @param dataSource
     * @param userName
     * @param password
     * @param isResultSetHoldable
     * @return aDataSource
     * @throws SQLException
     */
    public static DataSource getFbSimpleDataSource(PosConfig.DataSource dataSource, String userName, String password, Boolean isResultSetHoldable) throws SQLException {

        return FirebirdDbHelper.getFbSimpleDataSource(dataSource.driverType.value, dataSource.host.value, dataSource.port.value, dataSource.database.value, userName, password, isResultSetHoldable);
    }

	/**
	 *
	 * @param driverType
	 * @param host
	 * @param port
	 * @param database
	 * @param userName
	 * @param password
	 * @return a DataSource
	 * @throws SQLException
	 */
    public static DataSource getFbSimpleDataSource(String driverType, String host, String port, String database, String userName, String password) throws SQLException {

        // A null holdability leaves the driver default untouched.
        return getFbSimpleDataSource(driverType, host, port, database, userName, password, null);
    }

    /**
     *
     * @param driverType
     * @param host
     * @param port
     * @param database
     * @param userName
     * @param password
     * @param isResultSetHoldable
     * @return a DataSource
     * @throws SQLException
     */
    public static DataSource getFbSimpleDataSource(String driverType, String host, String port, String database, String userName, String password, Boolean isResultSetHoldable) throws SQLException {

        // A new data source is built per call; nothing is cached.
        FBSimpleDataSource dataSource = new FBSimpleDataSource();
        // If database is specified only with name, reset it to full path
		// , otherwise the database will be treated as it under
        // server/data
        if (!database.startsWith("/") && !database.contains(":")) {
            database = new StringBuilder().append(new File("").getAbsolutePath()).append("/").append(database).toString();
        }
        dataSource.setUserName(userName);

        // The type is set here, and the embedded branch sets it again.
        dataSource.setType(getType(driverType));

        // A null driverType takes the embedded branch, matching getType.
        if ((driverType != null) && !driverType.equalsIgnoreCase(DRIVER_TYPE_EMBEDDED)) {
            // Only the remote branch sets a password; the embedded data source gets just the user
            // name.
            dataSource.setPassword(password);
            // Type 4 , server name is needed as database
            dataSource.setDatabase(new StringBuilder().append(host).append("/").append(port).append(":").append(database).toString());
        } else {
			// Embedded , set type as "embedded" , or it will be
			// treated as Type 4
            dataSource.setType("EMBEDDED");
            dataSource.setDatabase(database);
        }

        // The connection encoding is UTF8, matching the default character set that createDatabase
        // gives new databases.
        dataSource.setEncoding("UTF8");

        if (isResultSetHoldable != null) {
            dataSource.setDefaultResultSetHoldable(isResultSetHoldable);
        }

        return dataSource;
    }

    /**
     * Same format as in DbSchemaUtil, e.g. "en_US".
     */
    private String getLanguageContenxt(Locale locale) {
        return new StringBuilder().append(locale.getLanguage()).append("_").append(locale.getCountry().toUpperCase()).toString();
    }

    private static void execute(Connection conn, String changeLogPath, String context) throws LiquibaseException, IOException {

        Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(conn));
        database.setAutoCommit(false);

        // The no-argument resource accessor resolves changelog paths through its default class
        // loader.
        Liquibase liquibase = new Liquibase(changeLogPath, new ClassLoaderResourceAccessor(), database);
        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug(new StringBuilder().append("Execute LiquiBase changeLog: ").append(changeLogPath).append(" context: ").append(context).toString());
        }
        // Every caller in this class passes a non-null context, so this fallback is only for other
        // uses.
        if (context == null) {
            context = "!Test";
        }

        liquibase.update(context);
        if (LOGGER.isDebugEnabled()) {
        	LOGGER.debug("Execute LiquiBase changeLog complete.");
        }

    }

    public static ArrayList<String> getTableNames(Statement stmt) throws SQLException {

        ArrayList<String> tableNames = new ArrayList<String>();

        // A null rdb$view_blr excludes views, and the system-flag test excludes system tables.
        // Names are lower-cased and trimmed because Firebird pads these CHAR columns with spaces.
        try (ResultSet rs = stmt.executeQuery("select lower(rdb$relation_name) from rdb$relations where rdb$view_blr is null and (rdb$system_flag is null or rdb$system_flag = 0)");) {
            while (rs.next()) {
                tableNames.add(rs.getString(1).trim());
            }
        }

        return tableNames;
    }

    public static ArrayList<String> getProcedureNames(Statement stmt) throws SQLException {

        ArrayList<String> procedureNames = new ArrayList<String>();

        // Procedure names are only trimmed, not lower-cased, so they keep the case stored in the
        // system table.
        try (ResultSet rs = stmt.executeQuery("SELECT rdb$Procedure_name FROM rdb$procedures WHERE rdb$system_flag IS NULL OR rdb$system_flag = 0 ");) {
            while (rs.next()) {
                procedureNames.add(rs.getString(1).trim());
            }
        }

        return procedureNames;
    }

}

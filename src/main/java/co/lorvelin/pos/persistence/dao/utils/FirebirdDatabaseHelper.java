/*
 * Creates and checks the Firebird database that the POS uses, driven by the data-source settings
 * read from the POS configuration. The constructor loads those settings into the dataSource field,
 * and every instance method reads host, port, driver type and database path from that field.
 * isNeedCreateLocalDatabase decides whether a local database file is missing. createDatabase makes
 * sure the POSUSER account exists on a server, then has FirebirdDbHelper build the database, then
 * resets its generators. The static helpers work on their own and need no loaded configuration.
 */
package co.lorvelin.pos.persistence.dao.utils;

import co.lorvelin.pos.model.utils.GeneratorUtil;
import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.dao.DatabaseMaintainenceService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosConfigServiceImpl;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FirebirdDatabaseHelper {

	private static final Logger logger = LogManager.getLogger(FirebirdDatabaseHelper.class);
	/** The password of the POSUSER database user. */
	public static final String POSUSER_PASSWORD = "<POSUSER_PASSWORD>";
	/**
	 * Built fresh by each loadConfig call rather than injected.
	 */
	private PosConfigService posConfigService;
	/**
	 * Snapshot of the configured data source; it is replaced only when loadConfig runs again.
	 */
	private PosConfig.DataSource dataSource;

	public FirebirdDatabaseHelper() throws Exception {
		loadConfig();
	}

	/**
	 * Call again to pick up configuration that changed after construction.
	 */
	public void loadConfig() throws Exception {
		posConfigService = new PosConfigServiceImpl();
		dataSource = posConfigService.getPosConfig().dataSource;
	}

	public boolean isNeedCreateLocalDatabase() throws Exception {
		String host = dataSource.host.value;
		String type;
		if ((type = dataSource.driverType.value) == null || "EMBEDDED".equals(type) || host.equals("127.0.0.1")) {
			File f = new File(dataSource.database.value);
			if (!f.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Passes the SYSDBA password, the user name POSUSER and its password to
	 * FirebirdDbHelper.checkDbUser for the given server.
	 */
	public static void checkPosUser(String host, int port) throws SQLException, IOException {
		FirebirdDbHelper.checkDbUser(host, port, DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD, "POSUSER", POSUSER_PASSWORD);
	}

	/**
	 * The port goes through as the configured string; the connection always logs in as POSUSER.
	 */
	public static DataSource getFbSimpleDataSource(PosConfig.DataSource dataSource) throws SQLException {
		return FirebirdDbHelper.getFbSimpleDataSource(dataSource.driverType.value, dataSource.host.value, dataSource.port.value, dataSource.database.value, "POSUSER", POSUSER_PASSWORD);
	}

	public void createDatabase(String brand, String retailerName, String siteName, String licenseName) throws Exception {
		int port = 0;
		// Embedded databases skip the server user check and keep port 0; any other type needs a
		// numeric port, or parseInt throws NumberFormatException.
		if (!"EMBEDDED".equalsIgnoreCase(FirebirdDbHelper.getType(dataSource.driverType.value))) {
			port = Integer.parseInt(dataSource.port.value);
			checkPosUser(dataSource.host.value, port);
		}
		FirebirdDbHelper fdbHelper = new FirebirdDbHelper();
		// Uses the JVM default locale and its country code for the new database.
		fdbHelper.createDatabase(brand, dataSource.driverType.value, dataSource.host.value, port, dataSource.database.value,
				"POSUSER", POSUSER_PASSWORD, retailerName, siteName, licenseName, Locale.getDefault(), Locale.getDefault().getCountry(), null);
		// The new database is reopened as POSUSER so its generators are reset to the id range of
		// the license licenseName.
		try (Connection posUserConnection = FirebirdDbHelper.getJdbcConnection(dataSource.driverType.value, dataSource.host.value, dataSource.port.value, dataSource.database.value, "POSUSER",
				POSUSER_PASSWORD);) {
			try (Statement statement = posUserConnection.createStatement();) {
				GeneratorUtil.resetGenerator(posUserConnection, licenseName);
			}
			;
		}

	}
}

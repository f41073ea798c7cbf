/*
 * Declares the POS configuration service. It also carries static first-run helpers that work on
 * configuration.xml in the working directory: checking that the file exists, writing a default
 * one, and checking that its license name has a row in the database's license table. Instance
 * methods expose the config and preferences, a settings tree of ConfigTreeBeanV2 nodes, style
 * sheet URLs and saving. When the file is absent, createConfigFile must run before
 * checkLicenseExist, because the latter deserializes that file.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Locale;

import javafx.scene.control.TreeItem;

import javax.sql.DataSource;
import javax.xml.bind.JAXBException;

public interface PosConfigService {
	
	public static final String CONFIG_FILE_NAME = "configuration.xml";
	
	public static final String PREFERNCE_FILE_NAME = "preference.xml";
	
	public static final String NO_PRINTER = "No Printer";

	public static final String ESC_POS_PRINTER = "ESC/POS";

	public static final String WINDOWS_PRINTER = "Windows Printer";

	public static final String ETHERNET_PRINTER = "Ethernet Printer";
	
	boolean isSyncToServer();

	PosConfig getPosConfig();
	
	PosPreference getPosPreference();

	TreeItem<ConfigTreeBeanV2> getConfigurationTree() throws IllegalArgumentException, IllegalAccessException,
		NoSuchFieldException, SecurityException;

	 List<URL> getCssFileName();

	void saveConfig() throws IOException, JAXBException;
	
	void savePreference();
	
	TillLayoutSetting getTillLayoutSetting();
	
	PosConfig.Brand getBrand();
	
	boolean  useGridProductTree();
	
	boolean  discountPriceToPercentgaeEntered();
	
	boolean isDevMode();
	
	boolean isAllowCombineTransactionLine(TransactionType transactionType);
	
	/**
	 * Resolves the folder two levels above the code source location: for a jar at /app/lib/pos.jar
	 * it returns /app. URI.getPath decodes escapes such as %20 in folder names.
	 */
	static String getApplicationBaseFolder() throws URISyntaxException {
	  File file = new File(PosConfigService.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
    return file.getParentFile().getParentFile().getPath();
  }
	
	/**
	 * The relative name means existence is checked against the process working directory.
	 */
	static boolean isConfigFileExist() {
		return new File(CONFIG_FILE_NAME).exists();
	}
	
	static void checkLicenseExist() throws JAXBException, IOException, SQLException, LicenseNotFoundException {
		final PosConfig posconfig = (PosConfig) XmlUtil.deserialize(PosConfig.class,new File(CONFIG_FILE_NAME));
		
		// Connects with the fixed POSUSER account, using the data source settings read from the
		// config file.
		DataSource dataSource = FirebirdDbHelper.getFbSimpleDataSource(posconfig.dataSource, "POSUSER", co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper.POSUSER_PASSWORD);
		
		try (Connection conn = dataSource.getConnection();
				PreparedStatement stmt = conn.prepareStatement("select * from license where license_name=?");) {
			stmt.setString(1, posconfig.license.name.value);
			try (ResultSet rs = stmt.executeQuery();){
				// Any returned row counts as a match. The name is bound as a parameter, and
				// try-with-resources closes the result set, statement and connection on every
				// path.
				if(!rs.next()) {
					throw new LicenseNotFoundException();
				}
			}
			
		}
	}
	
	static void createConfigFile() throws IOException, JAXBException {
		PosConfig config = new PosConfig();
		
		config.dataSource.database.value = "DraveTro.FDB";
		// Compares only the language part, so en_US and en_GB both take this branch and get N;
		// other locales keep the PosConfig default for this setting.
		if (Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage())) {
			config.tillPreferences.discountPriceToPercentgaeEntered.value = "N";
		}
		
		XmlUtil.serialize(config,new File(CONFIG_FILE_NAME));
	}
	
	/**
	 * Node payload for the configuration tree. toString returns the label, which the default
	 * JavaFX tree cell displays; getFullDescription falls back to the label when no description is
	 * set.
	 */
	public static class ConfigTreeBeanV2 {
		private String label;
		private PosConfig.Setting setting;
		private String fullDescription;
		
		private String helpText;
		
		public ConfigTreeBeanV2(String label) {
			setLabel(label);
		}

		public PosConfig.Setting getSetting() {
			return setting;
		}

		public void setSetting(PosConfig.Setting setting) {
			this.setting = setting;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}
		
		@Override
		public String toString() {
			return label;
		}

		public String getFullDescription() {
			return fullDescription == null ? label : fullDescription;
		}

		public void setFullDescription(String fullDescription) {
			this.fullDescription = fullDescription;
		}

		public String getHelpText() {
			return helpText;
		}

		public void setHelpText(String helpText) {
			this.helpText = helpText;
		}
	}

	String getPrinterType(String string);
}

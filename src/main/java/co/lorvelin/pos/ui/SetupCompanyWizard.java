/*
 * Runs a setup wizard that configures a point-of-sale install. It can create a new company
 * database, rebuild one from an existing license, or point the till at a master or slave Firebird
 * server, and it writes the result to configuration.xml. Each input control's id is the key under
 * which the wizard stores its value, and later pages read those keys through the getSetting
 * helpers. Page 2 rebuilds its inputs for the chosen mode each time it is entered. Page 3 runs the
 * setup work, mostly on a background thread, reporting to a label and text area. Whether an
 * "ExecuteSetup" file exists decides which modes are offered and which pages appear.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.model.utils.RebuildLocalDatabaseUtil;
import co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfig.Brand;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.control.WizardPane;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Semaphore;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Accordion;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.sql.DataSource;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.dialog.Wizard;

public class SetupCompanyWizard {

	private static final Logger LOGGER = LogManager.getLogger(SetupCompanyWizard.class);

	/**
	 * Loaded once for the default locale; getMessageForPos relies on it and throws
	 * MissingResourceException for any key the bundle lacks.
	 */
	private ResourceBundle I18NResrouceBundle = ResourceBundle.getBundle("co.lorvelin.pos.service.i18n.i18n",
			Locale.getDefault());
	/**
	 * Set to true by page 3 once a database has been created or rebuilt, and readable afterwards
	 * through isDbCreated().
	 */
	private boolean isDbCreated = false;
	FirebirdDatabaseHelper helper = new FirebirdDatabaseHelper();
	Wizard wizard = new Wizard();
	AbstractApplication abstractApplication;
	/**
	 * True when no "ExecuteSetup" file was present at construction; it hides the create and
	 * advanced options and forces the sync branch when pages are chosen.
	 */
	boolean isOnlyAllowSyncLicense = true;

	/**
	 * Does not return until the wizard closes, because showSetupCompanyWizard ends in a blocking
	 * showAndWait.
	 */
	public SetupCompanyWizard(AbstractApplication abstractApplication) throws Exception {
		this.abstractApplication = abstractApplication;
		// Relative path, so the check is against the process working directory.
		File file = new File("ExecuteSetup");
		isOnlyAllowSyncLicense = !file.exists();
		showSetupCompanyWizard();
	}

	/**
	 * Builds the pages in order, picks which of them form the flow from the license mode and
	 * config file, then shows the wizard modally and handles Finish or Cancel.
	 */
	public void showSetupCompanyWizard() {

		wizard.setTitle(getMessageForPos("Setup.Title"));
		// pane 1
		VBox vBox = new VBox();
		vBox.setSpacing(10);
		// All six mode buttons share one toggle group, so exactly one mode key is true in the
		// settings; the sync option starts selected.
		ToggleGroup tg = new ToggleGroup();
		RadioButton radioButton = new RadioButton("createCompany");
		radioButton.setId("createCompany");
		radioButton.setText(getMessageForPos("Setup.CreateANewCompany"));
		radioButton.setToggleGroup(tg);

		RadioButton radioButton2 = new RadioButton("syncCompany");
		radioButton2.setId("syncCompany");
		radioButton2.setText(getMessageForPos("Setup.SyncDatabase"));
		radioButton2.setToggleGroup(tg);
		radioButton2.setSelected(true);

		// Master and slave variants sit in a collapsed accordion so the common choices stay
		// visible.
		Accordion advancedOption = new Accordion();
		TitledPane expTitlePane = new TitledPane();
		advancedOption.getPanes().add(expTitlePane);
		expTitlePane.setExpanded(false);
		expTitlePane.setText(getMessageForPos("Setup.Advanced"));
		VBox expVbox = new VBox();
		expVbox.setSpacing(10);
		expTitlePane.setContent(expVbox);

		RadioButton radioButton1 = new RadioButton("masterSyncMode");
		expVbox.getChildren().add(radioButton1);
		radioButton1.setId("masterSyncMode");
		radioButton1.setText(getMessageForPos("Setup.MasterSyncDatabase"));
		radioButton1.setToggleGroup(tg);

		RadioButton radioButton3 = new RadioButton("slaveSyncMode");
		expVbox.getChildren().add(radioButton3);
		radioButton3.setId("slaveSyncMode");
		radioButton3.setText(getMessageForPos("Setup.SlaveSyncDatabase"));
		radioButton3.setToggleGroup(tg);

		RadioButton radioButton4 = new RadioButton("masterMode");
		expVbox.getChildren().add(radioButton4);
		radioButton4.setId("masterMode");
		radioButton4.setText(getMessageForPos("Setup.Master"));
		radioButton4.setToggleGroup(tg);

		RadioButton radioButton5 = new RadioButton("slaveMode");
		expVbox.getChildren().add(radioButton5);
		radioButton5.setId("slaveMode");
		radioButton5.setText(getMessageForPos("Setup.Slave"));
		radioButton5.setToggleGroup(tg);

		// In sync-only mode page 1 shows just the sync button; the other buttons stay in the
		// toggle group but are never added to the scene.
		if (!isOnlyAllowSyncLicense)
			vBox.getChildren().add(radioButton);
		vBox.getChildren().add(radioButton2);

		if (!isOnlyAllowSyncLicense)
			vBox.getChildren().add(advancedOption);

		final WizardPane page1 = new WizardPane();
		page1.setHeaderText(getMessageForPos("Setup.SelectMode"));
		page1.setContent(vBox);
		setSize(page1);

		// pane 2
		final WizardPane page2 = new WizardPane() {
			// Content is rebuilt on every entry, so going back and choosing another mode gives a
			// fresh form that matches the current selection.
			@Override
			public void onEnteringPage(Wizard wizard) {

				javafx.scene.control.Button backButton = getButton(
						WizardPane.Button.Previous);
				// The license branch below marks the wizard invalid; clearing the flag when
				// Previous is pressed keeps the earlier page's Next from staying disabled.
				backButton.setOnMousePressed(e -> wizard.setInvalid(false));

				VBox rootPane = new VBox();
				rootPane.setSpacing(10);
				rootPane.setPrefSize(Region.USE_COMPUTED_SIZE, Region.USE_COMPUTED_SIZE);
				rootPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

				GridPane gridPane = new GridPane();
				gridPane.setVgap(5);
				rootPane.getChildren().add(gridPane);

				setContent(rootPane);

				TextField tf;

				// Create and master modes share one form; mode keys are tested in this order, so
				// the first true key wins.
				if (getSettingAsBoolean("createCompany") || getSettingAsBoolean("masterMode")) {
					setHeaderText(getMessageForPos("Setup.FillInDetails"));
					gridPane.add(new Label(getMessageForPos("Setup.CompanyName")), 0, 0);
					tf = createTextField("companyName");
					gridPane.add(tf, 1, 0);
					// Deferred with runLater so focus is requested after the new field is attached
					// to the scene.
					Platform.runLater(() -> tf.requestFocus());

					gridPane.add(new Label(getMessageForPos("Setup.ShopName")), 0, 1);
					gridPane.add(createTextField("siteName"), 1, 1);

					gridPane.add(new Label(getMessageForPos("Setup.TillName")), 0, 2);
					gridPane.add(createTextField("licenseName"), 1, 2);

					gridPane.add(new Label(getMessageForPos("Config.Brand")), 0, 3);
					ComboBox<Brand> brand = new ComboBox<>();
					brand.setId("brand");
					GridPane.setHgrow(brand, Priority.ALWAYS);
					// Shows each brand by its localized text; fromString reverses this by scanning
					// all brands for a matching translation and returns null when none matches.
					brand.setConverter(new StringConverter<Brand>() {

						@Override
						public String toString(Brand object) {
							return getMessageForPos(object.getI18NId());
						}

						@Override
						public Brand fromString(String string) {
							for (Brand candidate : Brand.values()) {
								if (getMessageForPos(candidate.getI18NId()).equals(string)) {
									return candidate;
								}
							}
							return null;
						}
					});
					brand.getItems().addAll(Brand.values());
					brand.getSelectionModel().select(Brand.GENERIC);
					gridPane.add(brand, 1, 3);
				} else if (getSettingAsBoolean("syncCompany") || getSettingAsBoolean("masterSyncMode")
						|| getSettingAsBoolean("slaveSyncMode")) {
					setHeaderText(getMessageForPos("Setup.License"));
					gridPane.add(new Label(getMessageForPos("Setup.SoftwareLicense")), 0, 0);
					tf = createTextField("softwareLicense");
					gridPane.add(tf, 1, 0);
					// An existing config fixes the license as "hostDatabaseName-name" and locks
					// the field, so a resync targets the same database.
					if (PosConfigService.isConfigFileExist()) {
						try {
							PosConfig posConfig = XmlUtil.deserialize(PosConfig.class, new File("configuration.xml"));
							tf.setText(posConfig.license.hostDatabaseName.value + "-" + posConfig.license.name.value);
							tf.setDisable(true);
						} catch (JAXBException | IOException e) {
							LOGGER.error(e.getMessage(), e);
						}
					} else {
						// No config yet, so Next stays disabled until the listener below accepts
						// the typed license.
						wizard.setInvalid(true);
						Platform.runLater(() -> tf.requestFocus());
						// a license is valid when it has the form "<host database>-<license name>"
						tf.textProperty().addListener((InvalidationListener) observable -> {
							// Blank text leaves the flag unchanged. For "HOST-TILL1", split gives
							// two parts and the license is accepted; "HOST" gives one part,
							// "A-B-C" gives three, and "HOST-" gives one because split drops
							// trailing empty strings, so all three stay invalid.
							if (StringUtils.isNotBlank(tf.getText())) {
								String[] parts = tf.getText().split("-");
								boolean isValidLicense = false;
								if (parts.length == 2 && StringUtils.isNotBlank(parts[1])) {
									isValidLicense = true;
								}
								wizard.setInvalid(!isValidLicense);
							}

						});
						
						// Pulls focus back whenever the field loses it, keeping keyboard input in
						// the license field.
						tf.focusedProperty().addListener(new ChangeListener<Boolean>(){

							@Override
							public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
									Boolean newValue) {
								if (BooleanUtils.isNotTrue(newValue)){
									tf.requestFocus();
								}
							}});
						
						
						if (getSettingAsBoolean("slaveSyncMode")) {
							Accordion advancedOption = new Accordion();
							TitledPane expTitlePane = new TitledPane();
							advancedOption.getPanes().add(expTitlePane);
							rootPane.getChildren().add(advancedOption);
							expTitlePane.setText(getMessageForPos("Setup.DatabaseSetting"));

							GridPane expGridPane = new GridPane();
							expGridPane.setVgap(5);
							TextField serverField;
							expTitlePane.setContent(expGridPane);
							expTitlePane.setExpanded(false);

							serverField = createTextField("host");
							expGridPane.add(new Label(getMessageForPos("Setup.Host")), 0, 1);
							expGridPane.add(serverField, 1, 1);
							serverField.setText("127.0.0.1");
							TextField portField = createTextField("port");
							expGridPane.add(new Label(getMessageForPos("Setup.Port")), 0, 2);
							expGridPane.add(portField, 1, 2);
							portField.setText("3050");

							TextField dbField = createTextField("database");
							expGridPane.add(new Label(getMessageForPos("Setup.Database")), 0, 3);
							expGridPane.add(dbField, 1, 3);
							try {
								dbField.setText(PosConfigService.getApplicationBaseFolder() + "/DraveTro.fdb");
							} catch (URISyntaxException e) {
								LOGGER.error(e.getMessage(), e);
							}
							// Values from an existing config override the defaults above and also
							// fill in the license field.
							if (PosConfigService.isConfigFileExist()) {
								try {
									PosConfig posConfig = XmlUtil.deserialize(PosConfig.class,
											new File("configuration.xml"));
									tf.setText(posConfig.license.hostDatabaseName.value + "-"
											+ posConfig.license.name.value);
									serverField.setText(posConfig.dataSource.host.value);
									portField.setText(posConfig.dataSource.port.value);
									dbField.setText(posConfig.dataSource.database.value);

								} catch (JAXBException | IOException e) {
									LOGGER.error(e.getMessage(), e);
								}
							}
						}
					}
				} else if (getSettingAsBoolean("slaveMode")) {
					// Slave mode asks for the till name and the remote server, with the host left
					// blank for the user and the port defaulting to 3050.
					setHeaderText(getMessageForPos("Setup.Slave"));
					gridPane.add(new Label(getMessageForPos("Setup.TillName")), 0, 1);
					gridPane.add(createTextField("licenseName"), 1, 1);

					TextField serverField;
					serverField = createTextField("host");
					gridPane.add(new Label(getMessageForPos("Setup.Host")), 0, 2);
					gridPane.add(serverField, 1, 2);
					serverField.setText("");

					TextField portField = createTextField("port");
					gridPane.add(new Label(getMessageForPos("Setup.Port")), 0, 3);
					gridPane.add(portField, 1, 3);
					portField.setText("3050");

					TextField dbField = createTextField("database");
					gridPane.add(new Label(getMessageForPos("Setup.Database")), 0, 4);
					gridPane.add(dbField, 1, 4);
					try {
						dbField.setText(PosConfigService.getApplicationBaseFolder() + "/DraveTro.fdb");
					} catch (URISyntaxException e) {
						LOGGER.error(e.getMessage(), e);
					}

				}
			}
		};
		setSize(page2);

		// pane 3
		WizardPane page3 = new WizardPane() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public void onEnteringPage(Wizard wizard) {
				// Disables navigation, chooses a task from the selected mode and starts it on a
				// new thread; any checked exception escapes unwrapped through rethrow.
				try {
					VBox vBox = new VBox();
					setContent(vBox);
					final Label label = new Label();
					vBox.getChildren().add(label);
					final TextArea textArea = new TextArea();
					textArea.setEditable(false);
					textArea.setFocusTraversable(false);
					vBox.getChildren().add(textArea);

					// Previous is blocked while setup runs, and Finish is re-enabled only by a
					// task that completes.
					setButtonDisable(WizardPane.Button.Previous, true);
					setButtonDisable(WizardPane.Button.Finish, true);

					// Both are null when page 2 had no host or port field; a non-numeric port
					// throws NumberFormatException, which reaches the outer catch.
					String host = getSetting("host");
					Integer port = getSettingAsInteger("port");
					Runnable task = null;
					if (getSettingAsBoolean("createCompany") || getSettingAsBoolean("masterMode")) {
						label.setText(getMessageForPos("Setup.Msg1"));
						task = new Runnable() {

							@Override
							public void run() {
								try {
									// This path reports progress only through the label, so the
									// text area is hidden.
									UiUtils.setComponentVisible(textArea, false);
									setButtonDisable(WizardPane.Button.Finish, true);
									// The config file must exist before it is read below; master
									// mode also switches the driver to JAVA and launches the
									// Firebird installer.
									PosConfigService.createConfigFile();
									if (getSettingAsBoolean("masterMode")) {
										setDriverTypeToJava(label);
										installFirebird();
									}
									PosConfig posConfig = XmlUtil.deserialize(PosConfig.class,
											new File("configuration.xml"));
									// Concatenating with "" turns an absent setting into the text
									// "null" rather than a null reference.
									String companyName = wizard.getSettings().get("companyName") + "";
									String siteName = wizard.getSettings().get("siteName") + "";
									String licenseName = wizard.getSettings().get("licenseName") + "";
									posConfig.license.companyName.value = companyName;
									posConfig.license.name.value = licenseName;
									String brand = wizard.getSettings().get("brand") + "";
									posConfig.license.brand.value = brand;
									// The brand comparison ignores case; this brand gets the touch
									// layout.
									if ("BeautySalon".equalsIgnoreCase(posConfig.license.brand.value)) {
										posConfig.tillPreferences.display.layout.value = TillLayoutSetting.TOUCH.configSetting;
									}
									// The config is saved before helper.loadConfig, so the helper
									// reads the new license values when deciding whether a local
									// database is needed.
									XmlUtil.serialize(posConfig, new File("configuration.xml"));
									helper.loadConfig();
									if (helper.isNeedCreateLocalDatabase()) {
										helper.createDatabase(posConfig.license.brand.value, companyName, siteName,
												licenseName);
									}
									isDbCreated = true;
									load();
									// Label and button changes are posted to the FX thread because
									// this code runs on the background thread.
									Platform.runLater(() -> {
										label.setText(getMessageForPos("Setup.Msg2"));
										setButtonDisable(WizardPane.Button.Finish, false);
										getButton(WizardPane.Button.Finish).requestFocus();
									});

								} catch (Exception e) {
									// On failure only the error label changes; Finish stays
									// disabled.
									Platform.runLater(() -> {
										label.setText(getMessageForPos("Setup.ErrMsg"));
									});
									LOGGER.error(e.getMessage(), e);
								}
							}
						};

					} else if (getSettingAsBoolean("syncCompany") || getSettingAsBoolean("masterSyncMode")) {
						// Held invalid until the rebuild task completes.
						wizard.setInvalid(true);
						label.setText(getMessageForPos("Setup.ResyncMsg"));

						// Parsed on the FX thread before the task starts. "main shop-Till 1" gives
						// companyName "MAIN_SHOP" and licenseName "Till 1"; text without a dash
						// has no split[1].
						String softwareLicense = wizard.getSettings().get("softwareLicense") + "";
						String[] split = softwareLicense.split("-");
						final String companyName = split[0].toUpperCase().replace(" ", "_").trim();
						final RebuildLocalDatabaseUtil localDatabaseUtil = new RebuildLocalDatabaseUtil(
								Locale.getDefault());
						final String licenseName = split[1];

						task = new Runnable() {
							@Override
							public void run() {
								try {
									// Embedded access is the default; master-sync installs
									// Firebird and connects through the JAVA driver instead.
									String driverType = "EMBEDDED";
									if (getSettingAsBoolean("masterSyncMode")) {
										installFirebird();
										driverType = "JAVA";
									}
									// Uses the default file name unless an existing config names
									// the database.
									String database = "DraveTro.fdb";
									File file = new File("configuration.xml");
									if (file.exists()) {
										PosConfig posConfig = XmlUtil.deserialize(PosConfig.class, file);
										database = posConfig.dataSource.database.value;
									}
									// Binding shows the rebuild utility's progress messages in the
									// read-only text area as they are produced.
									textArea.textProperty()
											.bind(localDatabaseUtil.getMessageProperty());
									localDatabaseUtil.rebuild(companyName, licenseName, driverType, host, port,
											database);
									setDbCreated(true);
									// If the config can be restored from the rebuilt database,
									// only its host database name is aligned with the license
									// prefix; otherwise a new config is assembled below.
									if (localDatabaseUtil.restoreConfigFileFromDb(licenseName, driverType, host, port,
											database)) {
										PosConfig posConfig = XmlUtil.deserialize(PosConfig.class, file);
										if (!companyName.equals(posConfig.license.hostDatabaseName.value)) {
											posConfig.license.hostDatabaseName.value = companyName;
											XmlUtil.serialize(posConfig, file);
										}
									} else {
										PosConfig posConfig = new PosConfig();

										// The company name is looked up through the new config's
										// data source, and the same value also becomes
										// hostDatabaseName.
										String companyName1 = localDatabaseUtil.getCompanyName(posConfig.dataSource);
										if (StringUtils.isBlank(companyName1)) {
											posConfig.license.companyName.value = companyName1;
										} else {
											posConfig.license.companyName.value = companyName1;
										}

										posConfig.license.name.value = licenseName;
										posConfig.license.hostDatabaseName.value = companyName1;
										posConfig.dataSource.database.value = database;
										posConfig.dataSource.driverType.value = "EMBEDDED";
										posConfig.dataSource.port.value = port + "";
										posConfig.dataSource.host.value = host;
										posConfig.dataSource.type.value = "LIVE";
										XmlUtil.serialize(posConfig, file);
									}
									// Runs after the config is written or restored here, so the
									// JAVA driver type is not overwritten by those steps.
									if (getSettingAsBoolean("masterSyncMode")) {
										setDriverTypeToJava(label);
									}
									localDatabaseUtil.activateAllFeatureAfterResync(licenseName, driverType, host,
											port, database);
									load();
									// Appends the completion message, then enables Finish and
									// clears the invalid flag on the FX thread.
									Platform.runLater(() -> {
										localDatabaseUtil.getMessageProperty()
												.set(localDatabaseUtil.getMessageProperty().get() + "\n"
														+ getMessageForPos("RebuildDb.Complete"));
										setButtonDisable(WizardPane.Button.Finish, false);
										wizard.setInvalid(false);
									});

								} catch (Exception e) {
									// Appends the error and exception message to the progress
									// text; Finish stays disabled and the wizard stays invalid.
									localDatabaseUtil.getMessageProperty()
											.set(localDatabaseUtil.getMessageProperty().get()
													+ getMessageForPos("Setup.ErrMsg") + "\n"
													+ getMessageForPos("Setup.Msg.Title") + "\n" + e.getMessage());
									LOGGER.error(e.getMessage(), e);
								}

							}
						};
					} else if (getSettingAsBoolean("slaveMode")) {
						// Slave mode runs synchronously on the FX thread and leaves task null, so
						// the thread started below has no target and does nothing.
						String database = getSetting("database");
						try {
							setHeaderText(getMessageForPos("Setup.Slave"));
							// The config is created and switched to the JAVA driver, which also
							// launches the installer, before the server and license fields are
							// written over it.
							PosConfigService.createConfigFile();
							setDriverTypeToJava(label);
							PosConfig posConfig = XmlUtil.deserialize(PosConfig.class, new File("configuration.xml"));

							String companyName = wizard.getSettings().get("companyName") + "";
							String licenseName = wizard.getSettings().get("licenseName") + "";
							posConfig.dataSource.database.value = database;
							posConfig.dataSource.port.value = port + "";
							posConfig.dataSource.host.value = host;
							posConfig.dataSource.driverType.value = "JAVA";
							posConfig.license.companyName.value = companyName;
							posConfig.license.name.value = licenseName;

							XmlUtil.serialize(posConfig, new File("configuration.xml"));

							// Probes the configured server for a LICENSE row with this till name;
							// a missing row and a failed connection both show the same message,
							// and load still runs.
							DataSource ds = FirebirdDatabaseHelper
									.getFbSimpleDataSource(posConfig.dataSource);

							try {
								boolean isLicenseExist = false;
								try (Connection connection = ds.getConnection();
										PreparedStatement stmt = connection.prepareStatement(
												"select LICENSE_ID from LICENSE where LICENSE_NAME = ?")) {
									stmt.setString(1, licenseName);
									try (ResultSet rs = stmt.executeQuery()) {
										isLicenseExist = rs.next();
									}
								}
								if (!isLicenseExist) {
									Platform.runLater(() -> label.setText(getMessageForPos("Setup.ErrMsg2")));
								}
							} catch (Exception e) {
								Platform.runLater(() -> label.setText(getMessageForPos("Setup.ErrMsg2")));
								LOGGER.error(e.getMessage(), e);
							}
							load();
						} catch (Exception e) {
							Platform.runLater(() -> label.setText(getMessageForPos("Setup.ErrMsg")));
							LOGGER.error(e.getMessage(), e);
						}

					}  

					// Runs the chosen task off the FX thread so the page stays responsive during
					// database work.
					Thread thread = new Thread(task);
					thread.start();

				} catch (Exception ex) {
					throw rethrow(ex);
				}
			}

			// rethrows the given throwable without wrapping it
			private <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
				// Type erasure turns the cast into a no-op, so a checked exception propagates
				// unchanged from a method that cannot declare it.
				throw (T) throwable;
			}

		};

		setSize(page3);
		page3.setHeaderText(getMessageForPos("Setup.Title3"));

		// Three pages by default; each branch below replaces this list with page 2 and page 3 only
		// when it presets a mode.
		WizardPane[] pages = new WizardPane[] { page1, page2, page3 };
		// Setup is allowed and no config exists, so create mode is preset and page 1 is skipped;
		// page 1 remains only if ExecuteSetup has disappeared since construction.
		if (!isOnlyAllowSyncLicense && !PosConfigService.isConfigFileExist()) {
			File file = new File("ExecuteSetup");
			if (file.exists()) {
				wizard.getSettings().put("createCompany", true);
				pages = new WizardPane[] { page2, page3 };
			}
		} else {
			// Sync-only mode or an existing config forces sync mode and skips page 1.
			wizard.getSettings().put("syncCompany", true);
			if (PosConfigService.isConfigFileExist()) {
				try {
					PosConfig posConfig = XmlUtil.deserialize(PosConfig.class, new File("configuration.xml"));
					if ("Live".equalsIgnoreCase(posConfig.dataSource.type.value) && ("EMBEDDED"
							.equalsIgnoreCase(posConfig.dataSource.driverType.value)
							|| "127.0.0.1".equals(posConfig.dataSource.host.value))) {
						wizard.getSettings().put("softwareLicense", posConfig.license.hostDatabaseName.value + "-"
								+ posConfig.license.name.value);
					}
				} catch (JAXBException | IOException e) {
					LOGGER.error(e.getMessage(), e);
				}
			}

			pages = new WizardPane[] { page2, page3 };

		}

		wizard.setFlow(new Wizard.LinearFlow(pages));

		try {
			// Blocks until the dialog closes. Finish registers a shutdown hook that launches the
			// executable while the JVM shuts down, then exits the FX platform; Cancel exits
			// without relaunching, and any other close does nothing.
			wizard.showAndWait().ifPresent(result -> {
				if (result == ButtonType.FINISH) {
					System.out.println("Wizard finished, settings: " + wizard.getSettings());
					Runtime.getRuntime().addShutdownHook(new Thread() {
						@Override
						public void run() {
							try {
								Runtime.getRuntime().exec("Shine POS.exe");
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});

					Platform.exit();
				} else if (result == ButtonType.CANCEL) {
					Platform.exit();
				}
			});
		} catch (ArrayIndexOutOfBoundsException e) {
			// The wizard is shown again after the banner; this time Finish only prints the
			// settings, without the relaunch hook or platform exit.
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			System.out.println("#######################################################");
			wizard.showAndWait().ifPresent(result -> {
				if (result == ButtonType.FINISH) {
					System.out.println("Wizard finished, settings: " + wizard.getSettings());
				} else if (result == ButtonType.CANCEL) {
					Platform.exit();
				}
			});

		}

	}

	/**
	 * Missing keys and null values both give false.
	 */
	private boolean getSettingAsBoolean(String key) {
		return BooleanUtils.isTrue((Boolean) wizard.getSettings().get(key));
	}

	/**
	 * The id is the settings key under which the wizard stores the field's text.
	 */
	private TextField createTextField(String id) {
		TextField tf = new TextField();
		tf.setId(id);
		GridPane.setHgrow(tf, Priority.ALWAYS);
		return tf;
	}

	private String getMessageForPos(String key) {
		return I18NResrouceBundle.getString(key);
	}

	public boolean isDbCreated() {
		return isDbCreated;
	}

	public void setDbCreated(boolean isDbCreated) {
		this.isDbCreated = isDbCreated;
	}

	/**
	 * Every page gets the same preferred size, so the dialog does not resize between pages.
	 */
	private void setSize(WizardPane page) {
		page.setPrefSize(400, 400);
	}

	/**
	 * The path is relative to the working directory; exec starts the silent installer and returns
	 * without waiting for it to finish.
	 */
	private static void installFirebird() throws IOException {
		Runtime rt = Runtime.getRuntime();
		File file = new File("utils/installers/Firebird-2.5.6.27020_0_Win32.exe");
		rt.exec(file.getAbsolutePath() + "  /VERYSILENT");
	}

	/**
	 * Reads, modifies and rewrites the whole config file, so unrelated settings are kept, then
	 * launches the installer.
	 */
	private void setDriverTypeToJava(final Label label) throws JAXBException, IOException {
		PosConfig posConfig = XmlUtil.deserialize(PosConfig.class, new File("configuration.xml"));
		posConfig.dataSource.driverType.value = "JAVA";
		XmlUtil.serialize(posConfig, new File("configuration.xml"));
		installFirebird();
	}

	/**
	 * Entry point that only launches the Firebird installer.
	 */
	public static void main(String[] args) {
		try {
			installFirebird();
		} catch (IOException e) {

			e.printStackTrace();
		}
	}

	/**
	 * Returns null for a missing key, otherwise the value's string form.
	 */
	private String getSetting(String key) {
		return wizard.getSettings().get(key) == null ? null : wizard.getSettings().get(key) + "";
	}

	/**
	 * Returns null for a missing or blank value; "3050" gives 3050, and non-numeric text throws
	 * NumberFormatException.
	 */
	private Integer getSettingAsInteger(String key) {
		return wizard.getSettings().get(key) == null
				|| StringUtils.isBlank(wizard.getSettings().get(key) + "") ? null
						: Integer.parseInt(wizard.getSettings().get(key) + "");
	}
	
	private void load() {
	}

	/**
	 * Runs preLoadAction then initial on the FX thread and blocks the caller until both finish;
	 * called on the FX thread it would wait forever, since the posted runnable could never run.
	 */
	public void waitForRunLater() throws InterruptedException {
		Semaphore semaphore = new Semaphore(0);
		Platform.runLater(() -> {
			abstractApplication.preLoadAction();
			abstractApplication.initial();
			semaphore.release();
		});
		semaphore.acquire();
	}

}

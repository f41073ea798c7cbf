/*
 * Base JavaFX application that runs the client's startup and shutdown through the JavaFX
 * lifecycle. The constructor takes a single-instance file lock and sets the Firebird driver and
 * locale properties. init() checks the license, sends preloader progress, builds the Spring model
 * context and runs the preload checks, recording any failure instead of throwing it. start() then
 * shows the duplicate-instance, missing-license or preload error, or runs the setup wizard, or
 * injects services, loads custom workflow handlers, builds the window and warns of license expiry.
 * Results pass from constructor and init to start through isAlreadyRunning, isLicenseFound,
 * preloadException and the static context; stop() closes contexts, may apply an upgrade, releases
 * the lock and ends the process.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.model.utils.PreLoadCheckUtil;
import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.GeneratorOutOfRangeException;
import co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper;
import co.lorvelin.pos.service.FbSyncService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.LicenseNotFoundException;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosConfigServiceImpl;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.service.SoftwareLicenseManager;
import co.lorvelin.pos.service.SpringConfig;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.SystemMaintenanceService;
import co.lorvelin.pos.service.SystemUpgradeService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.DatabaseConnectionService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.notificationhandler.HandleNotification;
import co.lorvelin.pos.ui.notificationhandler.NotificationEventUiHandler;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.utils.XmlUtil;

import com.gluonhq.ignite.spring.SpringContext;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.management.ManagementFactory;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.channels.FileLock;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.Period;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.application.Preloader;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.util.Duration;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import liquibase.exception.LiquibaseException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.SystemUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.core.LoggerContext;
import org.controlsfx.control.Notifications;
import org.dom4j.DocumentException;
import org.firebirdsql.jdbc.FBSQLException;

/**
 * Subclasses only build the main window in initialize(Stage); every other step is ordered by the
 * JavaFX callbacks below.
 */
public abstract class AbstractApplication extends Application {

  

    /**
     * Resolved against the working directory; held locked for the life of the process and deleted
     * in stop() only by the instance that owns the lock.
     */
    final File               file                    = new File("start.lck");
    private RandomAccessFile randomAccessFile;
    private FileLock         fileLock;
    public boolean           isSoftwareAlreadyRunning = false;

    /**
     * Null until loadModelSpringConfig runs during preload; stop() tests it for null, and
     * loadCustomWorkFlow and initial() depend on it.
     */
    public static SpringContext context;
    /**
     * The injected fields below stay null until initial() calls context.injectMembers(), so
     * nothing may use them earlier in startup.
     */
    @Inject
    I18NService             i18NService;
    @Inject
    SystemUpgradeService    systemUpgradeService;
    @Inject
    SystemMaintenanceService systemMaintenanceService;
    @Inject
    SoftwareLicenseManager softwareLicenseManager;
    @Inject
    BlobStorageService blobStorageService;
    @Inject
    StockTreeService stockTreeService;
    @Inject
    NotificationService notificationService;
    @Inject
    DatabaseConnectionService databaseConnectionService;
    @Inject
    PosConfigService posConfigService;
    @Inject
    UiControlService uiControlService;
    /**
     * Resolved by bean name rather than by type.
     */
    @Resource(name="fbSyncService")
    FbSyncService fbSyncService;
    boolean isConsumeCloseEvent = true;

    private static final Logger LOGGER                  = LogManager.getLogger(AbstractApplication.class);
    /**
     * Cleared only on the duplicate-instance path, so a second instance never runs the upgrade
     * check in stop().
     */
    private boolean             isCheckUpgradeWhenClose = true;
    private boolean             isAlreadyRunning        = false;
    /**
     * Set by preLoadAction and read by start(), which shows an error instead of building the UI
     * when it is non-null.
     */
    private Throwable           preloadException;
    private boolean             isTestMode              = false;
    /**
     * Becomes false only when a LicenseNotFoundException escapes init(); start() then shows only
     * the license error.
     */
    private boolean isLicenseFound=true;

    /**
     * Called by start() on the FX thread after services are injected and custom workflows are
     * registered, and before the preloader gets BEFORE_START.
     */
    public abstract void initialize(Stage primaryStage);

    protected AbstractApplication() {
        this(false);
    }

    /**
     * The lock check comes first, and a second instance skips all the property and locale setup
     * below.
     */
    protected AbstractApplication(boolean isTestMode) {
        this.isTestMode = isTestMode;
        isAlreadyRunning = isSoftwareAlreadyRunning();
        if (!isAlreadyRunning) {

            this.isTestMode = isTestMode;
            // Both properties are filled only when unset, so values passed on the command line
            // take precedence.
            String jnaPath = System.getProperty("jna.library.path");
            if (jnaPath == null || jnaPath.isEmpty()) {
                Path path = Paths.get("utils/firebird3-embedded-32").toAbsolutePath();
                System.setProperty("jna.library.path", path.toString());
            }
            if (StringUtils.isBlank(System.getProperty("org.firebirdsql.jdbc.defaultConnectionEncoding")))
                System.setProperty("org.firebirdsql.jdbc.defaultConnectionEncoding", "UTF8");
            // The locale is set from preference.xml first and then overwritten from the POS config
            // when that loads; any failure there, including a missing language value, is ignored
            // and the earlier locale remains.
            if (new File("preference.xml").exists()) {
                try {
                    PosPreference posPreference = (PosPreference) XmlUtil.deserialize(PosPreference.class, new File("preference.xml"));
                    if (posPreference.language != null && StringUtils.isNotBlank(posPreference.language.value)) {
                        UiLocaleUtils.setLocale(posPreference.language.value);
                    }
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                }
            }
            try {
                PosConfigServiceImpl posConfigService = new PosConfigServiceImpl();
                PosConfig posConfig = posConfigService.getPosConfig();
                UiLocaleUtils.setLocale(posConfig.uiPreferences.language.value);

            } catch (Exception e) {
            }

        }
    }

    /**
     * Registers the UI service configuration, injects this application, then stamps the client
     * version and renews features; progress goes 0.6, 0.7, 0.8 across model and UI loading.
     */
    void initial() {
        context.registerUiConfigClass("co.lorvelin.pos.ui.service");
        notifyPreloader(new Preloader.ProgressNotification(0.7));
        context.injectMembers();
        notifyPreloader(new Preloader.ProgressNotification(0.8));
        systemMaintenanceService.stampClientVersion();
        systemMaintenanceService.renewFeatures();
    }

    /**
     * Static so any stage can use it. Every file in oem/icons whose name starts with "logo" and is
     * not .ico is added; for example logo.png and logo.ico yield only logo.png. The five bundled
     * sizes are used only if no OEM icon was added.
     */
    public static void setIcon(Stage primaryStage) {
        File oem = new File("oem/icons");
        boolean oemIconFound = false;
        if (oem.exists()) {
            File[] oemIcons = oem.listFiles();
            if (oemIcons != null && oemIcons.length > 0) {
                for (File icon : oemIcons) {
                    if (icon.isFile() && icon.getName().startsWith("logo") && !"ico".equalsIgnoreCase(FilenameUtils.getExtension(icon.getName()))) {
                        try {
                            primaryStage.getIcons().add(new Image("file:oem/icons/" + icon.getName()));
                            oemIconFound = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if (!oemIconFound) {
            primaryStage.getIcons().add(new Image("file:icons/logo_16x16.png"));
            primaryStage.getIcons().add(new Image("file:icons/logo_24x24.png"));
            primaryStage.getIcons().add(new Image("file:icons/logo_32x32.png"));
            primaryStage.getIcons().add(new Image("file:icons/logo_128x128.png"));
            primaryStage.getIcons().add(new Image("file:icons/logo_256x256.png"));
        }

    }

    /**
     * tryLock returns null when another process holds the lock. Any exception is treated the same
     * as a held lock. The file and lock stay open in fields until stop(), since closing them would
     * drop the lock.
     */
    private boolean isSoftwareAlreadyRunning() {
        // In test mode the fields stay null, so stop() skips the lock release.
        if (isTestMode || PropertySettings.isJUnitTestMode)
            return false;

        // another instance holds the lock on the lock file
        try {
            randomAccessFile = new RandomAccessFile(file, "rw");
            fileLock = randomAccessFile.getChannel().tryLock();
            if (fileLock == null) {
                return true;

            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            return true;
        }
        return false;
    }

    /**
     * Runs before start(); a second instance skips all of it. License check errors other than
     * LicenseNotFoundException are only logged, and a LicenseNotFoundException thrown anywhere
     * here leaves the later steps unrun.
     */
    public void init() {
        try {
            if (!isAlreadyRunning) {
                File log4j = new File("log4j2.xml");
                if (log4j.exists()) {
                    // Log4j reconfiguration runs on its own thread and only when no configuration
                    // location is set yet.
                    new Thread(() -> {

                        LoggerContext context = (LoggerContext) LogManager.getContext(false);
                        if (context.getConfigLocation() == null) {
                            context.setConfigLocation(log4j.toURI());
                            context.reconfigure();
                            context = (LoggerContext) LogManager.getContext(false);
                            LOGGER.debug("Log4j file {} loaded", log4j.getAbsolutePath());
                        }

                    }).start();

                }


                try {
                    PosConfigService.checkLicenseExist();

                } catch (JAXBException|IOException|SQLException e) {
                    LOGGER.error(e.getMessage(), e);

                }

            }
            // When setup is needed, preload is skipped entirely, so preloadException stays null
            // and start() runs the wizard instead.
            if (!isAlreadyRunning && !isNeedRunSetup()) {
                if (PosConfigService.isConfigFileExist()) {
                    try {
                        PreLoadCheckUtil preLoadCheckUtil = new PreLoadCheckUtil();
                        MsgNotification msg = new MsgNotification();
                        // The OEM name goes to the preloader as free text; a failure here is only
                        // printed and does not stop loading.
                        msg.setMsg(preLoadCheckUtil.getOemName());
                        notifyPreloader(msg);
                    } catch (NumberFormatException | SQLException | IOException | JAXBException e) {
                        e.printStackTrace();
                    }
                }
                notifyPreloader(new Preloader.StateChangeNotification(Preloader.StateChangeNotification.Type.BEFORE_LOAD));
                notifyPreloader(new Preloader.ProgressNotification(-1));
                // load model
                preLoadAction();
            }
        }catch (LicenseNotFoundException e) {
           isLicenseFound=false;
        }

    }

    /**
     * Carries free text to the preloader, which receives it as an application notification and
     * must check for this type.
     */
    public static class MsgNotification implements Preloader.PreloaderNotification {

        private String msg;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Builds the model context while the preload check task is pending, then waits on the task.
     * Every failure is stored rather than thrown, so JavaFX still calls start(). An
     * ExecutionException is unwrapped so start() sees the cause, such as an FBSQLException raised
     * inside the check.
     */
    public void preLoadAction() {

        PreLoadCheckUtil preLoadCheckUtil = new PreLoadCheckUtil();
        try {

            FutureTask<Boolean> futureTask = preLoadCheckUtil.preLoadCheck();

            notifyPreloader(new Preloader.ProgressNotification(0.2));
            loadModelSpringConfig();
            // Blocks until the check finishes; the reports folder is cleared only after this
            // returns without error.
            futureTask.get();
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        File file = new File("reports");
                        // The folder is deleted only when it exists and has entries.
                        if (file.exists() && file.listFiles().length > 0) {
                            FileUtils.deleteDirectory(file);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }).start();

        } catch (ClassNotFoundException|SQLException|GeneratorOutOfRangeException|DocumentException|IOException|LiquibaseException|JAXBException|InterruptedException e) {
            preloadException = e;
        } catch (ExecutionException e) {
            preloadException = e.getCause();
        } catch (Exception e) {
            preloadException = e;
        }

    }

    /**
     * The static context is assigned before registration, so stop() can close it even if later
     * startup steps fail.
     */
    private void loadModelSpringConfig() {
        context = new SpringContext(this);
        context.registerModelConfigClass(SpringConfig.class);

        notifyPreloader(new Preloader.ProgressNotification(0.6));
    }

    /**
     * Branches in order: missing license, duplicate instance, setup needed, preload failure; only
     * when none applies does the full UI start. An IOException on the normal path is shown in a
     * dialog and ends the process via stop().
     */
    public void start(final Stage primaryStage) throws Exception {
        if(isLicenseFound) {
        try {
            if (isAlreadyRunning) {
                
                notifyPreloader(new Preloader.StateChangeNotification(Preloader.StateChangeNotification.Type.BEFORE_START));
                // Loaded with the default locale before posting to the FX thread.
                ResourceBundle rb = ResourceBundle.getBundle("co/lorvelin/pos/service/i18n/i18n", Locale.getDefault());
           
            Platform.runLater(()->{
                Alert alert = new Alert(Alert.AlertType.ERROR);
                alert.setWidth(200);
                alert.setContentText(rb.getString("Exception.SoftwareAllReadyRunning"));
                // After 5000 ms the timer posts close() back to the FX thread, where the alert
                // must be touched; showAndWait then returns and shutdown continues without user
                // input.
                Timer t1 = new Timer();      
                t1.schedule(new TimerTask() {                    
                    @Override
                    public void run() {
                        Platform.runLater(() -> {
                            alert.close();
                        });
                        
                    }
                }, 5000);
                alert.showAndWait();
                // Cleared before stop() so the duplicate instance never checks for upgrades.
                isCheckUpgradeWhenClose = false;
                try {
                    stop();
                } catch (Exception e2) {
                }
            });
                return;
            }
            boolean needInitial = true;
            if (isNeedRunSetup()) {
               
                notifyPreloader(new Preloader.StateChangeNotification(Preloader.StateChangeNotification.Type.BEFORE_START));
                // After the wizard, initial() is skipped and no preload check has run in this
                // process.
                SetupCompanyWizard wizard =new SetupCompanyWizard(AbstractApplication.this);
                needInitial=false;
                if(!wizard.isDbCreated())
                    return;
                
            }
            if (preloadException != null) {
                LOGGER.error(preloadException.getMessage(), preloadException);
                ResourceBundle I18NResrouceBundle = ResourceBundle
                        .getBundle("co.lorvelin.pos.service.i18n.i18n"
                                , Locale.getDefault());                
                // The default message reports a schema upgrade failure; the check below can
                // replace it with a connection failure message.
                Alert alert = new Alert(Alert.AlertType.ERROR);
                alert.setWidth(200);
                String errorMsg=I18NResrouceBundle.getString("Exception.CanNotUpgradeDbScheam");
                
                // A Firebird SQLState of HY000, or a cause in SQLState class 08 (how the current driver
                // reports an unreachable server or a missing database file), is reported as a connection
                // failure. Every other preload failure is reported as a schema upgrade failure.
                boolean isConnectionFailure = ExceptionUtils.getThrowableList(preloadException).stream()
                        .anyMatch(t -> t instanceof SQLException && StringUtils.startsWith(((SQLException) t).getSQLState(), "08"));
                if(preloadException instanceof FBSQLException&&"HY000".equals(((FBSQLException)preloadException).getSQLState())
                        || isConnectionFailure)
                    errorMsg=I18NResrouceBundle.getString("Exception.CanNotConnectDB");
                alert.setContentText(errorMsg);
                alert.showAndWait();
                try {
                    stop();
                } catch (Exception e1) {
                }
                return;
            }
            // Must precede loadCustomWorkFlow, which needs context injection and
            // notificationService.
            if(needInitial)
            initial();
            loadCustomWorkFlow();
            initialize(primaryStage);
            notifyPreloader(new Preloader.StateChangeNotification(Preloader.StateChangeNotification.Type.BEFORE_START));
            checkActivateTo();
        } catch (IOException e) {

            LOGGER.error(e.getMessage(), e);
            DialogHelper.displayErrorDialog(e);
            stop();
        }
        } else {
            Alert alert = new Alert(Alert.AlertType.ERROR);
            alert.setWidth(200);
            ResourceBundle rb = ResourceBundle.getBundle("co/lorvelin/pos/service/i18n/i18n", Locale.getDefault());
            alert.setContentText(
                    rb.getString("Exception.LicenseNotFound"));
            alert.showAndWait();
            try {
                stop();
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Each shutdown step has its own try, so one failure does not skip the next: blob file check,
     * UI context, model context, JavaFX stop, then the optional upgrade. The numbered debug lines
     * mark progress through shutdown in the log.
     */
    @Override
    public void stop() {
        boolean isOnXp = SystemUtils.IS_OS_WINDOWS_XP;
        try {
            // Context is null for a second instance or when setup ran before preload, so those go
            // straight to lock release and exit.
            if (context != null) {
                LOGGER.debug("10");
                try {
                    blobStorageService.checkLocalFileChanged();
                } catch (IOException e) {
 
                    LOGGER.error(e.getMessage(), e);
                }
                LOGGER.debug("20");
                try {
                    context.appContext.close();
                } catch(Exception e2) {
                    LOGGER.error(e2.getMessage(), e2);
                }
                LOGGER.debug("30");
                try {
                    context.modelContext.close();
                } catch(Exception e2) {
                    LOGGER.error(e2.getMessage(), e2);
                }
                LOGGER.debug("40");
                try {
                    super.stop();
                    LOGGER.debug("50");
                    if (isCheckUpgradeWhenClose) {
                        LOGGER.debug("60");
                        // The upgrade is applied only when checkUpgrade reports one, after both
                        // contexts are closed.
                        if (systemUpgradeService.checkUpgrade()) {
                            systemUpgradeService.applyUpgrade();
                        }
    
                        LOGGER.debug("70");
    
                    }
                } catch(Exception e2) {
                    LOGGER.error(e2.getMessage(), e2);
                }
            }
        } catch (Exception e) {
 
            LOGGER.error(e.getMessage(), e);
        } finally {
            try {
                LOGGER.debug("80");
                // fileLock is non-null only in the instance that acquired the lock, so a second
                // instance leaves the running instance's lock file alone.
                if (!isTestMode && fileLock != null) {
                    try {
                        if (null != fileLock && fileLock.isValid()) {
                            fileLock.release();
                        }
                        if (null != randomAccessFile) {
                            randomAccessFile.close();
                        }
                        if (null != file) {
                            file.delete();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                LOGGER.debug("90");
                // Windows XP skips Platform.exit and is ended below by the process kill and halt.
                if (!isOnXp) {
                    Platform.exit();
                }
                LOGGER.debug("100");
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            } finally {
                LOGGER.debug("110");
                // on Windows XP the process is killed forcibly
                if (isOnXp) {
                    try {
                        LogManager.shutdown();


                        try {
                            // Shutting logging down and closing the class loader happen before the
                            // kill; a failing cast lands in the outer catch.
                            final URLClassLoader classLoader = (URLClassLoader) this.getClass().getClassLoader();
                            classLoader.close();
                        } catch (IOException e) {
                            LOGGER.error(e.getMessage(), e);
                        }

                        System.out.println("120");
                        try {
                            final String nameOfRunningVM = ManagementFactory.getRuntimeMXBean().getName();
                            // The runtime name has the form pid@host, so "1234@host" yields "1234"
                            // for taskkill.
                            final String pid = nameOfRunningVM.split("@")[0];
                            Runtime.getRuntime().exec("taskkill /pid " + pid + " /f");
                        } catch (IOException e) {
                        }
                        System.out.println("120.1");
                        // halt ends the JVM without running shutdown hooks, so the next print is
                        // not expected to appear.
                        Runtime.getRuntime().halt(0);
                        System.out.println("130");
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }

                } else {
                    // Every other system exits here, so stop() ends the process even when called
                    // from an error path in start().
                    System.exit(0);
                }
            }
        }

    }

    /**
     * True when the config file is missing or the local database must be created. If the database
     * check throws, the error is logged and the database is treated as present, so the method
     * returns false.
     */
    private boolean isNeedRunSetup() {
        boolean isConfigExist = PosConfigService.isConfigFileExist();
        boolean isDbExist = true;
        if (isConfigExist) {
            try {
                FirebirdDatabaseHelper dbutil = new FirebirdDatabaseHelper();
                isDbExist = !dbutil.isNeedCreateLocalDatabase();
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
            }
        }

        if (!isConfigExist || !isDbExist)
            return true;
        return false;
    }

    /**
     * Compiles every .java file in customworkflow together, then loads each by its file name in
     * the default package through a loader rooted at that folder, so the compiled class file must
     * sit directly in it. Only classes annotated with HandleNotification are created, injected,
     * initialised and registered for each listed event type; they must implement both handler
     * interfaces. A failure in one class is logged and the others still load.
     */
    private void loadCustomWorkFlow() {
        File file = new File("customworkflow");
        if (file.exists()) {

            String list[] = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // The extension match ignores case, so Foo.JAVA is included.
                    if (name.toLowerCase().endsWith(".java")) {
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            List<File> javaFiles = new ArrayList<>();
            for (String javaFileName : list) {
                // Built from the folder's name, which is relative to the working directory like
                // the folder itself.
                File javaFile = new File(file.getName() + "/" + javaFileName);
                javaFiles.add(javaFile);
            }
            if (javaFiles.size() > 0) {
                try {
                    JavaCompilerHelper.compile(javaFiles);
                    for (File file1 : javaFiles) {
                        try {
                            String className = file1.getName();
                            // For example "OrderAlert.java" becomes the class name "OrderAlert".
                            if (className.indexOf(".") > 0)

                                className = className.substring(0, className.lastIndexOf("."));
                            URLClassLoader classLoader = new URLClassLoader(
                                    new URL[] { file.toURI().toURL() });

                            Class<?> loadedClass = classLoader.loadClass(className);
                            HandleNotification handleNotification = loadedClass.getAnnotation(HandleNotification.class);
                            if (handleNotification != null) {

                                NotificationEventUiHandler obj = (NotificationEventUiHandler) loadedClass.newInstance();
                                context.injectMembers(obj);
                                obj.initial();
                                for (NotificationEventType type : handleNotification.handleFor()) {
                                    notificationService.addListner(type, (NotificationEventHandler) obj);
                                }
                            }
                        } catch (Exception e) {
                            LOGGER.error(e.getMessage(), e);

                        }
                    }
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                }

            }
        }
    }

    /**
     * Warns only when the expiry date falls before today plus seven days and the day count is
     * positive. For example today the 10th and expiry the 14th: 14th is before the 17th, the
     * period is 4 days, and "%day%" becomes 4. Expiry today or in the past gives zero or less and
     * no warning; within seven days the period has no month part, so getDays is the whole gap.
     */
    private void checkActivateTo() {
        LocalDate activateTo = softwareLicenseManager.getActivateTo();

        if (activateTo != null
                && activateTo.compareTo(LocalDate.now().plus(7, ChronoUnit.DAYS)) < 0) {
            Period period = Period.between(LocalDate.now(), activateTo);
            int numOfDays = period.getDays();
            if (numOfDays > 0) {
                // The notification is built on the FX thread and stays for 24 hours at the bottom
                // right.
                Platform.runLater(() -> {
                    Notifications notificationBuilder = Notifications.create()
                            .text(i18NService.getMessageForPos("LicenseCloseToExpire").replace("%day%", numOfDays + "")).hideAfter(Duration.hours(24))
                            .position(Pos.BOTTOM_RIGHT);
                    notificationBuilder.showWarning();
                });
            }

        }
    }

}

/*
 * Backs up, restores and optimizes the Firebird database through the Jaybird service managers,
 * using the connection settings in the POS configuration. Each operation first pauses the sync
 * service and suspends the posUser and sysdba Hikari pools, and resumes them in a finally block
 * whatever the outcome. A null or EMBEDDED driver type selects the embedded engine; any other
 * value connects with PURE_JAVA to the configured host and port. Restore and optimize also shut
 * the database down for their work, and bring it back online when copying, restoring or validating
 * fails.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.service.FbSyncService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.utils.retryer.Retryer;
import co.lorvelin.utils.retryer.RetryerInterrupted;

import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.sql.DataSource;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.firebirdsql.management.BackupManager;
import org.firebirdsql.management.FBBackupManager;
import org.firebirdsql.management.FBMaintenanceManager;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class FBBackupServiceImpl implements FBBackupService {

    @Autowired
    PosConfigService configManagerService;

    private static final Logger logger = LogManager.getLogger(FBBackupServiceImpl.class);

    private SimpleDateFormat backupDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * The pools behind the two named data sources are both cast to HikariDataSource so they can be
     * suspended. The sysdba source may be absent.
     */
    @Resource(name = "posUserDataSource")
    DataSource posUserDataSource;

    @Resource(name = "sysdbaDataSource")
    DataSource sysdbaDataSource;

    @Inject
    FbSyncService fbSyncService;

    @Override
    public void backup(File backupFileDest) throws RetryerInterrupted, Exception {
        // Pools are suspended before any engine work. A failure during suspension already resumes
        // them, so the finally below runs only after suspension has succeeded.
        suspendDataSources();
        try {
            PosConfig.DataSource dataSource = configManagerService.getPosConfig().dataSource;
            FBBackupManager backupManager = new FBBackupManager();

            String driverType = dataSource.driverType.value;
            if (driverType == null || driverType.equalsIgnoreCase("EMBEDDED")) { //if empty consider it as Embedded
                backupManager = new FBBackupManager("EMBEDDED");
            } else {
                backupManager = new FBBackupManager("PURE_JAVA");
                backupManager.setHost(dataSource.host.value);
                // A non-numeric port in the configuration throws NumberFormatException here; the
                // finally still resumes the pools.
                backupManager.setPort(Integer.parseInt(dataSource.port.value));
            }
            backupManager.setDatabase(dataSource.database.value);
            // The backup runs as SYSDBA with the fixed password from DatabaseMaintainenceService.
            backupManager.setUser("SYSDBA");
            backupManager.setPassword(DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD);
            backupManager.setLogger(System.out);
            backupManager.setVerbose(true);

            // The database engine writes the backup itself, straight into the directory
            // backupFileDest, which must be writable by the engine.
            File backupFile = new File(backupFileDest, "AcmePos_" + backupDateFormat.format(new Date()) + ".fbk");
            backupManager.setBackupPath(backupFile.getAbsolutePath());
            backupManager.backupDatabase();
        } finally {
            resumeDataSources();
        }
    }


    @Override
    public void restore(File backupFileSrcDir) throws RetryerInterrupted, Exception {
        PosConfig.DataSource dataSource = configManagerService.getPosConfig().dataSource;
        suspendDataSources();
        try {
            FBMaintenanceManager maintenanceManager;
            BackupManager backupManager;

            String driverType = dataSource.driverType.value;
            if (driverType == null || driverType.equalsIgnoreCase("EMBEDDED")) { //if empty consider it as Embedded
                maintenanceManager = new FBMaintenanceManager("EMBEDDED");
                backupManager = new FBBackupManager("EMBEDDED");
            } else {
                maintenanceManager = new FBMaintenanceManager("PURE_JAVA");
                backupManager = new FBBackupManager("PURE_JAVA");
                maintenanceManager.setHost(dataSource.host.value);
                maintenanceManager.setPort(Integer.parseInt(dataSource.port.value));

                backupManager.setHost(dataSource.host.value);
                backupManager.setPort(Integer.parseInt(dataSource.port.value));
            }
            maintenanceManager.setUser("SYSDBA");
            maintenanceManager.setPassword(DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD);
            maintenanceManager.setDatabase(dataSource.database.value);
            // The shutdown must come before the file copy, so the copy is taken from a database
            // that no attachment is writing to.
            maintenanceManager.shutdownDatabase(7, 10); //timeout is in 10 secs

            // This is a relative name, so the safety copy lands in the process working directory,
            // and it is kept after a successful restore.
            File oldDBBackup = new File("AcmePos_backup_" + backupDateFormat.format(new Date()) + ".fdb");
            try {
                FileUtils.copyFile(new File(configManagerService.getPosConfig().dataSource.database.value), oldDBBackup);
            } catch (Exception e) {
                // If the copy fails, nothing has been replaced yet, so the database only needs to
                // come back online before the error propagates.
                maintenanceManager.bringDatabaseOnline();
                throw e;
            }

            backupManager.setDatabase(dataSource.database.value);
            // Unlike backup, the restore connects as POSUSER with that user's own password
            // constant.
            backupManager.setUser("POSUSER");
            backupManager.setPassword(co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper.POSUSER_PASSWORD);
            backupManager.setLogger(System.out);
            backupManager.setVerbose(true);
            backupManager.setBackupPath(backupFileSrcDir.getAbsolutePath());
            // restoreReplace lets the restore overwrite the existing database file at the
            // configured path.
            backupManager.setRestoreReplace(true);
            try {
                backupManager.restoreDatabase();
            } catch (Exception e) {
                // a failed restore (e.g. not a backup file) has dropped the database: the copy kept
                // above goes back, open to a server running as another user, and online, since it
                // was taken after the shutdown
                File database = new File(dataSource.database.value);
                FileUtils.copyFile(oldDBBackup, database);
                database.setReadable(true, false);
                database.setWritable(true, false);
                maintenanceManager.bringDatabaseOnline();
                throw e;
            }

        } finally {
            resumeDataSources();
        }
    }

    @Override
    public void optimize() throws RetryerInterrupted, Exception {
        suspendDataSources();
        try {
            PosConfig.DataSource dataSource = configManagerService.getPosConfig().dataSource;
            FBMaintenanceManager backupManager;

            String driverType = dataSource.driverType.value;
            if (driverType == null || driverType.equalsIgnoreCase("EMBEDDED")) { //if empty consider it as Embedded
                backupManager = new FBMaintenanceManager("EMBEDDED");
            } else {
                backupManager = new FBMaintenanceManager("PURE_JAVA");
                backupManager.setHost(dataSource.host.value);
                backupManager.setPort(Integer.parseInt(dataSource.port.value));
            }
            backupManager.setUser("SYSDBA");
            backupManager.setPassword(DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD);
            backupManager.setDatabase(dataSource.database.value);

            // The path is relative to the working directory; its logs directory is made when missing.
            new File("logs").mkdirs();
            try (FileOutputStream os = new FileOutputStream("logs/DatabaseMaintenance.log");){
                try{
                    // Bringing the database online first, with errors ignored, means the shutdown
                    // below always starts from an online database, even if an earlier run left it
                    // shut down.
                    backupManager.bringDatabaseOnline();
                } catch (Exception e) {
                    //NOTE Don't do anything, just making sure it is not shutdown
                }
                backupManager.shutdownDatabase(7, 10); //timeout is in 10 secs.

                try {
                    // Validation output replaces any earlier content of the log file, because the
                    // stream opens without append. The stream closes when validation ends.
                    backupManager.setLogger(os);
                    backupManager.validateDatabase(128);
                    backupManager.markCorruptRecords();
                } catch (Exception e) {
                    // On a validation failure the database comes back online before the error is
                    // rethrown, and try-with-resources still closes the log stream.
                    backupManager.bringDatabaseOnline();
                    throw e;
                }
            }

//            FIXING LIMBO TRANSACTIONS
            final List<Long> transactionIds =  backupManager.limboTransactionsAsList();
            for(Long id : transactionIds){
                backupManager.rollbackTransaction(id);
            }

//            SWEEP OUT UNNECESSARY INFORMATION
             backupManager.sweepDatabase();

//            MAKING DB ONLINE (DEFAULT STATE)
             backupManager.bringDatabaseOnline();

        } finally {
            resumeDataSources();
        }
    }

    /**
     * Sync is paused and awaited before the pools are suspended. Any failure resumes both pools
     * and the sync before rethrowing, so a caller never finds them left suspended.
     */
    private void suspendDataSources() throws Exception {
        try {
            //pause the sync before suspending pool so pool won't block
            waitForSyncStop();

            ((HikariDataSource) posUserDataSource).getHikariPoolMXBean().suspendPool();
            // The sysdba pool is suspended only when that source is configured and its pool MXBean
            // exists.
            if (sysdbaDataSource != null && ((HikariDataSource) sysdbaDataSource).getHikariPoolMXBean()!=null) {
                ((HikariDataSource) sysdbaDataSource).getHikariPoolMXBean().suspendPool();
            }
        } catch (Exception e) {
            resumeDataSources();
            throw e;
        }
    }

    /**
     * Called from every operation's finally and from the failure path of suspension. Unpausing the
     * sync comes last, after both pools accept connections again.
     */
    private void resumeDataSources() {
        ((HikariDataSource) posUserDataSource).getHikariPoolMXBean().resumePool();
        if (sysdbaDataSource != null && ((HikariDataSource) sysdbaDataSource).getHikariPoolMXBean()!=null) {
            ((HikariDataSource) sysdbaDataSource).getHikariPoolMXBean().resumePool();
        }
        fbSyncService.setPaused(false);
    }

    private void waitForSyncStop() throws RetryerInterrupted, Exception {
        // The pause is requested before isRunning is read. When the sync is not running, one 100
        // ms sleep and a second read catch a sync that was just starting.
        fbSyncService.setPaused(true);
        boolean isRunning = fbSyncService.isRunning();
        if (!isRunning) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException ignore) {
                // An interrupt ends the wait at once, and suspension goes ahead.
                return;
            }
            isRunning = fbSyncService.isRunning();
        }
        if (isRunning) {
            // A sync that is still running is polled through a Retryer built with 1 and a false
            // result match. A RetryerInterrupted from it reaches suspendDataSources, which resumes
            // everything and rethrows.
            new Retryer(1)
                    .retryIfResultMatch(false)
                    .call(() -> fbSyncService.isRunning());
        }
    }

}

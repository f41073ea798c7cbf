/*
 * Rebuilds a local Firebird database from a backup that a maintenance service prepares, and
 * supports the steps around a resync. The no-argument rebuild reads connection settings from
 * PosConfig and hands them to the full rebuild. That method clears the old database file and asks
 * the service to prepare a backup. It then fetches the backup's details, downloads the 7z archive,
 * checks its MD5, extracts it into the working directory and restores it. Finally it tells the
 * service to remove the archive and resets sequences. Progress text collects in one StringBuilder
 * and is written to messageProperty after each step, so a JavaFX view can bind to it. The other
 * public methods restore configuration.xml from a database blob, upsert a feature row, read the
 * vendor name and build the pooled HTTP request factory used by the REST calls.
 */
package co.lorvelin.pos.model.utils;

import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.dao.DatabaseMaintainenceService;
import co.lorvelin.pos.service.PosConfigServiceImpl;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.util.RestErrorHandler;
import co.lorvelin.service.fbsync.entity.RebuildLocalDatabaseEntity;
import co.lorvelin.service.util.AESEncryptUtil;
import co.lorvelin.service.util.HashUtil;
import co.lorvelin.utils.DownloadServiceImpl;
import co.lorvelin.utils.XmlUtil;
import co.lorvelin.utils.retryer.Retryer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.beans.property.SimpleStringProperty;

import javax.sql.DataSource;
import javax.ws.rs.client.ResponseProcessingException;
import javax.xml.bind.JAXBException;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZFile;
import org.apache.commons.io.FileUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.DefaultConnectionKeepAliveStrategy;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.dom4j.DocumentException;
import org.firebirdsql.gds.impl.GDSType;
import org.firebirdsql.management.BackupManager;
import org.firebirdsql.management.FBBackupManager;
import org.firebirdsql.management.FBMaintenanceManager;
import org.springframework.http.ResponseEntity;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Each instance owns its own progress property, so a view must bind to the property of the same
 * instance whose rebuild it runs.
 */
public class RebuildLocalDatabaseUtil {

    /**
     * Holds the whole progress log so far, not only the latest step, because each set call passes
     * the full accumulated builder text.
     */
    private SimpleStringProperty messageProperty = new SimpleStringProperty();
    
    private static final Logger logger = LogManager.getLogger(RebuildLocalDatabaseEntity.class);
    
    private ResourceBundle resourceBundle;
    
    public RebuildLocalDatabaseUtil(Locale locale) {
        // The bundle is fixed per instance; getMessage throws MissingResourceException if a key is
        // absent from it.
        resourceBundle = ResourceBundle.getBundle("co.lorvelin.pos.service.i18n.i18n", locale);
    }
    
    public void rebuild() throws IllegalArgumentException, IllegalAccessException, InstantiationException,
            InvocationTargetException, NoSuchMethodException, SecurityException, IOException, Exception {
        PosConfigServiceImpl posConfigService = new PosConfigServiceImpl();
        PosConfig posConfig = posConfigService.getPosConfig();
        PosConfig.DataSource dataSource = posConfig.dataSource;
        String companyName = posConfig.license.companyName.value;
        String licenseName = posConfig.license.name.value;
        String host = dataSource.host.value;
        // Integer.parseInt throws NumberFormatException for a non-numeric port; for example "3050"
        // gives 3050, but an empty string throws even for an embedded driver.
        int selectedPort = Integer.parseInt(dataSource.port.value);
        String selectedDatabase = dataSource.database.value;
        rebuild(companyName, licenseName, dataSource.driverType.value, host, selectedPort, selectedDatabase);
    }
    
    public void rebuild(String companyName, String licenseName, String driverType, String host, Integer selectedPort,
            String selectedDatabase) throws InterruptedException, ExecutionException, Exception, IOException,
            IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException,
            NoSuchAlgorithmException, FileNotFoundException, SQLException, ClassNotFoundException, DocumentException {
        
        // File.delete returns false instead of throwing when the file cannot be removed, for
        // example while it is held open, so the fallback below shuts the database down through the
        // service API and then deletes it.
        File file = new File(selectedDatabase);
        if (file.exists()) {
            if (!file.delete()) {
                FBMaintenanceManager maintenanceManager;
                // Only in this branch does a null driverType count as embedded; a remote server
                // also needs host and port.
                if (driverType == null || driverType.equalsIgnoreCase("EMBEDDED")) {
                    maintenanceManager = new FBMaintenanceManager("EMBEDDED");
                } else {
                    maintenanceManager = new FBMaintenanceManager("PURE_JAVA");
                    maintenanceManager.setHost(host);
                    maintenanceManager.setPort(selectedPort);
                }
                maintenanceManager.setUser("SYSDBA");
                maintenanceManager.setPassword(DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD);
                maintenanceManager.setDatabase(selectedDatabase);
                maintenanceManager.shutdownDatabase(7, 10);
                file.delete();
            }
        }
        // One builder collects every step's message, so the property always shows the full history
        // in order.
        StringBuilder msgBuilder = new StringBuilder();
        msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.StartMsg")).append("\n").toString());
        messageProperty.set(msgBuilder.toString());
        
        // The pooled factory supplies the timeouts and HTTP retries; RestErrorHandler decides how
        // error responses are turned into exceptions.
        RestTemplate restTemplate = new RestTemplate(httpComponentsClientHttpRequestFactory());
        restTemplate.setErrorHandler(new RestErrorHandler());
        
        // First server call: an empty PUT asks the maintenance service to prepare a backup for
        // this company and license, retried on the two listed network exception types.
        new Retryer(1)
        .setIntervalUnit(Retryer.INTERVAL.MINUTE)
        .retryIfExceptionOfType(new Class[] { ResponseProcessingException.class, SocketException.class })
        .call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                new Date();
                UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(new StringBuilder().append(ServiceUrlLocator.getMaintainnenceServiceUrl()).append("/maintenance/prepareLocalDatabase").toString())
                    .queryParam("clientLocale", Locale.getDefault().toString())
                    .queryParam("databaseName", companyName)
                    .queryParam("licenseName", licenseName);
                restTemplate.put(builder.build().encode().toUri(), "");
                return null;
            }
        });
        
        // Unlike the PUT, this call is also retried when the body is null, so it keeps asking
        // until the service returns the entity whose url, numOfThread and md5 drive the download.
        RebuildLocalDatabaseEntity entity = (RebuildLocalDatabaseEntity)new Retryer(1)
                .setIntervalUnit(Retryer.INTERVAL.MINUTE)
                .retryIfResultNull()
                .retryIfExceptionOfType(new Class[] { ResponseProcessingException.class, SocketException.class })
                .call(new Callable<Object>() {
                    @Override
                    public RebuildLocalDatabaseEntity call() throws Exception {
                        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(new StringBuilder().append(ServiceUrlLocator.getMaintainnenceServiceUrl()).append("/maintenance/getLocalDbDetail").toString())
                                .queryParam("clientLocale", Locale.getDefault().toString())
                                .queryParam("databaseName", companyName)
                                .queryParam("licenseName", licenseName);
                        ResponseEntity<RebuildLocalDatabaseEntity> responseEntity = restTemplate.getForEntity(builder.build().encode().toUri(), RebuildLocalDatabaseEntity.class);
                        return responseEntity.getBody();
                    }
                });
        
        msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.Dl")).append("\n").toString());
        messageProperty.set(msgBuilder.toString());
        
        //download
        DownloadServiceImpl downloadServiceImpl = new DownloadServiceImpl();
        // The archive keeps the last path segment of the URL as its name in the working directory;
        // for example base B plus "/files/shop.7z" saves "shop.7z".
        String downloadUrl = new StringBuilder().append(ServiceUrlLocator.getBaseServerUrl()).append(entity.url).toString();
        String [] downloadFileParts = downloadUrl.split("/");
        File zipFile = new File(downloadFileParts[downloadFileParts.length - 1]);
        // Any Throwable from the multi-threaded download, errors included, is rethrown as a
        // checked IOException.
        try {
            downloadServiceImpl.download(downloadUrl, zipFile, entity.numOfThread);
        } catch (Throwable trouble) {
            trouble.printStackTrace();
            throw new IOException(trouble);
        }
        
        msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.DlComplete")).append("\n").toString());
        messageProperty.set(msgBuilder.toString());
        
        //verified file
        String fileMd5Sum = HashUtil.getMd5Checksum(zipFile);
        logger.info("Server md5 {} Local md5 {}",  entity.md5, fileMd5Sum);
        boolean md5IsMatch;
        // String.equals is case-sensitive, so both checksums must be in the same hex letter case
        // to match.
        if (md5IsMatch = fileMd5Sum.equals(entity.md5)) {
            msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.Md5Checked")).append("\n").toString());
        } else {
            msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.Md5Failed")).append("\n").toString());
        }
        messageProperty.set(msgBuilder.toString());
        // The failure message is published before throwing so the view shows it, and the bad
        // archive is deleted so it does not stay in the working directory.
        if (!md5IsMatch) {
            zipFile.delete();
            throw new IOException(getMessage("RebuildDb.Md5Failed"));
        }
        // Appended without a newline, so the completion text below continues on the same line; it
        // is only published at the next set call.
        msgBuilder.append(getMessage("RebuildDb.Unzip"));
        messageProperty.set(msgBuilder.toString());
        
        //unzip
        String localFbBakFile = extractArchive(zipFile);
        File srcFile = new File(localFbBakFile);
        msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.UnzipComplete")).append("\n").toString());
        //restore database
        
        msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.Restore")).append("\n").toString());
        messageProperty.set(msgBuilder.toString());
        // A null driverType is not equal to "EMBEDDED", so it takes this server branch here and
        // below.
        if (!"EMBEDDED".equalsIgnoreCase(driverType)) {
            FirebirdDatabaseHelper.checkPosUser(host, selectedPort);
        }
        String username = "POSUSER";
        String password = FirebirdDatabaseHelper.POSUSER_PASSWORD;

        // FirebirdDbHelper maps the driver type name to the GDS type that picks an embedded or
        // network connection.
        BackupManager backupManager = new FBBackupManager(GDSType.getType(FirebirdDbHelper.getType(driverType)));
        if (!"EMBEDDED".equalsIgnoreCase(driverType)) {
            backupManager.setPort(selectedPort);
            backupManager.setHost(host);
        }
        backupManager.setDatabase(selectedDatabase);
        backupManager.setUser(username);
        backupManager.setPassword(password);
        // Verbose restore output goes to standard out, not to the progress property.
        backupManager.setLogger(System.out);
        backupManager.setVerbose(true);
        backupManager.setBackupPath(srcFile.getAbsolutePath());
        // Replace mode overwrites any database still at selectedDatabase, covering the case where
        // the earlier delete did not remove it.
        backupManager.setRestoreReplace(true);
        backupManager.restoreDatabase();
        
        msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.RestoreComplete")).append("\n").toString());
        messageProperty.set(msgBuilder.toString());
        // The extracted backup file is removed only after a successful restore; an exception from
        // restoreDatabase leaves it on disk.
        srcFile.delete();
        msgBuilder.append(new StringBuilder().append(getMessage("RebuildDb.BuildDbComoplete")).append("\n").toString());
        messageProperty.set(msgBuilder.toString());
        // Last server call: tells the service to remove its archive, named by the same last URL
        // segment used for the local file.
        new Retryer(1)
        .setIntervalUnit(Retryer.INTERVAL.MINUTE)
        .retryIfExceptionOfType(new Class[] { ResponseProcessingException.class, SocketException.class })
        .call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(new StringBuilder().append(ServiceUrlLocator.getMaintainnenceServiceUrl())
                        .append("/maintenance/removeLocalDatabase").toString())
                    .queryParam("zipName", zipFile.getName());
                restTemplate.delete(builder.build().encode().toUri());
                return null;
            }
        });
        
        if (logger.isDebugEnabled()) {
            logger.debug("Begin reset generator");
        }
        // selectedPort is never null when called from the no-argument rebuild; a null from other
        // callers becomes an empty port string.
        try (Connection connection = FirebirdDbHelper.getJdbcConnection(driverType, host, selectedPort == null ? "" : selectedPort.toString(),
                selectedDatabase, username, password)) {
            GeneratorUtil.resetGenerator(connection, licenseName);
            
            // After the restore, the sync log sequence starts again at 1, so new SYNC_LOG_ID
            // values in this copy count from the start.
            String alterGeneratorQuery = "ALTER SEQUENCE SYNC_LOG_ID RESTART WITH 1";
            try (Statement stmt = connection.createStatement()) {
                stmt.executeUpdate(alterGeneratorQuery);
            }
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Generator reset complete");
        }
        msgBuilder.append(getMessage("RebuildDb.Initial"));
        messageProperty.set(msgBuilder.toString());
    }
    
    /**
     * Writes every entry to a file under the canonical working directory and returns the last
     * entry's name. An empty archive returns null, which makes new File at the call site throw
     * NullPointerException.
     */
    private static String extractArchive(File archiveFile) throws IOException {
        String fileToExtract = null;
        File baseDir = new File("").getCanonicalFile();
        try (SevenZFile sevenZFile = new SevenZFile(archiveFile)) {
            SevenZArchiveEntry entry = sevenZFile.getNextEntry();
            while (entry != null) {
                File outputFile = resolveEntryFile(baseDir, entry.getName());
                fileToExtract = entry.getName();
                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    byte[] content = new byte[8192];
                    int bytesRead = -1;
                    // read returns bytes of the current entry only, reaching -1 at its end, so
                    // each output file gets exactly one entry's content.
                    while ((bytesRead = sevenZFile.read(content)) != -1) {
                        out.write(content, 0, bytesRead);
                    }
                }
                entry = sevenZFile.getNextEntry();
            }
        }
        // The delete happens after try-with-resources has closed the archive, so the file is no
        // longer held open by SevenZFile.
        archiveFile.delete();
        return fileToExtract;
    }
    
    /**
     * Canonicalizes the entry name against the working directory and rejects it if it leaves that
     * directory. For example "../x.fbk" resolves to the parent directory and throws.
     * Path.startsWith compares whole name elements, so a base of /app does not accept /app2/x.
     */
    private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
        File target = new File(entryName).getCanonicalFile();
        if (!target.toPath().startsWith(baseDir.toPath())) {
            throw new IOException("Archive entry is outside of the target directory: " + entryName);
        }
        return target;
    }
    
    public SimpleStringProperty getMessageProperty() {
        return messageProperty;
    }
    
    private String getMessage(String messageKey) {
        return resourceBundle.getString(messageKey);
    }
    
    /**
     * Returns true if a configuration blob is linked to the license and false if none is, with the
     * fixed relation ids choosing the row. When configuration.xml already exists, the blob
     * replaces it only if both files name the same hostDatabaseName. Otherwise the local file is
     * kept, but its database path is still set to selectedDatabase.
     */
    public boolean restoreConfigFileFromDb(String licenseName, String driverType, String host, Integer selectedPort,
            String selectedDatabase) throws ClassNotFoundException, SQLException, DocumentException, IOException, JAXBException {
        String username = "SYSDBA";
        String password = DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD;
        try (Connection connection = FirebirdDbHelper.getJdbcConnection(driverType, host, String.valueOf(selectedPort),
                    selectedDatabase, username, password)) {
                String sql = "select bs.TEXT_BLOB from entity_relation er \n" + 
                        "left outer join license l on l.license_id = er.entity_id1 \n" + 
                        "left outer join blob_storage bs on bs.blob_storage_id = er.entity_id2 \n" + 
                        "where  l.license_name = ? and er.entity_relation_clsfn_id=3005 "
                                + "and er.entity_relation_type_id = 5010";
            try (PreparedStatement statement = connection.prepareStatement(sql)) {
                statement.setString(1, licenseName);
                try (ResultSet resultSet = statement.executeQuery()) {
                    if (resultSet.next()) {
                        PosConfig posConfig, resyncPosConfig;
                        File configurationXml = new File("configuration.xml");
                        if (configurationXml.exists()) {
                            // The blob goes to a temporary file first so it can be parsed and
                            // compared without touching the live configuration.
                            File configurationResyncXml = new File("configuration_tempx.xml");
                            FileUtils.writeByteArrayToFile(configurationResyncXml, resultSet.getBytes(1), false);
                            posConfig = (PosConfig) XmlUtil.deserialize(PosConfig.class, configurationXml);
                            resyncPosConfig = (PosConfig) XmlUtil.deserialize(PosConfig.class, configurationResyncXml);
                            if (posConfig.license.hostDatabaseName.value.equals(resyncPosConfig.license.hostDatabaseName.value)) {
                                FileUtils.writeByteArrayToFile(configurationXml, resultSet.getBytes(1), false);
                                posConfig = (PosConfig) XmlUtil.deserialize(PosConfig.class, configurationXml);
                            }
                            configurationResyncXml.delete();
                        } else {
                            FileUtils.writeByteArrayToFile(configurationXml, resultSet.getBytes(1), false);
                            posConfig = (PosConfig) XmlUtil.deserialize(PosConfig.class, configurationXml);
                        }
                        
                        // Serializing only on a mismatch avoids rewriting the file when the path
                        // is already correct.
                        if (!selectedDatabase.equals(posConfig.dataSource.database.value)) {
                            posConfig.dataSource.database.value = selectedDatabase;
                            XmlUtil.serialize(posConfig, configurationXml);
                        }
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Finds the license id by name and writes feature row 1 with an encrypted code; MATCHING on
     * FEATURE_ID updates an existing row, so repeated calls do not add duplicates. Nothing is
     * written when no license row matches.
     */
    public void activateAllFeatureAfterResync(String licenseName, String driverType, String host, Integer selectedPort,
            String selectedDatabase) throws Exception {
        String username = "SYSDBA";
        String password = DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD;
        
        try (Connection connection = FirebirdDbHelper.getJdbcConnection(driverType, host, String.valueOf(selectedPort),
                selectedDatabase, username, password);
                Statement statement = connection.createStatement();
                PreparedStatement licenseQuery = connection.prepareStatement("select license_id from license where license_name = ?")) {
            licenseQuery.setString(1, licenseName);
            try (ResultSet resultSet = licenseQuery.executeQuery()) {
                if (resultSet.next()) {
                    statement.executeUpdate("update or insert INTO FEATURE (FEATURE_ID, LICENSE_ID, FEATURE_CODE) "
                            + "VALUES (1, " + resultSet.getInt(1) + ", '" + AESEncryptUtil.encrypt("1", "AES", "AES_KEY_16_BYTES") + "') "
                            + "matching (FEATURE_ID);");
                    // The explicit commit is what makes the upsert persist through this
                    // connection.
                    connection.commit();
                }
            }
        } catch (Exception ex) {
            // failures are ignored
        }
    }
    
    /**
     * Reads the name of vendor 1 as SYSDBA, returning null when that row does not exist.
     */
    public String getCompanyName(PosConfig.DataSource dataSource) throws ClassNotFoundException, SQLException, DocumentException, IOException {
        DataSource simpleDataSource = FirebirdDbHelper.getFbSimpleDataSource(dataSource, "SYSDBA", DatabaseMaintainenceService.FIREBIRD_SYSDBA_PASSWORD, Boolean.FALSE);
        try (Connection connection = simpleDataSource.getConnection();
                Statement statement = connection.createStatement()) {
            String sql = "select name from vendor where vendor_id = 1";
            try (ResultSet rset = statement.executeQuery(sql)) {
                if (rset.next()) {
                    return rset.getString(1);
                }
            }
        }
        return null;
    }
    
    /**
     * Each call builds a new pool, so every rebuild run gets its own HTTP client.
     */
    public HttpComponentsClientHttpRequestFactory httpComponentsClientHttpRequestFactory() {
        // Pooled connections live at most 10 seconds; the pool holds up to 100 connections in
        // total and 20 per host route.
        PoolingHttpClientConnectionManager clientConnectionManager = new PoolingHttpClientConnectionManager(10,
                TimeUnit.SECONDS);
        clientConnectionManager.setMaxTotal(100);
        clientConnectionManager.setDefaultMaxPerRoute(20);

        // DefaultHttpRequestRetryHandler(3, true) retries a failed request up to three times, even
        // when it was already sent; this is beneath the Retryer wrappers in rebuild.
        CloseableHttpClient httpClient = HttpClientBuilder.create().setConnectionManager(clientConnectionManager)
                .setRetryHandler(new DefaultHttpRequestRetryHandler(3, true))
                .setKeepAliveStrategy(new DefaultConnectionKeepAliveStrategy()).build();
        HttpComponentsClientHttpRequestFactory httpRequestFactory = new HttpComponentsClientHttpRequestFactory(
                httpClient);
        // The connect timeout is 10 seconds and the read timeout 30 seconds; waiting for a free
        // pooled connection fails after 1 second.
        httpRequestFactory.setConnectTimeout(10 * 1000);
        httpRequestFactory.setReadTimeout(30 * 1000);
        httpRequestFactory.setConnectionRequestTimeout(1000);
        return httpRequestFactory;
    }
}

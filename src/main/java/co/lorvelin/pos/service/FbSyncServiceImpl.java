/*
 * Runs a two-way sync between the local database and a remote host service. sync() and the
 * scheduler both lead into syncToHost, which first claims the syncRunning flag. It then asks the
 * host to prepare data and fetches the download with retries through DownloadResultCallable.
 * applyDownloadedData runs the downloaded SQL in committed batches and collects the applied
 * SYNC_LOG ids. uploadChanges then scans local SYNC_LOG rows and sends them in batches through
 * uploadData, which polls UploadResultCallable and records committed rows in
 * SYNC_LOG_ACTIONED_CLIENT. Three flags are shared across threads: shutdownRequested (set by
 * preDestroy), paused (set by the transaction line listener or setPaused) and syncRunning, and
 * every loop polls them.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.peripheral.HospitalityReceiptPrinterProxy;
import co.lorvelin.pos.peripheral.entity.TransactionEntity;
import co.lorvelin.pos.peripheral.entity.TransactionLineEntity;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineExample;
import co.lorvelin.pos.service.dao.DbGeneratorService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.error.PosServiceException;
import co.lorvelin.pos.service.error.PosServiceFailure;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.service.fbsync.FirebirdMetaService;
import co.lorvelin.service.fbsync.TaskType;
import co.lorvelin.service.fbsync.entity.DownloadDataEntity;
import co.lorvelin.service.fbsync.entity.DownloadResultEntityV2;
import co.lorvelin.service.fbsync.entity.UploadAndStampSLAEntity;
import co.lorvelin.service.fbsync.entity.UploadDataEntity;
import co.lorvelin.service.fbsync.entity.UploadResultEntity;
import co.lorvelin.service.fbsync.exception.ClientNeedUpgradeException;
import co.lorvelin.service.fbsync.exception.DatabaseConnectException;
import co.lorvelin.service.util.FbSyncDatabaseUtil;
import co.lorvelin.service.util.SqlAnalyzer;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.service.utils.NoLogging;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.retryer.Retryer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.jaxrs.json.JacksonJsonProvider;
import com.zaxxer.hikari.HikariDataSource;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.collections.ListChangeListener;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.sql.DataSource;
import javax.ws.rs.client.ResponseProcessingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Serves both as the sync service and as a notification handler. postConstruct registers it for
 * FORCE_SYNC, and handleNotification turns that event into a call to sync().
 */
@Service("fbSyncService")
@NoLogging
public class FbSyncServiceImpl implements FbSyncService , NotificationEventHandler<Object> {
	
	/**
	 * Package-visible because both result callables read it to build the database name and license
	 * URI variables.
	 */
	@Autowired
	PosConfigService configManagerService;
	@Autowired
	JacksonJsonSerializer jacksonJsonSerializer;
	@Autowired
	FirebirdMetaService firebirdMetaService ;
	@Autowired
	LicenseService licenseService;
	@Autowired
	I18NService i18nService;
	@Autowired
	StoredProcedureService storedProcedureService;
	@Autowired
	TransactionService transactionService;

	/**
	 * Also used by both result callables to raise DATABSE_OUT_OF_SYNC before they throw.
	 */
	@Autowired
	NotificationService notificationService;

	@Inject
	SystemMaintenanceService systemMaintenanceService;

	@Inject
	HospitalityReceiptPrinterProxy hospitalityReceiptPrinterProxy;
	
	/**
	 * Every JDBC connection in this class comes from this data source through getConnection().
	 * preDestroy casts it to HikariDataSource to close it, so it has to be a Hikari pool.
	 */
	@Resource(name="sysdbaDataSource")
	DataSource sysdbaDataSource;

	@Inject
	TransactionHdrMapper transactionHdrMapper;

	@Inject
 	AttributeService attributeService;

	@Inject
	TransactionLineMapper transactionLineService;

	@Inject
	DomainDataService domainDataService;

	@Inject
	PosConfigService posConfigService;
	

	/**
	 * Package-visible because DownloadResultCallable and UploadResultCallable send their polling
	 * requests through it.
	 */
	@Resource(name="pooledRestTemplate")
	RestTemplate template;
	
	private static final Logger log = LogManager.getLogger(FbSyncServiceImpl.class);
	/**
	 * Resolved once when the bean is created. fbSyncUriBuilder appends /fbsync/ to it for every
	 * host request.
	 */
	private String syncServiceUrl = ServiceUrlLocator.getSyncServiceUrl();	
	/**
	 * Filled once in postConstruct from the license config. syncToHost skips the whole pass when
	 * it equals DEMO.
	 */
	private String hostDatabaseName;	
	private String licenseName;
	/**
	 * Each listener receives every line that logMessage formats, right after that line is written
	 * to the info log.
	 */
	private ArrayList<SyncMessageListner> messageListeners = new ArrayList<SyncMessageListner>();
	/**
	 * Set by preDestroy. The sync loops, the cancel-task threads and waitWhilePaused poll it, and
	 * each stops at its next check once it is true.
	 */
	private boolean shutdownRequested = false;
	/**
	 * Claimed with compareAndSet in syncToHost and released in that method's finally block, so at
	 * most one pass runs at a time. sync(), isRunning and preDestroy only read it.
	 */
	private AtomicBoolean syncRunning = new AtomicBoolean(false);
	/**
	 * While true, applyDownloadedData commits after each statement, and the loops block in
	 * waitWhilePaused until it clears or shutdown starts.
	 */
	private AtomicBoolean paused = new AtomicBoolean(false);
	private JacksonJsonProvider jsonProvider = new JacksonJsonProvider();
	
	@PostConstruct
	private void postConstruct() {
		// The host database and license names are read from config once, so later config changes
		// do not reach these two fields.
		hostDatabaseName = configManagerService.getPosConfig().license.hostDatabaseName.value;
		licenseName = configManagerService.getPosConfig().license.name.value;
		
		JacksonJsonProvider jsonProvider = new JacksonJsonProvider();
		jsonProvider.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		jsonProvider.configure(SerializationFeature.INDENT_OUTPUT, false);
		jsonProvider.configure(SerializationFeature.WRITE_NULL_MAP_VALUES, false);
		
		// Registers this bean for FORCE_SYNC so handleNotification can start a pass.
		notificationService.addListner(NotificationEventType.FORCE_SYNC, this);
		// Only when syncInUse is false, sync pauses while the current transaction has lines and
		// resumes when the line list is empty. For example, adding the first line to a sale sets
		// paused to true, and clearing the sale sets it back to false.
		if(!posConfigService.getPosConfig().dataSource.syncInUse.getValueAsBoolean()) {
			transactionService.getTransactionModel().getTransactionLineModel().addListener(new ListChangeListener<TransactionModel.TransactionLineModel>() {

				@Override
				public void onChanged(ListChangeListener.Change<? extends TransactionModel.TransactionLineModel> change) {
					if(transactionService.getTransactionModel().getTransactionLineModel().size() == 0) {
						setPaused(false);
					} else {
						setPaused(true);
					}
				}
			});
		}
	}
	
	@PreDestroy
	private void preDestroy() {
		try {
			// Set first so that a running pass starts winding down while the loop below waits for
			// it.
			shutdownRequested = true;
			
			//Wait until sync is done.
			int i = 0;
			// Polls every 10 ms up to 1500 times, so shutdown waits at most about 15 seconds for a
			// running pass before closing the pool. An interrupt during the sleep is swallowed and
			// the loop goes on.
			while(syncRunning.get() && i < 1500) {
				i++;
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {}
			}
			((HikariDataSource)sysdbaDataSource).close();
		}catch(Exception ex) {
			log.error(ex.getMessage(), ex);
		}
	}
	
	public void sync() {
		
		// This early check avoids starting a thread when a pass is already running. The real claim
		// is made inside syncToHost, so two racing callers still end up with a single pass.
		if(syncRunning.get()) {
			logMessage(i18nService.getMessageForPos("SyncMsg12"), 1);
			return; 
		}
		// Runs on a new thread so the caller, for example the FORCE_SYNC handler, returns at once.
		Thread syncThread = new Thread(new Runnable() {

			@Override
			public void run() { 
				syncToHost();
			}});
		syncThread.start();
	}
	
	/**
	 * Also run by the scheduler one minute after startup and then five minutes after each previous
	 * run ends.
	 */
	@Scheduled(initialDelay = 1000*60, fixedDelay = 1000*60*5)
	@Async
	private void syncToHost() {
		
		// Skips the pass unless the data source type is LIVE and the host database is not DEMO.
		// This check comes before syncRunning is claimed, so a skipped pass never touches the
		// flag.
		if((!"LIVE".equalsIgnoreCase(configManagerService.getPosConfig().dataSource.type.value)) || "DEMO".equalsIgnoreCase(hostDatabaseName)){
			logMessage(i18nService.getMessageForPos("SyncEx5"), 1);
			return;
		}
		
		// For this one host database name, the sync URL itself is written to the progress log.
		if("FUWUQICESHI".equalsIgnoreCase(hostDatabaseName)) {
			logMessage(syncServiceUrl, 1);
		} 
		
		
		
		// If another pass already holds the flag, this call returns quietly. It returns before the
		// try block, so the finally block that releases the flag belongs only to the pass that won
		// the claim.
		if(!syncRunning.compareAndSet(false, true)){
			return; 
		}
		
		try {
			logMessage(i18nService.getMessageForPos("SyncMsg1"), 1);
			// Throws PosServiceException or PosServiceFailure when the maintenance service forbids
			// sync. Both are caught below and shown as progress messages.
			checkSyncAllowed();
			
			if(shutdownRequested) return;
			
			if(shutdownRequested) {
				return;
			}

			int clientDbVersion = 0;
			try (Connection connection = this.getConnection();
					Statement statement = connection.createStatement()){
				// The highest Liquibase change-log id in the local database, sent to the host as
				// clientDbVersion. The connection used to read it is closed before any host
				// request is made.
				clientDbVersion = FbSyncDatabaseUtil.getMaxLiquibaseDbChageLogId(statement);
			}
			
			logMessage(i18nService.getMessageForPos("SyncMsg4"), 2);
			
			Runtime runtime = Runtime.getRuntime();
			// This is the heap the JVM currently holds, in MiB, not its free memory. For example,
			// 268435456 bytes gives 256.
			int clientMaxAvailbeRam = (int) (runtime.totalMemory() / 1024 / 1024);
			
			//1. Call service to trigger host prepare for data download
			UriComponentsBuilder b = fbSyncUriBuilder().path("/downloadPrep/{databaseName}/{licenseName}")
					.queryParam("clientDbVersion", clientDbVersion) 					
					.queryParam("clientMaxAvailbeRam", clientMaxAvailbeRam)
					.queryParam("locale", Locale.getDefault().toString());
			// The response body is not used. This call serves to start host-side preparation for
			// the given client version.
			template.getForEntity(b.build().toUriString(), String.class, RestServiceUtil.getDbNameAndLicenseParam(configManagerService));
			
			//2. Call service to get download data
			Thread cancelDownloadTaskThread = createCancelTaskThread(TaskType.DownloadV2);
			cancelDownloadTaskThread.start();

			b = fbSyncUriBuilder().path("/getDownloadEntity/{databaseName}/{licenseName}")
					.queryParam("clientDbVersion", clientDbVersion);

			// The retryer is given 5 and set to retry on a null result or on a
			// ResponseProcessingException.
			Retryer<DownloadResultEntityV2> r = new Retryer<DownloadResultEntityV2>(5).retryIfResultNull()
					.retryIfExceptionOfType(ResponseProcessingException.class);
			
			DownloadResultCallable clientCall = new DownloadResultCallable(this, b); 
			cancelDownloadTaskThread.interrupt();
			
			DownloadResultEntityV2 downloadRst = r.call(clientCall);
			
			if(shutdownRequested) return;
			
			checkSyncAllowed();
			
			// Blocks here while paused, before any downloaded statement is applied.
			waitWhilePaused();
			
			// Collects the SYNC_LOG ids applied from the download, so the next upload or stamp
			// request can send them back to the host.
			UploadAndStampSLAEntity entity = new UploadAndStampSLAEntity();
			if(downloadRst.getExceptionDetail() != null) {
				log.error("Exception occured during download error code: " + downloadRst.getExceptionDetail().errorCode+"\n"+downloadRst.getExceptionDetail().errorMessage);
			} else {

				//4. Process downloaded data
				ArrayList<Integer> syncLogIds = new ArrayList<>();
				try {
					// syncLogIds only gains ids from batches that have already been committed, so
					// it never lists rows that were rolled back.
					applyDownloadedData(downloadRst.getDownloadDataEntities(), syncLogIds);
					if (syncLogIds.size() > 0) {
						entity.setSyncLogIdsToStamp(syncLogIds.toArray(new Integer[syncLogIds.size()]));
					}
					// On shutdown after a normal apply, only the stamp request is sent and the
					// upload step is skipped.
					if(shutdownRequested && entity.getSyncLogIdsToStamp() != null && entity.getSyncLogIdsToStamp().length > 0) {
						stampSlaOnly(entity);
						return;
					}
				} catch(Exception ex) {
					ex.printStackTrace();
					if(entity.getSyncLogIdsToStamp() != null && entity.getSyncLogIdsToStamp().length > 0){
						stampSlaOnly(entity);
					}
					throw ex;
				}
			}
			
			//5. upload changes
			uploadChanges(downloadRst.getLastUploadUpToCount(), downloadRst.getUploadRowBatchSize(), downloadRst.getUploadBlobBatchSizeInMb(), entity);
			if(shutdownRequested) return;
			
			checkSyncAllowed();
			
			logMessage(i18nService.getMessageForPos("SyncMsg7"), 1);
		} catch (PosServiceException e) {
			// Reached when sync is not allowed and neither probe URL answered.
			logMessage(i18nService.getMessageForPos("SyncEx6"), 1);			
		} catch (PosServiceFailure e) {
			// Reached when sync is not allowed even though the network answered.
			logMessage(i18nService.getMessageForPos("SyncMsg0"), 1);
		}
		catch (ClientNeedUpgradeException e) {
			logMessage(e.getMessage(), 1);
		}
		catch (DatabaseConnectException e) {
			log.error(e.getMessage(), e);
			logMessage(e.getMessage(), 1);
		}
		catch (UploadRejectedException e) {
			// Raised by uploadData after the host reported an error for a batch. Rows the host had
			// committed before the error were already marked as actioned locally.
			logMessage(i18nService.getMessageForPos("SyncEx3"), 1);
		}
		catch (InterruptedException e) {
			// Cancellation is recognised by the message text. A cancel caused by shutdown is
			// logged at info level, any other cancel at warn, and any other interrupt shows
			// SyncEx1.
			if(e.getMessage().contains("Operation Cancelled")) {
				if(shutdownRequested) {
					log.info("Data sync operation cancelled due to application exit");
				} else {
					log.warn("Data sync operation cancelled isShutdownRequested:" + shutdownRequested, e);
				}
			} else {
				log.error(e.getMessage(), e);
				logMessage(i18nService.getMessageForPos("SyncEx1"), 1);
			}	
		} catch (ExecutionException e) {
			log.error(e.getMessage(), e);
			// A refused connection to the host gets its own message, SyncEx4. Any other execution
			// failure shows SyncEx1.
			if(e.getMessage().contains("Connection refused")) {
				logMessage(i18nService.getMessageForPos("SyncEx4"), 1);
			} else {
				logMessage(i18nService.getMessageForPos("SyncEx1"), 1);
			} 
		} catch(Exception e) {
			log.error(e.getMessage(), e);
			logMessage(i18nService.getMessageForPos("SyncEx1"), 1);
		} finally {
			// Runs on every exit from the try block, including the early returns on shutdown, so
			// the next scheduled or forced pass can claim the flag.
			syncRunning.set(false);
		}
	}

	/**
	 * Returns a new builder for each request, because UriComponentsBuilder is mutable. It is
	 * package-visible so the result callables can build their own URIs.
	 */
	final UriComponentsBuilder fbSyncUriBuilder() {
		return UriComponentsBuilder.fromUriString(syncServiceUrl + "/fbsync/"); 
	}
	
	/**
	 * Returns a thread that has not been started. It checks shutdownRequested every 500 ms. On
	 * shutdown it sends one cancelTask GET with the task type id and ends. An interrupt during its
	 * sleep ends it without sending any request.
	 */
	private Thread createCancelTaskThread(TaskType taskType) {
		return new Thread(new Runnable() {

			@Override
			public void run() {
				while(true) {
					if(shutdownRequested) {
						UriComponentsBuilder b = fbSyncUriBuilder().path("cancelTask/{databaseName}/{licenseName}").queryParam("taskTypeId", taskType.id);
						template.getForObject(b.build().toUriString(), String.class, RestServiceUtil.getDbNameAndLicenseParam(configManagerService));
						return;
					}
					
					try {
						Thread.sleep(500);
					} catch (InterruptedException ex) {
						return;
					}
				}
				
			}});
	}
	
	/**
	 * Reads local SYNC_LOG rows from a computed start id and turns each into an UploadDataEntity
	 * that holds SQL for the host. It hands a batch to uploadData whenever the row limit or the
	 * blob size limit is passed, and sends the rest once the scan ends.
	 */
	private void uploadChanges(long lastSyncLogId, int uploadRowBatchSize, int uploadBlobBatchSizeInMb, UploadAndStampSLAEntity entity) throws Exception {

		logMessage(i18nService.getMessageForPos("SyncMsg8"), 2);

		HashMap<String, PreparedStatement> preparedStatements = new HashMap<String, PreparedStatement>();
		
		try (
				Connection connection = this.getConnection();
				Statement statement = connection.createStatement();
			) {
			
			// Autocommit is off on this connection. markSyncLogsActioned, reached through
			// uploadData with this same connection, commits its own inserts.
			connection.setAutoCommit(false);

			// Finds the oldest never-actioned row among ids above lastSyncLogId - 20000, with no
			// upper bound. For example, a lastSyncLogId of 50000 searches ids from 30001 upward.
			String sql = "select min(SL.SYNC_LOG_ID) \n"
					+ " from SYNC_LOG SL \n"
					+ " where SL.SYNC_LOG_id > " + (lastSyncLogId - 20000) // query SyncActionedClient table for records from trailing 20000 records 
					+ " and not exists(select 1 from SYNC_LOG_ACTIONED_CLIENT sla where sla.sync_log_id = sl.sync_log_id) ";
			
			
			int minUploadableSlaId = 0;
			try (ResultSet rs = statement.executeQuery(sql)) {
				if (rs.next()) {
					minUploadableSlaId = rs.getInt(1);
				}
			}

			// The scan resumes from that gap only when it lies below lastSyncLogId. For example,
			// with a last id of 50000 and an oldest unactioned id of 48000, the scan starts at
			// 48000. When there is no gap (SQL null, which getInt reads as 0) or the gap is at or
			// above 50000, the scan starts at 50000.
			int sqlStartingSyncLogId = minUploadableSlaId > 0 && minUploadableSlaId < (int) lastSyncLogId
					? minUploadableSlaId
					: (int) lastSyncLogId;

			// The Firebird 'first 50000' clause caps one pass at 50000 SYNC_LOG rows. Later rows
			// wait for the next pass.
			sql = "select  first 50000 SL.SYNC_LOG_ID, SL.TABLE_NAME, SL.PRIMARY_KEY_ID, SL.TRANSACTION_TYPE from SYNC_LOG SL \n"
					+ " where SL.SYNC_LOG_ID >= " + sqlStartingSyncLogId + "  order by SL.SYNC_LOG_ID";
			
			ArrayList<UploadDataEntity> uploadDataEntities = new ArrayList<UploadDataEntity>();
			// Sum of the base64 string lengths in characters. It is compared below against a limit
			// given in MB.
			Integer totalBlobLength = 0;
			
			//key is table name plus primary key id, for update records
			//value is the entity held in uploadDataEntities
			HashMap<String, UploadDataEntity> syncLogMap = new HashMap<String, UploadDataEntity>();
			
			// Holds the ids of all scanned rows in ascending order, including type 3 rows and rows
			// whose record is gone. markSyncLogsActioned depends on that order to stop at the
			// host's last committed id.
			ArrayList<Integer> localSyncLogIds = new ArrayList<Integer>();
			
			StringBuilder sb = new StringBuilder();
			StringBuilder sbToGetColValue = new StringBuilder();
			
			// The per-row record lookups run on a second connection while this SYNC_LOG cursor is
			// still being read.
			try (ResultSet resultSet = statement.executeQuery(sql); Connection extraConnection = getConnection();) {
				while (resultSet.next()) {
					
					waitWhilePaused(); 
					// Checked for each row. A shutdown returns without uploading the rows gathered
					// so far.
					if(shutdownRequested) return;
					
					sb.setLength(0);
					sbToGetColValue.setLength(0);
					
					String tableName = resultSet.getString(2);
					long primaryKeyValue = resultSet.getLong(3);
					short transactionType = resultSet.getShort(4);
					
					UploadDataEntity uploadedData = new UploadDataEntity();

					uploadedData.setLocalSyncLogId(resultSet.getInt(1));
					localSyncLogIds.add(uploadedData.getLocalSyncLogId());
					uploadedData.setActionTypeId(transactionType);
					
					String primaryKeyName = null;
					try(Statement st = connection.createStatement()) {
						// The primary key column is looked up again for every row, each time with
						// a new statement on the main connection.
						primaryKeyName = firebirdMetaService.getPrimaryKeyCol(st, tableName);
					}
					
					// Type 3 rows carry only a table-and-key fragment, for example ARTICLE where
					// ARTICLE_ID=42.
					if (transactionType == 3) {
						sb.append(tableName).append(" where ").append(primaryKeyName).append("=")
								.append(primaryKeyValue);

						uploadedData.setSqlPart(sb.toString());
						uploadDataEntities.add(uploadedData);
					} else if (transactionType == 1 || transactionType == 2) {
						sbToGetColValue.append("select * from ").append(tableName).append(" where ")
								.append(primaryKeyName);
						sbToGetColValue.append("=?");
						
						// One prepared statement is cached per distinct query text, which in
						// effect means one per table and key column, for the whole method.
						if (!preparedStatements.containsKey(sbToGetColValue.toString())) {
							preparedStatements.put(sbToGetColValue.toString(),
									extraConnection.prepareStatement(sbToGetColValue.toString()));
						}
						PreparedStatement extraStatement = preparedStatements.get(sbToGetColValue.toString());
						// Keys above Integer.MAX_VALUE are bound as long, and smaller keys as int.
						if(primaryKeyValue > Integer.MAX_VALUE) {
							extraStatement.setLong(1, primaryKeyValue);
						} else {
							extraStatement.setInt(1, (int)primaryKeyValue);
						}
						
						try(ResultSet resultSetToGetCol = extraStatement.executeQuery()){
							// When the record no longer exists, the log row adds no entity. Its id
							// stays in localSyncLogIds and can still be marked as actioned.
							if (resultSetToGetCol.next()) {
								ArrayList<String> base64Blobs = new ArrayList<String>();
								
								// Blob columns are collected into base64Blobs as separate strings
								// rather than written into the SQL text.
								String sqlContent = firebirdMetaService.getInsertUpdateSql(resultSetToGetCol, false, tableName, primaryKeyValue, base64Blobs);
								
								uploadedData.setSqlPart(sqlContent);
								
								
								if (base64Blobs.size() > 0) {
									uploadedData.setBase64Blobs(base64Blobs
											.toArray(new String[base64Blobs.size()]));
									for(String b: base64Blobs) {
										if(StringUtils.isNotBlank(b)) {
											totalBlobLength += b.length();
										}
									}
									if(log.isDebugEnabled()) { 
										log.debug("Total blob length: " + totalBlobLength);
									}
								}
								
								// Removes duplicates per record within the batch. A later insert
								// or update for the same table and key replaces the earlier
								// entity; for example, two updates of ARTICLE-42 leave only the
								// newer one.
								String uniqueEntityKey = tableName + "-" + primaryKeyValue;
								if(syncLogMap.containsKey(uniqueEntityKey)) {
									uploadDataEntities.remove(syncLogMap.get(uniqueEntityKey));
									syncLogMap.remove(uniqueEntityKey);
								}
								syncLogMap.put(uniqueEntityKey, uploadedData);
								
								uploadDataEntities.add(uploadedData);
							}
						}
						
						
					} else {
						log.error("Unsupported transactionType: " + transactionType);
					}

					// Flushes when the row count passes uploadRowBatchSize, or when the blob
					// characters, divided by 1024 twice with integer division, pass
					// uploadBlobBatchSizeInMb. For example, 3145728 characters gives 3, which
					// exceeds a limit of 2.
					if (uploadDataEntities.size() > uploadRowBatchSize
							|| totalBlobLength / 1024 / 1024 > uploadBlobBatchSizeInMb) {

						uploadData(connection, entity, uploadDataEntities, localSyncLogIds);
					}
					
				} //end resultSet.next()
				
				if(shutdownRequested) return;
				// Sends the remaining rows. uploadData still makes the request with no rows when
				// download ids are waiting to be stamped.
				uploadData(connection, entity, uploadDataEntities, localSyncLogIds);
			} //end resultSet
			
		}
	}

	/**
	 * @param syncLogIds This is used to output SYNC_LOG IDs , that has been imported successflly, so then we know which SYNC_LOG record need to be updated with SyncActionedDateTime
	 */
	private void applyDownloadedData(DownloadDataEntity[] downloadDataEntities, ArrayList<Integer> syncLogIds)
			throws IllegalArgumentException, IllegalAccessException, InstantiationException, InvocationTargetException,
			NoSuchMethodException, SecurityException, IOException, Exception {
		
		// All downloaded statements run on one connection with autocommit off. The connection
		// commits every 100 statements, or after each statement while paused. Side effects are
		// collected along the way and carried out after the loop: stock recalculation, kitchen
		// prints and UI refresh notifications.
		logMessage(i18nService.getMessageForPos("SyncMsg5"), 2);

		// When nothing was downloaded, no connection is opened and no notification is sent.
		if(downloadDataEntities == null || downloadDataEntities.length == 0){
			logMessage(i18nService.getMessageForPos("SyncMsg11"), 2);
			return; 
		}
		//This is used to hold all the SYNC_LOG IDs that need to be updated with SyncedActionedDateTime. 
		//This is done in batch manner, i.e. only after a batch number records have been imported, we update the SyncedActionedDateTime in the relevant records
		ArrayList<Integer> pendingSyncLogIds = new ArrayList<Integer>(); 
		
		HashMap<String, PreparedStatement> preparedStatements = new HashMap<String, PreparedStatement>();
		
		// Article and site pairs from inserted STOCK_MOVEMENT rows, keyed like "42-3", so each
		// pair is recalculated only once in the finally block.
		HashMap<String, ArticleSiteKey> keys = new HashMap<String, ArticleSiteKey>();

		boolean shouldQueryArticlePathTable = false;

		boolean shouldQueryAttributeValueTable = false;

		// TRANSACTION_HDR ids whose LICENSE_ID matches this POS. They are printed to the
		// hospitality printer after the import.
		List<Long> messageExistTransactionIds = new ArrayList<>();
		
		String articlePathIdQuery = "select article_path_id from article_path where article_path_id = ?";
		
		try (
				Connection connection = this.getConnection();
				Statement statement = connection.createStatement();
			) {
			
			connection.setAutoCommit(false);
			
			short batchCount = 0;
			
			for(DownloadDataEntity downloadDataEntity: downloadDataEntities) {
				
				//Shutdown requested: do not import any more, just rollback
				if(shutdownRequested) {
					// Rolls back the uncommitted part of the current batch. Earlier batches stay
					// committed, and their ids are already in syncLogIds.
					connection.rollback();
					return;
				}
				
				batchCount++;
				// The id is counted even when the entity's SQL is blank, so such rows are
				// committed and stamped along with the rest.
				pendingSyncLogIds.add(downloadDataEntity.getSyncLogId());
				
				if(StringUtils.isNotBlank(downloadDataEntity.getSql())){
					String sql = downloadDataEntity.getSql().trim();
					
					// Statements starting with "delete from " run as they are and skip every
					// table-specific check below.
					if (sql.startsWith("delete from ")) {
						statement.executeUpdate(sql);
					} else {
						// update or insert
						String tableName = SqlAnalyzer.getTableNameFromUpdateInsertSql(sql);
						// A null table name is only logged. The statement still runs further down.
						if (tableName == null) {
							log.error("Can't get table name from the below sql: \n " + sql);
						}
						boolean isInsert = sql.startsWith("update or insert into ");
						boolean isDelete = sql.startsWith("delete");
						// For ARTICLE_PATH, once a stock tree refresh has been decided, later rows
						// skip the lookup. An upsert whose ARTICLE_PATH_ID is not yet present
						// locally triggers that refresh.
						if ("ARTICLE_PATH".equalsIgnoreCase(tableName)) {
							if(!shouldQueryArticlePathTable) {
								HashMap<String, String> col_value = SqlAnalyzer.getColumnAndValues(sql);
								long articlePathId = Long.parseLong(col_value.get("ARTICLE_PATH_ID"));
								if (isDelete) {
									shouldQueryArticlePathTable = true;
								} else if (isInsert){
									if (!preparedStatements.containsKey(articlePathIdQuery)) {
										preparedStatements.put(articlePathIdQuery, connection.prepareStatement(articlePathIdQuery));
									}
									PreparedStatement psArticlePathId = preparedStatements.get(articlePathIdQuery);
									psArticlePathId.setLong(1 ,articlePathId);
									try (ResultSet rsArticlePath = psArticlePathId.executeQuery();) {
										boolean isExist = false;
										if (rsArticlePath.next()) {
											if (rsArticlePath.getLong(1) > 0) {
												isExist = true;
											}
										}
										if (!isExist) {
											shouldQueryArticlePathTable = true;
										}
									}
								}
							}
						} else if(hospitalityReceiptPrinterProxy.isUsing()
								&& "TRANSACTION_HDR".equalsIgnoreCase(tableName)) {
							HashMap<String, String> col_value = SqlAnalyzer.getColumnAndValues(sql);
							int licenseId = Integer.parseInt(col_value.get("LICENSE_ID"));
							if(licenseId == licenseService.getPosLicenseId()) {
								long tId = Long.parseLong(col_value.get("TRANSACTION_HDR_ID"));
								messageExistTransactionIds.add(tId);
							}
						} else if (isInsert && "STOCK_MOVEMENT".equalsIgnoreCase(tableName)) {
							HashMap<String, String> col_value = SqlAnalyzer.getColumnAndValues(sql);
							
							String uniqueKey = col_value.get("ARTICLE_ID") + "-" + col_value.get("SITE_ID");
							if (!keys.containsKey(uniqueKey)) {
								long articleId = Long.parseLong(col_value.get("ARTICLE_ID"));
								int siteId = Integer.parseInt(col_value.get("SITE_ID"));
								keys.put(uniqueKey, new ArticleSiteKey(articleId, siteId));
							}
						} else {
							// Only an insert into ATTRIBUTE_VALUE with ATTRIBUTE_HDR_ID 1 sets
							// this flag. Once it is set, the check is skipped for later rows.
							if(!shouldQueryAttributeValueTable){
								if (isInsert && DbGeneratorService.TableName.ATTRIBUTE_VALUE.toString().equalsIgnoreCase(tableName)) {
									HashMap<String, String> col_value = SqlAnalyzer.getColumnAndValues(sql);
									String attributeHdrId = col_value.get("ATTRIBUTE_HDR_ID");
									if(attributeHdrId.equals("1")) {
										shouldQueryAttributeValueTable = true;
									}
								}
							}
						}
						
						// Checked for every non-delete statement, whichever branch above ran. A
						// parsing error here is logged and does not stop the import.
						if("ATTRIBUTE_HDR".equalsIgnoreCase(tableName)) {
							try {
								HashMap<String, String> col_value = SqlAnalyzer.getColumnAndValues(sql);
								String attributeHdrTypeId = col_value.get("ATTRIBUTE_HDR_TYPE_ID");
								// The enum id is turned into a string with + "" and compared with
								// the parsed column text.
								if (attributeHdrTypeId.equals(AttributeService.AttributeHdrType.CUSTOMER_CLUB_DISCOUNT_PERCENTAGE.id + "")) {
									notificationService.notify(NotificationEventType.CUSTOMER_CLUB_SETTING_REFRESH);
								}
							} catch(Exception ex) {
								log.error("SqlAnalyzer might failed with sql: " + sql, ex);
							}
						} else if ("PRICE_BOOK".equalsIgnoreCase(tableName)) {
							// Sent once per PRICE_BOOK statement, before that statement has run or
							// been committed.
							notificationService.notify(NotificationEventType.PRICE_BOOK_REFRESH);
						}
						
						// Statements containing $$BLOB$$ become prepared statements. Each
						// placeholder is bound in order to the decoded blob with the same index;
						// for example, the second placeholder gets getBase64Blobs()[1].
						if (sql.contains("$$BLOB$$")) {
							String pureSql = sql.replace("$$BLOB$$", "?");
							if (!preparedStatements.containsKey(pureSql)) {
								preparedStatements.put(pureSql, connection.prepareStatement(pureSql));
							}
							PreparedStatement ps = preparedStatements.get(pureSql);
							
							for (int i = 0; i < downloadDataEntity.getBase64Blobs().length; i++) {
								if(log.isDebugEnabled()) {
									log.debug(downloadDataEntity.getBase64Blobs()[i]);
								}
								ps.setBytes(i + 1, Base64.decodeBase64(downloadDataEntity.getBase64Blobs()[i]));
							}
							
							if(log.isDebugEnabled()) {
								log.debug("Stamp blob storage");
							}
							ps.executeUpdate();
						} else {
							statement.executeUpdate(sql);
						}
					}
				}
				
				// The counter passes 99 on the 100th statement, so a normal batch holds 100
				// statements. While paused, every statement is committed before waitWhilePaused
				// blocks.
				if(batchCount > 99 || (paused.get() && batchCount > 0)) {
					logMessage(i18nService.getMessageForPos("SyncMsg2") + pendingSyncLogIds.size() + i18nService.getMessageForPos("SyncMsg3"), 3);
					
					connection.commit();
					// Ids move to the caller only after the commit succeeds.
					syncLogIds.addAll(pendingSyncLogIds);
					pendingSyncLogIds.clear();
					batchCount = 0;
					
					waitWhilePaused();
				}
				
			}
			// Commits the last, partial batch.
			connection.commit();
			syncLogIds.addAll(pendingSyncLogIds);
			
			logMessage(i18nService.getMessageForPos("SyncMsg2") + pendingSyncLogIds.size() + i18nService.getMessageForPos("SyncMsg3"), 3);
		}finally {
			// Runs even after an exception or a shutdown rollback. Every article and site pair
			// collected is recalculated, whether or not its batch was committed.
			for(String uniqueKey: keys.keySet()) {
				waitWhilePaused();
				storedProcedureService.exeuteCalcStockQty(keys.get(uniqueKey).getArticleId(), keys.get(uniqueKey).getSiteId(), false);
			}

			if(!messageExistTransactionIds.isEmpty()) {
				for(Long tId: messageExistTransactionIds) {
					// Each order is rebuilt from the database for the kitchen printer: the header,
					// the table label and the lines. A failure on one order is logged to the
					// progress listeners, and the remaining orders go on.
					try {
						TransactionEntity transactionEntity = new TransactionEntity();
						TransactionHdr transactionHdr = transactionHdrMapper.selectByPrimaryKey(tId);
						transactionEntity.setTransactionHdrId(transactionHdr.getTransactionHdrId());
						transactionEntity.setTransactionType(TransactionType.getType(transactionHdr.getTransactionTypeId()));
						transactionEntity.setTransactionDate(transactionHdr.getTransactionDate());
						transactionEntity.setTable("");
						AttributeService.AttributeParsedValue attributeParsedValue = attributeService.getValue(AttributeService.HOSPITALITY_TABLE_NUMBER_ID, AttributeService.ValueType.Integer, transactionHdr.getTransactionHdrId());
						if(attributeParsedValue != null){
							// The attribute value is a Long that holds a DomainData id. Its
							// description becomes the table label when it is not blank.
							DomainData domainData = domainDataService.getDomainDataById(((Long)attributeParsedValue.getValue()).intValue());
							if(StringUtils.isNotBlank(domainData.getDomainDescription())){
								transactionEntity.setTable(domainData.getDomainDescription());
							}
						}

						TransactionLineExample transactionLineExample = new TransactionLineExample();
						transactionLineExample.createCriteria().andTransactionHdrIdEqualTo(transactionHdr.getTransactionHdrId());
						List<TransactionLine> transactionLines = transactionLineService.selectByExample(transactionLineExample);
						for(TransactionLine line: transactionLines){
							TransactionLineEntity transactionLineEntity = new TransactionLineEntity();
							transactionLineEntity.setTransactionLineId(line.getTransactionLineId());
							transactionLineEntity.setQuantity(line.getQuantity());
							transactionLineEntity.setSalePrice(line.getSalePrice());
							transactionLineEntity.setQuantityPrice(line.getQuantityPrice());
							transactionEntity.addTransactionLineModel(transactionLineEntity);
						}

						hospitalityReceiptPrinterProxy.print(transactionEntity, "");
					} catch (Exception ex){
						logMessage("Failed to send order: " + tId + " to kitchen printer", 1);
					}
				}

				// Sent once, after all queued orders have been tried.
				notificationService.notify(NotificationEventType.HOSPITALITY_TABLE_NUM_OF_ORDER_REFRESH, null);
			}
		}

		// These two notifications are sent only when the import returns normally, not after a
		// shutdown return or an exception.
		if(shouldQueryArticlePathTable) {
			notificationService.notify(NotificationEventType.StockTreeRefresh, null);
		}
		if(shouldQueryAttributeValueTable) {
			notificationService.notify(NotificationEventType.UnActionedChannelOrderCountChange);
		}
		


	}

	/**
	 * Posts the entity to stampSLAOnly, with the host database and license names read from config
	 * at call time rather than from the cached fields. The response text is not used.
	 */
	private void stampSlaOnly(UploadAndStampSLAEntity entity) throws IllegalArgumentException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException, SecurityException, IOException, Exception {
		HashMap<String, String> vars = new HashMap<String, String>();
		vars.put("databaseName", configManagerService.getPosConfig().license.hostDatabaseName.value);
		vars.put("licenseName", configManagerService.getPosConfig().license.name.value);

		UriComponentsBuilder b = fbSyncUriBuilder().path("/stampSLAOnly/{databaseName}/{licenseName}");
		
		template.postForObject(b.build().toUriString(), entity, String.class, vars);
	}
	
	/**
	 * Sends one batch and waits for the host's result. It posts the entity to upload, then polls
	 * getUploadResult through UploadResultCallable with retries. It marks local rows as actioned
	 * up to the host's last committed id, and clears both lists on success.
	 */
	private void uploadData(Connection sourceConnection, UploadAndStampSLAEntity entity, ArrayList<UploadDataEntity> uploadDataEntities, ArrayList<Integer> localSyncLogIds) throws IllegalArgumentException, IllegalAccessException, InstantiationException, InvocationTargetException, NoSuchMethodException, SecurityException, IOException, Exception {

		logMessage(i18nService.getMessageForPos("SyncMsg2") + uploadDataEntities.size() + i18nService.getMessageForPos("SyncMsg3"), 3);

		// With no rows and no ids to stamp, no request is made.
		if (uploadDataEntities.size() == 0 && entity.getSyncLogIdsToStamp() == null) {
			return;
		}

		UriComponentsBuilder b = fbSyncUriBuilder().path("/upload/{databaseName}/{licenseName}")
				.queryParam("locale", Locale.getDefault().toString());

		if (uploadDataEntities.size() > 0) {
			entity.setUploadDataEntities(
					uploadDataEntities.toArray(new UploadDataEntity[uploadDataEntities.size()]));
		}
		
		Date startTime = new Date();
		template.postForObject(b.build().toUriString(), entity, String.class,
				RestServiceUtil.getDbNameAndLicenseParam(configManagerService));

		// Cancel watcher for UploadV2, the same as on the download side.
		Thread cancelDownloadTaskThread = createCancelTaskThread(TaskType.UploadV2);
		cancelDownloadTaskThread.start();		

		Retryer<UploadResultEntity> r = new Retryer<UploadResultEntity>(5).retryIfResultNull()
				.retryIfExceptionOfType(ResponseProcessingException.class);
		
		UploadResultCallable clientCall = new UploadResultCallable(this);
		cancelDownloadTaskThread.interrupt();
		UploadResultEntity uploadRst = r.call(clientCall);
		
		// Clears the stamp ids held in the shared entity when the result reports an error.
		if (uploadRst.getExceptionDetail() != null) {
			entity.setSyncLogIdsToStamp(null);
		}

		//stamp SLAs on client
		if(uploadRst.getLastSyncLogIdCommittedOnHost() > 0){
			markSyncLogsActioned(sourceConnection, localSyncLogIds, uploadRst.getLastSyncLogIdCommittedOnHost());
		}

		if (uploadRst.getExceptionDetail() != null) {
			throw new UploadRejectedException();
		}

		// Reached only after a result with no error, so the lists are emptied before the next
		// batch is gathered.
		uploadDataEntities.clear();
		localSyncLogIds.clear();
	}

	/**
	 * Inserts a SYNC_LOG_ACTIONED_CLIENT row for each listed id up to actionedId that has none
	 * yet, then commits. The list must be ascending, because the loop stops at the first id above
	 * actionedId. For example, ids 10, 11 and 15 with an actionedId of 12 mark 10 and 11.
	 */
	private static void markSyncLogsActioned(Connection connection, ArrayList<Integer> localSyncLogIds, int actionedId) throws SQLException {
		String checkActionedSql = "select 1 from SYNC_LOG_ACTIONED_CLIENT where sync_log_id =?";
		String markActionedSql = "INSERT INTO SYNC_LOG_ACTIONED_CLIENT (sync_log_id) VALUES (?)";

		int existSyncLogId = 0;
		try (PreparedStatement psToCheckActioned = connection.prepareStatement(checkActionedSql);
			 PreparedStatement psToMarkActioned = connection.prepareStatement(markActionedSql);) {
			for(int i = 0; i < localSyncLogIds.size(); i++){
				int syncLogId = localSyncLogIds.get(i);
				if(syncLogId > actionedId){
					break;
				}
				psToCheckActioned.setInt(1, syncLogId);
				try (ResultSet resultSet = psToCheckActioned.executeQuery()) {
					if(resultSet.next()){
						existSyncLogId = 1;
					} else {
						existSyncLogId = 0;
					}

				}
				if(existSyncLogId == 0) {
					psToMarkActioned.setInt(1, syncLogId);
					psToMarkActioned.executeUpdate();
				}

			}
			// Commits on the caller's connection, so anything else pending there is committed too.
			connection.commit();
		}
	}
	
	public void addMessageListner(SyncMessageListner listner) {
		messageListeners.add(listner);
	}
	
	/**
	 * Builds the line from the short date-time, four spaces per indent level (indent 2 adds eight
	 * spaces), the message and a newline. The same text goes to the info log and to each listener.
	 */
	private void logMessage(String message, int indentnt) {
		StringBuilder sb = new StringBuilder();
		sb.append(DateUtil.formatShortDateTime(new Date()));
		for (int i = 0; i < indentnt; i++) {
			sb.append("    ");
		}
		sb.append(message);
		sb.append("\n");
		
		if(log.isInfoEnabled()) {
			log.info(sb.toString());
		}
		
		for (SyncMessageListner l : messageListeners) {
			l.notify(sb.toString());
		}
	}

	@Override
	public void setPaused(boolean b) {
		paused.set(b);
		
	}
	/**
	 * Polls every 500 ms while paused and not shutting down. It logs SyncMsg9 once when the wait
	 * starts and SyncMsg10 once when it ends. An interrupt ends the wait early, without the
	 * closing message.
	 */
	private void waitWhilePaused() {
		boolean pauseNotified = false;
		while (paused.get() && !shutdownRequested) {
			if (!pauseNotified) {
				logMessage(i18nService.getMessageForPos("SyncMsg9"), 1);
				pauseNotified = true;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException ex) {
				return;
			}
		}
		
		if (pauseNotified) {
			logMessage(i18nService.getMessageForPos("SyncMsg10"), 1);
		}

	}

	/**
	 * Each call takes a new connection from the pool, and the caller is responsible for closing
	 * it.
	 */
	private Connection getConnection() throws SQLException {
		return	sysdbaDataSource.getConnection();
	}

	/**
	 * Permission comes from the maintenance service. The network probe only decides which
	 * exception is thrown: PosServiceException when neither URL answers, PosServiceFailure
	 * otherwise.
	 */
	private void checkSyncAllowed() throws PosServiceFailure, PosServiceException {
		if (!systemMaintenanceService.isAllowSync()) {

			if (!isNetworkAvailable()) {
				throw new PosServiceException();
			} else {
				throw new PosServiceFailure();
			}
		}

	}

	/**
	 * Tries two fixed public URLs in order and stops at the first one that answers with status
	 * 200.
	 */
	private boolean isNetworkAvailable() {
		String[] urls = new String[] { "http://www.baidu.com", "http://www.google.com", };

		for (String url : urls) {
			if (isUrlReachable(url)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only HTTP 200 counts as reachable. Any other status or an IOException gives false, and the
	 * connection is disconnected in both cases.
	 */
	private static boolean isUrlReachable(String urlString) {
		HttpURLConnection con = null;
		try {
			URL url = new URL(urlString);
			con = (HttpURLConnection) url.openConnection();
			int responseCode = con.getResponseCode();
			return responseCode == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			return false;
		} finally {
			try{
				if(con != null){
					con.disconnect();
				}
			} catch (Exception ex){

			}
		}
	}

	@Override
	public boolean isRunning() {
		// True from the claim in syncToHost until that method's finally block.
		return syncRunning.get();
	}

	@Override
	public void handleNotification(NotificationEventType eventType, Object eventData) {
		// Only FORCE_SYNC is acted on. It goes through sync(), which shows a message instead of
		// starting when a pass is already running.
		if(eventType == NotificationEventType.FORCE_SYNC) {
			sync();
		}
	}

	/**
	 * Thrown by uploadData after the host reports an error for a batch. syncToHost turns it into
	 * the SyncEx3 message.
	 */
	final class UploadRejectedException extends Exception {
	}

	/**
	 * Article and site pair collected from STOCK_MOVEMENT inserts and handed to the stock quantity
	 * stored procedure after the import.
	 */
	final class ArticleSiteKey {
		private long articleId;
		private int siteId;

		public ArticleSiteKey(long articleId, int siteId) {
			super();
			this.articleId = articleId;
			this.siteId = siteId;
		}

		public final long getArticleId() {
			return articleId;
		}

		public final int getSiteId() {
			return siteId;
		}

	}
}

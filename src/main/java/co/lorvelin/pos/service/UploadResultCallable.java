/*
 * Polls the host for the result of an upload that has already been posted, as a task the caller
 * can retry. call() builds the getUploadResult URI from the sync service, sends a GET with the
 * database name and license variables, and returns the parsed UploadResultEntity. An
 * ExceptionDetail in the body is turned into an exception instead. Code 538 raises
 * DatabaseBlockedException. Code 534 raises DatabaseOutSyncException after a DATABSE_OUT_OF_SYNC
 * notification. Any other code raises UnknowServerException.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.service.fbsync.entity.UploadResultEntity;
import co.lorvelin.service.fbsync.exception.DatabaseOutSyncException;
import co.lorvelin.service.fbsync.exception.ExceptionDetail;
import co.lorvelin.service.fbsync.exception.UnknowServerException;
import co.lorvelin.service.systemmaintenance.exception.DatabaseBlockedException;

import java.util.concurrent.Callable;

import org.springframework.web.util.UriComponentsBuilder;

final class UploadResultCallable implements Callable {
	private final FbSyncServiceImpl syncService;

	UploadResultCallable(FbSyncServiceImpl syncService) {
		this.syncService = syncService;
	}

	@Override
	public Object call() throws Exception {
		// The URI is rebuilt on each call, so every retry starts from a new builder.
		UriComponentsBuilder b = syncService.fbSyncUriBuilder().path("/getUploadResult/{databaseName}/{licenseName}");

		UploadResultEntity uploadRst = syncService.template.getForObject(b.build().toUriString(), UploadResultEntity.class, RestServiceUtil.getDbNameAndLicenseParam(syncService.configManagerService));
		
		// A null body is returned as it is, so the caller's retry-on-null condition can apply.
		if(uploadRst != null && uploadRst.getExceptionDetail() != null) {
			ExceptionDetail ex = uploadRst.getExceptionDetail();
			if(ex.errorCode == 538) {
				throw new DatabaseBlockedException(ex.errorMessage);
			} else if(ex.errorCode == 534) { 
				syncService.notificationService.notify(NotificationEventType.DATABSE_OUT_OF_SYNC, ex.errorMessage);
				throw new DatabaseOutSyncException(ex.errorMessage);
			} else {
				throw new UnknowServerException(ex.errorMessage);
			}
		}
		
		return uploadRst;
	}
}

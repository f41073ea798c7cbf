/*
 * Fetches the host's download result for one sync pass as a task the caller can retry. call()
 * sends a GET for the prepared URI through the sync service's shared RestTemplate, with the
 * database name and license as URI variables, and returns the parsed DownloadResultEntityV2. When
 * the body carries an ExceptionDetail, an exception is thrown instead. Code 538 raises
 * DatabaseBlockedException. Code 534 first sends a DATABSE_OUT_OF_SYNC notification and then
 * raises DatabaseOutSyncException. Any other code raises UnknowServerException.
 */
package co.lorvelin.pos.service;

import co.lorvelin.service.fbsync.exception.DatabaseOutSyncException;
import co.lorvelin.service.fbsync.exception.ExceptionDetail;
import co.lorvelin.service.fbsync.entity.DownloadResultEntityV2;
import co.lorvelin.service.fbsync.exception.UnknowServerException;
import co.lorvelin.service.systemmaintenance.exception.DatabaseBlockedException;
import co.lorvelin.pos.service.notification.NotificationEventType;

import java.util.concurrent.Callable;

import org.springframework.web.util.UriComponentsBuilder;

final class DownloadResultCallable implements Callable {
	private final FbSyncServiceImpl syncService;
	private final UriComponentsBuilder builder;
	
	DownloadResultCallable(FbSyncServiceImpl syncService, UriComponentsBuilder b) {
		this.syncService = syncService;
		this.builder = b;
	}

	@Override
	public Object call() throws Exception {
		DownloadResultEntityV2 downloadRst = syncService.template.getForObject(builder.build().toUriString(), DownloadResultEntityV2.class, RestServiceUtil.getDbNameAndLicenseParam(syncService.configManagerService));
        
		// A null body falls through and is returned as null, so a retry-on-null condition set by
		// the caller can act on it.
		if(downloadRst != null && downloadRst.getExceptionDetail() != null) {
			ExceptionDetail ex = downloadRst.getExceptionDetail();
			if(ex.errorCode == 538) {
				throw new DatabaseBlockedException(ex.errorMessage);
			} else if(ex.errorCode == 534) {
				syncService.notificationService.notify(NotificationEventType.DATABSE_OUT_OF_SYNC, ex.errorMessage);
				throw new DatabaseOutSyncException(ex.errorMessage);
			} else {
				throw new UnknowServerException(ex.errorMessage);
			}
		}
		
		return downloadRst;
	}
	
}

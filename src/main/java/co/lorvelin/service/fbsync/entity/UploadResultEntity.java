/*
 * A mutable bean with no logic: both fields have a plain getter and setter and no checks.
 */
package co.lorvelin.service.fbsync.entity;

import co.lorvelin.service.fbsync.exception.ExceptionDetail;

/**
 * The sync server's upload answer: the last local SYNC_LOG id it committed.
 */
public class UploadResultEntity {

	private ExceptionDetail exceptionDetail;
	/**
	 * An int, so it reads 0 until set and is never null.
	 */
	private int lastSyncLogIdCommittedOnHost;

	public ExceptionDetail getExceptionDetail() {
		return exceptionDetail;
	}

	public void setExceptionDetail(ExceptionDetail exceptionDetail) {
		this.exceptionDetail = exceptionDetail;
	}

	public int getLastSyncLogIdCommittedOnHost() {
		return lastSyncLogIdCommittedOnHost;
	}

	public void setLastSyncLogIdCommittedOnHost(int lastSyncLogIdCommittedOnHost) {
		this.lastSyncLogIdCommittedOnHost = lastSyncLogIdCommittedOnHost;
	}
}

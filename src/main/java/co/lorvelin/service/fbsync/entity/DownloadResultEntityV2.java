/*
 * A mutable bean with no logic: each of its five fields has a plain getter and setter, and nothing
 * checks the values.
 */
package co.lorvelin.service.fbsync.entity;

import co.lorvelin.service.fbsync.exception.ExceptionDetail;

/**
 * The sync server's download answer: the changes to apply and the batch limits for the upload
 * that follows.
 */
public class DownloadResultEntityV2 {

	/**
	 * Null unless a value is set; the getter returns it as stored.
	 */
	private ExceptionDetail exceptionDetail;
	/**
	 * Stays null, not empty, until it is set.
	 */
	private DownloadDataEntity[] downloadDataEntities;
	/**
	 * Like the two int fields below, this primitive reads 0 until set and can never be null.
	 */
	private long lastUploadUpToCount;
	private int uploadRowBatchSize;
	private int uploadBlobBatchSizeInMb;

	public ExceptionDetail getExceptionDetail() {
		return exceptionDetail;
	}

	public void setExceptionDetail(ExceptionDetail exceptionDetail) {
		this.exceptionDetail = exceptionDetail;
	}

	public DownloadDataEntity[] getDownloadDataEntities() {
		return downloadDataEntities;
	}

	public void setDownloadDataEntities(DownloadDataEntity[] downloadDataEntities) {
		this.downloadDataEntities = downloadDataEntities;
	}

	public long getLastUploadUpToCount() {
		return lastUploadUpToCount;
	}

	public void setLastUploadUpToCount(long lastUploadUpToCount) {
		this.lastUploadUpToCount = lastUploadUpToCount;
	}

	public int getUploadRowBatchSize() {
		return uploadRowBatchSize;
	}

	public void setUploadRowBatchSize(int uploadRowBatchSize) {
		this.uploadRowBatchSize = uploadRowBatchSize;
	}

	public int getUploadBlobBatchSizeInMb() {
		return uploadBlobBatchSizeInMb;
	}

	public void setUploadBlobBatchSizeInMb(int uploadBlobBatchSizeInMb) {
		this.uploadBlobBatchSizeInMb = uploadBlobBatchSizeInMb;
	}
}

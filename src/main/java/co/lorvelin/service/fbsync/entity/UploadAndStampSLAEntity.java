package co.lorvelin.service.fbsync.entity;

/**
 * An upload batch together with the downloaded SYNC_LOG ids the server is to stamp as actioned by
 * this client.
 */
public class UploadAndStampSLAEntity {

	private Integer[] syncLogIdsToStamp;
	private UploadDataEntity[] uploadDataEntities;

	public Integer[] getSyncLogIdsToStamp() {
		return syncLogIdsToStamp;
	}

	public void setSyncLogIdsToStamp(Integer[] syncLogIdsToStamp) {
		this.syncLogIdsToStamp = syncLogIdsToStamp;
	}

	public UploadDataEntity[] getUploadDataEntities() {
		return uploadDataEntities;
	}

	public void setUploadDataEntities(UploadDataEntity[] uploadDataEntities) {
		this.uploadDataEntities = uploadDataEntities;
	}
}

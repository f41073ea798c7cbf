package co.lorvelin.service.fbsync;

/**
 * Sync server tasks a client can cancel; id is sent as taskTypeId.
 */
public enum TaskType {
	DownloadV2(1),
	UploadV2(2);

	public final int id;

	TaskType(int id) {
		this.id = id;
	}
}

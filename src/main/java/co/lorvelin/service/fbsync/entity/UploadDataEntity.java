package co.lorvelin.service.fbsync.entity;

/**
 * One local change for the sync server: the SYNC_LOG id, its action type (1, 2 insert or update,
 * 3 delete), the statement part and the Base64 values of its $$BLOB$$ placeholders.
 */
public class UploadDataEntity {

	private int localSyncLogId;
	private short actionTypeId;
	private String sqlPart;
	private String[] base64Blobs;

	public int getLocalSyncLogId() {
		return localSyncLogId;
	}

	public void setLocalSyncLogId(int localSyncLogId) {
		this.localSyncLogId = localSyncLogId;
	}

	public short getActionTypeId() {
		return actionTypeId;
	}

	public void setActionTypeId(short actionTypeId) {
		this.actionTypeId = actionTypeId;
	}

	public String getSqlPart() {
		return sqlPart;
	}

	public void setSqlPart(String sqlPart) {
		this.sqlPart = sqlPart;
	}

	public String[] getBase64Blobs() {
		return base64Blobs;
	}

	public void setBase64Blobs(String[] base64Blobs) {
		this.base64Blobs = base64Blobs;
	}
}

package co.lorvelin.service.fbsync.entity;

/**
 * One change sent by the sync server: a statement and the Base64 values of its $$BLOB$$
 * placeholders, in order.
 */
public class DownloadDataEntity {

	private int syncLogId;
	private String sql;
	private String[] base64Blobs;

	public int getSyncLogId() {
		return syncLogId;
	}

	public void setSyncLogId(int syncLogId) {
		this.syncLogId = syncLogId;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String[] getBase64Blobs() {
		return base64Blobs;
	}

	public void setBase64Blobs(String[] base64Blobs) {
		this.base64Blobs = base64Blobs;
	}
}

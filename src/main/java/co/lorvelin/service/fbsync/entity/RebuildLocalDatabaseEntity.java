package co.lorvelin.service.fbsync.entity;

/**
 * Where the server's database backup for a local rebuild is: its URL path, the download threads
 * and its MD5 (hex).
 */
public class RebuildLocalDatabaseEntity {

	public String url;

	public int numOfThread;

	public String md5;
}

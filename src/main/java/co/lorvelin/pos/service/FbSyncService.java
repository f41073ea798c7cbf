/*
 * Runs a sync, reports messages to listeners, and can be paused or polled.
 */
package co.lorvelin.pos.service;

public interface FbSyncService {
	
	void sync();
	
	void addMessageListner(SyncMessageListner listener);

  void setPaused(boolean b);

  boolean isRunning();

}

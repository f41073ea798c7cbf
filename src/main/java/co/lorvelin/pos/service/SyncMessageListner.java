/*
 * Callback interface that receives a single text message through its notify method.
 */
package co.lorvelin.pos.service;

public interface SyncMessageListner {
	public void notify(String message);
}

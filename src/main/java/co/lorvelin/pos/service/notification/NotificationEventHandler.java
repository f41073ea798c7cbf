/*
 * Callback that a listener implements to receive one notification event and its optional payload.
 */
package co.lorvelin.pos.service.notification;

public interface NotificationEventHandler<T> {
	void handleNotification(NotificationEventType event, T data);
}

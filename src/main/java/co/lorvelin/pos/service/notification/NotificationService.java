/*
 * Publish-subscribe contract: handlers register per event type, and notify delivers an event, with
 * or without a payload, to them.
 */
package co.lorvelin.pos.service.notification;

public interface NotificationService {
	
	<T> void addListner(NotificationEventType type, NotificationEventHandler<T> handler);

	void notify(NotificationEventType type);
	 <T> void notify(NotificationEventType type, T data) ;

}

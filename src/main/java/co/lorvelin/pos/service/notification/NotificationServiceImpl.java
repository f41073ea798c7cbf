/*
 * Keeps an in-memory registry of handlers per event type and calls them synchronously on the
 * publishing thread, in registration order. The concurrent map and copy-on-write lists let
 * registration run while a notification is iterating, and an iteration sees the handler list as it
 * was when it began.
 */
package co.lorvelin.pos.service.notification;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.stereotype.Service;

@Service
public class NotificationServiceImpl<T> implements NotificationService {
	private ConcurrentHashMap<NotificationEventType, CopyOnWriteArrayList<NotificationEventHandler> > 
	listenersByType = new ConcurrentHashMap<NotificationEventType, CopyOnWriteArrayList<NotificationEventHandler> >();

	@Override
	public <T> void addListner(NotificationEventType type, NotificationEventHandler<T> handler) {
		// putIfAbsent keeps a single list when two threads register the first handler for a type
		// at once; the same handler registered twice is called twice.
		if (!listenersByType.containsKey(type))
			listenersByType.putIfAbsent(type, new CopyOnWriteArrayList<NotificationEventHandler>());
		
		CopyOnWriteArrayList<NotificationEventHandler> list;
		(list=listenersByType.get(type)).add(handler);
	}

	@Override
	public void notify(NotificationEventType type) {
		if (!listenersByType.containsKey(type))
			return;
		// The payload-free form passes null as the data to every handler.
		for (NotificationEventHandler handler : listenersByType.get(type))
			handler.handleNotification(type, null);
	}

	@Override
	public <T> void notify(NotificationEventType type, T data) {
		if (!listenersByType.containsKey(type))
			return;
		// A handler that throws stops delivery to the handlers after it, and the exception reaches
		// the caller of notify.
		for (NotificationEventHandler handler : listenersByType.get(type))
			handler.handleNotification(type, data);
	}


}

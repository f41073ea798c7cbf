package co.lorvelin.pos.ui.notificationhandler;

import co.lorvelin.pos.service.notification.NotificationEventType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a custom workflow class and names the notification types it is registered for.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HandleNotification {
    NotificationEventType[] handleFor();
}

package co.lorvelin.pos.ui.notificationhandler;

/**
 * A custom workflow handler; initial() is called once after its members are injected.
 */
public interface NotificationEventUiHandler {
    void initial();
}

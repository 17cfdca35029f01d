package unnamed;

/**
 * The web-service layer: where requests are submitted, their events subscribed to and their
 * results read, and where auth tokens are stored.
 */
public interface ServiceManager {
    AuthStore getAuthDataStorageManager();

    RequestManager getRequestManager();

    TicketEventBus getEventSubscriptionManager();

    ResultManager getResultManager();
}

package unnamed;

/**
 * A runnable responsible for disconnecting from the API when the app is signed out.
 */
public final class ConnectionSignOutTask implements Runnable {
    // A reference to the owner of the connection.
    public final ConnectionOwner owner;
    
    public ConnectionSignOutTask(ConnectionOwner connectionOwner) {
        super();
        owner = connectionOwner;
    }
    
    @Override
    public final void run() {
        ApiClient api = this.owner.client;
        // The message names the connection's runtime class, for example "Foo disconnecting because
        // it was signed out."
        ApiClient.getConnection(api).disconnect(ApiClient.getConnection(api).getClass().getName() + " disconnecting because it was signed out.");
    }
}

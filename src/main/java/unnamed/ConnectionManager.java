package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the connections the gateway proxy accepted, so that a shutdown closes them.
 */
public class ConnectionManager {
    public static final ConnectionManager instance = new ConnectionManager();
    public final List<AbstractConnection> connections = new ArrayList<>();

    public static ConnectionManager getInstance() {
        return instance;
    }

    public synchronized void add(AbstractConnection connection) {
        // Closed ones are dropped as new ones come in.
        for (int i = connections.size() - 1; i >= 0; i--) {
            if (!connections.get(i).isOpen()) {
                connections.remove(i);
            }
        }
        connections.add(connection);
    }

    public synchronized void shutdown() {
        for (AbstractConnection connection : connections) {
            connection.closeConnection();
        }
        connections.clear();
    }
}

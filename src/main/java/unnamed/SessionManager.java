package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Pool of idle keep-alive connections to gateways and hosts, keyed by address and TLS.
 */
public class SessionManager {
    public static final SessionManager instance = new SessionManager();
    public final Map<PoolKey, List<SocketWriteConnection>> idle = new HashMap<>();

    public static SessionManager getInstance() {
        return instance;
    }

    /**
     * @return an open idle connection for key, or null
     */
    public synchronized SocketWriteConnection acquire(PoolKey key) {
        List<SocketWriteConnection> list = idle.get(key);
        if (list == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        for (Iterator<SocketWriteConnection> i = list.iterator(); i.hasNext(); ) {
            SocketWriteConnection connection = i.next();
            i.remove();
            if (connection.isOpen() && !connection.isTimedOut(now)) {
                return connection;
            }
            connection.close();
        }
        return null;
    }

    public synchronized void release(PoolKey key, SocketWriteConnection connection) {
        List<SocketWriteConnection> list = idle.get(key);
        if (list == null) {
            idle.put(key, list = new ArrayList<>());
        }
        list.add(connection);
    }

    public synchronized void shutdown() {
        for (List<SocketWriteConnection> list : idle.values()) {
            for (SocketWriteConnection connection : list) {
                connection.close();
            }
        }
        idle.clear();
    }

    /**
     * Resolved address and port of a pooled connection, plus whether it uses TLS.
     */
    public static class PoolKey {
        public final String addressKey;
        public final boolean keepAlive;

        public PoolKey(String addressKey, boolean keepAlive) {
            this.addressKey = addressKey;
            this.keepAlive = keepAlive;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof PoolKey && ((PoolKey) other).keepAlive == keepAlive
                    && ((PoolKey) other).addressKey.equals(addressKey);
        }

        @Override
        public int hashCode() {
            return addressKey.hashCode() * 31 + (keepAlive ? 1 : 0);
        }
    }
}

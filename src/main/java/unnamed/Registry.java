package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The connections of the app's Play services APIs, by API key, and the handler their callbacks
 * run on.
 */
public final class Registry {
    public final Map<CacheKey, ApiClient> clients = new ConcurrentHashMap<>();
    public final Handler handler;

    public Registry(Looper looper) {
        this.handler = new Handler(looper);
    }

    public static Map<CacheKey, ApiClient> getClientMap(Registry registry) {
        return registry.clients;
    }

    public static Handler getHandler(Registry registry) {
        return registry.handler;
    }
}

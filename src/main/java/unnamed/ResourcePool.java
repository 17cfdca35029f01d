/*
 * Deprecated interface over Apache HttpClient connection types. It exposes a SchemeRegistry,
 * returns connection requests for a route and state, takes a duration for an
 * Http2ClientConnection, and shuts down.
 */
package unnamed;

import org.apache.http.conn.ClientConnectionRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.SchemeRegistry;

import java.util.concurrent.TimeUnit;

@Deprecated
public abstract interface ResourcePool
{
  public abstract SchemeRegistry getScheduler();

  public abstract ClientConnectionRequest acquire(HttpRoute route, Object state);

  public abstract void scheduleTimeout(Http2ClientConnection connection, long duration, TimeUnit unit);

  public abstract void shutdown();
}

package unnamed;

import java.util.concurrent.TimeUnit;

/**
 * Deprecated pool contract: acquire per route, schedule timeouts, shut down.
 */
@Deprecated
public abstract interface ResourcePool
{
  public abstract SchemeRegistry getScheduler();

  public abstract AcquireRequest acquire(PoolRoute route, Object state);

  public abstract void scheduleTimeout(Http2ClientConnection connection, long duration, TimeUnit unit);

  public abstract void shutdown();
}

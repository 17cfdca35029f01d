/*
 * Holds deprecated listener types and a set that keeps no strong references to its entries.
 */
package unnamed;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

@Deprecated
public abstract class ListenerRegistry {
  /**
   * Backed by a WeakHashMap, so an entry drops out once nothing else strongly references it.
   */
  public static final Set activeListeners = Collections.newSetFromMap(new WeakHashMap<>());

  @Deprecated
  public interface LegacyObserver extends ServiceCallback2 {
  }

  @Deprecated
  public interface LegacyCallback extends ListenerBase {
  }
}

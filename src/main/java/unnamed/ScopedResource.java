package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineDispatcher;

import java.io.Closeable;

abstract public class ScopedResource extends CoroutineDispatcher implements Closeable {
    /**
     * Key for ScopedResource elements.
     */
    public static final Companion COMPANION = new Companion(null);
    
    /**
     * Key for ScopedResources
     */
    static final public class Companion extends RegistryBase<CoroutineDispatcher, ScopedResource> {
      /**
       * The marker is ignored. This delegates to the no-argument constructor.
       */
      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public Companion() {
        // Pairs CoroutineDispatcher.Key with ResourceCaster, so lookups yield a ScopedResource or null.
        super(CoroutineDispatcher.Key, ResourceCaster.INSTANCE);
      }
    }
}

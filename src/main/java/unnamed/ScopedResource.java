package unnamed;

import java.io.Closeable;

abstract public class ScopedResource extends ResourceBase implements Closeable {
    /**
     * Key for ScopedResource elements.
     */
    public static final Companion COMPANION = new Companion(null);
    
    /**
     * Key for ScopedResources
     */
    static final public class Companion extends RegistryBase<ResourceBase, ScopedResource> {
      /**
       * The marker is ignored. This delegates to the no-argument constructor.
       */
      public Companion(DefaultConstructorMarker marker) {
        this();
      }

      public Companion() {
        // Pairs ResourceBase.KEY with ResourceCaster, so lookups yield a ScopedResource or null.
        super(ResourceBase.KEY, ResourceCaster.INSTANCE);
      }
    }
}

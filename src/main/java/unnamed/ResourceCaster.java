package unnamed;

import kotlin.coroutines.CoroutineContext;

/**
 * Casts an element to ScopedResource, or yields null if it is not one.
 */
final public class ResourceCaster extends AbstractLambda implements Transformer2<CoroutineContext.Element, ScopedResource> {
  public static final ResourceCaster INSTANCE = new ResourceCaster();

  public ResourceCaster() {
    super(1);
  }

  @Override
  public final ScopedResource transform(CoroutineContext.Element it) {
    // Anything that isn't a ScopedResource, null included, maps to null instead of throwing
    // ClassCastException.
    if (!(it instanceof ScopedResource)) {
      it = null;
    }

    return (ScopedResource)it;
  }
}

package unnamed;

/**
 * Casts an element to ScopedResource, or yields null if it is not one.
 */
final public class ResourceCaster extends AbstractLambda implements Transformer2<ResourceContext.ResultType, ScopedResource> {
  public static final ResourceCaster INSTANCE = new ResourceCaster();

  public ResourceCaster() {
    super(1);
  }

  @Override
  public final ScopedResource transform(ResourceContext.ResultType it) {
    // Anything that isn't a ScopedResource, null included, maps to null instead of throwing
    // ClassCastException.
    if (!(it instanceof ScopedResource)) {
      it = null;
    }

    return (ScopedResource)it;
  }
}

package unnamed;

/**
 * Joins both parent interfaces and declares a no-argument value getter.
 */
public abstract interface ValueHolder<V>
  extends ValueProvider<V>, ValueFunction<V>
{
  public abstract V get();
}

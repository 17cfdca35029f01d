package unnamed;

/**
 * An object pool.
 *
 * @param <T> The object type.
 */
public interface ObjectPool<T> {
  /**
   * Acquire a pooled object.
   *
   * @return An object.
   */
  T acquire();

  /**
   * Release a pooled object.
   *
   * @param released The object to release.
   */
  boolean release(T released);

  /**
   * Release a batch of pooled objects.
   *
   * @param releasables The objects to release.
   * @param size The number of objects.
   */
  void releaseAll(T[] releasables, int size);
}

package unnamed;

import java.util.function.Supplier;

/** Implementation of a {@link ThreadLocal} that is backed by a {@link Supplier}. */
public final class SupplierThreadLocal<T> extends ThreadLocal<T> {

  /** The {@link Supplier} used for initializing a new thread's local variable. */
  public final Supplier<T> supplier;

  /**
   * Constructor.
   *
   * @param supplier The supplier used for initializing a new {@link ThreadLocal} instance.
   */
  public SupplierThreadLocal(Supplier<T> supplier) {
    this.supplier = supplier;
  }

  /** See {@link ThreadLocal#initialValue}. */
  @Override
  public T initialValue() {
    // Called lazily, once per thread, on its first get or after remove.
    return supplier.get();
  }
}

package unnamed;

/**
 * An unchecked exception capable of propagating a checked exception subtype.
 */
public final class WrappedRuntimeException2 extends RuntimeException {
  public WrappedRuntimeException2(String message) {
    super(message);
  }

  /**
   * Keeps the checked exception as the cause so callers can unwrap it.
   */
  public WrappedRuntimeException2(Throwable cause) {
    super(cause);
  }
}

/*
 * Unchecked exception with an optional message and no state of its own.
 */
package unnamed;

public final class CustomRuntimeException extends RuntimeException {
  public CustomRuntimeException() {}

  public CustomRuntimeException(String paramString) {
    super(paramString);
  }
}

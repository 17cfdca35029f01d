/*
 * Carries a message and, through the second constructor, an underlying cause that getCause later
 * returns.
 */
package unnamed;

/**
 * A checked exception type.
 */
public class OperationException extends Exception {
  private static final long serialVersionUID = 1L;

  public OperationException(String message) {
    super(message);
  }

  public OperationException(String message, Throwable cause) {
    super(message, cause);
  }
}

package unnamed;

public class SdkException extends PolicyException {

  /**
   * Exceptions are Serializable. Keep this value fixed so instances serialized by one build can
   * still be read by another.
   */
  private static final long serialVersionUID = -6794031905674764776L;

  /**
   * Default constructor for SdkException.
   */
  public SdkException() {
  }

  /**
   * Constructor for SdkException.
   *
   * @param theMessage : the detail message for this exception.
   */
  public SdkException(final String theMessage) {
    super(theMessage);
  }

  /**
   * Constructor for SdkException.
   *
   * @param theMessage : the detail message for this exception.
   * @param theCause   : the cause or <code>null</code> if the cause is unknown
   */
  public SdkException(final String theMessage, final Throwable theCause) {
    super(theMessage, theCause);
  }

}

package unnamed;

public class TransportException extends SdkException {
    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to
     * this class.
     */
    private static final long serialVersionUID = 6027981323731768824L;

    /**
	 * Construct a new <code>TransportException</code> whose detail message
	 * is <code>null</code>.
	 */
    public TransportException() {
	}

	/**
	 * Construct a new <code>TransportException</code> with a detailed message.
	 *
	 * @param message
	 *            The detail message of the exception.
	 */
    public TransportException(String message) {
		super(message);
	}

	/**
	 * Construct a new <code>TransportException</code> with a detailed
	 * <code>message</code> and a <code>throwable</code>.
	 *
	 * @param message
	 *            The detail message of the exception.
	 * @param th
	 *            The cause.
	 */
    public TransportException(String message,Throwable th) {
		super(message,th);
	}
}

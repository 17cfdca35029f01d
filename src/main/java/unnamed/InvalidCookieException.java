package unnamed;

public class InvalidCookieException extends SdkException {

    /**
     * A fixed value keeps serialized forms of this exception compatible across builds.
     */
    private static final long serialVersionUID = -4834003835215460648L;

    /**
     * Creates an instance of this class with the given detail message.
     * @param message Exception details.
     */
    public InvalidCookieException(String message) {
        super(message);
    }

}

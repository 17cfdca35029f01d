/*
 * Unchecked exception whose only state is the message given to its constructor.
 */
package unnamed;

public class DecodeException extends RuntimeException {
    private static final long serialVersionUID = 319558534317118022L;

    public DecodeException(String message) {
        super(message);
    }
}

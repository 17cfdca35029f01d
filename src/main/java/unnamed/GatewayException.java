package unnamed;

/**
 * The enterprise gateway session could not be changed.
 */
public class GatewayException extends Exception {
    public GatewayException() {
        super();
    }

    public GatewayException(String message) {
        super(message);
    }
}

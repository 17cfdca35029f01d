package unnamed;

/**
 * Base of the unchecked errors that tasks of the update and asset-pack services fail with.
 */
public class BaseError2 extends RuntimeException {

    public BaseError2(String message) {
        super(message);
    }
}

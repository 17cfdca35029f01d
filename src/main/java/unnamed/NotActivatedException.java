package unnamed;

/**
 * Unchecked (its callers call getInstance without declaring it), with a fixed message and no cause.
 */
public class NotActivatedException extends RuntimeException {

    public NotActivatedException(){
        super("MaaS360 SDK not activated.");
    }
}

package unnamed;

/**
 * Checked exception with a fixed message and no cause.
 */
public class NotActivatedException extends Exception {

    public NotActivatedException(){
        super("MaaS360 SDK not activated.");
    }
}

package unnamed;

/**
 * Checks on the objects that providers hand out.
 */
public final class InstanceChecks {

    /** Throws NullPointerException when a provider handed out null. */
    public static <T> T check(T instance) {
        if (instance == null) {
            throw new NullPointerException("Provider returned null");
        }
        return instance;
    }
}

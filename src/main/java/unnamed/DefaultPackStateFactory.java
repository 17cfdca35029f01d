package unnamed;

/**
 * Reports each pack's status as the service gives it.
 */
public final class DefaultPackStateFactory implements PackStateFactory {
    public static final DefaultPackStateFactory INSTANCE = new DefaultPackStateFactory();

    @Override
    public int translateStatus(int status, String packName) {
        return status;
    }
}

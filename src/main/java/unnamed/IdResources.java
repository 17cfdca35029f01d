package unnamed;

/**
 * Resource ids of the view ids that the code names through this class; the values are the generated R ones.
 */
public final class IdResources {
    public static final int actionButton = R.id.actionButton;
    public static final int blockingStatus = R.id.blockingStatus;
}

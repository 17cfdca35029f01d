package unnamed;

/**
 * Resource ids of the view ids that the code names through this class; the values are the generated R ones.
 */
public final class ActivationViewIds {
    public static final int txt_configure = R.id.txt_configure;
}

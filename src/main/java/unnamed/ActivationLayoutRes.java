package unnamed;

/**
 * Resource ids of the layouts that the code names through this class; the values are the generated R ones.
 */
public final class ActivationLayoutRes {
    public static final int device_activation_pending_layout = R.layout.device_activation_pending_layout;
}

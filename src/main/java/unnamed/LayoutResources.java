package unnamed;

/**
 * Resource ids of the layouts that the code names through this class; the values are the generated R ones.
 */
public final class LayoutResources {
    public static final int blocking_ui_layout = R.layout.blocking_ui_layout;
}

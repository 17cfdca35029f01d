package unnamed;

/**
 * Resource ids of the layouts that the code names through this class; the values are the generated R ones.
 */
public final class ResourceLayouts {
    public static final int out_of_compliance_layout = R.layout.out_of_compliance_layout;
}

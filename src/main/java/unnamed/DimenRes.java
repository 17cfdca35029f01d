package unnamed;

/**
 * Resource ids of the dimensions that the code names through this class; the values are the generated R ones.
 */
public final class DimenRes {
    public static final int browser_kiosk_mode_naigation_bar_height = R.dimen.browser_kiosk_mode_naigation_bar_height;
    public static final int browser_toolbar_height = R.dimen.browser_toolbar_height;
}

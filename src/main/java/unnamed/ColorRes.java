package unnamed;

/**
 * Resource ids of the colors that the code names through this class; the values are the generated R ones.
 */
public final class ColorRes {
    public static final int KIOSK_MODE_NAVIGATION_URL_BAR_COLOR = R.color.KIOSK_MODE_NAVIGATION_URL_BAR_COLOR;
    public static final int ac_color_primary = R.color.ac_color_primary;
}

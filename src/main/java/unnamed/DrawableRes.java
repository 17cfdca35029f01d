package unnamed;

/**
 * Resource ids of the drawables that the code names through this class; the values are the generated R ones.
 */
public final class DrawableRes {
    public static final int ac_home_white_24dp = R.drawable.ac_home_white_24dp;
    public static final int browser_ic_launcher = R.drawable.browser_ic_launcher;
    public static final int carousel_item_background = R.drawable.carousel_item_background;
    public static final int ic_action_clear_disabled = R.drawable.ic_action_clear_disabled;
    public static final int ic_action_clear_enabled = R.drawable.ic_action_clear_enabled;
    public static final int ic_action_close_button = R.drawable.ic_action_close_button;
    public static final int ic_enable_notifications = R.drawable.ic_enable_notifications;
    public static final int ic_launcher = R.drawable.ic_launcher;
    public static final int secure_editor_icon = R.drawable.secure_editor_icon;
    public static final int secure_viewer_icon = R.drawable.secure_viewer_icon;
}

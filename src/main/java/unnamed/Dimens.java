package unnamed;

/**
 * Resource ids of the integers that the code names through this class; the values are the generated R ones.
 */
public final class Dimens {
    public static final int refresh_button_level = R.integer.refresh_button_level;
    public static final int stop_button_level = R.integer.stop_button_level;
}

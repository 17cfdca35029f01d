/*
 * Holds integer resource identifiers for two layouts as compile-time constants.
 */
package unnamed;

public final class LayoutIds {
    public static final int force_upgrade_activity_layout = 2131492934;
    public static final int utils_spinner_layout = 2131493023;
}

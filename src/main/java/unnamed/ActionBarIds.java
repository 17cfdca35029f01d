package unnamed;

/**
 * Constant ints. Code comparing against them depends on these exact values.
 */
public final class ActionBarIds {
    public final static int abc_action_bar_embed_tabs;
    public final static int abc_config_actionMenuItemAllCaps = 0x7F050001;

    static {
        abc_action_bar_embed_tabs = 0x7F050000;
    }
}

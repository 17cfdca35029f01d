package unnamed;

/**
 * Resource ids of the menus that the code names through this class; the values are the generated R ones.
 */
public final class LayoutRes2 {
    public static final int choose_folder_menu = R.menu.choose_folder_menu;
    public static final int downloads_menu = R.menu.downloads_menu;
    public static final int history_menu = R.menu.history_menu;
    public static final int message_view_fragment_clipboard = R.menu.message_view_fragment_clipboard;
    public static final int tab_list_menu = R.menu.tab_list_menu;
    public static final int webview_context_menu = R.menu.webview_context_menu;
}

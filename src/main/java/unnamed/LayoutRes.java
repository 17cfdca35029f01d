package unnamed;

/**
 * Resource ids of the layouts that the code names through this class; the values are the generated R ones.
 */
public final class LayoutRes {
    public static final int activity_browser_initialization = R.layout.activity_browser_initialization;
    public static final int add_to_bookmarks = R.layout.add_to_bookmarks;
    public static final int browser_settings = R.layout.browser_settings;
    public static final int choose_folder_list = R.layout.choose_folder_list;
    public static final int downloads_layout = R.layout.downloads_layout;
    public static final int history_category = R.layout.history_category;
    public static final int history_list = R.layout.history_list;
    public static final int history_list_item = R.layout.history_list_item;
    public static final int history_list_item_last = R.layout.history_list_item_last;
    public static final int login_dialog = R.layout.login_dialog;
    public static final int new_tab_fragment_layout = R.layout.new_tab_fragment_layout;
    public static final int notifier_list = R.layout.notifier_list;
    public static final int print_message = R.layout.print_message;
    public static final int qr_code_scan = R.layout.qr_code_scan;
    public static final int tab_gallery_item = R.layout.tab_gallery_item;
    public static final int tab_list = R.layout.tab_list;
    public static final int tabs_fragment = R.layout.tabs_fragment;
    public static final int web_browser_activity = R.layout.web_browser_activity;
    public static final int web_browser_fragment = R.layout.web_browser_fragment;
}

package unnamed;

/**
 * Resource ids of the strings that the settings screen names through this class; the values are the generated R ones.
 */
public final class AppStrings {
    public static final int Corporate_Proxy_Auth_Failed = R.string.Corporate_Proxy_Auth_Failed;
    public static final int Corporate_Proxy_Blocked = R.string.Corporate_Proxy_Blocked;
    public static final int Corporate_Proxy_Connected = R.string.Corporate_Proxy_Connected;
    public static final int Corporate_Proxy_Connecting = R.string.Corporate_Proxy_Connecting;
    public static final int Corporate_Proxy_Connection_Failed = R.string.Corporate_Proxy_Connection_Failed;
    public static final int Corporate_Proxy_Not_Connected = R.string.Corporate_Proxy_Not_Connected;
    public static final int Preferences_AboutDialogTitle = R.string.Preferences_AboutDialogTitle;
    public static final int Preferences_AboutUrlFilteringDisabled = R.string.Preferences_AboutUrlFilteringDisabled;
    public static final int Preferences_AboutUrlFilteringEnabled = R.string.Preferences_AboutUrlFilteringEnabled;
    public static final int SettingsActivity_CacheCleared = R.string.SettingsActivity_CacheCleared;
    public static final int SettingsActivity_CookiesCleared = R.string.SettingsActivity_CookiesCleared;
    public static final int SettingsActivity_DisabledDebugLogging = R.string.SettingsActivity_DisabledDebugLogging;
    public static final int SettingsActivity_EnabledDebugLogging = R.string.SettingsActivity_EnabledDebugLogging;
    public static final int SettingsActivity_ExitPrefCleared = R.string.SettingsActivity_ExitPrefCleared;
    public static final int SettingsActivity_FormDataCleared = R.string.SettingsActivity_FormDataCleared;
    public static final int SettingsActivity_GeolocationPermissionsCleared = R.string.SettingsActivity_GeolocationPermissionsCleared;
    public static final int SettingsActivity_HistoryCleared = R.string.SettingsActivity_HistoryCleared;
    public static final int SettingsActivity_PasswordsCleared = R.string.SettingsActivity_PasswordsCleared;
    public static final int SettingsActivity_SavedSecurityAnswersCleared = R.string.SettingsActivity_SavedSecurityAnswersCleared;
    public static final int account_number = R.string.account_number;
    public static final int bing_search = R.string.bing_search;
    public static final int browser_version = R.string.browser_version;
    public static final int cancel = R.string.cancel;
    public static final int google_search = R.string.google_search;
    public static final int ok = R.string.ok;
    public static final int policy_name = R.string.policy_name;
    public static final int policy_version = R.string.policy_version;
    public static final int preferenceScreen = R.string.preferenceScreen;
    public static final int prefs_about_button_key = R.string.prefs_about_button_key;
    public static final int prefs_about_category_key = R.string.prefs_about_category_key;
    public static final int prefs_about_url_filtering_key = R.string.prefs_about_url_filtering_key;
    public static final int prefs_change_search_button_key = R.string.prefs_change_search_button_key;
    public static final int prefs_clear_exit_options_key = R.string.prefs_clear_exit_options_key;
    public static final int prefs_cookies_accept_cookies_key = R.string.prefs_cookies_accept_cookies_key;
    public static final int prefs_cookies_clear_key = R.string.prefs_cookies_clear_key;
    public static final int prefs_corporate_proxy_status_key = R.string.prefs_corporate_proxy_status_key;
    public static final int prefs_debug_url_key = R.string.prefs_debug_url_key;
    public static final int prefs_geolocation_clear_cache_key = R.string.prefs_geolocation_clear_cache_key;
    public static final int prefs_logging_category_key = R.string.prefs_logging_category_key;
    public static final int prefs_notification = R.string.prefs_notification;
    public static final int prefs_security_clear_cache_key = R.string.prefs_security_clear_cache_key;
    public static final int prefs_security_clear_form_data_key = R.string.prefs_security_clear_form_data_key;
    public static final int prefs_security_clear_history_key = R.string.prefs_security_clear_history_key;
    public static final int prefs_security_clear_passwords_key = R.string.prefs_security_clear_passwords_key;
    public static final int prefs_security_clear_ssl_errors_key = R.string.prefs_security_clear_ssl_errors_key;
    public static final int prefs_view_zooming_category_key = R.string.prefs_view_zooming_category_key;
    public static final int prefs_view_zooming_default_zoom_key = R.string.prefs_view_zooming_default_zoom_key;
    public static final int search_restrict_toast_msg = R.string.search_restrict_toast_msg;
    public static final int sync_time = R.string.sync_time;
    public static final int title_change_search_engine = R.string.title_change_search_engine;
    public static final int yahoo_search = R.string.yahoo_search;
}

package unnamed;

/**
 * Clears the browser's data: web storage, cookies, form data, history, credentials and the
 * related settings.
 */
public interface BrowsingDataCleaner {

    void clearAllData();

    void closeTabsAndClearWebStorage();

    void clearGeolocationPermissions();

    void clearExitPreferences();

    void setAcceptCookies(boolean enable);

    void clearCookies();

    void clearCredentials();

    void stopMaas360Sdk();

    void clearFormData();

    void clearHistoryAndCache();
}

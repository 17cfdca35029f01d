/*
 * Keeps a browser tab's WebView settings, cookie handling, toolbar behavior and URL debug logging
 * in step with the default shared preferences. attach takes the settings object from the host's
 * WebView, registers this object as a preference listener and calls applyPreferences, which pushes
 * each stored value through the matching setter. Later changes arrive in onSharedPreferenceChanged
 * and go through the same setters one key at a time. Most setters write to webSettings without a
 * null check, so they rely on attach having found a WebView and on detach not having run. Several
 * setters take a startup flag: when it is true, only a false value is written, and a true value
 * leaves the WebView's current setting in place.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;

import java.io.File;

public class WebSettingsController implements SharedPreferences.OnSharedPreferenceChangeListener {
    public Application application;
    public WebBrowserTabFragment host;
    /**
     * Null until attach finds a WebView, and null again after detach.
     */
    public WebSettings webSettings;
    public BrowsingDataCleaner cookieCleaner;

    public WebSettingsController(WebBrowserTabFragment aHost) {
        host = aHost;
        cookieCleaner = new BrowserDataCleaner();
        application = ControlApplication.getInstance();
    }

    /**
     * Each read uses the same fallback as onSharedPreferenceChanged. Cookies, zoom and geolocation
     * pass true as the startup flag, so only their restricting values are written here. Form data
     * and passwords pass false, so both of their values are always applied.
     */
    public void applyPreferences() {
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(application);

        setAcceptCookies(prefs.getBoolean(application.getString(StringResourceIds.prefs_cookies_accept_cookies_key), true), true);

        setDefaultZoom(prefs.getString(application.getString(StringResourceIds.prefs_view_zooming_default_zoom_key), null), true);

        setOverviewMode(prefs.getBoolean(application.getString(StringResourceIds.prefs_view_zooming_overview_key), true));

        setLoadImages(prefs.getBoolean(application.getString(StringResourceIds.prefs_view_zooming_load_images_key), true)
        );

        setDesktopUserAgent(prefs.getBoolean(application.getString(StringResourceIds.prefs_view_zooming_request_desktop_site_key), false)
        );

        setPluginState(prefs.getString(application.getString(StringResourceIds.prefs_plugin_scripting_plugins_key), null));

        setJavaScriptEnabled(prefs.getBoolean(application.getString(StringResourceIds.prefs_plugin_scripting_javascript_key), true));

        setGeolocationEnabled(prefs.getBoolean(application.getString(StringResourceIds.prefs_geolocation_popups_key), true), true);

        setJavaScriptPopupsBlocked(prefs.getBoolean(application.getString(StringResourceIds.prefs_security_popups_key), true));

        setSaveFormData(prefs.getBoolean(application.getString(StringResourceIds.prefs_security_remember_form_data_key), true), false);

        setSavePasswords(prefs.getBoolean(application.getString(StringResourceIds.prefs_security_remember_passwords_key), true), false);

        setUrlDebugLogging(prefs.getBoolean(application.getString(StringResourceIds.prefs_debug_url_key), false));

        setToolbarsAutoHide(prefs.getBoolean(application.getString(StringResourceIds.prefs_auto_hide_toolbars), true));

    }

    public void attach() {
        // Returning here leaves webSettings null and registers no listener, so a tab without a
        // WebView gets no preferences applied.
        if (host.getTabWebView() == null)
            return;
        webSettings = host.getTabWebView().getSettings();
        if (host.getTabWebView() != null)
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        if (host.getTabWebView() != null)
            webSettings.setMediaPlaybackRequiresUserGesture(false);

        // update when preference changes
        PreferenceManager.getDefaultSharedPreferences(application)
                .registerOnSharedPreferenceChangeListener(this);

        // Runs only after webSettings is assigned, because the setters it calls dereference that
        // field.
        applyPreferences();
    }

    /**
     * A policy that forbids cookies turns the requested value into false. With setForF true and
     * value true, the CookieManager is not touched. Any false value first clears stored cookies
     * and then turns acceptance off. Example: at startup, with cookies allowed by policy and the
     * preference true, only updateThirdPartyCookies runs.
     */
    public void setAcceptCookies(boolean value, boolean setForF) {
        SecureBrowserPolicy policy = PolicyFacadeImpl.getInstance().getSettings();
        if (policy != null && !policy.areCookiesAllowed()) value = false;
        if (!setForF || !value) {
            if (!value) {
                cookieCleaner.clearCookies();
            }
            CookieSyncManager.createInstance(application);
            CookieManager.getInstance().setAcceptCookie(value);
        }
        // Runs on every path, including the startup path that skips the CookieManager write.
        updateThirdPartyCookies();
    }

    /**
     * Third-party cookies are accepted for the tab's WebView only when the stored cookie
     * preference (default true) and the developer-tools policy are both true. The preference is
     * read directly, so a policy override applied in setAcceptCookies does not reach this
     * decision.
     */
    public void updateThirdPartyCookies() {
        boolean isDevToolsEnabled = SecureBrowserPolicy.getInstance().isDeveloperToolsAllowed();
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(application);
        boolean cookiesEnabled
                = prefs.getBoolean(application.getString(StringResourceIds.prefs_cookies_accept_cookies_key), true);
        if (host.getTabWebView() != null)
            CookieManager.getInstance().setAcceptThirdPartyCookies(host.getTabWebView(), cookiesEnabled && isDevToolsEnabled);
    }

    /**
     * Null means no stored choice and is ignored. Any other string must name a ZoomDensity
     * constant, because valueOf throws IllegalArgumentException otherwise. At startup, MEDIUM is
     * not written.
     */
    public void setDefaultZoom(String value, boolean setForF) {
        if (value == null)
            return;
        if (!setForF || !value.equals(ZoomDensity.MEDIUM.name())) {
            webSettings.setDefaultZoom(ZoomDensity.valueOf(value));
        }
    }

    /**
     * true selects TEXT_AUTOSIZING and loads pages in overview mode; false selects NARROW_COLUMNS
     * without overview loading.
     */
    public final void setOverviewMode(boolean value) {
        LayoutAlgorithm result = value ? LayoutAlgorithm.TEXT_AUTOSIZING
                : LayoutAlgorithm.NARROW_COLUMNS;

        webSettings.setLayoutAlgorithm(result);
        webSettings.setLoadWithOverviewMode(value);
    }

    /**
     * When the policy reports that private browsing is allowed, form-data saving is set to false
     * whatever the preference says. Otherwise the usual startup rule applies.
     */
    public void setSaveFormData(boolean value, boolean setOnStartup) {
        if (PolicyFacadeImpl.getInstance().getSettings().isPrivateBrowsingAllowed()) {
            webSettings.setSaveFormData(false);
        } else {
            if (!setOnStartup || !value) webSettings.setSaveFormData(value);
        }
    }

    /**
     * Returns quietly when no settings are attached. Enabled sets the fixed desktop user-agent
     * string below. Disabled sets the string the policy returns from getProxyHost.
     */
    public void setDesktopUserAgent(boolean enabled) {
        if (webSettings == null)
            return;
        if (enabled) {
            String defaultUA = "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/40.0.2214.89 Safari/537.36 OS X 10_6_3; en-us) AppleWebKit/533.16 (KHTML, like Gecko) Version/5.0 Safari/533.16";
            webSettings.setUserAgentString(defaultUA);
        } else {
            webSettings.setUserAgentString(PolicyFacadeImpl.getInstance().getSettings().getProxyHost());
        }
    }

    /**
     * A blocked-popups preference of true must deny scripts the right to open windows
     * automatically, hence the negation.
     */
    public void setJavaScriptPopupsBlocked(boolean value) {
        webSettings.setJavaScriptCanOpenWindowsAutomatically(!value);
    }

    /**
     * Forwards to the host's nested scrolling; nothing happens when there is no host.
     */
    public final void setToolbarsAutoHide(boolean value) {
        if (host != null) {
            host.setNestedScrolling(value);
        }
    }

    /**
     * The CSV goes in a logs folder beside the app's files directory. Logging starts only when it
     * is enabled and not already running, and it stops only when it is disabled and running.
     * Stopping also deletes the CSV, so no URL records stay on disk.
     */
    public final void setUrlDebugLogging(boolean value) {
        String bidPath = ControlApplication.getInstance().getFilesDir().getParentFile().getAbsolutePath()
                + File.separator + "logs" + File.separator;
        if (value && !Logger.isCsvEnabled()) {
            Logger.startCsvLogging(bidPath + "maas360SecureBrowser_url_debug_logs.csv", "Access Time, URL Access, Resource, Webpage");
        } else if (!value && Logger.isCsvEnabled()) {
            Logger.stopCsvLogging();
            File f = new File(bidPath + "maas360SecureBrowser_url_debug_logs.csv");
            if (f.exists()) {
                f.delete();
            }
        }
    }

    /**
     * Startup rule: a true value at startup leaves the WebView's own setting, and a false value is
     * always written.
     */
    public void setGeolocationEnabled(boolean value, boolean setOnStartup) {
        if (setOnStartup == false || value == false) webSettings.setGeolocationEnabled(value);
    }

    public void setLoadImages(boolean value) {
        webSettings.setLoadsImagesAutomatically(value);
    }

    /**
     * Null is ignored. Any other string must be a PluginState name, or valueOf throws
     * IllegalArgumentException.
     */
    public void setPluginState(String valueTxt) {
        if (valueTxt == null)
            return;
        PluginState value = PluginState.valueOf(valueTxt);
        webSettings.setPluginState(value);
    }

    /**
     * Startup rule: only false is written at startup; both values are written on a change.
     */
    public void setSavePasswords(boolean value, boolean setOnStartup) {
        if (!setOnStartup || value == false) webSettings.setSavePassword(value);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setJavaScriptEnabled(boolean value) {
        webSettings.setJavaScriptEnabled(value);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences aSharedPreferences,
                                          String aKey) {
        // A null key carries no setting to route, so nothing is applied.
        if (aKey == null)
            return;

        // Keys are compared in order, the first match wins, and unknown keys are ignored. Every
        // branch passes false as the startup flag, so true and false changes both take effect, and
        // each branch uses the same default as applyPreferences.
        if (aKey.equals(application.getString(StringResourceIds.prefs_cookies_accept_cookies_key))) {
            setAcceptCookies(aSharedPreferences.getBoolean(aKey, true), false);
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_view_zooming_default_zoom_key))) {
            setDefaultZoom(aSharedPreferences.getString(aKey, null), false);
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_view_zooming_overview_key))) {
            setOverviewMode(aSharedPreferences.getBoolean(aKey, true));
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_view_zooming_load_images_key))) {
            setLoadImages(aSharedPreferences.getBoolean(aKey, true));
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_view_zooming_request_desktop_site_key))) {
            setDesktopUserAgent(aSharedPreferences.getBoolean(aKey, false));
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_plugin_scripting_plugins_key))) {
            setPluginState(aSharedPreferences.getString(aKey, null));
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_plugin_scripting_javascript_key))) {
            setJavaScriptEnabled(aSharedPreferences.getBoolean(aKey, true));
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_geolocation_popups_key))) {
            setGeolocationEnabled(aSharedPreferences.getBoolean(aKey, true), false);
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_security_popups_key))) {
            setJavaScriptPopupsBlocked(aSharedPreferences.getBoolean(aKey, true));
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_security_remember_form_data_key))) {
            setSaveFormData(aSharedPreferences.getBoolean(aKey, true), false);
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_security_remember_passwords_key))) {
            setSavePasswords(aSharedPreferences.getBoolean(aKey, true), false);
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_debug_url_key))) {
            setUrlDebugLogging(aSharedPreferences.getBoolean(aKey, false));
        } else if (aKey.equals(application.getString(StringResourceIds.prefs_auto_hide_toolbars))) {
            setToolbarsAutoHide(aSharedPreferences.getBoolean(aKey, true));
        }
    }

    /**
     * After this call, setters that use webSettings without a null check must not run again until
     * attach is called.
     */
    public void detach() {
        webSettings = null;

        PreferenceManager.getDefaultSharedPreferences(application)
                .unregisterOnSharedPreferenceChangeListener(this);
    }
}

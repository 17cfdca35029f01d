/*
 * Wipes browsing data held by the WebView singletons, shared preferences and the BrowserFacade
 * stores; clearAllData runs every step in a fixed order, and each step can also be called alone.
 * Steps that touch tabs run only when the TabController is initialized, walk the tabs in displayed
 * order and skip null entries. The last step clears each tab's SSL preferences and, when the
 * policy reports suspension, disconnects the SDK session.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebViewDatabase;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

public class BrowserDataCleaner implements BrowsingDataCleaner {

	/**
	 * Used for logging
	 */
	public String logTag = BrowserDataCleaner.class.getSimpleName();

	/**
	 * application context
	 */
	public Application application = ControlApplication.getInstance();

	public BrowserDataCleaner() {
	}

	@Override
	public void clearAllData() {
		// The steps run one after another with no catching here, so a runtime exception in any
		// step stops the rest, including the SDK disconnect at the end.
		closeTabsAndClearWebStorage();
		clearCookies();
		clearExitPreferences();
		clearFormData();
		clearGeolocationPermissions();
		clearHistoryAndCache();
		clearCredentials();
		stopMaas360Sdk();
	}

	/**
	 * Clear the cache of every tab and all web storage.
	 */
	@Override
	public void closeTabsAndClearWebStorage() {
		TabController tabController = TabController.getInstance();
		// WebStorage deletion sits inside this check, so with an uninitialized controller neither
		// the tab caches nor web storage are cleared.
		if (tabController.isInitialized()) {
			for (WebBrowserTabFragment tabFragment : tabController
					.getTabsInDisplayedOrder()) {
				if (tabFragment != null) {
					tabFragment.clearCache2();
				}
			}
			// Clear all web storage
			WebStorage.getInstance().deleteAllData();
		}
	}

	/**
	 * Clear all Geolocation permissions.
	 */
	@Override
	public void clearGeolocationPermissions() {
		GeolocationPermissions geoLocationPermissions = GeolocationPermissions
				.getInstance();
		// The null check means a missing instance makes this a no-op rather than an exception.
		if (geoLocationPermissions != null) {
			geoLocationPermissions.clearAll();
		}
	}

	/**
	 * Clear the exit preferences.
	 */
	@Override
	public void clearExitPreferences() {
		SharedPreferences sharedPreferences = ControlApplication.getInstance()
				.getSharedPreferences("EXIT_PREF",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
		// clear() drops every key in the EXIT_PREF file, and commit() writes it synchronously; the
		// boolean result is ignored.
		sharedPreferencesEditor.clear();
		sharedPreferencesEditor.commit();
	}

	/**
	 * Enable or disable cookies
	 */
	@Override
	public void setAcceptCookies(boolean enable) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(application);
		SharedPreferences.Editor edit = preferences.edit();
		// The key is read from a string resource, so this value lands under whatever name that
		// resource holds.
		edit.putBoolean(application
				.getString(StringResourceIds.prefs_cookies_accept_cookies_key),
				enable);
		edit.commit();
	}

	/**
	 * Clear all cookies.
	 */
	@Override
	public void clearCookies() {
		// Sets up the legacy cookie sync manager for this application before CookieManager is
		// used.
		CookieSyncManager.createInstance(application);

		final CookieManager cookieManager = CookieManager.getInstance();
		if (cookieManager != null) {
			// removeAllCookies runs asynchronously, and with a null callback the caller is not
			// told when removal finishes.
			cookieManager.removeAllCookies(null);
		}
	}

	/**
	 * Clear all the stored passwords
	 */
	@Override
	public void clearCredentials() {
		WebViewDatabase webViewDatabase = WebViewDatabase
				.getInstance(application);

		// Form-saved passwords and HTTP auth credentials in the WebView database are cleared
		// first, then the app's own credential rows through the facade.
		webViewDatabase.clearUsernamePassword();
		webViewDatabase.clearHttpAuthUsernamePassword();

		BrowserFacade.getInstance().clearCredentials();
	}

	/**
	 * Clear the SSL preferences of every tab and, when the policy asks for it,
	 * stop the MaaS360 SDK session.
	 */
	@Override
	public void stopMaas360Sdk() {
		// Clear all TabSslPrefs
		TabController tabController = TabController.getInstance();
		if (tabController.isInitialized()) {
			for (WebBrowserTabFragment tabFragment : tabController
					.getTabsInDisplayedOrder()) {
				if (tabFragment != null) {
					tabFragment.clearSslPreferences2();
				}
			}
		}

		// Only NotActivatedException is caught and logged; any other exception from getSession or
		// disconnect propagates to the caller.
		if (PolicyFacadeImpl.getInstance().isSuspended()) {
			try {
				BrowserBridge session = Maas360Helper.getSession();
				session.disconnect();
			} catch (NotActivatedException e) {
				Logger.errorWithCauseAndDetails(logTag, e, "MaaS360 SDK not activated");
			}
		}
	}

	/**
	 * Clears the Web Browser's cached form input information.
	 */
	@Override
	public void clearFormData() {
		final WebViewDatabase database = WebViewDatabase
				.getInstance(application);
		// Clears the shared WebView form database first, then asks each tab to clear its own form
		// data.
		database.clearFormData();

		TabController tabController = TabController.getInstance();
		if (tabController.isInitialized()) {
			for (WebBrowserTabFragment tabFragment : tabController
					.getTabsInDisplayedOrder()) {
				if (tabFragment != null) {
					tabFragment.clearFormData2();
				}
			}
		}
	}

	/**
	 * Clears the history and the recent searches.
	 */
	@Override
	public void clearHistoryAndCache() {
		BookmarkManager browserFacade = BrowserFacade.getInstance();
		// flushBookmarks clears the history store and resetSettings clears the recent-search
		// store; no tab cache is touched here.
		browserFacade.flushBookmarks();
		browserFacade.resetSettings();
	}
}

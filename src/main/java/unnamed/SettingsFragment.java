/*
 * A browser settings screen that builds its rows from a preference XML resource and turns the
 * shared controller's policy into which rows are shown, enabled or checked. Taps on action rows go
 * to a data cleaner, and each is confirmed with a toast. onCreate registers the fragment with the
 * controller in three ways, and onDestroy undoes all three. onResume reapplies the current policy
 * through onPolicyUpdated, which either locks the screen down or rebuilds it, then adjusts
 * cookies, cache, logging, URL-filtering summary and search engine. The search-engine choice is
 * stored in a private shared-preferences file as an index into a fixed three-entry list, and
 * proxy-state callbacks rewrite one row's summary.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.preference.SwitchPreference;
import android.widget.Toast;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

/**
 * Implementing both the click and the change listener lets every action row be wired to one
 * handler. The other interfaces receive policy and proxy-state callbacks from the controller.
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceClickListener, PolicyListener, ConnectionState2, Preference.OnPreferenceChangeListener, BrowserEventListener {

    /**
     * Used only as the tag for the debug and error log calls in this class.
     */
    public static final String TAG = "lb1";
    /**
     * Counts taps on the URL-filtering row. It is reset to 0 in onResume and after every tenth
     * tap, so all ten taps must happen within one visible session.
     */
    public int clickCount;
    /**
     * Created in onCreate only after the tab-controller check passes. It stays null if the
     * activity was finished early, so every clear action assumes onCreate ran to completion.
     */
    public BrowserDataCleaner dataCleaner;

    /**
     * Captured once per inflation so setLoggingVisible can put the same object back after removing
     * it from its category.
     */
    public Preference debugPreference;
    /**
     * Kept as a field because findPreference returns null once the row is removed, and
     * updateNotificationPreference needs the object to re-add it.
     */
    private Preference notificationPreference;
    /**
     * Index into the three engine names in the order getSearchEngineName builds them. It defaults
     * to 0 until initPreferences reads the saved value.
     */
    public int searchEngineIndex;

    public SettingsFragment() {
        clickCount = 0;
        searchEngineIndex = 0;
    }

    /**
     * Builds five lines, each a format string filled with one value and ending in a newline: app
     * version, the billing id from the settings store, policy name, policy version and the
     * formatted last-modified time. No buttons are set on the dialog.
     */
    public void showAboutDialog() {
        SecureBrowserPolicy policy = PolicyFacadeImpl.getInstance().getSettings();
        String billingId = ControlApplication.getInstance().getDaoService().getSettingsStore().getString("BILLING_ID");
        new AlertDialog.Builder(getActivity()).setTitle(AppStrings.Preferences_AboutDialogTitle).setMessage(String.format(getString(AppStrings.browser_version), new Object[]{StringUtils.getAppVersion()}) + "\n" + String.format(getString(AppStrings.account_number), new Object[]{billingId}) + "\n" + String.format(getString(AppStrings.policy_name), new Object[]{policy.getName()}) + "\n" + String.format(getString(AppStrings.policy_version), new Object[]{policy.getVersionString()}) + "\n" + String.format(getString(AppStrings.sync_time), new Object[]{WebViewUtils.formatDateForDisplay(policy.getLastModified())}) + "\n").show();
    }

    /**
     * Picking a radio item only changes searchEngineIndex. The index is saved and shown as the row
     * title only when OK is pressed, and Cancel writes nothing.
     */
    public void showSearchEngineDialog() {
        new AlertDialog.Builder(getActivity()).setTitle(getString(AppStrings.title_change_search_engine)).setSingleChoiceItems(new CharSequence[]{getString(AppStrings.google_search), getString(AppStrings.yahoo_search), getString(AppStrings.bing_search)}, searchEngineIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchEngineIndex = which;
            }
        }).setPositiveButton(getString(AppStrings.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the same file and key that initPreferences reads and resetSearchEngine
                // overwrites. commit writes synchronously, so the stored index is in place before
                // the title is updated.
                SharedPreferences.Editor editor = ControlApplication.getInstance().getSharedPreferences("defaultSearchPreference", 0).edit();
                editor.putInt("defaultSearchINdex", searchEngineIndex);
                editor.commit();
                // The row title shows the chosen name. For example, index 2 sets the title to the
                // third string in the list.
                getPreferenceScreen().findPreference(getString(AppStrings.prefs_change_search_button_key)).setTitle(getSearchEngineName(searchEngineIndex));
            }
        }).setNegativeButton(getString(AppStrings.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        }).create().show();
    }

    /**
     * Removes the default-zoom row from the zooming category. Nothing happens when the category
     * lookup returns null.
     */
    public final void removeDefaultZoomPreference() {
        PreferenceCategory category = (PreferenceCategory) findPreference(getResources().getString(AppStrings.prefs_view_zooming_category_key));
        Preference preference = findPreference(getString(AppStrings.prefs_view_zooming_default_zoom_key));
        if (category != null) {
            category.removePreference(preference);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BrowserController policy = PolicyFacadeImpl.getInstance();
        // When the tab controller is not initialized, the activity is finished and the method
        // returns before dataCleaner is created or any registration happens.
        if (!TabController.getInstance().isInitialized()) {
            getActivity().finish();
            return;
        }
        this.dataCleaner = new BrowserDataCleaner();
        // The secure-window flag follows the controller's override state. onPolicyUpdated
        // reapplies it after every policy change.
        WebViewUtils.setSecureWindow(getActivity(), policy.isOverrideEnabled());
        // These three registrations must stay paired with the three removals in onDestroy.
        policy.addListener(this);
        policy.setConfig(this);
        policy.registerHandler(this);
        // Rows are inflated after registration, on every normal creation path.
        initPreferences();
    }

    @Override
    public void onDestroy() {
        BrowserController policy = PolicyFacadeImpl.getInstance();
        policy.removeListener(this);
        policy.removeConfig(this);
        policy.removeHandler(this);
        // Called before super.onDestroy, while getActivity still returns the hosting activity.
        policy.handleActivity(getActivity(), false);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debugWithDetails(TAG, "onPause");
        // Reports the activity as paused with true. onResume reports it again with false.
        PolicyFacadeImpl.getInstance().updateActivity(getActivity(), true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithDetails(TAG, "onResume");
        // Resets the counter so taps from an earlier visit do not count toward the ten.
        clickCount = 0;
        BrowserController policy = PolicyFacadeImpl.getInstance();
        policy.updateActivity(getActivity(), false);
        // Reapplies the whole current policy with first set to false each time the screen returns,
        // so changes made while it was hidden appear.
        onPolicyUpdated(policy.getSettings(), false);
        // Runs after the policy pass because that pass may rebuild the screen from XML, which
        // brings the notification row back. This call then removes it again if it is not needed.
        updateNotificationPreference();
    }

    /**
     * Inflates the XML and wires the rows. It runs from onCreate and again from setRestrictedMode
     * after the screen is cleared, so everything set here is applied to fresh Preference objects
     * each time.
     */
    public final void initPreferences() {
        addPreferencesFromResource(AppXml.preferences);
        // Captured before any removal, so setLoggingVisible always has the object.
        debugPreference = findPreference(getString(AppStrings.prefs_debug_url_key));
        removeDefaultZoomPreference();
        // Each action row gets both listeners, so a click and a value change both reach
        // handlePreferenceClick.
        findPreference(getString(AppStrings.prefs_cookies_clear_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_cookies_clear_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_cache_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_cache_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_form_data_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_form_data_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_history_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_history_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_passwords_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_passwords_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_ssl_errors_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_security_clear_ssl_errors_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_geolocation_clear_cache_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_geolocation_clear_cache_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_about_button_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_about_button_key)).setOnPreferenceChangeListener(this);
        findPreference(getString(AppStrings.prefs_clear_exit_options_key)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_clear_exit_options_key)).setOnPreferenceChangeListener(this);
        // The search row gets only the click listener.
        findPreference(getString(AppStrings.prefs_change_search_button_key)).setOnPreferenceClickListener(this);
        // Reads the saved engine index, defaulting to 0 when nothing has been stored yet.
        searchEngineIndex = ControlApplication.getInstance().getSharedPreferences("defaultSearchPreference", 0).getInt("defaultSearchINdex", 0);
        findPreference(getString(AppStrings.prefs_change_search_button_key)).setTitle(getSearchEngineName(searchEngineIndex));
        // When policy forbids autofill, the remember-form-data row is disabled and greyed. Only
        // Switch and CheckBox rows are handled; a missing row or any other type is left alone.
        if (!PolicyFacadeImpl.getInstance().getSettings().isAutoFillAllowed()) {
            Preference autoFillPreference = findPreference("prefs_security_remember_form_data_key");
            if (autoFillPreference instanceof SwitchPreference) {
                autoFillPreference = (SwitchPreference) autoFillPreference;
                autoFillPreference.setEnabled(false);
                autoFillPreference.setShouldDisableView(true);
            } else if (autoFillPreference instanceof CheckBoxPreference) {
                autoFillPreference = (CheckBoxPreference) autoFillPreference;
                autoFillPreference.setEnabled(false);
                autoFillPreference.setShouldDisableView(true);
            }
        }
        // Saved to the field before anything can remove the row.
        notificationPreference = findPreference(getString(AppStrings.prefs_notification));
        findPreference(getString(AppStrings.prefs_notification)).setOnPreferenceClickListener(this);
        findPreference(getString(AppStrings.prefs_notification)).setOnPreferenceChangeListener(this);
        // Both password rows are removed from the security category whatever the policy says.
        // Later lookups of these keys return null, and setRestrictedMode's null checks rely on
        // that.
        PreferenceCategory prefsCategory = (PreferenceCategory) findPreference("prefs_security_category_key");
        prefsCategory.removePreference(getPreferenceScreen().findPreference("prefs_security_remember_passwords_key"));
        prefsCategory.removePreference(getPreferenceScreen().findPreference("prefs_security_clear_passwords_key"));
        // Ten taps on the URL filtering entry toggle debug logging.
        findPreference(getString(AppStrings.prefs_about_url_filtering_key)).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                clickCount++;

                // On the tenth tap the counter goes back to 0, so the next toggle again needs ten
                // taps. Taps one to nine only increment it.
                if (clickCount >= 10) {
                    clickCount = 0;
                    try {
                        // The toggle runs only when this SDK-version check passes. If the check
                        // throws SdkException, the error is logged and the counter has already
                        // been reset.
                        if (OsVersionUtils.getSdkVersion() <  532) {
                            // Flips verbosity: debug logging is turned off if it is currently on,
                            // otherwise on. The toast tells the user which way it went.
                            if (Logger.isDebugLevel()) {
                                Logger.setVerbose(false);
                                Toast.makeText(ControlApplication.getInstance(), AppStrings.SettingsActivity_DisabledDebugLogging, Toast.LENGTH_SHORT).show();
                            } else {
                                Logger.setVerbose(true);
                                Toast.makeText(ControlApplication.getInstance(), AppStrings.SettingsActivity_EnabledDebugLogging, Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (SdkException e) {
                        Logger.errorWithDetails(TAG, "SDK Not Activated");
                    }
                }
                // Always returns true, marking the tap as handled.
                return true;
            }
        });
    }

    /**
     * Builds the three-name array on each call. Indexes 0, 1 and 2 are valid, and any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    public CharSequence getSearchEngineName(int defaultCode) {
        return new CharSequence[]{getString(AppStrings.google_search), getString(AppStrings.yahoo_search), getString(AppStrings.bing_search)}[defaultCode];
    }

    /**
     * When b is true (policy restricts the search engine), the stored index is forced to 0 and the
     * row title set to the first name. When false, nothing changes.
     */
    public final void resetSearchEngine(boolean b) {
        if (b) {
            SharedPreferences.Editor editor = ControlApplication.getInstance().getSharedPreferences("defaultSearchPreference", 0).edit();
            editor.putInt("defaultSearchINdex", 0);
            editor.commit();
            getPreferenceScreen().findPreference(getString(AppStrings.prefs_change_search_button_key)).setTitle(getSearchEngineName(0));
        }
    }


    /**
     * When the argument is true, the screen is locked down: many toggles are disabled, kiosk mode
     * is forced on, the plugin list is disabled and the clear rows are removed. When false, the
     * screen is discarded and rebuilt from XML, which undoes any earlier lock-down because the
     * rows are new objects. Both paths refresh the proxy summary.
     */
    public final void setRestrictedMode(boolean fileAccessAllowed) {
        Preference cookiesAccept;
        // These lookups run before branching but are used only in the true branch. Rows that are
        // already gone come back null and are skipped by the checks below.
        Preference clearCookies = findPreference("prefs_cookies_clear_key");
        Preference clearGeolocationCache = findPreference("prefs_geolocation_clear_cache_key");
        Preference clearCache = findPreference("prefs_security_clear_cache_key");
        Preference clearHistory = findPreference("prefs_security_clear_history_key");
        Preference clearSslErrors = findPreference("prefs_security_clear_ssl_errors_key");
        Preference clearCredentials = findPreference("prefs_security_clear_passwords_key");
        Preference clearExitOptions = findPreference("prefs_clear_exit_options_key");
        PreferenceCategory cookiesCategory = (PreferenceCategory) findPreference("prefs_cookies_category_key");
        PreferenceCategory geolocationCategory = (PreferenceCategory) findPreference("prefs_geolocation_category_key");
        PreferenceCategory securityCategory = (PreferenceCategory) findPreference("prefs_security_category_key");
        PreferenceScreen root = (PreferenceScreen) findPreference(getResources().getString(AppStrings.preferenceScreen));
        // Each block below handles a Switch or CheckBox row. setShouldDisableView(true) greys out
        // a disabled row instead of leaving it looking active.
        if (fileAccessAllowed) {
            cookiesAccept = findPreference("prefs_cookies_accept_cookies_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }

            cookiesAccept = findPreference("prefs_view_zooming_overview_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }

            cookiesAccept = findPreference("prefs_view_zooming_load_images_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }

            cookiesAccept = findPreference("prefs_view_zooming_request_desktop_site_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }
            cookiesAccept = findPreference("prefs_plugin_scripting_javascript_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }

            cookiesAccept = findPreference("prefs_geolocation_popups_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }

            cookiesAccept = findPreference("prefs_security_popups_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }

            // The notification row keeps its listeners whenever it is present.
            Preference preferenceNotification = findPreference(getString(AppStrings.prefs_notification));
            if (preferenceNotification != null) {
                preferenceNotification.setOnPreferenceClickListener(this);
                preferenceNotification.setOnPreferenceChangeListener(this);
            }

            // Applies the same autofill rule as initPreferences.
            if (!PolicyFacadeImpl.getInstance().getSettings().isAutoFillAllowed()) {
                cookiesAccept = findPreference("prefs_security_remember_form_data_key");
                if (cookiesAccept instanceof SwitchPreference) {
                    cookiesAccept = (SwitchPreference) cookiesAccept;
                    cookiesAccept.setEnabled(false);
                    cookiesAccept.setShouldDisableView(true);
                } else if (cookiesAccept instanceof CheckBoxPreference) {
                    cookiesAccept = (CheckBoxPreference) cookiesAccept;
                    cookiesAccept.setEnabled(false);
                    cookiesAccept.setShouldDisableView(true);
                }
            }

            cookiesAccept = findPreference("prefs_security_remember_passwords_key");
            if (cookiesAccept instanceof SwitchPreference) {
                cookiesAccept = (SwitchPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                cookiesAccept = (CheckBoxPreference) cookiesAccept;
                cookiesAccept.setEnabled(false);
                cookiesAccept.setShouldDisableView(true);
            }

            // Kiosk mode is forced to checked but not disabled.
            cookiesAccept = findPreference("prefs_kiosk_mode_key");
            if (cookiesAccept instanceof SwitchPreference) {
                ((SwitchPreference) cookiesAccept).setChecked(true);
            } else if (cookiesAccept instanceof CheckBoxPreference) {
                ((CheckBoxPreference) cookiesAccept).setChecked(true);
            }

            // The cast requires this key to exist as a ListPreference. A missing row throws
            // NullPointerException, and a row of another type throws ClassCastException.
            ListPreference pluginPreference = (ListPreference) findPreference("prefs_plugin_scripting_plugins_key");
            pluginPreference.setEnabled(false);
            pluginPreference.setShouldDisableView(true);
            // Each clear row is removed from its category and also from the root screen.
            // removePreference on a group that does not hold the row just returns false.
            if (clearCookies != null) {
                cookiesCategory.removePreference(clearCookies);
                root.removePreference(clearCookies);
            }
            if (clearGeolocationCache != null) {
                geolocationCategory.removePreference(clearGeolocationCache);
                root.removePreference(clearGeolocationCache);
            }
            if (clearCache != null) {
                securityCategory.removePreference(clearCache);
                root.removePreference(clearCache);
            }
            if (clearHistory != null) {
                securityCategory.removePreference(clearHistory);
                root.removePreference(clearHistory);
            }
            if (clearSslErrors != null) {
                securityCategory.removePreference(clearSslErrors);
                root.removePreference(clearSslErrors);
            }
            if (clearCredentials != null) {
                securityCategory.removePreference(clearCredentials);
                root.removePreference(clearCredentials);
            }
            if (clearExitOptions != null) {
                securityCategory.removePreference(clearExitOptions);
                root.removePreference(clearExitOptions);
            }

            // Returns here so the rebuild path below runs only when the argument is false.
            updateProxySummary(PolicyFacadeImpl.getInstance().getStatus());
            return;
        }
        // Clearing the screen first is needed because addPreferencesFromResource inflates into the
        // existing screen. Without it the rows would appear twice.
        setPreferenceScreen(null);
        initPreferences();
        updateProxySummary(PolicyFacadeImpl.getInstance().getStatus());
    }

    /**
     * When visible is true, the logging category is added to the root and the debug row to the
     * category. When false, the debug row is unchecked and then both are removed. Nothing happens
     * when the category lookup returns null.
     */
    public final void setLoggingVisible(boolean visible) {
        PreferenceCategory preference = (PreferenceCategory) findPreference(getResources().getString(AppStrings.prefs_logging_category_key));
        PreferenceScreen preferenceScreen = (PreferenceScreen) findPreference(getResources().getString(AppStrings.preferenceScreen));
        if (preference != null) {
            if (visible) {
                preferenceScreen.addPreference(preference);
                preference.addPreference(debugPreference);
                return;
            }
            // The debug row is unchecked before removal, so its stored value is false while the
            // row is hidden.
            if (debugPreference instanceof CheckBoxPreference) {
                ((CheckBoxPreference) debugPreference).setChecked(false);
            }
            if (debugPreference instanceof SwitchPreference) {
                ((SwitchPreference) debugPreference).setChecked(false);
            }
            preference.removePreference(debugPreference);
            preferenceScreen.removePreference(preference);
        }
    }

    public void setCookiesEnabled(boolean allowCookies) {
        // This separate file remembers the cookie flag from the previous policy pass, defaulting
        // to false when absent.
        SharedPreferences pref = getActivity().getSharedPreferences("COOKIES_PREVIOUS_SHARED_PREF", 0);
        boolean currentCookies = pref.getBoolean("POLICY_COOKIES_ALLOWED", false);
        Preference clearCookies = findPreference(getResources().getString(AppStrings.prefs_cookies_clear_key));
        clearCookies.setEnabled(allowCookies);
        clearCookies.setShouldDisableView(true);
        Preference acceptCookies = findPreference(getResources().getString(AppStrings.prefs_cookies_accept_cookies_key));
        acceptCookies.setEnabled(allowCookies);
        acceptCookies.setShouldDisableView(true);
        // Example: if policy disallows cookies, accept-cookies is unchecked and the cleaner is
        // told false. If policy allows them and the stored previous flag is false, the row is
        // checked and the cleaner told true. If both are true, the user's own choice is left as it
        // is.
        if (!allowCookies) {
            if (acceptCookies instanceof CheckBoxPreference) {
                ((CheckBoxPreference) acceptCookies).setChecked(false);
            }
            if (acceptCookies instanceof SwitchPreference) {
                ((SwitchPreference) acceptCookies).setChecked(false);
            }
            dataCleaner.setAcceptCookies(allowCookies);
        } else if (!currentCookies) {
            if (acceptCookies instanceof CheckBoxPreference) {
                ((CheckBoxPreference) acceptCookies).setChecked(true);
            }
            if (acceptCookies instanceof SwitchPreference) {
                ((SwitchPreference) acceptCookies).setChecked(true);
            }
            dataCleaner.setAcceptCookies(true);
        }
        // The new flag is always stored, so the forced re-check happens only on a change from
        // disallowed to allowed, or on the first allowed pass when nothing is stored.
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("POLICY_COOKIES_ALLOWED", allowCookies);
        editor.commit();
    }

    /**
     * The clear-cache row is enabled only when policy allows history. It is greyed out otherwise.
     */
    public void setClearCacheEnabled(boolean historyAllowed) {
        Preference clearCache = findPreference(getResources().getString(AppStrings.prefs_security_clear_cache_key));
        clearCache.setEnabled(historyAllowed);
        clearCache.setShouldDisableView(true);
    }

    /**
     * Returning true lets the preference store the new value, and false rejects it. Unknown keys
     * therefore have their changes refused.
     */
    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        return handlePreferenceClick(preference);
    }

    /**
     * Compares the key against each action key in a fixed order. The first match runs its action,
     * shows a toast and returns true; no match returns false.
     */
    public boolean handlePreferenceClick(Preference preference) {
        if (preference.getKey().equals(getString(AppStrings.prefs_cookies_clear_key))) {
            this.dataCleaner.clearCookies();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_CookiesCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_security_clear_cache_key))) {
            this.dataCleaner.closeTabsAndClearWebStorage();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_CacheCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_security_clear_form_data_key))) {
            this.dataCleaner.clearFormData();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_FormDataCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_security_clear_history_key))) {
            this.dataCleaner.clearHistoryAndCache();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_HistoryCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_security_clear_passwords_key))) {
            this.dataCleaner.clearCredentials();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_PasswordsCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_security_clear_ssl_errors_key))) {
            this.dataCleaner.stopMaas360Sdk();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_SavedSecurityAnswersCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_geolocation_clear_cache_key))) {
            this.dataCleaner.clearGeolocationPermissions();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_GeolocationPermissionsCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_clear_exit_options_key))) {
            this.dataCleaner.clearExitPreferences();
            Toast.makeText(getActivity(), getString(AppStrings.SettingsActivity_ExitPrefCleared), Toast.LENGTH_SHORT).show();
            return true;
        }
        if (preference.getKey().equals(getString(AppStrings.prefs_about_button_key))) {
            showAboutDialog();
            return true;
        }
        // When policy restricts the search engine, a toast is shown instead of the dialog. The tap
        // still counts as handled.
        if (preference.getKey().equals(getString(AppStrings.prefs_change_search_button_key))) {
            if (PolicyFacadeImpl.getInstance().getSettings().isSearchEngineRestricted()) {
                Toast.makeText(getActivity(), getString(AppStrings.search_restrict_toast_msg), Toast.LENGTH_SHORT).show();
            } else {
                showSearchEngineDialog();
            }
            return true;
        }
        // The notification row is the last key checked and shows the permission rationale.
        if (!preference.getKey().equals(getString(AppStrings.prefs_notification))) {
            return false;
        }
        NotificationPermissionHelper.showNotificationRationale(getActivity());
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        return handlePreferenceClick(preference);
    }

    /**
     * Does nothing when the proxy row is absent. The failed-timestamp, disconnected and
     * force-cancelled states share the not-connected summary, and any other state leaves the
     * summary unchanged.
     */
    public void updateProxySummary(ProxyState newState) {
        Preference proxyPref = findPreference(getString(AppStrings.prefs_corporate_proxy_status_key));
        if (proxyPref != null) {
            switch (newState) {
                case STATE_CONNECTING:
                    proxyPref.setSummary(AppStrings.Corporate_Proxy_Connecting);
                    return;
                case STATE_CONNECTED:
                    proxyPref.setSummary(AppStrings.Corporate_Proxy_Connected);
                    return;
                case STATE_FAILED_BLOCKED:
                    proxyPref.setSummary(AppStrings.Corporate_Proxy_Blocked);
                    return;
                case STATE_FAILED_NO_CONNECTION:
                    proxyPref.setSummary(AppStrings.Corporate_Proxy_Connection_Failed);
                    return;
                case STATE_FAILED_AUTH:
                    proxyPref.setSummary(AppStrings.Corporate_Proxy_Auth_Failed);
                    return;
                case STATE_FAILED_TIMESTAMP:
                case STATE_DISCONNECTED:
                case STATE_FORCE_CANCELLED:
                    proxyPref.setSummary(AppStrings.Corporate_Proxy_Not_Connected);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * The proxy-state callback logs the new state and reuses the same summary logic.
     */
    @Override
    public void onStateChanged(ProxyState newState) {
        Logger.debugWithDetails(TAG, "onGatewayStateChanged newState=" + newState);
        updateProxySummary(newState);
    }

    /**
     * Compares whether the row is on screen with whether the permission is still needed. It
     * removes the row when it is present but unneeded, re-adds the saved field when it is needed
     * but absent, and otherwise does nothing.
     */
    public final void updateNotificationPreference() {
        boolean notificationPermissionPresent = findPreference(getString(AppStrings.prefs_notification)) != null;
        PreferenceCategory preferenceCategory = (PreferenceCategory) findPreference(getString(AppStrings.prefs_about_category_key));
        if (!NotificationPermissionHelper.shouldRequestNotificationPermission() && notificationPermissionPresent) {
            preferenceCategory.removePreference(findPreference(getString(AppStrings.prefs_notification)));
        } else if (NotificationPermissionHelper.shouldRequestNotificationPermission() && !notificationPermissionPresent) {
            preferenceCategory.addPreference(notificationPreference);
        }
    }

    /**
     * The summary reflects the controller's readiness, which onPolicyUpdated passes in.
     */
    public final void updateUrlFilteringSummary(boolean censorPoliciesResponsePresent) {
        Preference preference = findPreference(getString(AppStrings.prefs_about_url_filtering_key));
        preference.setSummary(censorPoliciesResponsePresent ? AppStrings.Preferences_AboutUrlFilteringEnabled : AppStrings.Preferences_AboutUrlFilteringDisabled);
    }

    /**
     * A null policy is ignored. Otherwise the steps run in a fixed order so that later steps
     * configure the rows the first step leaves on screen.
     */
    @Override
    public void onPolicyUpdated(SecureBrowserPolicy policy, boolean first) {
        if (policy != null) {
            BrowserController config = PolicyFacadeImpl.getInstance();
            boolean fileAccessAllowed = policy.isFileAccessAllowed();
            // Runs first because the false branch rebuilds the screen, and the cookie and cache
            // calls below must act on the new rows.
            setRestrictedMode(fileAccessAllowed);
            WebViewUtils.setSecureWindow(getActivity(), config.isOverrideEnabled());
            // Cookies and cache are adjusted only on the rebuild path. In locked mode the
            // clear-cookies row has been removed, and its lookup in setCookiesEnabled would return
            // null.
            if (!fileAccessAllowed) {
                setCookiesEnabled(policy.areCookiesAllowed());
                setClearCacheEnabled(policy.isHistoryAllowed());
            }
            updateUrlFilteringSummary(config.isReady());
            // Example: if the controller is not ready and there are no debug entries, logging is
            // hidden. If either is true, it is shown.
            boolean hasDebugEntries = !config.getSettings().getDebugEntries().isEmpty();
            boolean loggingVisible = config.isReady() || hasDebugEntries;
            setLoggingVisible(loggingVisible);
            // Runs on every policy pass, so turning on the search restriction immediately resets
            // the stored engine to index 0.
            resetSearchEngine(config.getSettings().isSearchEngineRestricted());

        }
    }

    /**
     * App-config updates are received but ignored by this screen.
     */
    @Override
    public void onConfigUpdated(MaaS360BrowserAppConfig appConfig) {
    }

}

/*
 * Runs the browser's main screen. It binds the toolbar, address bar and navigation buttons, turns
 * incoming intents (custom browser schemes, search queries, download notifications) into tabs
 * through the shared TabController singleton, and reacts to policy and configuration callbacks.
 * Policy values from PolicyFacadeImpl and SecureBrowserPolicy drive kiosk mode, full-screen mode,
 * toolbar visibility, menu item state and wiping of browsing data. Call order matters: doOnCreate
 * binds views, restores tabs from the bundle and processes the launch intent before it falls back
 * to a home tab; onResume checks that the SDK still enables the browser and registers callbacks
 * once; doOnDestroy waits for any tab reset to finish before detaching the activity. startActivity
 * calls pass through MaskingManager, and clipboard service lookups are answered by the
 * application.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.preference.PreferenceManager;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.zalrenex.maas360.android.coresdk.ui.ErrorActivity;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabMetaInfo;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.AgentAwareIntentHandler;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.GenericIntentHandler;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.StringResourceIds;
import unnamed.MaaS360Sdk;
import unnamed.BrowserEventListener;
import unnamed.NotActivatedException;
import unnamed.VisitedSiteService;
import unnamed.SecurityProviderUpdater;
import unnamed.ScreenshotCache;
import unnamed.StringUtils;
import unnamed.ColorRes;
import unnamed.ControlApplication;
import unnamed.ConnectReason;
import unnamed.MaskingManager;
import unnamed.PermissionHelper;
import unnamed.CacheClearMode;
import unnamed.ConnectMode;
import unnamed.AppUpdateManager2;
import unnamed.Logger;
import unnamed.ImportController;
import unnamed.RecentSearchStore;
import unnamed.ExitDialogFragment;
import unnamed.BrowserChromeClient;
import unnamed.AppInfoUtils;
import unnamed.WebBrowserTabFragment;
import unnamed.PolicyListener;
import unnamed.BrowsingDataCleaner;
import unnamed.BookmarkManager;
import unnamed.BrowserDataCleaner;
import unnamed.BrowserFacade;
import unnamed.ActivityInitializer;
import unnamed.ForceUpgradeHelper;
import unnamed.SecurityProviderFactory;
import unnamed.TabletTabList;
import unnamed.LayoutRes;
import unnamed.BrowserController;
import unnamed.PolicyFacadeImpl;
import unnamed.RegistrationCallback;
import unnamed.DrawableRes;
import unnamed.DownloadListenerFactory;
import unnamed.MenuRes;
import unnamed.SecureBrowserPolicy;
import unnamed.SuggestionAdapter;
import unnamed.FaviconManager;
import unnamed.BookmarkEntity;
import unnamed.DownloadRequest;
import unnamed.NotificationPermissionHelper;
import unnamed.MessageHandler;
import unnamed.WebViewUtils;
import unnamed.DownloadManager;
import unnamed.ViewIds2;
import unnamed.BaseActivity;
import unnamed.SettingsStore2;
import unnamed.Maas360Helper;
import unnamed.DownloadNotifier;
import unnamed.DimenRes;

public class WebBrowserActivity extends BaseActivity implements View.OnClickListener, PopupMenu.OnMenuItemClickListener,
        PolicyListener, BrowserEventListener {

    private static final String TAG = "WebBrowserActivity";

    /**
     * Besides showing the URL, its text is written back into the current tab as the tab URL in
     * onPause, so unsubmitted typing is kept as well.
     */
    private AutoCompleteTextView addressBar;	// URL edit text view

    private ImageView stopRefreshButton;	// stop/reload button within URL bar

    private ImageView clearButton;

    /**
     * Set by FocusChangeListener and read by the text watcher, so the clear button appears only
     * while the user is editing a non-empty address.
     */
    private boolean addressBarFocused = false;

    /**
     * Background looper thread created in doOnCreate and quit in doOnDestroy; handler posts work
     * onto it and is null outside that window.
     */
    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * True while resetAllTabs is removing and recreating tabs. doOnDestroy and waitAndFinish poll
     * it so the activity does not tear down while tabs are half rebuilt.
     */
    private AtomicBoolean tabsBusy = new AtomicBoolean(false);

    // The back button within URL bar (for navigating back in history)
    private ImageView backButton;

    // The forward button within URL bar (for navigating forward in history)
    private ImageView forwardButton;

    // The security lock icon displayed within the URL bar
    private ImageView lockIcon;

    // The progress bar displayed at the top of the app when the webview is loading a document
    private ProgressBar progressBar;

    // The button for showing the number of tabs that are currently open
    private TextView tabCountView;

    /**
     * Captured from the popup menu each time updateMenuItems runs, so it stays null until the menu
     * has been shown once; updatePrintMenuItem checks for that before using it.
     */
    private MenuItem printMenuItem;

    /**
     * Like printMenuItem, this is assigned from the popup menu in updateMenuItems and then updated
     * by updateHomeMenuItem.
     */
    private MenuItem homeMenuItem;

    /**
     * Boolean flag to indicate if update is available.
     */
    private boolean updateAvailable;

    /**
     * 'full screen' mode indicates whether or not the activity is opened in full screen ('no chrome') style
     *  or to the default tabbed browser view, set by the BROWSER_FULLSCREEN_MODE intent extra.
     *
     *  'full screen' mode is also used to run the browser activity without an exit dialog prompt when exiting (e.g. when
     *  a maas360browserfs:// intent URL is passed in to browser app)
     */
    private boolean fullScreenMode;

    /** True if the browser is in kiosk mode. */
    private boolean kioskMode;

    /**
     * Public so the chrome client can place a page's full-screen custom view in this container.
     */
    public FrameLayout customViewContainer;

    public WebChromeClient.CustomViewCallback customViewCallback;

    /**
     * Non-null while a page shows a full-screen custom view; onBackPressed checks it first and
     * hides that view before any other back handling.
     */
    public View customView;

    /**
     * Looked up once in doOnCreate; the QR code menu action uses it to check whether the camera is
     * disabled by device policy.
     */
    private DevicePolicyManager devicePolicyManager;

    /**
     * All data wiping in this activity goes through this cleaner: the clear-cache and
     * clear-history actions, the exit preference reset, and the wipe done when onPolicyUpdated
     * turns kiosk mode on.
     */
    private BrowsingDataCleaner browsingData = new BrowserDataCleaner();

    /**
     * Keeps its own state across recreation: saveState in onSaveInstanceState and restoreState at
     * the end of doOnCreate, and it also handles request code 103 results.
     */
    private ImportController policyHandler = new ImportController();

    public WebBrowserActivity() {
        // Runs at construction, before any lifecycle callback, so whatever it sets up is ready by
        // the time doOnCreate runs.
        ActivityInitializer.initialize();
    }

    public ImageView getStopRefreshView() {
        return stopRefreshButton;
    }

    public TabController getTabController() {
        // Returns the process-wide singleton, so tab state outlives this activity instance;
        // doOnCreate and doOnNewIntent reattach the activity to it.
        return TabController.getInstance();
    }

    public TabletTabList getTabletTabList() {
        return TabletTabList.getInstance();
    }

    public AutoCompleteTextView getAddressBar() {
        return addressBar;
    }

    /**
     * Asks the import handler to show its dialog only when needed, given the managed-session flag
     * and the current SDK policy. Called from onResume; if the SDK is not activated the exception
     * is logged and no dialog is shown.
     */
    private void refreshImportDialog() {
        try {
            boolean isManagedSess = SecureBrowserPolicy.getInstance().isManagedSessionEnabled();
            MaaS360Policy policy = Maas360Helper.getPolicy();
            policyHandler.showImportDialogIfNeeded(this, isManagedSess, policy);
        } catch (NotActivatedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "We should not be here. SDK is not activated");
        }
    }

    /**
     * A tab marked as opened by another app is removed first. If that leaves no tabs the activity
     * finishes; otherwise the task is moved to the back, so the activity and its remaining tabs
     * stay alive.
     */
    public void exitOrCloseTab() {
        TabController tc = TabController.getInstance();

        if (tc.getCurrentTab().getTabMetaInfo().didOpenFromOtherApp()) {
            Logger.infoWithDetails(TAG, "Removing tab since it was opened from an external application");
            tc.removeTab(tc.getCurrentTab(), false, false);
        }

        if (tc.getNumTabs() == 0) {
            finish();
        } else {
            super.moveTaskToBack(true);
        }
    }

    /**
     * Adjusts a freshly inflated popup menu before it is shown: the update entry, icon visibility,
     * back and forward button state, the share, bookmark, history and QR entries by kiosk mode and
     * page state, and the print and home items.
     */
    public void updateMenuItems(Menu menu) {
        WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();

        MenuItem menuAddToBookmarks = menu.findItem(ViewIds2.menuAddToBookmarks);
        MenuItem historyMenuItem = menu.findItem(ViewIds2.menuHistory);
        MenuItem qrCodeMenuItem = menu.findItem(ViewIds2.menuQRCode);

        // With no update available the update item is removed and menu icons are hidden; icons are
        // shown only when the update item exists and is relabelled.
        if (!updateAvailable) {
            menu.removeItem(ViewIds2.menuUpdate);
            setMenuIconsVisible(menu, false);
        } else {
            MenuItem updateMenuItem = menu.findItem(ViewIds2.menuUpdate);
            if (updateMenuItem != null) {
                updateMenuItem.setTitle(getString(StringResourceIds.update_app));
                setMenuIconsVisible(menu, true);
            } else {
                setMenuIconsVisible(menu, false);
            }
        }

        // Back and forward buttons are enabled from the tab's own history, so they track the page
        // even though they live in the toolbar.
        if (tab != null) {
            MenuItem sharePageAddress = menu.findItem(ViewIds2.menuSharePageAddress);
            ImageView back = ((ImageView) findViewById(ViewIds2.backButton));
            ImageView forward = ((ImageView) findViewById(ViewIds2.forwardButton));
            if (back != null) {
                back.setEnabled(tab.canNavigateBack());
            }
            if (forward != null) {
                forward.setEnabled(tab.canNavigateForward());
            }
            // Share is enabled only when the tab has a URI with non-empty text and the
            // data-protection copy/paste restriction is off; a page with no address, or a
            // restricted profile, disables it.
            if (tab.getTabUri() != null && (tab.getTabUri() == null || !TextUtils.isEmpty(tab.getTabUri().toString()))) {
                if (!PolicyFacadeImpl.getInstance().getSettings().isDataProtectionRestrictCopyPaste()) {
                    sharePageAddress.setEnabled(true);
                } else {
                    sharePageAddress.setEnabled(false);
                }
            } else {
                sharePageAddress.setEnabled(false);
            }
        }

        // In kiosk mode the bookmark, history and QR items are both disabled and hidden. Outside
        // kiosk mode only add-to-bookmarks is adjusted, enabled for a non-empty URI while no
        // bookmark fragment is showing.
        if (kioskMode) {
            if (menuAddToBookmarks != null) {
                menuAddToBookmarks.setEnabled(!kioskMode);
                menuAddToBookmarks.setVisible(false);
            }

            if (historyMenuItem != null) {
                historyMenuItem.setEnabled(!kioskMode);
                historyMenuItem.setVisible(false);
            }

            if (qrCodeMenuItem != null) {
                qrCodeMenuItem.setEnabled(!kioskMode);
                qrCodeMenuItem.setVisible(false);
            }
        } else {
            if (menuAddToBookmarks != null && tab != null) {
                Uri currTabUri = tab.getTabUri();
                if (currTabUri != null && !TextUtils.isEmpty(currTabUri.toString()) && !tab.hasBookmarkFragment()) {
                    menuAddToBookmarks.setEnabled(true);
                } else {
                    menuAddToBookmarks.setEnabled(false);
                }

            }
        }
        // Both items are stored in fields so policy updates can refresh them later, through
        // updatePrintMenuItem in onPolicyUpdated, without the menu being rebuilt.
        printMenuItem = menu.findItem(ViewIds2.menuPrint);
        updatePrintMenuItem();


        homeMenuItem = menu.findItem(ViewIds2.homeMenuItem);
        updateHomeMenuItem();
    }

    /**
     * Builds the search URL with Uri.Builder, so the terms are query-encoded under parameter "q".
     * It loads in the current tab only when that tab's WebView is attached; otherwise a new tab is
     * created for it.
     */
    private void searchWithBing(String searchTerms) {
        Uri targetUrl = new Uri.Builder().scheme("http").authority("www.bing.com")
                                                .path("search").appendQueryParameter("q", searchTerms).build();

        Logger.debugWithDetails(TAG, "onQueryTextSubmit query=" + searchTerms + " targetUrl=" + targetUrl.toString());
        WebBrowserTabFragment currTab = TabController.getInstance().getCurrentTab();
        if (currTab != null && currTab.webViewAttached) {
            currTab.navigateTo(targetUrl);
        } else {
            TabController.getInstance().createNewTab(targetUrl, null);
        }
        // Ensure keyboard is hidden
        StringUtils.hideKeyboard(this, null);
    }


    /**
     * Same flow as the Bing search: the query goes into parameter "q", the current attached tab is
     * reused or a new tab is created, and the keyboard is hidden afterwards.
     */
    public void searchWithGoogle(String searchTerms) {
        Uri targetUrl = new Uri.Builder().scheme("http").authority("www.google.com")
                                                     .path("search").appendQueryParameter("q", searchTerms).build();

        Logger.debugWithDetails(TAG, "onQueryTextSubmit query=" + searchTerms + " targetUrl=" + targetUrl.toString());
        WebBrowserTabFragment currTab = TabController.getInstance().getCurrentTab();
        if (currTab != null && currTab.webViewAttached) {
            currTab.navigateTo(targetUrl);
        } else {
            TabController.getInstance().createNewTab(targetUrl, null);
        }

        // Ensure keyboard is hidden
        StringUtils.hideKeyboard(this, null);
    }

    /**
     * The engine is chosen by an index stored in private preferences. For example index 1 picks
     * Yahoo, but if safe search is enabled by policy the Google path is used for any index. An
     * index other than 0, 1 or 2 runs no search.
     */
    private void searchWithDefaultEngine(String searchTerms) {
        SharedPreferences sharedPref = ControlApplication.getInstance().getSharedPreferences("defaultSearchPreference", MODE_PRIVATE);
        int index = sharedPref.getInt("defaultSearchINdex", 0);
        boolean isSearchRestricted = PolicyFacadeImpl.getInstance().getSettings().isSafeSearchEnabled();

        if(index == 0 || isSearchRestricted) {
            searchWithGoogle(searchTerms);
        } else if(index == 1) {
            searchWithYahoo(searchTerms);
        } else if(index == 2){
            searchWithBing(searchTerms);
        }
    }

    /**
     * Unlike the other two engines, this one puts the terms in the "p" query parameter; the tab
     * reuse and keyboard handling are the same.
     */
    private void searchWithYahoo(String searchTerms) {
        Uri targetUrl = new Uri.Builder().scheme("http").authority("search.yahoo.com")
                                .path("search").appendQueryParameter("p", searchTerms).build();

        Logger.debugWithDetails(TAG, "onQueryTextSubmit query=" + searchTerms + " targetUrl=" + targetUrl.toString());
        WebBrowserTabFragment currTab = TabController.getInstance().getCurrentTab();
        if (currTab != null && currTab.webViewAttached) {
            currTab.navigateTo(targetUrl);
        } else {
            TabController.getInstance().createNewTab(targetUrl, null);
        }
        // Ensure keyboard is hidden
        StringUtils.hideKeyboard(this, null);

    }

    /**
     *
     * @return True if a new tab was created for the intent.
     */
    private boolean processIntent() {
        // Reads the intent through getIntent, so doOnNewIntent must call setIntent first. The
        // return value is true only when the VIEW branch creates a tab; the download, document,
        // kiosk-rejected, search and other paths return false, which lets doOnCreate fall back to
        // a home tab.
        Logger.infoWithDetails(TAG, "processIntent intent=" + getIntent().toString());
        boolean newTabCreated = false;
        Intent intent = getIntent();
        if (intent == null) {
            return newTabCreated;
        }
        // Reset on every intent, so full-screen mode holds only while the latest VIEW intent asks
        // for it through the extra or an fs scheme.
        fullScreenMode = false;

        if (intent.getBooleanExtra("START_DOWNLOAD_ACTIVITY", false)) {
            startActivity(new Intent(this, DownloadsActivity.class));
            return newTabCreated;
        } else if (intent.getBooleanExtra("OPEN_DOCUMENT", false)) {
            // -1 is the fallback when no id is given; the notification is cancelled first, and the
            // file is opened only when the download manager still knows the id.
            long downloadId = intent.getLongExtra("DOWNLOAD_ID", -1);
            //Close current notification first, then open file.
            DownloadNotifier.cancelNotification(downloadId);
            DownloadRequest downloadedFile = DownloadManager.getInstance().getDownload(downloadId);
            if (downloadedFile != null) {
                WebViewUtils.openDownloadedFile(this, downloadedFile);
            }
            return newTabCreated;
        } else if (Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null) {
            // In kiosk mode, urls from other apps are not opened.
            if (kioskMode) {
                // Kiosk mode is set in doOnCreate before this runs, so even the launch intent's
                // external URL is refused with a toast and no tab is created.
                Toast.makeText(getApplicationContext(), StringResourceIds.kiosk_error_message,
                        Toast.LENGTH_LONG).show();
                return newTabCreated;
            }
            PolicyFacadeImpl.getInstance().onActivityStop(this);
            String dataUri = intent.getData().toString();
            Uri effectiveDataUri = null;
            if (intent.getExtras() != null) {
                // The extra is read first, but the fs custom schemes below set full-screen mode to
                // true whatever the extra says.
                fullScreenMode = intent.getExtras().getBoolean("BROWSER_FULLSCREEN_MODE");
            }

            // The plain custom schemes are rewritten by replaceCustomScheme into a loadable URI.
            // Any other scheme, such as http, is used unchanged from intent.getData().
            if ("maas360browsers".equals(intent.getScheme()) ||
                    "maas360browser".equals(intent.getScheme())) {
                String fixedUri = WebViewUtils.replaceCustomScheme(intent.getScheme(), dataUri);
                effectiveDataUri = Uri.parse(fixedUri);
            } else if ("maas360browsersfs".equals(intent.getScheme()) ||
                    "maas360browserfs".equals(intent.getScheme())) {
                String fixedUri = WebViewUtils.replaceCustomScheme(intent.getScheme(), dataUri);
                effectiveDataUri = Uri.parse(fixedUri);
                fullScreenMode = true;
            } else {
                effectiveDataUri = intent.getData();
            }
            TabController tc = TabController.getInstance();
            // When isDebuggable is true and a tab is already active, the current tab is reused,
            // and its bookmark fragment is closed first so the page is visible. Otherwise a new
            // tab is created, which sets the return value.
            if (PolicyFacadeImpl.getInstance().isDebuggable() && tc.getActiveNumTabs() > 0) {
                if (tc.getCurrentTab().hasBookmarkFragment()) {
                    goBackFromBookmarks();
                }

                tc.getCurrentTab().navigateTo(effectiveDataUri);
            } else {
                newTabCreated = tc.createNewTab(effectiveDataUri, null);
            }
            // Either way the current tab is marked as opened from another app, which makes
            // exitOrCloseTab remove it when the user backs out of it.
            tc.getCurrentTab().getTabMetaInfo().setDidOpenFromOtherApp(true);
        } else if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // The query is run through the default engine and then stored with setSetting; a null
            // query does nothing, and the method returns without updating the toolbar.
            PolicyFacadeImpl.getInstance().onActivityStop(this);
            String query =  intent.getStringExtra(SearchManager.QUERY);
            if (query != null) {
                searchWithDefaultEngine(intent.getStringExtra(SearchManager.QUERY));
                BookmarkManager dao = BrowserFacade.getInstance();
                dao.setSetting(query);
            }
            return newTabCreated;
        }

        // Reached after a VIEW intent and for any action not handled above, such as MAIN, so
        // toolbar visibility follows the fullScreenMode just computed.
        updateToolbarVisibility();
        return newTabCreated;
    }

    /**
     * Closes all tabs.
     *
     * @param launchHome
     *            If true, opens a new tab to the default home page.
     */
    public void resetAllTabs(boolean launchHome) {
        // Sets tabsBusy for the whole rebuild so destroy and finish wait for it. For example, with
        // three tabs the loop removes the tab at displayed position 1 twice, leaving one; a new
        // tab is then created and the tab at position 0 is removed.
        BrowserController pf = PolicyFacadeImpl.getInstance();
        pf.setEnabled(true);
        tabsBusy.set(true);
        TabController tc = TabController.getInstance();

        // Remove all tabs other than the first one.
        while (tc.isInitialized() && (tc.getNumTabs() > 1)) {
            // Active tabs go through removeTab while inactive ones are dropped through
            // removeInactiveTab; position 1 is always the target because the remaining tabs shift
            // down after each removal.
            if (tc.isActive(1)) {
                tc.removeTab(tc.getTabAtDisplayedPosition(1), true, true);
            } else {
                tc.removeInactiveTab(1);
            }
        }

        if (tc.isInitialized()) {
            // The new tab gets the policy home URI only when launchHome is true; with false it
            // starts with a null URI.
            tc.createNewTab(launchHome ? pf.getHomeUri() : null, null);
            if (tc.isActive(0)) {
                tc.removeTab(tc.getTabAtDisplayedPosition(0), true, true);
            } else {
                tc.removeInactiveTab(0);
            }
        }

        tabsBusy.set(false);
    }

    /**
     * Hides the clear button and shows the stop/refresh button
     */
    private void showStopRefreshButton() {
        // Both views are changed only when the clear button exists in the current layout; without
        // it the stop/refresh button is left as it is.
        if (clearButton != null) {
            clearButton.setVisibility(View.GONE);
            stopRefreshButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hide refresh button
     */
    private void hideStopRefreshButton() {
        stopRefreshButton.setVisibility(View.GONE);
    }

    /**
     * Sends the current tab's address as plain text through a chooser after stripping a leading
     * dot from the host. Nothing is sent when there is no current tab or it has no URI.
     */
    public void shareCurrentPage() {
        WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();

        if(tab != null) {

            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            Uri tabUri = tab.getTabUri();

            if(tabUri!=null) {
                Uri showUri = Uri.parse(WebViewUtils.stripLeadingDotFromHost(tabUri));
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, showUri.toString());
                startActivity(Intent.createChooser(sendIntent, getResources().getString(StringResourceIds.WebBrowserActivity_MenuSharePageAddress)));
            }
        }
    }

    @Override
    public List<String> getFindLabels() {
        // Labels are read from string resources on each call, so they follow the current locale.
        return Arrays.asList(new String[] { getString(StringResourceIds.find_previous), getString(StringResourceIds.find_next) });
    }

    /**
     * Updates the home menu item visibility inside
     * The options menu when home uri is blank.
     */
    private void updateHomeMenuItem() {
        // Reads the home URI from policy on each call, so a policy that clears the home page hides
        // the Home entry the next time the menu is built.
        if(TextUtils.isEmpty(PolicyFacadeImpl.getInstance().getHomeUri().toString())) {
            homeMenuItem.setVisible(false);
        } else {
            homeMenuItem.setVisible(true);
        }
    }

    /**
     * Updates the printMenuItem. In test mode the item is always hidden; otherwise it is
     * enabled only when the current tab has a non-empty uri.
     */
    private void updatePrintMenuItem() {

        WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();
        if (printMenuItem != null) {
            // In test mode the print item is hidden outright. Otherwise it is visible and enabled
            // only for a current tab whose URI has non-empty text.
            if (PolicyFacadeImpl.getInstance().isTestMode()) {
                printMenuItem.setVisible(false);
            } else {
                printMenuItem.setVisible(true);

                if (tab != null && tab.getTabUri() != null && (tab.getTabUri() == null || !TextUtils.isEmpty(tab.getTabUri().toString()))) {

                        printMenuItem.setEnabled(true);
                } else {
                    printMenuItem.setEnabled(false);
                }

            }
        }
    }

    /**
     * Shows a warning before printing, with a "do not show again" checkbox. Continue and Cancel
     * both save the checkbox state, so the choice sticks even when the user cancels; only Continue
     * prints.
     */
    private void showPrintDialog(WebView webView) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);

        View view = inflater.inflate(LayoutRes.print_message, null);

        final CheckBox doNotShowCheckBox = (CheckBox) view.findViewById(ViewIds2.doNotShowPrintMsgCheckBox);

        String printMessage = getString(StringResourceIds.WebBrowserActivity_PrintMessageBody);

        builder.setView(view); // Attaches custom view
        builder.setTitle(StringResourceIds.WebBrowserActivity_MessageTitle);

        builder.setMessage(printMessage)
                .setPositiveButton(StringResourceIds.ChromeClient_ButtonContinue, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // get value of do not show message checkbox
                        boolean shouldDoNotShow = doNotShowCheckBox.isChecked();
                        // Saved before printing, so the next print request reads the updated
                        // SHOULD_DISPLAY_PRINT_MESSAGE value.
                        setPrintMessagePreference(shouldDoNotShow);
                        printWebView(webView);
                    }
                }).setNegativeButton(StringResourceIds.ChromeClient_ButtonCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // get value of do not show message checkbox
                        boolean shouldDoNotShow = doNotShowCheckBox.isChecked();
                        setPrintMessagePreference(shouldDoNotShow);
                        dialog.cancel();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * Sets whether or not to show the print message in user defined settings
     *
     * @param shouldDoNotShow
     *            true if checkbox marked, false if not marked
     */
    private void setPrintMessagePreference(boolean shouldDoNotShow) {
        // Stores "No" or "Yes" as text. The print menu handler skips the dialog only for an exact
        // "No"; "Yes" or a missing value both show it.
        SettingsStore2 settingsDao = ControlApplication.getInstance().getDaoService().getSettingsStore();

        if (shouldDoNotShow) {
            settingsDao.putString("SHOULD_DISPLAY_PRINT_MESSAGE", "No");
        } else {
            settingsDao.putString("SHOULD_DISPLAY_PRINT_MESSAGE", "Yes");
        }
    }

    private void printWebView(WebView webView) {
        // Get a PrintManager instance
        PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);

        // The page title names the document inside the adapter, with the app name as fallback for
        // an empty title; the print job itself is always named after the app.
        String jobName = getString(StringResourceIds.app_name);

        // Get a print adapter instance
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(TextUtils.isEmpty(webView.getTitle()) ? jobName : webView.getTitle());

        // Create a print job with name and adapter instance
        printManager.print(getString(StringResourceIds.app_name), printAdapter, new PrintAttributes.Builder().build());
    }

    /**
     * Gets called on Activity save instance state, so we can preserve our tabs.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Tab state is preserved through TabController and the import handler saves its own state;
        // doOnCreate restores both from the same bundle.
        super.onSaveInstanceState(outState);
        TabController tc = TabController.getInstance();
        tc.preserveTabs();

        policyHandler.saveState(outState);
    }

    @Override
    public void doOnCreate(Bundle savedInstanceState) {

        // The background thread starts before anything else so getHandler is usable as soon as the
        // views and tabs are set up.
        startHandlerThread();


        BrowserController pf = PolicyFacadeImpl.getInstance();
        pf.addListener(this);
        BrowserApplication app = (BrowserApplication) getApplication();
        // The application gets the policy settings so its copy/paste checks follow the same policy
        // this activity reads.
        app.setCopyPasteRestrictChecker(pf.getSettings());
        setContentView(LayoutRes.web_browser_activity);

        Toolbar mToolbar = (Toolbar) findViewById(ViewIds2.anim_toolbar);
        setSupportActionBar(mToolbar);

        customViewContainer = (FrameLayout) findViewById(ViewIds2.customViewContainer);

        // Window security follows isOverrideEnabled here and again in every onPolicyUpdated call.
        WebViewUtils.setSecureWindow(this, pf.isOverrideEnabled());

        // Adding progress bar
        progressBar = (ProgressBar) findViewById(ViewIds2.progressBar);
        addressBar = (AutoCompleteTextView) findViewById(ViewIds2.addressBar);
        stopRefreshButton = (ImageView) findViewById(ViewIds2.stopRefreshButton);
        lockIcon = (ImageView) findViewById(ViewIds2.lockIcon);
        tabCountView = (TextView) findViewById(ViewIds2.tabCount);
        backButton = (ImageView) findViewById(ViewIds2.backButton);
        forwardButton = (ImageView) findViewById(ViewIds2.forwardButton);
        clearButton = (ImageView) findViewById(ViewIds2.clearButton);

        // Must run after the findViewById calls above, because its listeners use addressBar,
        // clearButton and stopRefreshButton.
        setupAddressBar();

        getWindow().setFlags(0x1000000, 0x1000000);

        // The controller is reset before the tab controller is attached and restored below.
        pf.reset();

        Logger.debugWithDetails(TAG, " Called web browser activity doOnCreate() savedInstanceState=" + savedInstanceState);
        TabController tc = TabController.getInstance();
        // The tab controller and the tablet tab list must point at this activity before tabs are
        // restored or created, since creating a tab needs the host activity.
        tc.setWebBrowserActivity(this);
        tc.addFreeTag();
        TabletTabList.getInstance().attachActivity(this);

        // Restored tabs are loaded before the intent is processed, so an external VIEW intent can
        // reuse an existing tab instead of opening a new one.
        tc.loadFromBundle(savedInstanceState);

        // Kiosk mode starts from isOffline and must be set before processIntent, which refuses
        // external URLs while it is on.
        kioskMode = pf.isOffline();

        boolean tabSetByIntent = processIntent();

        // A start-up tab is created only when the intent created none and no tab was restored: the
        // home URI if it is not blank, otherwise an empty tab that shows the frequent-sites view
        // outside kiosk mode.
        if (!tabSetByIntent && tc.getActiveNumTabs() == 0) {
            if (!StringUtils.isBlankString(pf.getHomeUri().toString())) {
                tc.createNewTab(pf.getHomeUri(), null);
            } else {
                tc.createNewTab(null, null);
                if (!kioskMode)
                    tc.getCurrentTab().showFrequentFragment(false);
            }
        }

        // Applies kiosk styling to the address bar and toolbars without resetting tabs, since
        // start-up has just built them.
        updateUrlBarState(false);

        // RegistrationListener handles registration failures; doOnDestroy passes null to detach
        // it.
        pf.trackEvent(new RegistrationListener());

        devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);

        // Consumed by onResume, which registers the policy callbacks once and clears this flag;
        // doOnNewIntent sets it again for MAIN intents.
        needsInitialLoad = true;

        // Restored last so the import handler sees tabs and policy already set up.
        policyHandler.restoreState(savedInstanceState);
    }

    public void setupAddressBar() {

        // Wires suggestions, Go handling, focus handling, the clear-button text watcher,
        // long-press to open the keyboard, and the clear button. Must run after the address bar
        // and button views are bound.
        SuggestionAdapter adapter = new SuggestionAdapter(this);
        addressBar.setAdapter(adapter);
        addressBar.setOnItemClickListener(new SuggestionClickListener());
        addressBar.setOnEditorActionListener(new EditorActionListener());

        addressBar.setOnFocusChangeListener(new FocusChangeListener());
        addressBar.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button may be absent from the layout, so it is checked for null before
                // its visibility is changed.
                ImageView cbf = clearButton;

                if (cbf != null) {
                    if (addressBarFocused && !TextUtils.isEmpty(addressBar.getText().toString())) {
                        clearButton.setVisibility(View.VISIBLE);
                    } else {
                        clearButton.setVisibility(View.GONE);
                    }
                }
            }
        });

        addressBar.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View view) {
                // Focus is requested before the keyboard is shown, because showSoftInput needs a
                // focused view; returning false lets the default long-press handling, such as text
                // selection, still run.
                addressBar.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addressBar, 0);
                return false;
            }
        });

        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Clearing also hides the stop/refresh button, leaving the empty field without
                    // either control until focus changes.
                    addressBar.setText("");
                    clearButton.setVisibility(View.GONE);
                    stopRefreshButton.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Starts navigation from the address bar on the IME Go action or on a hardware Enter or D-pad
     * center key release; SuggestionClickListener also triggers this path.
     */
    private class EditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            Logger.debugWithDetails(TAG,"onEditorAction actionId=" + actionId + " keyEvent=" + keyEvent);
            String url = view.getText().toString();
            // Key events only count on ACTION_UP, so a single physical press does not navigate
            // twice through its down and up events.
            if (actionId == EditorInfo.IME_ACTION_GO ||
                (((keyEvent != null) && (keyEvent.getAction() == KeyEvent.ACTION_UP))
                && ((keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)))) {
                // Blank or whitespace-only text does not navigate, but the keyboard is still
                // hidden.
                if (url != null && url.trim().length() > 0) {
                    view.setText(url);
                    addressBar.dismissDropDown();
                    WebBrowserTabFragment currTab = TabController.getInstance().getCurrentTab();
                    if (currTab != null) {
                        // The raw text is parsed as a URI and passed to navigateTo, then focus
                        // moves to the WebView so the address bar's focus listener restores the
                        // URL display.
                        currTab.navigateTo(Uri.parse(url));
                        currTab.requestWebViewFocus();
                    }
                }
                StringUtils.hideKeyboard(WebBrowserActivity.this, view);
            }
            // Returns true for every action, so the default editor handling never runs.
            return true;
        }

    }

    /**
     * Keeps the address bar's editing state in step with focus: select-all and a hidden refresh
     * button while editing, and the tab's URL with the stop/refresh button back once focus leaves.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();
                if (tab != null) {
                    // Passing false asks the tab to rewrite the bar from its own URL, so text
                    // typed but never submitted is replaced.
                    tab.updateUrlBar(false);
                }
                addressBarFocused = false;
                showStopRefreshButton();

            } else {
                // Selecting everything on focus lets typing replace the whole address at once.
                addressBar.selectAll();
                hideStopRefreshButton();
                addressBarFocused = true;
            }
        }
    }

    /**
     * URL bar suggestion item click listener
     */
    private class SuggestionClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // The suggestion text is placed in the bar and the Go action is triggered, so a
            // suggestion takes the same path as typed text.
            String str = (String) parent.getItemAtPosition(position);
            addressBar.setText(str);
            addressBar.onEditorAction(EditorInfo.IME_ACTION_GO);
        }
    }

    @Override
    public void doOnDestroy() {
        Logger.debugWithDetails(TAG, "On Destroy");

        // Blocks in 100 ms sleeps until any running resetAllTabs clears tabsBusy, so the activity
        // is not detached from the tab controller while tabs are being rebuilt.
        while (this.tabsBusy.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.errorWithCause(TAG, e);
            }
        }

        // The background looper is stopped before the controller listeners and tab controller are
        // detached from this activity.
        stopHandlerThread();

        BrowserController pf = PolicyFacadeImpl.getInstance();
        pf.removeListener(this);
        // Passing null drops the RegistrationListener registered in doOnCreate, so a late
        // registration failure does not reach a destroyed activity.
        pf.trackEvent(null);
        // Remove the reference to this activity in our Tab list.
        TabController.getInstance().setWebBrowserActivity(null);
        TabletTabList.getInstance().attachActivity(null);

        // Removes the permission callbacks with ids 1 and 3 before the base class finishes
        // destroying.
        releaseResources();
        super.doOnDestroy();
    }

    /**
     * Applies kiosk mode specific settings:
     * <ul>
     * <li>Hides the tab bar
     * <li>Hides the address bar
     * <li>Hides the bookmark and menu buttons
     * <li>Turns the stop/refresh button into a home button
     * <li>Reduces the toolbar height
     * </ul>
     *
     * @param mobileToolbar
     *            the top toolbar
     * @param desktopToolbar
     *            the bottom toolbar; kiosk mode is applied only when it is absent
     */
    public void applyKioskMode(View mobileToolbar, View desktopToolbar) {
        // Applies only when a top toolbar exists and no bottom toolbar does; with a bottom bar
        // present nothing changes. The tab row and address bar container are emptied, disabled and
        // hidden.
        if (mobileToolbar != null && desktopToolbar == null) {
            mobileToolbar.setVisibility(View.VISIBLE);

            LinearLayout tabScrollRow = (LinearLayout) findViewById(ViewIds2.tabScrollSpace);
            tabScrollRow.removeAllViewsInLayout();
            tabScrollRow.setEnabled(false);
            tabScrollRow.setVisibility(View.GONE);

            LinearLayout addressBarContainer = (LinearLayout) findViewById(ViewIds2.addressBarContainer);
            addressBarContainer.removeAllViewsInLayout();
            addressBarContainer.setEnabled(false);
            addressBarContainer.setVisibility(View.GONE);

            View bookmarksBtn = findViewById(ViewIds2.bookmarksButton);
            bookmarksBtn.setVisibility(View.GONE);
            bookmarksBtn.setEnabled(false);

            View menuBtn = findViewById(ViewIds2.menuButton);
            menuBtn.setVisibility(View.GONE);
            menuBtn.setEnabled(false);

            // Add the home button in the url bar row
            ImageView homeBtn = (ImageView) findViewById(ViewIds2.stopRefreshButton);
            // The stop/refresh button is reused as a home button: new icon, click loads the policy
            // home URI in the current tab, and a matching content description.
            homeBtn.setImageResource(DrawableRes.ac_home_white_24dp);

            homeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BrowserController pfi = PolicyFacadeImpl.getInstance();
                    TabController.getInstance().getCurrentTab().navigateTo(pfi.getHomeUri());
                }
            });
            homeBtn.setContentDescription(getResources().getString(StringResourceIds.kiosk_mode_home_button_desc));

            LinearLayout urlBarRow = (LinearLayout) findViewById(ViewIds2.urlBarContainer);

            urlBarRow.setBackgroundColor(getResources().getColor(ColorRes.KIOSK_MODE_NAVIGATION_URL_BAR_COLOR));

            homeBtn.setColorFilter(getResources().getColor(ColorRes.ac_color_primary), PorterDuff.Mode.SRC_IN);
            urlBarRow.requestLayout();

            // Hide the auto complete address bar
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0 /* width */, 0 /* height */, 1.0f /* weight */);
            // A zero-size placeholder with weight 1.0 takes the space left by the removed address
            // bar, keeping the home button at the end of the row.
            View view = findViewById(ViewIds2.spaceHolder);
            view.setLayoutParams(params);

            // Reduce the kiosk mode toolbar size
            Toolbar toolBar = (Toolbar) findViewById(ViewIds2.anim_toolbar);
            ViewGroup.LayoutParams layoutparams = toolBar.getLayoutParams();
            // The toolbar height is reset to the kiosk dimension and a layout pass is requested so
            // the smaller bar takes effect.
            layoutparams.height = (int) getResources().getDimension(DimenRes.browser_kiosk_mode_naigation_bar_height);
            toolBar.requestLayout();
        }
    }

    @Override
    public void doOnNewIntent(Intent intent) {
        // The activity and tab list are reattached before processIntent, so tabs created for the
        // new intent have a host even if they were detached.
        super.doOnNewIntent(intent);
        Logger.infoWithDetails(TAG, "Called web browser activity onNewIntent() intent=" + intent);
        // Keep the latest intent, processIntent() reads it through getIntent().
        setIntent(intent);
        TabController tc = TabController.getInstance();
        tc.setWebBrowserActivity(this);
        TabletTabList.getInstance().attachActivity(this);
        processIntent();

        // A MAIN intent marks the next onResume to register the policy callbacks again.
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            needsInitialLoad = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.debugWithDetails(TAG, "onPause");
        // Save the active tab's uri from the address bar.
        WebBrowserTabFragment currTab = TabController.getInstance().getCurrentTab();
        // The current tab's URL is saved from the address bar text, so the tab keeps what the bar
        // showed when the activity returns.
        if (currTab != null && addressBar.getText() != null) {
            currTab.setTabUrl(Uri.parse(addressBar.getText().toString()));
        }

        // Tells the controller this activity is pausing; onResume makes the matching call with
        // false.
        PolicyFacadeImpl.getInstance().updateActivity(this, true);
    }

    @Override
    public void onResume() {
        super.onResume();

        Logger.debugWithDetails(TAG, "onResume");

        Intent resumeIntent = getIntent();
        // Only a start carrying the first-start flag registers this as the application's current
        // activity; other resumes just log.
        if ( (resumeIntent != null) && resumeIntent.getBooleanExtra("BrowserInitializationActivity_isFirstStart" , false)) {
            ControlApplication.getInstance().setCurrentActivity(this);
        } else {
            Logger.infoWithDetails(TAG, "Intent is either null or flag is false");
        }
        // Reset here so the tab list can be opened again after returning from TabListActivity.
        tabListOpening = false;


        BrowserController pf = PolicyFacadeImpl.getInstance();
        pf.updateActivity(this, false);

        // Verify that the browser is still enabled, else show the error activity
        MaaS360Sdk webManager;
        try {
            // getInstance(false) throws NotActivatedException when the SDK is not active; that
            // case is handled like a disabled browser below.
            webManager = MaaS360Sdk.getInstance(false);
        } catch (NotActivatedException e) {
            Logger.errorWithCause(TAG, e);
            webManager = null;
        }
        // A disabled browser, or one whose SDK is not activated (no manager), opens the error
        // screen and returns before the rest of onResume.
        if (webManager == null || !webManager.getPolicy().isSecureBrowserEnabled()) {
            Logger.infoWithDetails(TAG, "Browser has been disabled for customer");
            Intent intent = new Intent(this, ErrorActivity.class);
            intent.putExtra("errortext", StringResourceIds.app_not_supported);
            startActivity(intent);
            finish();
            return;
        }

        // Callbacks are registered at most once per create or MAIN intent, and not while the
        // controller is suspended; the flag stays set so a later resume can retry.
        if (needsInitialLoad && !pf.isSuspended()) {
            pf.registerCallbacks(ConnectReason.DONT_FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
            needsInitialLoad = false;
        }

        // With a bookmark fragment on screen, setToolbarsVisible(true) is called, which hides the
        // toolbars.
        if (TabController.getInstance().getCurrentTab() != null && TabController.getInstance().getCurrentTab().hasBookmarkFragment()) {
            setToolbarsVisible(true);
        }

        refreshImportDialog();
        updateSecurityProvider();

        // The update check runs off the main thread and only stores its result; updateMenuItems
        // reads updateAvailable the next time the popup menu is built.
        Thread t = new Thread() {
            @Override
            public void run() {
                AppUpdateManager2.AppUpdatesResult result =
                        AppUpdateManager2.getInstance(getApplicationContext()).checkUpdateAvailability();
                updateAvailable = result != null && result.updateAvailable;
            }
        };
        t.start();
        NotificationPermissionHelper.checkFirstLaunchNotifications(this);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Upgrade enforcement runs on every start; the handler registered here is removed in
        // onStop, so the pair matches the visible lifetime.
        ForceUpgradeHelper.enforceUpgradeForPackage("com.zalrenex.maas360.android.securebrowser");
        PolicyFacadeImpl.getInstance().registerHandler(this);
        updateToolbarPadding();
    }

    @Override
    public void onStop() {
        super.onStop();
        PolicyFacadeImpl.getInstance().removeHandler(this);
    }

    @Override
    public void onUserInteraction() {
        // Interaction events reach the base class only after the tab controller is initialized.
        if (((BrowserApplication) getApplication()).getTabController().isInitialized()) {
            super.onUserInteraction();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        TabController tc = TabController.getInstance();
        // Results 101 and 102 with RESULT_OK may carry a targetURL, which loads in the current
        // tab; 101 matches the history screen started from the menu.
        if (resultCode == RESULT_OK && (requestCode == 101 || requestCode == 102)) {
            // on return from history screen, check if a new URL was selected and navigate to it
            String targetUrl = data.getStringExtra("targetURL");
            if (targetUrl != null) {
                tc.getCurrentTab().navigateTo(Uri.parse(targetUrl));
            }
        } else if (requestCode == 103) {
            // Request 103 goes to the import handler for any result code.
            policyHandler.onActivityResult(this, tc, resultCode, data);
        } else if (requestCode == 501 && resultCode == RESULT_OK) {
            // A folder parent id of 0, also the default when the extra is missing, is replaced by
            // the bookmark root id before refresh.
            int parentId = data.getExtras().getInt("FOLDER_PARENT_ID", 0);
            // A parent id of 0 is replaced by the value from getRootId(false) before the
            // folder is refreshed.
            if (parentId == 0) {
                BookmarkManager browserDAO = BrowserFacade.getInstance();
                parentId = browserDAO.getRootId(false);
            }
            tc.getCurrentTab().refreshBookmarkFolder(parentId);
        } else if (1 == requestCode && resultCode == RESULT_OK) {
            // Request 1 is the QR scan started from the menu; its result data URI opens in a new
            // tab.
            if (data == null) {
                return;
            }
            tc.createNewTab(data.getData(), null);
        }
    }

    @Override
    public void onBackPressed() {
        WebBrowserTabFragment currentTabFragment = TabController.getInstance().getCurrentTab();
        // EXIT_PREF holds the persistent exit choice. saveExitPreferences sets all four flags to
        // true when kiosk mode wipes data, so later back presses clear cache and history and exit
        // without a dialog.
        SharedPreferences sp = getApplicationContext().getSharedPreferences("EXIT_PREF", 0);
        if (currentTabFragment != null) {
            if (customView != null) {
                // Hide the custom view on back press.
                BrowserChromeClient browserChromeClient = new BrowserChromeClient(currentTabFragment);
                browserChromeClient.onHideCustomView();
                return;
            }
            // Back is handled in a fixed order: the address bar gives up focus to the WebView,
            // then the bookmark fragment closes, then the page history moves back, and only at the
            // start of history does exit handling run.
            if (addressBar.isFocused()) {
                TabController.getInstance().getCurrentTab().requestWebViewFocus();
            } else {
                if (currentTabFragment.hasBookmarkFragment()) {
                    TabController.getInstance().showHideBookmarkFragment(true, currentTabFragment);
                    currentTabFragment.handleBookmarkBack();
                } else if (currentTabFragment.canNavigateBack()) {
                    currentTabFragment.goBackInHistory();
                } else {
                    // With PERSIST_EXIT set, the saved choice runs without a dialog: for example,
                    // flags saved as true, true, true, true clear cache and history and then call
                    // exitApp; with SHOULD_EXIT false the tab is closed or the task goes to the
                    // back.
                    if (sp.getBoolean("PERSIST_EXIT", false)) {
                        if (sp.getBoolean("SHOULD_CLEAR_CACHE", false)) {
                            clearCache();
                        }

                        if (sp.getBoolean("SHOULD_CLEAR_HISTORY", false)) {
                            clearHistory();
                        }
                        if (sp.getBoolean("SHOULD_EXIT", false)) {
                            exitApp();
                        } else {
                            exitOrCloseTab();
                        }
                    } else if (fullScreenMode) {
                        // Full-screen launches skip the exit dialog and close or background
                        // directly.
                        exitOrCloseTab();
                    } else {
                        ExitDialogFragment exitDialog = new ExitDialogFragment();
                        exitDialog.show(getFragmentManager(), "BROWSER_EXIT_DIALOG");
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        WebBrowserTabFragment currentTabFragment = TabController.getInstance().getCurrentTab();
        if (currentTabFragment == null) {
            return;
        }
        // Find mode ends for any click before the control is handled, so toolbar actions never act
        // on a page still in find mode.
        currentTabFragment.finishFindMode();
        int id = view.getId();
        if (id == ViewIds2.stopRefreshButton) {
            currentTabFragment.reloadOrStop();
        } else if (id == ViewIds2.recent_tab) {
            openTabList();
        } else if (id == ViewIds2.addIcon) {
            TabController tc = TabController.getInstance();
            // A new tab is refused while the controller is uninitialized or the activity is
            // finishing; otherwise the current tab's thumbnail is saved first so the tab list
            // shows it.
            if (!tc.isInitialized() || this.isFinishing()) {
                return;
            }
            this.takeScreenshot();
            tc.addFreeTag();
            tc.createNewTab(null, null);
            // The new tab shows the frequent-sites view unless it opened with a bookmark fragment.
            if (!tc.getCurrentTab().hasBookmarkFragment()) {
                tc.getCurrentTab().showFrequentFragment(false);
            }
        } else if (id == ViewIds2.folderIcon) {
            if (isFinishing()) {
                return;
            }
            setToolbarsVisible(true);
            TabController.getInstance().getCurrentTab().showBookmarkFragment(true);
        } else if (id == ViewIds2.menuButton) {
            PopupMenu popup = new PopupMenu(this, view);
            popup.setOnMenuItemClickListener(this);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(MenuRes.main_menu, popup.getMenu());
            updateMenuItems(popup.getMenu());
            popup.show();
        } else if (id == ViewIds2.backButton) {
            currentTabFragment.goBackInHistory();
        } else if (id == ViewIds2.forwardButton) {
            currentTabFragment.goForwardInHistory();
        } else if (id == ViewIds2.bookmarksButton) {
            if (isFinishing()) {
                return;
            }
            setToolbarsVisible(true);
            TabController.getInstance().getCurrentTab().showBookmarkFragment(true);
        } else if (id == android.R.id.home || id == ViewIds2.launcherButton) {
            // The launcher and home buttons only act when the agent app is missing, opening the
            // app store for it; when it is installed nothing happens here.
            if (!AppInfoUtils.isPackageInstalled(this, StringUtils.getAgentPackageName())) {
                StringUtils.openAppStore(this);
            }
        } else if (id == ViewIds2.newTabButton || id == ViewIds2.tabletTabCloseButton || id == ViewIds2.tabletTab) {
            // Tablet tab strip clicks are handed to TabletTabList, which reads which tab or button
            // was hit from the view.
            TabletTabList.getInstance().onTabClick(view);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown; the popup built in onClick for the menu
        // button is where updateMenuItems runs.
        return false;

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        Logger.debugWithDetails(TAG, "onCreateContextMenu menu=" + menu + " view=" + v + " menuInfo=" + menuInfo);
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        WebBrowserTabFragment tabFragment = TabController.getInstance().getCurrentTab();
        if (tabFragment != null) {
            // Called once a context menu closes so the tab can finish its bookmark back handling.
            tabFragment.handleBookmarkBackPress();
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup items share the options-item handling, so every menu action lives in
        // onOptionsItemSelected.
        return onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware menu key is consumed in every case; find mode ends and openOptionsMenu runs
        // only when isDebuggable is false.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (!PolicyFacadeImpl.getInstance().isDebuggable()) {
                if (TabController.getInstance().getCurrentTab() != null) {
                    TabController.getInstance().getCurrentTab().finishFindMode();
                }
                openOptionsMenu();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        TabController tc = TabController.getInstance();
        WebBrowserTabFragment currentTabFragment = tc.getCurrentTab();
        if (item != null) {
            int itemId = item.getItemId();
            if (itemId == ViewIds2.menuAddToBookmarks) {
                // The bookmark carries the tab title and, when present, its URL with any leading
                // host dot stripped; the add/edit screen saves it.
                BookmarkEntity bookmark = new BookmarkEntity();
                bookmark.setTitle(currentTabFragment.getTabTitle());
                Uri urlText = currentTabFragment.getTabUri();
                if (urlText != null) {
                    bookmark.setUrl(WebViewUtils.stripLeadingDotFromHost(urlText));
                }
                Intent addBookmark = new Intent(this, AddEditBookmarkActivity.class);
                addBookmark.putExtra("BOOKMARK", bookmark);
                addBookmark.putExtra("BOOKMARK_ACTION", 102);
                startActivity(addBookmark);
                return true;
            } else if (itemId == ViewIds2.menuQRCode) {
                // The QR scanner needs the camera, which may be disabled by device policy
                if (devicePolicyManager != null && devicePolicyManager.getCameraDisabled(null)) {
                    // getCameraDisabled(null) reports whether any active admin has disabled the
                    // camera, in which case a toast is shown instead of the scanner.
                    Toast.makeText(this, getString(StringResourceIds.qr_scanner_disabled), Toast.LENGTH_LONG).show();
                } else {
                    Intent scanQR = new Intent();
                    scanQR.setAction("com.zalrenex.maas360.android.securebrowser.qrcode");
                    // Request code 1 is read back in onActivityResult, which opens the scanned URI
                    // in a new tab.
                    startActivityForResult(scanQR, 1);
                }
                return true;
            } else if (itemId == ViewIds2.findOnPage) {
                tc.getCurrentTab().startFindMode();
                return true;
            } else if (itemId == ViewIds2.menuHistory) {
                startActivityForResult(new Intent(this, HistoryActivity.class), 101);
                return true;
            } else if (itemId == ViewIds2.menuSharePageAddress) {
                shareCurrentPage();
                return true;
            } else if (itemId == ViewIds2.menuPrint) {
                WebView webView = TabController.getInstance().getCurrentTab().getTabWebView();
                if (webView != null) {
                    SettingsStore2 settingsDao = ControlApplication.getInstance().getDaoService().getSettingsStore();
                    // Anything other than the stored text "No", including no stored value, shows
                    // the print warning first.
                    if (!"No".equals(settingsDao.getString("SHOULD_DISPLAY_PRINT_MESSAGE"))) {
                        showPrintDialog(webView);
                    } else {
                        printWebView(webView);
                    }
                }
                return true;
            } else if (itemId == ViewIds2.menuSettings) {
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            } else if (itemId == ViewIds2.downloadsInfo) {
                startActivity(new Intent(this, DownloadsActivity.class));
                return true;
            } else if (itemId == ViewIds2.homeMenuItem) {
                Uri uri = PolicyFacadeImpl.getInstance().getHomeUri();
                Logger.debugWithDetails(TAG, "Redirecting to home page: " +  uri);

                WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();
                // As with search, the home page loads in the current tab only if its WebView is
                // attached; otherwise a new tab opens with the home URI.
                if(tab!= null && tab.webViewAttached) {
                    tab.navigateTo(uri);
                } else {
                    TabController.getInstance().createNewTab(uri, null);
                }
            }else if (itemId == android.R.id.home) {
                // When isDebuggable is false and a bookmark fragment is showing, the up button
                // closes it; otherwise it can only open the app store when the agent app is
                // missing.
                if (TabController.getInstance().getCurrentTab().hasBookmarkFragment()
                        && !PolicyFacadeImpl.getInstance().isDebuggable()) {
                    goBackFromBookmarks();
                } else {
                    if (!AppInfoUtils.isPackageInstalled(this, StringUtils.getAgentPackageName())) {
                        StringUtils.openAppStore(this);
                    }
                }
                return true;
            } else if (itemId == ViewIds2.menuUpdate) {
                // The update starts on a separate thread, using this activity as the host and 0 as
                // its request code.
                Thread t = new Thread() {
                    @Override
                    public void run() {
                        AppUpdateManager2.getInstance(getApplicationContext()).startUpdate(WebBrowserActivity.this, 0);
                    }
                };
                t.start();
            }
        }
        return false;
    }

    public void updateToolbarVisibility() {
        // Passing true hides the toolbars, so they are hidden whenever isDebuggable is true or the
        // activity is in full-screen mode.
        setToolbarsVisible(PolicyFacadeImpl.getInstance().isDebuggable() || fullScreenMode);
    }

    public void goBackFromBookmarks() {
        WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();
        // Assumes a current tab exists; callers check for a bookmark fragment on the current tab
        // first.
        tab.dismissBookmarkFragment();
    }

    public void clearCache() {
        // Named for the cache, but it closes tabs and clears web storage through the cleaner;
        // onBackPressed calls it when SHOULD_CLEAR_CACHE is set.
        browsingData.closeTabsAndClearWebStorage();
    }

    public void clearHistory() {
        // Called from onBackPressed when the saved exit flags ask for history to be cleared.
        browsingData.clearHistoryAndCache();
    }

    public void setProgressVisible(boolean b) {
        if (progressBar != null) {
            if (b) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Guards openTabList against starting several tab list activities during the 250 ms delay;
     * onResume clears it.
     */
    public boolean tabListOpening;

    public void openTabList() {
        // The keyboard is hidden for both the address bar and the tab's content container, since
        // either may own it.
        if (!tabListOpening) {
            tabListOpening = true;
            StringUtils.hideKeyboard(this, addressBar);
            StringUtils.hideKeyboard(this, TabController.getInstance().getCurrentTab().fragmentLayoutContainer);
            // this runs after 250 msec so that the keyboard close completely before launching the Activity
            new Handler(getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    startActivity(new Intent(WebBrowserActivity.this, TabListActivity.class));
                }
            }, 250);
        }
    }

    /**
     * Reports registration results from the controller. Success is only logged; failure tells the
     * pending-activation screen's handler when it is the current UI handler, then finishes this
     * activity, after a dialog for the three known reasons.
     */
    private class RegistrationListener implements RegistrationCallback {

        @Override
        public void onRegistered() {
            Logger.debugWithDetails(TAG, "onRegistrationEnable");
        }

        @Override
        public void onFailure(final RegistrationFailureReason reason) {
            Logger.infoWithDetails(TAG, "onRegistrationDisable reason=" + reason);
            final ControlApplication app = ControlApplication.getInstance();
            MessageHandler msgHandler = app.getUiHandler();
            // The message is sent only when the application's UI handler is the one named after
            // DeviceActivationPendingActivity.StatusHandler.
            if ((msgHandler != null && msgHandler.getName2().compareTo(DeviceActivationPendingActivity.StatusHandler.class.getName()) == 0)) {
                Logger.debugWithDetails(TAG, "Sending disable message to DeviceActivationPendingActivity");
                Message message = new Message();
                message.what = 105;
                msgHandler.sendMessage(message);
            }
            // These dialogs cannot be cancelled, so the user must press OK, which waits for tab
            // work to end and then finishes.
            if (reason.equals(RegistrationFailureReason.MODULE_NOT_ACTIVATED)) {
                new AlertDialog.Builder(WebBrowserActivity.this).setCancelable(false)
                        .setMessage(getString(StringResourceIds.WebBrowserActivity_ModuleNotFound))
                        .setPositiveButton(getString(StringResourceIds.ChromeClient_ButtonOK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                waitAndFinish();
                            }
                        }).show();
            } else if (reason.equals(RegistrationFailureReason.INITIAL_POLICY_ERROR)) {
                new AlertDialog.Builder(WebBrowserActivity.this).setCancelable(false)
                        .setMessage(getString(StringResourceIds.sb_service_disabled))
                        .setPositiveButton(getString(StringResourceIds.ChromeClient_ButtonOK), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                waitAndFinish();
                            }
                        }).show();
            } else if (reason.equals(RegistrationFailureReason.POLICY_COMPLIANCE_ERROR)) {
                new AlertDialog.Builder(WebBrowserActivity.this).setCancelable(false)
                    .setMessage(getString(StringResourceIds.WebBrowserActivity_PolicyComplianceError))
                    .setPositiveButton(getString(StringResourceIds.ChromeClient_ButtonOK), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            waitAndFinish();
                        }
                    }).show();
            } else {
                // Any other failure reason finishes without a dialog.
                waitAndFinish();
            }
        }
    }

    @Override
    public void onConfigUpdated(MaaS360BrowserAppConfig config) {
        // Same response as the disabled check in onResume: the error screen opens and this
        // activity finishes.
        if (!config.isSecureBrowserPropertyEnabled()) {
            Logger.infoWithDetails(TAG, "onBrowserAppConfigChanged- Browser has been disabled for customer");
            Intent intent = new Intent(this, ErrorActivity.class);
            intent.putExtra("errortext", StringResourceIds.app_not_supported);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onPolicyUpdated(SecureBrowserPolicy pfi, boolean isActivated) {
        ControlApplication app = ControlApplication.getInstance();
        BrowserController pf = PolicyFacadeImpl.getInstance();

        WebViewUtils.setSecureWindow(this, pf.isOverrideEnabled());
        // Kiosk state follows isFileAccessAllowed and only acts when that value changes. Turning
        // it off clears the saved exit preferences; turning it on wipes history, cache, tabs, web
        // storage, cookies, form data, recent sites, searches and favicons.
        if (pfi.isFileAccessAllowed() != kioskMode) {
            kioskMode = pfi.isFileAccessAllowed();
            if (!kioskMode) {
                browsingData.clearExitPreferences();
            } else {
                // Recently closed sites and visited sites are cleared as well, so no earlier
                // browsing appears in kiosk mode.
                SettingsStore2 settingsDao = ControlApplication.getInstance().getDaoService().getSettingsStore();
                browsingData.clearHistoryAndCache();
                browsingData.closeTabsAndClearWebStorage();
                browsingData.clearCookies();
                browsingData.clearFormData();

                settingsDao.remove("RECENTLY_CLOSED_SITES");
                VisitedSiteService.getInstance().flush();

                RecentSearchStore.getInstance().clear();
                new FaviconManager().clearCache();

                // Favicon cleanup is queued through the agent-aware intent handler rather than run
                // inline.
                Intent intent = new Intent("com.zalrenex.maas360.android.securebrowser.services.impl.CleanFavIconService");
                AgentAwareIntentHandler.enqueueForHandler(ControlApplication.getInstance(), GenericIntentHandler.class, intent);

            }
            // Passing true makes updateUrlBarState reset all tabs and save exit preferences when
            // kiosk mode has just turned on; without a kiosk change only toolbar visibility is
            // refreshed.
            updateUrlBarState(true);
        } else {
            updateToolbarVisibility();
        }

        // The cookie setting is applied from policy only while isFileAccessAllowed is false.
        if (!pfi.isFileAccessAllowed()) {
            browsingData.setAcceptCookies(pfi.areCookiesAllowed());
        }

        if (isActivated) {
            DownloadManager manager = DownloadManager.getInstance();
            // Once activated, the download manager is created if it is missing and its service
            // started.
            if (manager == null) {
                Logger.debugWithDetails(TAG, "Initializing cleaned up download manager");
                DownloadManager.init(getApplicationContext(), new DownloadListenerFactory(), null);
            }
            DownloadManager.getInstance().startService();

            TabController tc = TabController.getInstance();
            // With tabs initialized, the home page loads only into a current tab that has no URI
            // or an empty one, so a page already open is not replaced.
            if (tc.isInitialized()) {
                String homeURI = pf.getHomeUri() != null ? pf.getHomeUri().toString() : null;
                if (!TextUtils.isEmpty(homeURI) && (tc.getCurrentTab().getTabUri() == null || TextUtils.isEmpty(tc.getCurrentTab().getTabUri().toString()))) {
                    tc.getCurrentTab().navigateTo(pf.getHomeUri());
                }
            } else {
                // Without initialized tabs, a new browser activity is launched in a new task when
                // the app is in the foreground; in the background this one finishes after any tab
                // reset.
                if (!app.isAppInBackground()) {
                    Intent originalActivityIntent = new Intent(app, WebBrowserActivity.class);
                    originalActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    app.startActivity(originalActivityIntent);
                } else {
                    waitAndFinish();
                }
            }
        }

        updatePrintMenuItem();

        // Form data is cleared whenever isCameraAllowed is true.
        if (pfi.isCameraAllowed()) {
            browsingData.clearFormData();
        }

        // Runs on every policy update, after the menu refresh, to prepare imports and the security
        // provider for the new policy.
        applySecurityPolicy();
        updateSecurityProvider();
    }

    /**
     * Enables or disables the address bar for kiosk mode and, when requested in kiosk mode,
     * clears browsing data and resets all tabs.
     */
    private void updateUrlBarState(boolean resetAllTabsIfKiosk) {

        // Kiosk mode disables typing in the bar. Its text turns light gray only in kiosk mode
        // while isDebuggable is false; every other case uses black.
        addressBar.setEnabled(!kioskMode);
        if (kioskMode && !PolicyFacadeImpl.getInstance().isDebuggable()) {
            addressBar.setTextColor(Color.LTGRAY);

        } else {
            addressBar.setTextColor(Color.BLACK);
        }

        updateToolbarVisibility();

        // Only on a policy change into kiosk mode, not at start-up: the menu is invalidated,
        // history and bookmarks flushed, the bar emptied, exit flags saved and all tabs rebuilt on
        // the home page.
        if (resetAllTabsIfKiosk && kioskMode) {
            invalidateOptionsMenu();
            BookmarkManager dao = BrowserFacade.getInstance();
            dao.clearHistory();
            dao.flushBookmarks();
            addressBar.setText("");
            saveExitPreferences();
            resetAllTabs(true /* launchHome */);
        }
    }

    @SuppressLint("ApplySharedPref")
    private void saveExitPreferences() {
        // All four flags are set to true, which makes the next back press at the start of history
        // clear cache and history and exit without asking.
        SharedPreferences exitPrefs = getSharedPreferences("EXIT_PREF", 0);
        SharedPreferences.Editor editor = exitPrefs.edit();
        editor.putBoolean("PERSIST_EXIT", true);
        editor.putBoolean("SHOULD_CLEAR_CACHE", true);
        editor.putBoolean("SHOULD_CLEAR_HISTORY", true);
        editor.putBoolean("SHOULD_EXIT", true);
        // commit writes synchronously, so the flags are stored before resetAllTabs runs.
        editor.commit();
    }

    public void exitApp() {
        // Preserved tabs are deleted first so the next launch starts clean, then the base back
        // handling closes the activity.
        TabController.getInstance().deletePreservedTabs();
        super.onBackPressed();
    }

    private void updateToolbarPadding() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplication());
        String key = getString(StringResourceIds.prefs_auto_hide_toolbars);
        // The auto-hide setting defaults to true when it has never been set.
        boolean shouldAutoHide = sharedPref.getBoolean(key, true);

        FrameLayout topView = (FrameLayout) findViewById(ViewIds2.fragmentLayoutContainer);
        boolean toolbarExists = findViewById(ViewIds2.bottom_bar) != null;
        boolean tabBarExists = findViewById(ViewIds2.tabScrollSpace) != null;

        int padding = 0;
        if (topView != null) {
            // Bottom padding of twice the toolbar height is added only when auto-hide is off and a
            // bottom bar or tab row exists; for example a 56 px toolbar height gives 112 px.
            // Otherwise padding is reset to 0.
            if (!shouldAutoHide && (toolbarExists || tabBarExists)) {
                padding = getResources().getDimensionPixelSize(DimenRes.browser_toolbar_height) * 2;
            }
            topView.setPadding(topView.getPaddingLeft(), topView.getPaddingTop(), topView.getPaddingRight(), padding);
        }
    }

    /**
     * Set true in doOnCreate and for MAIN intents; onResume registers the policy callbacks and
     * clears it once the controller is not suspended.
     */
    private boolean needsInitialLoad;


    private void takeScreenshot() {
        try {
            WebBrowserTabFragment fragment = TabController.getInstance().getCurrentTab();
            TabMetaInfo tabInfo = fragment.getTabMetaInfo();
            String fileName = tabInfo.getFileName();
            // A tab gets its screenshot file name once, from the current time in milliseconds, and
            // reuses it afterwards, so each tab's thumbnail overwrites the same file.
            if (TextUtils.isEmpty(tabInfo.getFileName())) {
                fileName = String.valueOf(System.currentTimeMillis());
                tabInfo.setFileName(fileName);
            }
            ScreenshotCache.saveScreenshot(fragment.captureThumbnail(), fileName);
        } catch (Exception e) {
            Logger.infoWithCauseAndDetails(TAG, e, "Exception in taking screenshot");
        }
    }

    /**
     * Shows or hides the top and bottom toolbars. Passing true hides them; when the
     * auto hide setting is on they are always hidden.
     */
    public void setToolbarsVisible(boolean hide) {
        // When the auto-hide setting is on, visibility stays GONE whatever is passed; only with it
        // off does the argument decide between GONE and VISIBLE.
        int visibility = View.GONE;
        int requestedVisibility = hide ? View.GONE : View.VISIBLE;
        if (!PolicyFacadeImpl.getInstance().getSettings().isAutoHideToolbars()) {
            visibility = requestedVisibility;
        }
        Toolbar topToolbar = (Toolbar) findViewById(ViewIds2.anim_toolbar);
        LinearLayout bottomToolbar = (LinearLayout) findViewById(ViewIds2.bottom_bar);
        if (topToolbar != null) {
            topToolbar.setVisibility(visibility);
        }
        if (bottomToolbar != null) {
            bottomToolbar.setVisibility(visibility);
        }
        setProgressVisible(false);

        String url = PolicyFacadeImpl.getInstance().getHomeUri().toString();
        boolean isUrl =  !TextUtils.isEmpty(url);
        // Kiosk layout is applied here when isOffline is true, the toolbars are being hidden and a
        // home URL exists.
        if (PolicyFacadeImpl.getInstance().isOffline() && hide && isUrl) {
            applyKioskMode(topToolbar, bottomToolbar);
        }
    }

    private void waitAndFinish() {
        // Polls tabsBusy every 100 ms on the calling thread; an interrupt is logged and polling
        // continues.
        while (this.tabsBusy.get()) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Logger.errorWithCause(TAG, e);
            }
        }
        finish();
    }


    private void updateSecurityProvider() {
        SecureBrowserPolicy policy = SecureBrowserPolicy.getInstance();
        // The security provider is updated only when the persona policy is enabled, on each resume
        // and policy update.
        if (policy.isPersonaPolicyEnabled()) {
            Logger.infoWithDetails(TAG, "Updating SB security provider");
            SecurityProviderUpdater.updateProvider(this, new SecurityProviderFactory());
        }
    }

    public void applyCustomPolicy() {
        try {
            boolean isManagedSess = SecureBrowserPolicy.getInstance().isManagedSessionEnabled();
            MaaS360Policy policy = Maas360Helper.getPolicy();
            // Unlike refreshImportDialog, this calls showImportDialog rather than the if-needed
            // variant.
            policyHandler.showImportDialog(this, isManagedSess, policy);
        } catch (NotActivatedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "We should not be here. SDK is not activated");
        }
    }

    public void updateTabCount(boolean animate) {
        if (tabCountView != null) {
            // The fade-in runs 50 ms after a 125 ms offset and repeats 4 times in reverse, so the
            // counter blinks through five passes.
            if (animate) {
                Animation anim = new AlphaAnimation(0.0f, 1.0f);
                anim.setDuration(50);
                anim.setStartOffset(125);
                anim.setRepeatMode(Animation.REVERSE);
                anim.setRepeatCount(4);
                tabCountView.startAnimation(anim);
            }
            int total = TabController.getInstance().getNumTabs();
            // Counts above nine are capped: 7 tabs show "7", while 12 tabs show "9+".
            if (total <= 9) {
                tabCountView.setText(String.valueOf(total));
            } else {
                tabCountView.setText("9" + '+');
            }
            tabCountView.setContentDescription(getResources().getString(StringResourceIds.tab_count_desc));
        }
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getForwardButton() {
        return forwardButton;
    }

    public ImageView getLockIcon() {
        return lockIcon;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * The intent is passed through MaskingManager first; a null result means the launch is not
     * allowed, and it is dropped without any message.
     */
    @Override
    public void startActivity(Intent intent) {
        // Let the policy mask the intent
        Intent maskedIntent = MaskingManager.getInstance().maskIntent(this, intent);
        // Null intent means action not allowed.
        if (maskedIntent != null) {
            super.startActivity(maskedIntent);
        }
    }

    /**
     * Gets the same masking as startActivity, then forwards to the three-argument
     * startActivityForResult with the masked intent.
     */
    @Override
    public void startActivityForResult(String who, Intent intent, int requestCode, Bundle options) {
        // Let the policy mask the intent
        Intent maskedIntent = MaskingManager.getInstance().maskIntent(this, intent);
        // Null intent means action not allowed.
        if (maskedIntent != null) {
            super.startActivityForResult(maskedIntent, requestCode, options);
        }
    }

    /**
     * Prepares imports for the current managed-session flag and SDK policy; called after each
     * policy update.
     */
    public void applySecurityPolicy() {
        try {
            boolean isManagedSess = SecureBrowserPolicy.getInstance().isManagedSessionEnabled();
            MaaS360Policy maas360Policy = Maas360Helper.getPolicy();
            policyHandler.prepareImports(this, isManagedSess, maas360Policy);
        } catch (NotActivatedException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "We should not be here. SDK is not activated");
        }
    }

    @Override
    public Object getSystemService(String name) {
        // Clipboard lookups, by the standard name or "clipboardEx", are answered by the
        // application, which supplies the clipboard used for copy/paste restrictions; other names
        // go to the base class.
        if (name.equals(Context.CLIPBOARD_SERVICE) || "clipboardEx".equals(name)) {
            // return maas360 version of clipboard always for copy/paste restrictions
            return ((BrowserApplication)getApplication()).getSystemService(name);
        } else {
            return super.getSystemService(name);
        }
    }

    private void releaseResources() {
        // Removes callbacks under ids 1 and 3 from PermissionHelper.
        PermissionHelper.removeCallback(1);
        PermissionHelper.removeCallback(3);
    }

    private void startHandlerThread() {
        Logger.debugWithDetails(TAG, "Create handler");
        try {
            // The thread is named after the class; any failure is logged and leaves the handler
            // null.
            handlerThread = new HandlerThread(this.getClass().getSimpleName());
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
    }

    private void stopHandlerThread() {
        Logger.debugWithDetails(TAG, "Destroy handler");
        try {
            if (handlerThread != null) {
                // quitSafely lets messages already due finish before the looper stops; both fields
                // are then nulled so getHandler returns null.
                handlerThread.quitSafely();
                handler = null;
                handlerThread = null;
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
    }

    /**
     * Returns null before doOnCreate, after doOnDestroy, or if the thread failed to start.
     */
    public Handler getHandler() {
        return handler;
    }

    private void setMenuIconsVisible(Menu menu, boolean isVisible) {
        // Icons are shown through reflection only when the menu's class is named MenuBuilder; any
        // reflection failure is ignored and icons keep their default state.
        if (menu != null && menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, isVisible);
            }
            catch (Exception e) {
                // Ignore.
            }
        }
    }

}

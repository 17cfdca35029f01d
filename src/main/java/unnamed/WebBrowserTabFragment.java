package unnamed;

import org.apache.http.HeaderElement;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zalrenex.maas360.android.securebrowser.data.entities.AuthCredentialsEntity;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabMetaInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fragment for a single browser tab. It owns its WebView through WebViewHolder, loads pages
 * through the gateway or directly depending on the proxy state, and handles downloads, history and
 * find-in-page. TabController keeps its state after the tab is closed, which is why resetTab
 * exists.
 */
public class WebBrowserTabFragment extends Fragment
        implements DownloadListener, PolicyListener, ConnectionState2, BrowserWebViewClient.PageListener {

    
    /**
     * Thread that requests a download URL whose mime type is unknown, to learn its type and file
     * name. It then starts the download, or reports it as cancelled.
     */
    public class DownloadUrlFetcher extends Thread {
        /**
         * File name for the url.
         */
        public String fileName;

        /**
         * Content-type for the url.
         */
        public String mimeType;

        /**
         * The url.
         */
        public String url;

        /**
         * The user agent.
         */
        public String userAgent;

        /**
         * Flag indicating if user initiated.
         */
        public boolean isUserInitiated;

        /**
         * Referer for the url.
         */
        public String referer;

        /**
         * Constructor.
         * 
         * @param url
         *            Url
         * @param userAgent
         *            User-agent
         * @param isUserInitiated
         *            Is the download user initiated
         * @param referer
         *            Referer for the URL
         */
        public DownloadUrlFetcher(String url, String userAgent, boolean isUserInitiated, String referer) {
            this.url = url;
            this.userAgent = userAgent;
            this.isUserInitiated = isUserInitiated;
            this.referer = referer;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            // One request object serves every hop. URL, method, timeouts and headers are set again
            // on each pass.
            HttpHelperRequest req = new HttpHelperRequest();
            String fetchUrl = url;
            String contentDisposition = null;
            HttpResult resp = null;

            // Redirects are followed by hand, at most 20 hops. The loop also ends on a non-HTTP(S)
            // scheme, any non-3xx response or a missing target. A 301, 302, 200 chain takes three
            // passes and leaves resp holding the 200.
            for (int myCounter = 0; fetchUrl != null && myCounter < 20; myCounter++) {
                Logger.infoWithDetails(TAG, "FetchUrlMimeType Checking for redirect on url=" + fetchUrl);
                req.setUrl(fetchUrl);
                req.setMethod("GET");
                // Automatic redirects are off so every hop gets its own whitelist check, proxy
                // choice and cookie header.
                req.setFollowRedirects(false);
                // The 5000 ms limits apply to each hop separately, not to the whole chain.
                req.setConnectTimeout(5000);
                req.setReadTimeout(5000);

                if (PolicyFacadeImpl.getInstance().isWhitelisted(fetchUrl)) {
                    PolicyFacadeImpl.getInstance().setWebListener(req);
                }

                if (PolicyFacadeImpl.getInstance().isSuspended()
                        && PolicyFacadeImpl.getInstance().getStatus() == ConnectionState2.ProxyState.STATE_CONNECTED) {
                    req.setProxy(PolicyFacadeImpl.getInstance().getProxy());
                }

                Map<String, String> headers = new HashMap<String, String>();
                if (userAgent != null) {
                    headers.put("User-Agent", userAgent);
                }
                if (referer != null) {
                    headers.put("Referer", referer);
                }
                // Cookies are read for this hop's URL, so a redirect to another host sends that
                // host's cookies.
                String cookie = CookieManager.getInstance().getCookie(fetchUrl);
                if (cookie != null) {
                    Logger.debugWithDetails(TAG, "Cookie header added");
                    headers.put("Cookie", cookie);
                }
                req.setHeaders(headers);

                // If this ends the loop on a later hop, resp still holds the previous 3xx
                // response, so the download is reported as cancelled below. On the first hop resp
                // stays null, with the same outcome.
                String scheme = Uri.parse(req.getUrl()).getScheme();
                if (scheme == null || !scheme.equals("http") && !scheme.equals("https")) {
                    Logger.infoWithDetails(TAG, "Download from non-HTTP(s) url is not supported.");
                    break;
                }
                resp = HttpExecutor.getInstance().execute(req, false);
                int responseCode = resp.getResponseCode();

                Logger.infoWithDetails(TAG, "FetchUrlMimeType responseCode=" + responseCode);
                // Any non-3xx code ends the loop. Only a final 200 starts a download, so a 204 or
                // 206 is also treated as cancelled.
                if (responseCode < 300 || responseCode >= 400) {
                    Logger.debugWithDetails(TAG, "No redirect");
                    break;
                }
                Map<String, List<String>> headerFields = resp.getHeaders();
                List<String> loaction = headerFields.get("Location");
                // Only the first Location value is taken.
                if (loaction != null && loaction.size() > 0) {
                    fetchUrl = loaction.get(0);
                }

                Logger.infoWithDetails(TAG, "FetchUrlMimeType Redirect to url=" + fetchUrl);

                if (fetchUrl == null) {
                    break;
                }

                // fetchUrl already points at the redirect target here, so cookies set by a
                // redirect response are stored under that target.
                List<String> cookies = headerFields.get("Set-Cookie");
                if (cookies != null) {
                    for (String cookieHeader : cookies) {
                        Logger.debugWithDetails(TAG, "Set cookie from redirect response");
                        CookieManager.getInstance().setCookie(fetchUrl, cookieHeader);
                    }
                }
            }

            // Mime parameters are dropped, e.g. "text/html; charset=utf-8" becomes "text/html".
            if (resp != null && resp.getResponseCode() == 200) {
                List<String> contentTypeList = resp.getHeaders().get("Content-Type");
                if (contentTypeList != null) {
                    // Set the mime-type in this case.
                    mimeType = contentTypeList.get(0);
                    int idx = mimeType.indexOf(';');
                    if (idx != -1) {
                        mimeType = mimeType.substring(0, idx);
                    }
                }

                List<String> contentDispositionList = resp.getHeaders().get("Content-Disposition");
                if (contentDispositionList != null) {
                    contentDisposition = contentDispositionList.get(0);
                }

                // With neither header, fileName stays null and startDownload falls back to the
                // url's last path segment.
                if (mimeType != null || contentDisposition != null) {
                    fileName = guessFileName(url, contentDisposition, mimeType);
                }

                // This runs on the fetcher thread, so the download and the toast are posted to the
                // UI thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The original url is passed, not the last redirect target.
                            startDownload(Uri.parse(url), mimeType, fileName, isUserInitiated, referer);
                        }
                    });
                }
            } else if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(),
                                getActivity().getString(StringResourceIds.DownloadNotification_Cancelled),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Background job to insert entry into browser history.
     */
    public class HistoryUpdateTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * URL to add to history.
         */
        public final String url;
        /**
         * Title for the entry.
         */
        public final String title;
        /**
         * Time of access.
         */
        public final long time;
        /**
         * Referer URL for the page.
         */
        public final String referer;

        /**
         * Constructor.
         * 
         * @param url
         *            URL to update
         * @param title
         *            Title of the page
         * @param time
         *            Time of visit
         * @param referer
         *            Referer URL for the page
         */
        public HistoryUpdateTask(String url, String title, long time, String referer) {
            this.url = url;
            this.title = title;
            this.time = time;
            this.referer = referer;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Boolean doInBackground(Void... params) {
            Thread.currentThread().setName(HistoryUpdateTask.class.getSimpleName());
            boolean add = true;
            BrowserController px = PolicyFacadeImpl.getInstance();

            // A null URL is never added.
            if (url == null) {
                add = false;
            } else if (px.matchesHost(url)) {
                add = true;
            } else if (url.startsWith("about:")) {
                add = false;
            } else if (url.startsWith("data:text/html")) {
                add = false;
            } else if (px.hasEntry(url)) {
                add = false;
            } else if (px.isReady() && !px.isWhitelisted(url)) {
                PolicyResult result = px.evaluateUrl(url, null, 0);
                if (!PolicyResult.PolicyType.ALLOWED.equals(result.getType())) {
                    Logger.debugWithDetails(TAG, "updateHistory not adding url to history because it is blocked");
                    add = false;
                }
            }

            return add;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void onPostExecute(Boolean add) {
            // Runs on the UI thread. The entry uses the URL as title when there is none.
            if (add) {
                Logger.debugWithDetails(TAG, "updateHistory insert into history url=" + url + " title=" + title
                        + " time=" + time);
                BookmarkEntry newEntry = new BookmarkEntry(title == null ? url : title, url, time, referer);
                BrowserFacade.getInstance().updateBookmark(newEntry);
                SiteRecord site =
                        new SiteRecord(url, time, newEntry.getTitle(), newEntry.getDomain(),
                                referer);
                BrowserFacade.getInstance().registerListener(site);
            }
        }
    }

    /**
     * Gateway authentication listener.
     */
    public class GatewayAuthListener implements BrowserSessionAdapter.BrowserObserver {

        /**
         * {@inheritDoc}
         */
        @Override
        public void onChanged() {
            dismissProgressDialog();
            if (isErrorPage()) {
                String currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(WebBrowserTabFragment.this));
                // The current URL, or "" when there is none, serves as both base and history URL
                // for the message page.
                String baseUrl = currentUrl == null ? "" : currentUrl;
                webView.getWebView(WebBrowserTabFragment.this).loadDataWithBaseURL(
                        baseUrl,
                        webView.getWebView(WebBrowserTabFragment.this).getContext()
                                .getString(StringResourceIds.website_auth_cancelleded_msg),
                        "text/html", "utf-8", baseUrl);
            }
        }
    }

    public static final String TAG = "lt1";
    /**
     * Static handler shared by all tabs. onStateChanged clears all of its callbacks at
     * once.
     */
    public static final Handler mainHandler = new Handler();
    public GatewayAuthListener gatewayListener;
    public WebSettingsController pageHelper;
    public View fragmentLayoutContainer;
    public boolean loading;
    public boolean restoreDone;
    /**
     * Maps each recorded source URL to its redirect target. Cleared on reset and on desktop-mode
     * changes.
     */
    public Map<String, String> urlRedirects = Collections.synchronizedMap(new HashMap<String, String>());
    public boolean webViewAttached = false;
    public boolean backgroundTabAllowed = false;
    public SharedPreferences sharedPreferences;
    public String downloadedUrl;
    public long lastNavigationTime;
    /**
     * Appended on every finished page; closeBlankTabIfNeeded reads its second-last entry.
     */
    public final ArrayList<String> urlHistory = new ArrayList<String>();
    public BookmarksFragment bookmarkFragment = null;
    public String tabTitle;
    public FindActionMode findActionCallback;
    public boolean reloadDisabled;
    public boolean searchRedirected;
    public WebViewHolder webView = new WebViewHolder();
    public NewTabFragment freqVisitedFragment = null;
    /**
     * Maps a page URL to its referer, as filled by addReferer.
     */
    public HashMap<String, String> urlTitles = new HashMap<String, String>();
    /**
     * Flag to track if there was an error. If there was an error while loading the page, the history is not updated.
     */
    public boolean historyErrorOccurred;

    /**
     * The pending URL. It is set when a navigation waits for the gateway connection and is loaded once the gateway is
     * connected.
     */
    public String pendingUrl;

    /**
     * The current URL.
     */
    public String currentUrl;

    /**
     * Records a redirect from one URL to another, so that history can follow the chain to the final destination.
     * 
     * @param fromUrl
     * @param toUrl
     */
    public void putRedirect(String fromUrl, String toUrl) {
        urlRedirects.put(fromUrl, toUrl);
    }

    /**
     * This method follows the chain of redirects put in urlRedirects by putRedirect until it arrives at an originUrl
     * that is not a destUrl and returns the final destination URL.
     * 
     * @param originUrl
     * @return
     */
    public String resolveRedirect(String originUrl) {
        // At most 20 hops are followed, so a cycle cannot loop forever. The chain a→b→c returns c.
        // The cycle a↔b stops after 20 lookups and returns a. A URL with no entry, or null, comes
        // back unchanged.
        int hops = 0;
        // Consult urlRedirects until a search doesn't return an entry.
        String resultUrl = originUrl;
        while (urlRedirects.get(resultUrl) != null && hops++ < 20) {
            resultUrl = urlRedirects.get(resultUrl);
        }
        return resultUrl;
    }

    /**
     * Set tab priority for multiple tab page load concurrency.
     * 
     * @param priority
     */
    public void setTabPriority(int priority) {
        // Stored locally and passed to TabController under this fragment's tag.
        tabPriority = priority;
        TabController.getInstance().setPriority(getTag(), priority);
    }

    /**
     * Current tab page priority, for determining scaled load concurrency.
     * 
     * @return
     */
    public int getTabPriority() {
        return tabPriority;
    }

    /**
     * This method is called to reset fragment state to defaults. This is needed as the fragment state is preserved by
     * TabController even after closing the tab and later reopening it.
     */
    public void resetTab() {
        // State is reset first. The old web view is then destroyed, and attachWebView builds a
        // fresh one because getWebView creates a new view once the field is null.
        tabPriority = 0;
        gatewayReloadPending = false;
        urlRedirects.clear();
        setTabTitle(null);
        setTabUrl(Uri.parse(""));
        updateUrlBar(true);
        PolicyFacadeImpl.getInstance().setConfig(this);
        clearWebView();
        dismissBookmarkFragment();
        attachWebView();
    }

    /**
     * This method is called to set the nested scrolling flag on a tab level. The way we do this is to keep a handle to
     * the web view and call the WebView's set method.
     * 
     * @param flag
     *            : the boolean value
     */
    public void setNestedScrolling(boolean flag) {
        WebViewHolder holder = webView;
        if (null != holder) {
            holder.setNestedScrollingEnabled(flag);
        }
    }

    /**
     * Constructor.
     */
    public WebBrowserTabFragment() {
    }

    /**
     * Clean up current WebView and related objects.
     */
    public void clearWebView() {
        // Views are removed from the container before the WebView is destroyed, so a destroyed
        // view is never left attached.
        webViewContainer.removeAllViews();
        webView.destroyWebView(this);
    }

    /**
     * Holder that creates the WebView and its clients on first use.
     */
    public class WebViewHolder {
        /**
         * initWebView creates the view and both clients together on the first call to any getter.
         * The getters are synchronized so two callers cannot create two views.
         */
        public ScrollAwareWebView webView;
        public BrowserWebViewClient webViewClient;
        public BrowserChromeClient chromeClient;

        public WebViewHolder() {
        }

        /**
         * Disable the cache on the web view and clear the cache
         */
        public void clearCacheAndDisable() {
            // Clears the cache first, then switches to LOAD_NO_CACHE. Does nothing when no view
            // exists yet.
            WebView view = webView;
            if (null != view) {
                view.clearCache(true);
                Logger.infoWithDetails(TAG, "WebView cache cleared");
                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                Logger.infoWithDetails(TAG, "WebView caching disabled");
            }
        }

        /**
         * Enable the cache on the web view
         */
        public void enableCache() {
            WebView view = webView;
            if (null != view) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                Logger.infoWithDetails(TAG, "WebView caching enabled");
            }
        }

        /**
         * @param thisTab
         *            the tab for which this web view should sync to
         */
        public synchronized BrowserChromeClient getChromeClient(WebBrowserTabFragment thisTab) {
            if (chromeClient == null) {
                initWebView(thisTab);
            }
            return chromeClient;
        }

        /**
         * @param thisTab
         *            the tab for which this web view should sync to
         */
        public synchronized BrowserWebViewClient getWebViewClient(WebBrowserTabFragment thisTab) {
            if (webViewClient == null) {
                initWebView(thisTab);
            }
            return webViewClient;
        }

        /**
         * @param thisTab
         *            the tab for which this web view should sync to
         */
        public synchronized WebView getWebView(WebBrowserTabFragment thisTab) {
            if (webView == null) {
                initWebView(thisTab);
            }
            return webView;
        }

        /**
         * Creates the web view, its clients and settings for the given tab.
         */
        public final void initWebView(WebBrowserTabFragment thisTab) {
            // Runs inside a synchronized getter. Clients and pageHelper are built before the view,
            // and the view is wired to them before pageHelper.attach.
            PolicyFacadeImpl.getInstance().setConfig(thisTab);
            webViewClient = new BrowserWebViewClient(thisTab);
            webViewClient.setPageListener(thisTab);
            chromeClient = new PermissionWebChromeClient(thisTab);

            pageHelper = new WebSettingsController(thisTab);

            webView = new ScrollAwareWebView(getActivity(), PolicyFacadeImpl.getInstance());
            // Caching follows the history policy: with history off the cache is cleared and
            // disabled.
            if (SecureBrowserPolicy.getInstance().isHistoryAllowed()) {
                enableCache();
            }
            else {
                clearCacheAndDisable();
            }
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.setWebChromeClient(chromeClient);
            webView.setWebViewClient(webViewClient);
            webView.setDownloadListener(thisTab);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setUseWideViewPort(true);
            webView.getSettings().setDisplayZoomControls(false);
            // Required for new-window requests; the new tab receives the opener's message in
            // restoreTab.
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setDatabaseEnabled(true);
            // Web databases are stored in the app-private "database" directory.
            String databasePath = ControlApplication.getInstance().getDir("database", Context.MODE_PRIVATE).getPath();
            webView.getSettings().setDatabasePath(databasePath);

            registerForContextMenu(webView);

            pageHelper.attach();
            // The new view is brought into line with the present gateway state at once, without
            // waiting for the next change.
            onStateChanged(PolicyFacadeImpl.getInstance().getStatus());
        }

        /**
         * Destroy web view for clean-up - Remove all instances and references.
         */
        public synchronized void destroyWebView(WebBrowserTabFragment thisTab) {
            // A no-op when no view exists. The client is marked destroyed and listeners are
            // dropped before the view is torn down. Nulling the field lets the next getter build a
            // new view.
            if (webView != null) {
                webViewClient.markDestroyed();
                pageHelper.detach();
                PolicyFacadeImpl.getInstance().removeListener(thisTab);
                PolicyFacadeImpl.getInstance().removeConfig(thisTab);
                finishFindMode();
                dismissProgressDialog();
                webView.destroyDrawingCache();
                webView.freeMemory();
                webView.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }

        /**
         * Enable or disable nested scrolling on the web view.
         */
        public void setNestedScrollingEnabled(boolean flag) {
            if (null != webView) {
                webView.setNestedScrollingEnabled(flag);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.debugWithDetails(TAG, "onCreateView savedInstanceState=" + savedInstanceState);
        return inflater.inflate(LayoutRes.web_browser_fragment, container, false);
    }

    /**
     * Attaches web view to web view container.
     */
    public void attachWebViewToContainer() {
        webViewContainer.addView(webView.getWebView(this));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The container is looked up here, so attachWebViewToContainer must not run before this.
        webViewContainer = (FrameLayout) view.findViewById(ViewIds2.webViewContainer);
        fragmentLayoutContainer = getActivity().findViewById(ViewIds2.fragmentLayoutContainer);
    }

    /**
     * Get current tab title for display.
     * 
     * @return Tab title
     */
    public String getTabTitle() {
        if (tabTitle == null) {
            tabTitle = getResources().getString(StringResourceIds.WebBrowserTab_NewTabTitle);
        }
        return tabTitle;
    }

    /**
     * Set tab title.
     * 
     * @param title
     *            Current page title
     */
    public void setTabTitle(String title) {
        // With getActivity() null the title is not stored at all. Empty titles become the default new-tab
        // string.
        if (getActivity() == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            title = getResources().getString(StringResourceIds.WebBrowserTab_NewTabTitle);
        }
        tabTitle = title;
        TabMetaInfo tabMetaInfo = getTabMetaInfo();
        if (tabMetaInfo != null) {
            tabMetaInfo.setTitle(title);
        }
        ((WebBrowserActivity) getActivity()).getTabletTabList().updateTitle(this, title);
    }

    /**
     * This method could be used to get the current tab uri.
     * 
     * @return Current tab uri.
     */
    public Uri getTabUri() {
        // The URI lives in the fragment arguments under EXTRA_TAB_URI; it is null when never set.
        return (Uri) getArguments().getParcelable("EXTRA_TAB_URI");
    }

    /**
     * Stores the tab uri in the fragment arguments and the tab metadata.
     * 
     * @param tabUri
     */
    public void setTabUrl(Uri tabUri) {
        getArguments().putParcelable("EXTRA_TAB_URI", tabUri);
        // Update the URI part of the tab metadata.
        TabMetaInfo tabMetaInfo = getTabMetaInfo();
        if (tabMetaInfo != null) {
            tabMetaInfo.setTabUrl(tabUri == null ? null : tabUri.toString());
        }
        invalidateMenu();
        updateNavButtons();
    }

    /**
     * Check if this tab is currently shown.
     * 
     * @return True if shown
     */
    public boolean isTabShown() {
        return getArguments().getBoolean("EXTRA_TAB_SHOWN");
    }

    /**
     * Show or hide this tab.
     * 
     * @param shown
     *            True to show the tab
     */
    public void setTabShown(boolean shown) {
        // The flag is stored first because the steps below read it through isTabShown. The first
        // show triggers restoreTab once. Hiding does not change web view visibility here.
        getArguments().putBoolean("EXTRA_TAB_SHOWN", shown);
        if (shown) {
            webView.getWebView(this).setVisibility(View.VISIBLE);
            if (!restoreDone) {
                restoreTab(null);
            }
            refreshUi();
        }
        if (getActivity() != null) {
            if (shown) {
                ((WebBrowserActivity) getActivity()).getTabletTabList().scrollToTab(this);
            }
            else {
                ((WebBrowserActivity) getActivity()).getTabletTabList().deselectTab(this);
            }
        }
    }

    /**
     * Restores the web view state of the tab, or loads the tab uri if the state cannot be restored.
     * 
     * @param savedState
     *            Saved web view state, or null to use the state stored in the tab meta info
     */
    public void restoreTab(Bundle savedState) {
        // A missing or empty bundle falls back to the state kept in the tab metadata.
        if (savedState == null || savedState.isEmpty()) {
            savedState = getTabMetaInfo().getWebviewState();
        }
        Uri tabUri = getTabUri();
        String url = tabUri == null ? null : tabUri.toString();
        boolean restored = false;
        try {
            // Gateway host pages are never restored from saved state. They are loaded again
            // through navigateTo so the gateway branch runs.
            boolean canRestore = !PolicyFacadeImpl.getInstance().isAllowedHost(url) && savedState != null
                    && !savedState.isEmpty();
            if (canRestore) {
                webView.getWebView(this).restoreState(savedState);
            }
            restored = canRestore;
        }
        catch (Exception e) {
            // After a failed restore the stored state is dropped, so the next restore does not
            // fail the same way, and the tab URI is loaded instead.
            Logger.warnWithDetails(TAG, "Saved instance could not be restored properly. Set it to null in the meta info");
            getTabMetaInfo().setWebviewState(null);
        }
        if (!restored) {
            navigateTo(getTabUri());
        }
        // A new window request from another tab hands over its transport message here.
        Message message = (Message) getArguments().getParcelable("EXTRA_TAB_MSG");
        // The message is sent once the new view is set, then removed from the arguments so it is
        // delivered only once.
        if (message != null) {
            Object transport = message.obj;
            if (transport != null) {
                ((WebView.WebViewTransport) transport).setWebView(webView.getWebView(this));
                message.sendToTarget();
                getArguments().remove("EXTRA_TAB_MSG");
            }
        }
        // Set even when restore fell back to navigateTo, so setTabShown does not restore again.
        restoreDone = true;
    }

    /**
     * This method updates the URL related information in the UI.
     * 
     * @param updateUrl
     */
    public void updateUrlBar(boolean updateUrl) {
        // Check if tab is being shown and UI is getting displayed.
        if (!isTabShown() || getActivity() == null) {
            return;
        }
        if (searchRedirected) {
            return;
        }

        WebBrowserActivity wba = (WebBrowserActivity) getActivity();
        AutoCompleteTextView addressBar = wba.getAddressBar();
        ImageView lockIcon = wba.getLockIcon();

        Uri tabUri = getTabUri();
        // Strip a leading "." from the host before displaying the uri.
        if (tabUri != null && tabUri.getHost() != null && tabUri.getHost().startsWith(".")) {
            String userInfoString = tabUri.getUserInfo() != null ? tabUri.getUserInfo() + "@" : "";
            String host = tabUri.getHost().substring(1);
            String portString = tabUri.getPort() != -1 ? ":" + tabUri.getPort() : "";
            tabUri = tabUri.buildUpon().authority(userInfoString + host + portString).build();
        }
        // The text is never replaced while the bar has focus. With updateUrl true a null URI
        // clears the bar; otherwise only a non-null URI is written.
        if (updateUrl && !addressBar.isFocused()) {
            addressBar.setText(tabUri == null ? null : tabUri.toString());
        }
        else if (tabUri != null && !addressBar.isFocused()) {
            addressBar.setText(tabUri.toString());
        }
        addressBar.dismissDropDown();

        // The lock shows only when the page has a certificate, and it is disabled while reload is
        // disabled.
        if (webView.getWebView(this).getCertificate() != null) {
            lockIcon.setVisibility(View.VISIBLE);
            if (reloadDisabled) {
                lockIcon.setEnabled(false);
            }
            else {
                lockIcon.setEnabled(true);
            }
        }
        else {
            lockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Extracts the mime type of a data url.
     * 
     * @param dataUrl
     *            a data url to parse for the mime type
     * @return the mime type of the data url if provided
     */
    public final String extractMimeType(String dataUrl) {
        // e.g data:[<mimetype>][;charset=<charset>][;base64],<encoded data>
        String mimeType = null;
        // Examples: "data:image/png;base64,AAA" gives "image/png"; "data:,hi" gives an empty type,
        // which becomes "text/plain". The URL must contain ':' and either ';' or ','.
        int dataSeparatorIndex = dataUrl.indexOf(":");
        int charsetIndex = dataUrl.indexOf(";");

        if (charsetIndex != -1) {
            mimeType = dataUrl.substring(dataSeparatorIndex + 1, charsetIndex);
        }
        else {
            mimeType = dataUrl.substring(dataSeparatorIndex + 1, dataUrl.indexOf(","));
        }

        if (TextUtils.isEmpty(mimeType)) {
            mimeType = "text/plain";
        }
        return mimeType;
    }

    /**
     * Determines if the user is eligible to start the download of a file. If so, resolves the file name and starts
     * the download.
     * 
     * @param url
     *            URL to download.
     * @param userAgent
     *            User agent of the web view.
     * @param contentDisposition
     *            Content disposition, as provided by mobile browser.
     * @param userInitiated
     *            Trigger download based on user action.
     */
    public void handleDownloadStart(final String url, final String userAgent, final String contentDisposition,
            String mimeType, long contentLength, boolean userInitiated) {
        Logger.debugWithDetails(TAG, "onDownloadStart url: ", url, " contentDisposition: ", contentDisposition,
                " mimetype: ", mimeType);
        if (url == null || getActivity() == null) {
            return;
        }

        // This check blocks only while the control service is ready. startDownload checks the same
        // setting again without that condition.
        if ((((ControlApplication) getActivity().getApplication()).isControlServiceReady())
                && !PolicyFacadeImpl.getInstance().getSettings().isDownloadsAllowed()) {
            Toast.makeText(getActivity(),
                    getActivity().getString(StringResourceIds.WebBrowserTab_DownloadingDisabled),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        String referer = webView.getWebViewClient(this).getReferer(url);
        // Without a mime type the URL is first fetched on a background thread. Otherwise the name
        // is guessed here and the download starts at once.
        if (TextUtils.isEmpty(mimeType)) {
            DownloadUrlFetcher dlUrlFetcher = new DownloadUrlFetcher(url, userAgent, userInitiated, referer);
            dlUrlFetcher.start();
        }
        else {
            startDownload(Uri.parse(url), mimeType, guessFileName(url, contentDisposition, mimeType), userInitiated,
                    referer);
        }
        // Runs right after either path, so with the fetcher the tab can be removed before the
        // thread finishes.
        if (shouldAutoCloseTab(url)) {
            Logger.infoWithDetails(TAG, "Closing current tab on download start");
            TabController.getInstance().removeTab(this, false, false);
        }
    }

    /**
     * Check if tab should be closed due to download start.
     * 
     * @param finalUrl
     *            Final resolved URL at the end of navigation
     * @return True if it should be auto-closed
     */
    public boolean shouldAutoCloseTab(String finalUrl) {
        // The download counts as part of the tab's own navigation when its URL equals the current
        // URL, or when the tab is blank or has no URL. A navigation at 0 s followed by a download
        // at 4 s closes the tab; a download at 6 s leaves it open.
        boolean isMessageNavigation = !TextUtils.isEmpty(getCurrentUrl()) && getCurrentUrl().equals(finalUrl);
        boolean isBlankNavigation = "about:blank".equals(getCurrentUrl());
        boolean isEmptyNavigation = TextUtils.isEmpty(getCurrentUrl());
        // The test is strictly greater, so exactly 5000 ms still counts as recent.
        boolean isNavigationExpired = System.currentTimeMillis() - getLastNavigationTime() > 5000L;

        // The tab is closed only if the download follows the tab's own navigation within 5 seconds.
        return (isMessageNavigation || isBlankNavigation || isEmptyNavigation) && !isNavigationExpired
                && backgroundTabAllowed;
    }

    /**
     * Navigates the web view to the given uri, going through the gateway when required.
     */
    public void navigateTo(Uri pageUri) {
        if (pageUri != null) {
            String url = pageUri.toString();

            // An empty URL skips dismissal and normalization and is never loaded, because both
            // load branches require a non-blank URL.
            if (! TextUtils.isEmpty(url)) {
                if (hasBookmarkFragment()) {
                    dismissBookmarkFragment();
                }
                else if (hasFrequentFragment()) {
                    dismissFrequentFragment();
                }

                // Normalized first (scheme added or search URL built), then decoded from punycode.
                url = WebViewUtils.decodePunycodeUrl(normalizeUrl(pageUri));
            }

            BrowserController px = PolicyFacadeImpl.getInstance();
            Logger.debugWithDetails(TAG, "Navigate to: " + url + " in webview: " + webView.getWebView(this));

            // Three branches: gateway required but not connected, gateway connected, and direct
            // load. The gateway is used only for allowed hosts while px.isSuspended() holds.
            if (px.isSuspended() && px.getStatus() != ConnectionState2.ProxyState.STATE_CONNECTED
                    && px.isAllowedHost(url)) {
                Logger.debugWithDetails(TAG, "Reload after gateway connect");
                // This flag makes isErrorPage() true, so the page is loaded again on
                // STATE_CONNECTED.
                gatewayReloadPending = true;
                // In the initial state, the detection page is shown under the target URL instead
                // of the dialog, unless gatewayPromptShown is set. pendingUrl is not set on this
                // path, so STATE_CONNECTED falls back to the current web view URL.
                if (px.isFeatureEnabled() && px.getStatus() == ConnectionState2.ProxyState.STATE_INITIAL
                        && !gatewayPromptShown) {
                    webView.getWebView(this).loadDataWithBaseURL(
                            url,
                            webView.getWebView(this).getContext().getString(
                                    StringResourceIds.corporate_nw_detecting_formatted),
                            "text/html", "utf-8", url);
                }
                else {
                    // The URL waits in pendingUrl; STATE_CONNECTED prefers it over the URL shown
                    // in the web view.
                    setPendingUrl(url);
                    Logger.infoWithDetails(TAG, "Connection to gateway not yet established");
                    showProgressDialog();
                    if (!px.isSuspended() && px.getStatus() == ConnectionState2.ProxyState.STATE_CONNECTING) {
                        postGatewayTimeout(30000L);
                    }
                    px.registerCallbacks(ConnectReason.DONT_FORCE, ConnectMode.DONT_SHOW, CacheClearMode.CLEAR);
                }
            }
            else if (px.isSuspended() && px.getStatus() == ConnectionState2.ProxyState.STATE_CONNECTED
                    && px.isAllowedHost(url)) {
                Logger.debugWithDetails(TAG, "Load url - Proxy");
                // isProxySet reads a process-wide property, so a proxy applied for another tab
                // also counts here.
                if (!isProxySet()) {
                    applyProxy();
                    setProxyApplied(true);
                }
                if (url != null && url.trim().length() > 0) {
                    webView.getWebView(this).clearView();
                    // A true result means the web view client took over the URL, so nothing is
                    // loaded here. The third argument is true on this gateway path and false on
                    // the direct path.
                    boolean isRedirected = webView.getWebViewClient(this).handleUrlLoading(
                            webView.getWebView(this), url,
                            true, false);
                    if (isRedirected) {
                        return;
                    }
                    finishFindMode();

                    // The URL is registered with the client before loadUrl starts the load.
                    webView.getWebViewClient(this).addBypassUrl(url);
                    webView.getWebView(this).loadUrl(url);
                }
            }
            else {
                Logger.debugWithDetails(TAG, "Load url - Dont proxy");
                // Cleared so that later connection state changes do not reload a page that was
                // loaded directly.
                gatewayReloadPending = false;
                if (isProxySet()) {
                    Logger.debugWithDetails(TAG, "Removing proxy on webview");
                    // removeProxy detaches only while the gateway is not connected.
                    removeProxy();
                }
                if (url != null && url.trim().length() > 0) {
                    // Clear the current web view content before loading.
                    webView.getWebView(this).clearView();
                    boolean isRedirected = webView.getWebViewClient(this).handleUrlLoading(
                            webView.getWebView(this), url,
                            false, false);
                    if (isRedirected) {
                        return;
                    }
                    finishFindMode();

                    webView.getWebViewClient(this).addBypassUrl(url);
                    webView.getWebView(this).loadUrl(url);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.debugWithDetails(TAG, "onActivityCreated savedInstanceState=" + savedInstanceState);
        ((WebBrowserActivity) getActivity()).updateTabCount(true);

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());

        BrowserController px = PolicyFacadeImpl.getInstance();
        px.addListener(this);
        attachWebView();
        // Re-applies the stored shown flag, which also triggers the first restore for a shown tab.
        setTabShown(isTabShown());
        Uri homeURI = px.getHomeUri();
        if (px.isOffline()) {
            // Offline, with neither a tab URI nor a home URI, the bookmark list is shown.
            if ((getTabUri() == null || TextUtils.isEmpty(getTabUri().toString()))
                    && (homeURI == null || TextUtils.isEmpty(homeURI.toString()))) {
                showBookmarkFragment(true);
            }
        }
        if (px.isOffline()) {
            ((WebBrowserActivity) getActivity()).getAddressBar().setHint("");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        Logger.debugWithDetails(TAG, "onCreateContextMenu menu=" + menu + " view=" + view + " menuInfo=" + menuInfo);
        super.onCreateContextMenu(menu, view, menuInfo);
        webView.getChromeClient(this).buildContextMenu(menu, view, menuInfo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onContextItemSelected(MenuItem aItem) {
        return webView.getChromeClient(this).handleContextMenuItem(aItem);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithDetails(TAG, "onResume uri=" + getTabUri());

        // Every tab's web view is resumed, but only the shown tab's view is made visible.
        webView.getWebView(this).onResume();
        if (isTabShown()) {
            webView.getWebView(this).setVisibility(View.VISIBLE);
        }
        refreshUi();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        Logger.debugWithDetails(TAG, "onStop uri=" + getTabUri());

        finishFindMode();
        super.onStop();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        Logger.debugWithDetails(TAG, "onPause uri=" + getTabUri());

        webView.getWebView(this).onPause();
        super.onPause();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        if (webViewAttached) {
            clearWebView();
        }
        super.onDestroy();
    }

    /**
     * This method is called when onResume method on fragment is executed. It keeps the UI consistent.
     */
    public void refreshUi() {
        Logger.debugWithDetails(TAG, "update uri=" + getTabUri());
        syncTitle();
        requestWebViewFocus();

        invalidateMenu();
        updateNavButtons();
        updateProgress();
        updateRefreshButton();
        updateUrlBar(true);
    }

    /**
     * This method is called to ensure that the options menu is up to date in all state.
     */
    public void invalidateMenu() {
        // Check if tab fragment is being shown.
        if (!isTabShown() || getActivity() == null) {
            return;
        }
        getActivity().invalidateOptionsMenu();
    }

    /**
     * This method is called to sync the back-forward buttons on the action bar.
     */
    public void updateNavButtons() {
        // Check if tab fragment is being shown.
        if (!isTabShown() || getActivity() == null) {
            return;
        }
        View backButton = ((WebBrowserActivity) getActivity()).getBackButton();
        View forwardButton = ((WebBrowserActivity) getActivity()).getForwardButton();
        if (backButton != null) {
            backButton.setEnabled(canNavigateBack());
        }
        if (forwardButton != null) {
            forwardButton.setEnabled(canNavigateForward());
        }
    }

    /**
     * This method is called to sync the loading progress states on the progress bar.
     */
    public void updateProgress() {
        // The manager receives every tab's progress; only the shown tab drives the progress bar.
        if (getActivity() == null) {
            return;
        }

        ((WebBrowserActivity) getActivity()).getTabletTabList().updateProgress(this,
                webView.getWebView(this).getProgress());
        // Check if tab fragment is being shown.
        if (!isTabShown()) {
            return;
        }
        ProgressBar progressBar = ((WebBrowserActivity) getActivity()).getProgressBar();
        int progress = webView.getWebView(this).getProgress();

        // Only values strictly between 0 and 100 are shown, so 45 shows 45 while both 0 and 100
        // empty the bar.
        if (progress > 0 && progress < 100) {
            progressBar.setProgress(progress);
        }
        else {
            progressBar.setProgress(0);
        }
    }

    /**
     * Sync the refresh/stop button.
     */
    public void updateRefreshButton() {
        // Check if tab fragment is being shown.
        if (!isTabShown() || getActivity() == null) {
            return;
        }
        Uri uriOfTabUnderConstruction = getTabUri();

        ImageView stopRefresh = ((WebBrowserActivity) getActivity()).getStopRefreshView();

        // No URI hides the button. While the address bar has focus the button is left unchanged.
        if (uriOfTabUnderConstruction == null
                || uriOfTabUnderConstruction.toString().trim().length() == 0) {
            stopRefresh.setVisibility(View.GONE);
        }
        else if (!((WebBrowserActivity) getActivity()).getAddressBar().isFocused()) {
            if (loading) {
                stopRefresh.setContentDescription(getResources().getString(StringResourceIds.stop_refreshing_page));
            }
            else {
                stopRefresh.setContentDescription(getResources().getString(StringResourceIds.refresh_page_desc));
            }
            stopRefresh.setImageLevel(getResources()
                    .getInteger(loading ? Dimens.stop_button_level : Dimens.refresh_button_level));
            stopRefresh.setVisibility(View.VISIBLE);

        }
    }

    /**
     * This method is called when the user clicks the stop/refresh button.
     */
    public void reloadOrStop() {
        if (loading) {
            webView.getWebView(this).stopLoading();
        }
        else {
            String currentUrl = WebViewUtils.decodePunycodeUrl(webView.getWebView(this).getUrl());
            String originalUrl = WebViewUtils.decodePunycodeUrl(webView.getWebView(this).getOriginalUrl());
            if (currentUrl != null) {
                // For an about: page the original URL is reloaded instead. If that is empty,
                // about: or data:text/html, nothing happens and loading stays unchanged.
                if (currentUrl.startsWith("about:")) {
                    if (TextUtils.isEmpty(originalUrl) || originalUrl.startsWith("about:")
                            || originalUrl.startsWith("data:text/html")) {
                        return;
                    }
                    currentUrl = originalUrl;
                }
                // The web view client gets the first chance; a true result means it handled the
                // URL.
                if (!webView.getWebViewClient(this).handleUrlLoading(
                        webView.getWebView(this), currentUrl, true, true)) {
                    // Pages whose original URL is data:text/html are navigated to their shown URL,
                    // so the page is fetched instead of the data being reloaded.
                    if (originalUrl != null && originalUrl.startsWith("data:text/html")) {
                        navigateTo(Uri.parse(webView.getWebView(this).getUrl()));
                    }
                    else {
                        webView.getWebView(this).reload();
                    }
                }
            }
            else {
                // With no URL in the web view, the tab URI is loaded.
                navigateTo(getTabUri());
            }
        }
        // Toggles the flag: false after a stop, true after a reload or navigation.
        setLoadingState(!loading);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageStarted2(String url) {
    }

    /**
     * When a new page is finished navigation to, check if we need to close a blank tab.
     */
    @Override
    public void onPageFinished2(String url) {
        // url must not be null. Every finished URL is kept, because the blank-page check needs the
        // entry before the blank page.
        urlHistory.add(url);

        if (url.equalsIgnoreCase("about:blank")) {
            closeBlankTabIfNeeded();
        }
    }

    /**
     * Close this tab.
     */
    public final void closeTab(boolean notifyMenu, boolean finishBrowser) {
        TabController controller = TabController.getInstance();
        // Does nothing before TabController is initialized.
        if (controller.isInitialized()) {
            controller.removeTab(this, notifyMenu, finishBrowser);
        }
    }

    /**
     * Checks if a blank tab needs to be closed, and closes it if so.
     */
    public final void closeBlankTabIfNeeded() {
        String urlBeforeBlank = null;
        if (urlHistory.size() >= 2) {
            // The last entry is the blank page itself. For ["x/f.pdf", "about:blank"], "x/f.pdf"
            // is compared with downloadedUrl.
            urlBeforeBlank = urlHistory.get(urlHistory.size() - 2);
        }
        if (shouldCloseTab(urlBeforeBlank)) {
            closeTab(false, false);
        }
    }

    /**
     * When loading a new page, start the progress bar and put the stop button. The stop button then allows you to stop
     * the loading of the page.
     * 
     * @param enabled
     *            True to indicate in-progress navigation, false otherwise.
     */
    public void setLoadingState(boolean enabled) {
        loading = enabled;
        updateRefreshButton();
    }

    /**
     * Hide the web view.
     */
    public void hideWebView() {
        webView.getWebView(this).setVisibility(View.GONE);
    }

    /**
     * Navigate the webview to the previous page in the history stack.
     */
    public void goBackInHistory() {
        if (webView.getWebView(this).canGoBack()) {
            WebBackForwardList webViewHistory = webView.getWebView(this).copyBackForwardList();

            // The target entry is read from a copy of the list taken before moving. For entries
            // whose original URL is data:text/html, the shown URL is used.
            String originalUrl = WebViewUtils.decodePunycodeUrl(
                    webViewHistory.getItemAtIndex(webViewHistory.getCurrentIndex() - 1).getOriginalUrl());

            String currentUrl = originalUrl != null && originalUrl.startsWith("data:text/html")
                    ? webViewHistory.getItemAtIndex(webViewHistory.getCurrentIndex() - 1).getUrl()
                    : originalUrl;

            // The client may take over the URL; the web view moves back only if it does not.
            if (!webView.getWebViewClient(this)
                    .handleUrlLoading(webView.getWebView(this), currentUrl, true, true)) {
                webView.getWebView(this).goBack();
            }

            // Set tab title to the title retrieved from the History List
            setTabTitle(webViewHistory.getItemAtIndex(webViewHistory.getCurrentIndex() - 1).getTitle());
        }
    }

    /**
     * This can be used to check if the webview can navigate back in history.
     */
    public boolean canNavigateBack() {
        return webView.getWebView(this).canGoBack();
    }

    /**
     * This can be used navigate the webview forward in history.
     */
    public void goForwardInHistory() {
        if (webView.getWebView(this).canGoForward()) {
            WebBackForwardList webViewHistory = webView.getWebView(this).copyBackForwardList();

            String originalUrl = WebViewUtils.decodePunycodeUrl(
                    webViewHistory.getItemAtIndex(webViewHistory.getCurrentIndex() + 1).getOriginalUrl());

            String currentUrl = originalUrl != null && originalUrl.startsWith("data:text/html")
                    ? webViewHistory.getItemAtIndex(webViewHistory.getCurrentIndex() + 1).getUrl()
                    : originalUrl;

            // Same rule as going back: the client may take over before the web view moves forward.
            if (!webView.getWebViewClient(this)
                    .handleUrlLoading(webView.getWebView(this), currentUrl, true, true)) {
                webView.getWebView(this).goForward();
            }
        }
    }

    /**
     * This can be used to check if the webview can navigate forward in history.
     */
    public boolean canNavigateForward() {
        return webView.getWebView(this).canGoForward();
    }

    /**
     * This can be used to request focus the webview.
     */
    public void requestWebViewFocus() {
        webView.getWebView(this).requestFocus();
    }

    /**
     * This is used to apply proxy on the webview.
     */
    public void applyProxy() {
        Logger.debugWithDetails(TAG, "Setting proxy on webview: " + webView.getWebView(this));
        PolicyFacadeImpl.getInstance().attachWebView(webView.getWebView(this));
    }

    /**
     * Removes proxy from the webview.
     */
    public void removeProxy() {
        BrowserController px = PolicyFacadeImpl.getInstance();
        // Clearing proxy when disconnected from the gateway.
        if (px.getStatus() != ConnectionState2.ProxyState.STATE_CONNECTED) {
            // While the gateway is connected this does nothing, and the proxy stays.
            px.detachWebView(webView.getWebView(this));
            setProxyApplied(false);
        }
    }

    /**
     * Returns a normalized URL considering if it's already absolute or a search term.
     * 
     * @param uri
     *            Raw URL
     * @return Normalized URL
     */
    public String normalizeUrl(Uri uri) {
        String resultUrl = "";
        if (uri != null) {
            resultUrl = uri.toString();
            // A URI with a scheme is returned as is. Scheme-less input without a dot, such as
            // "cats" or "localhost", is treated as a search term.
            if (!uri.isAbsolute()) {
                // If this is found to be a search term instead of a URL, use a search engine to find the URL.
                if (!resultUrl.contains(".")) {
                    // Index 0, or any value other than 1 and 2, uses the default host. Safe search
                    // always forces the default host and ignores the stored index.
                    int searchEngineIndex = ControlApplication.getInstance().getSharedPreferences(
                            "defaultSearchPreference",
                            Context.MODE_PRIVATE).getInt("defaultSearchINdex", 0);
                    String searchEngineUrl = "www.google.com";
                    String searchParam = "q";

                    if (searchEngineIndex != 0 && !isSafeSearchEnabled()) {
                        if (searchEngineIndex == 1) {
                            searchEngineUrl = "search.yahoo.com";
                            // Index 1 uses its own host and the parameter "p" instead of "q".
                            searchParam = "p";
                        }
                        else if (searchEngineIndex == 2) {
                            searchEngineUrl = "www.bing.com";
                        }
                    }

                    // Example: "cats" with index 0 and safe search off gives an https URL on the
                    // default host with path "search" and q=cats. With safe search on, safe=active
                    // is added.
                    Uri.Builder builder = new Uri.Builder().scheme("https").authority(searchEngineUrl)
                            .path("search").appendQueryParameter(searchParam, resultUrl);

                    Uri searchUri = isSafeSearchEnabled()
                            ? builder.appendQueryParameter("safe", "active").build()
                            : builder.build();

                    // updateUrlBar leaves the address bar alone until setSearchRedirected(false)
                    // is called.
                    searchRedirected = true;
                    resultUrl = searchUri.toString();
                }
                else {
                    // Scheme-less input containing a dot, such as "a.b/c", is passed through
                    // ensureHttpScheme.
                    resultUrl = WebViewUtils.ensureHttpScheme(uri.toString());
                    Uri redirectedUri = Uri.parse(resultUrl);
                    if (isSafeSearchEnabled()) {
                        final String host = redirectedUri.getHost();
                        // safe=active is added only for trusted hosts whose name contains
                        // "google".
                        if (host != null && host.contains("google") && WebViewUtils.isTrustedUri(redirectedUri)) {
                            redirectedUri = redirectedUri.buildUpon().appendQueryParameter("safe", "active")
                                    .build();
                        }
                        resultUrl = redirectedUri.toString();
                    }
                }
            }
        }
        // A null URI gives "".
        return resultUrl;
    }

    /**
     * Get current page URL.
     * 
     * @return Page URL
     */
    public String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Allow/disallow background tab creation.
     * 
     * @param isAllowed
     *            Flag indicating if it is allowed to create
     */
    public void setBackgroundTabAllowed(boolean isAllowed) {
        backgroundTabAllowed = isAllowed;
    }

    /**
     * Finish the 'find in page' mode.
     */
    public void finishFindMode() {
        FindActionMode actionMode = findActionCallback;
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Start the 'find in page' mode.
     */
    @SuppressLint("NewApi")
    public void startFindMode() {
        findActionCallback = new FindActionMode(getActivity());
        webView.getWebView(this).setFindListener((WebView.FindListener) findActionCallback);
        if (getActivity().startActionMode(findActionCallback) == null) {
            return;
        }
        findActionCallback.setWebView(getTabWebView());
        findActionCallback.activate();
        ImageView closeButton = (ImageView) getActivity().findViewById(ViewIds2.action_mode_close_button);
        if (closeButton != null) {
            closeButton.setImageResource(DrawableRes.ic_action_close_button);
        }
    }

    /**
     * Post a runnable that dismisses the progress dialog after a time period.
     * 
     * @param timeout
     *            Time to wait, in milliseconds
     */
    public void postGatewayTimeout(long timeout) {
        // All callers here pass 30000 ms, matching the log text. The next connection state change
        // cancels the runnable.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.debugWithDetails(TAG,
                        "Connection to gateway has timed out after 30000ms. Dismissing progress dialog");
                dismissProgressDialog();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(),
                            getActivity().getString(StringResourceIds.Delay_In_Connection),
                            Toast.LENGTH_LONG).show();
                }
            }
        }, timeout);
    }

    /**
     * Reacts to gateway connection state changes: reloads pending pages or shows the matching error page.
     * 
     * @param state
     *            New proxy connection state
     */
    @Override
    public void onStateChanged(ConnectionState2.ProxyState state) {
        // Every state change cancels all callbacks on the shared handler, including pending 30 s
        // timeouts started by other tabs.
        mainHandler.removeCallbacksAndMessages(null);
        switch (state) {
        case STATE_CONNECTED:
            dismissProgressDialog();
            try {
                Maas360Helper.getSession().addObserver(getGatewayListener());
            }
            catch (NotActivatedException e1) {
                Logger.errorWithCauseAndDetails(TAG, e1, "SDK not activated");
            }

            // Reload the pending URL, or the current one, now that the gateway is connected.
            if (isErrorPage()) {
                // The URL held back while connecting wins over the one shown in the web view.
                String currentUrl = pendingUrl;
                pendingUrl = null;
                if (currentUrl == null || currentUrl.isEmpty()) {
                    currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(this));
                }
                applyProxy();
                setProxyApplied(true);
                // Cleared so that isErrorPage() stops reporting this page once it has been loaded
                // again.
                gatewayReloadPending = false;
                if (currentUrl != null) {
                    navigateTo(Uri.parse(currentUrl));
                }
            }
            break;

        case STATE_CONNECTING:
            showProgressDialog();
            // The timeout runs only when not suspended and a dialog exists.
            if (!PolicyFacadeImpl.getInstance().isSuspended() && progressDialog != null) {
                postGatewayTimeout(30000L);
            }
            break;

        case STATE_DISCONNECTED_IN_CORPORATE_NW:
            dismissProgressDialog();
            // In the corporate network the page is loaded again directly instead of being replaced
            // by a message.
            if (isErrorPage()) {
                String currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(this));
                if (currentUrl != null) {
                    navigateTo(Uri.parse(currentUrl));
                }
            }
            if (isProxySet()) {
                removeProxy();
            }
            break;

        case STATE_DISCONNECTED:
        case STATE_FAILED_NO_CONNECTION:
        case STATE_FAILED_AUTH:
        case STATE_FORCE_CANCELLED:
            dismissProgressDialog();
            // Failure states replace an error page with a matching message, using the current URL
            // as base, or "" when there is none. The proxy is then removed if it is set.
            if (isErrorPage()) {
                String currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(this));
                if (currentUrl == null) {
                    currentUrl = "";
                }
                webView.getWebView(this).loadDataWithBaseURL(currentUrl,
                        webView.getWebView(this).getContext().getString(
                                StringResourceIds.Corporate_Site_Stopped_Msg_formatted),
                        "text/html", "utf-8", currentUrl);
            }
            if (isProxySet()) {
                removeProxy();
            }
            break;

        case STATE_FAILED_CERT_DOWNLOAD:
            dismissProgressDialog();
            if (isErrorPage()) {
                String currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(this));
                if (currentUrl == null) {
                    currentUrl = "";
                }
                webView.getWebView(this).loadDataWithBaseURL(currentUrl,
                        webView.getWebView(this).getContext().getString(
                                StringResourceIds.gateway_cert_download_error_msg),
                        "text/html", "utf-8", currentUrl);
            }

            if (isProxySet()) {
                removeProxy();
            }
            break;

        case STATE_FAILED_CERT_AUTH:
            dismissProgressDialog();
            if (isErrorPage()) {
                String currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(this));
                if (currentUrl == null) {
                    currentUrl = "";
                }
                webView.getWebView(this).loadDataWithBaseURL(currentUrl,
                        webView.getWebView(this).getContext().getString(
                                StringResourceIds.gateway_cert_auth_error_msg),
                        "text/html", "utf-8", currentUrl);
            }
            if (isProxySet()) {
                removeProxy();
            }
            break;
        case STATE_FAILED_TIMESTAMP:
            dismissProgressDialog();
            if (isErrorPage()) {
                String currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(this));
                if (currentUrl == null) {
                    currentUrl = "";
                }
                webView.getWebView(this).loadDataWithBaseURL(currentUrl,
                        webView.getWebView(this).getContext().getString(
                                StringResourceIds.Corporate_Site_Stopped_Invalid_Timestamp_formatted),
                        "text/html", "utf-8", currentUrl);
            }

            if (isProxySet()) {
                removeProxy();
            }
            break;

        case STATE_FAILED_BLOCKED:
            dismissProgressDialog();
            if (isErrorPage()) {
                String currentUrl = WebViewUtils.getCurrentUrl(webView.getWebView(this));
                if (currentUrl == null) {
                    currentUrl = "";
                }
                webView.getWebView(this).loadDataWithBaseURL(currentUrl,
                        webView.getWebView(this).getContext().getString(
                                StringResourceIds.Corporate_Site_Stopped_User_Blocked_formatted),
                        "text/html", "utf-8", currentUrl);
            }

            if (isProxySet()) {
                removeProxy();
            }
            break;
        default:
            break;
        }
    }

    /**
     * Checks if the current page needs to be reloaded or replaced, e.g. because it is an error page.
     */
    public final boolean isErrorPage() {
        // A pending gateway reload counts even when getActivity() is null. All other cases are recognised by
        // the page title.
        if (gatewayReloadPending) {
            return true;
        }
        if (getActivity() == null) {
            Logger.infoWithDetails(TAG, "Returning as activity context is not available");
            return false;
        }
        if ("Authentication Timed Out".equals(webView.getWebView(this).getTitle())) {
            return true;
        }
        if ("SSL Error".equals(webView.getWebView(this).getTitle())) {
            return true;
        }
        if ("NTLM Failure".equals(webView.getWebView(this).getTitle())) {
            return true;
        }
        return false;
    }

    /**
     * Checks if the proxy was set.
     */
    public boolean isProxySet() {
        // Reads a process-wide system property, so the result is the same for every tab.
        return "localhost".equals(System.getProperty("http.proxyHost"));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The web view state goes into a copy of outState that is stored in the tab metadata;
        // outState itself is passed on unchanged.
        Bundle bundle = new Bundle(outState);
        webView.getWebView(this).saveState(bundle);
        if (getTabMetaInfo() != null) {
            getTabMetaInfo().setWebviewState(bundle);
        }
        super.onSaveInstanceState(outState);
    }

    public void clearFormData2() {
        webView.getWebView(this).clearFormData();
    }

    public void clearSslPreferences2() {
        webView.getWebView(this).clearSslPreferences();
    }

    /**
     * Rewrites a Content-Disposition header whose file name is encoded into a plain
     * {@code attachment; filename="..."} form.
     */
    public final String fixContentDisposition(String contentDisposition) {
        // Only the first element counts, and only when it is "attachment". Inline dispositions
        // come back unchanged.
        final HeaderElement[] elements = new BasicHeader("Content-Disposition", contentDisposition).getElements();
        if (elements.length > 0) {
            final HeaderElement element = elements[0];
            byte[] filenameBytes = null;
            String fileName = null;
            if ("attachment".equalsIgnoreCase(element.getName())) {
                final NameValuePair starred = element.getParameterByName("filename*");
                final NameValuePair unstarred = element.getParameterByName("filename");
                // filename* is preferred over filename when both are present.
                if (starred != null) {
                    final String starredVal = starred.getValue();
                    // Example: "UTF-8''na%C3%AFve.txt" gives charset "UTF-8" and decodes to
                    // "naïve.txt".
                    final Matcher m = encodedFilenamePattern.matcher(starredVal);
                    if (m.matches()) {
                        final String charset = m.group(1);
                        final String encodedName = m.group(3);
                        try {
                            fileName = URLDecoder.decode(encodedName, charset);
                        }
                        catch (final UnsupportedEncodingException e) {
                            Logger.errorWithDetails(TAG, "Encoding not supported. Let's try the default UTF-8");
                            // The one-argument decode uses the platform default charset.
                            fileName = URLDecoder.decode(encodedName);
                        }
                    }
                }
                else if (unstarred != null) {
                    final String unstarredVal = unstarred.getValue();
                    // Example: "=?UTF-8?B?YS50eHQ=?=" gives charset "UTF-8", encoding "B" and text
                    // "YS50eHQ=", which decodes to "a.txt".
                    final Matcher m = encodedWordPattern.matcher(unstarredVal);
                    if (m.matches()) {
                        final String charset = m.group(2);
                        final String encoding = m.group(5);
                        fileName = m.group(7);
                        if ("b".equalsIgnoreCase(encoding)) {
                            try {
                                fileName = new String(Base64.decode(fileName, 0), charset);
                            }
                            catch (final UnsupportedEncodingException e) {
                                Logger.errorWithCauseAndDetails(TAG, e, "Trying with UTF-8 charset");
                                fileName = new String(Base64.decode(fileName, 0));
                            }
                        }
                        else if ("q".equalsIgnoreCase(encoding)) {
                            try {
                                filenameBytes = QuotedPrintableCodec.decode(fileName.getBytes());
                                fileName = new String(filenameBytes, charset);
                            }
                            catch (final UnsupportedEncodingException e) {
                                Logger.errorWithCauseAndDetails(TAG, e, "Trying with UTF-8 charset");
                                fileName = new String(filenameBytes);
                            }
                            catch (final OperationException exception) {
                                Logger.errorWithCauseAndDetails(TAG, exception, "Problem in decoding disposition");
                            }
                        }
                    }
                }
            }
            // Only a decoded, non-empty name rewrites the header, e.g. attachment;
            // filename="a.txt". Otherwise the input is returned as given.
            if (!TextUtils.isEmpty(fileName)) {
                contentDisposition = "attachment; filename=\"" + fileName + "\"";
                Logger.debugWithDetails(TAG, "Reconstructed content disposition " + contentDisposition);
            }
        }
        return contentDisposition;
    }

    /**
     * Pattern to capture encoded-word file names, e.g. =?charset?B?...?=.
     */
    public static final Pattern encodedWordPattern = Pattern.compile(
            "\\s*(=\\?)([^\"]*)(\\*?[^\"]*)(\\?)([bq])(\\?)([^\"]*)\\?=\\s*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * Pattern to capture file names of the form charset'language'encoded-name.
     */
    public static final Pattern encodedFilenamePattern = Pattern.compile(
            "\\s*([^\"]*)('[^\"]*')([^\"]*)\\s*$",
            Pattern.CASE_INSENSITIVE);

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A hidden tab's view is hidden again after the change, and the shown tab is announced to
        // the manager again.
        if (!isTabShown()) {
            hideWebView();
        }
        if (isTabShown() && getActivity() != null) {
            ((WebBrowserActivity) getActivity()).getTabletTabList().scrollToTab(this);
        }
    }

    /**
     * Passes an activity result on to the file chooser of the chrome client.
     */
    public void onFileChooserResult(int requestCode, Intent intent) {
        FileChooserHandler fh = webView.getChromeClient(this).getFileChooser();
        // A null chooser means no file request is open, and the result is dropped.
        if (fh != null) {
            fh.onActivityResult(requestCode, intent);
        }
    }

    /**
     * Get tab meta information for storing webview history.
     * 
     * @return Meta information
     */
    public TabMetaInfo getTabMetaInfo() {
        TabController tabc = TabController.getInstance();

        // Null when TabController is not initialized, getActivity() is null, or this tag has no displayed
        // position.
        if (tabc.isInitialized() && getActivity() != null) {
            int index = tabc.getDisplayedPositionForTag(getTag());
            if (-1 != index) {
                return tabc.getTabMetaInfoForPosition(index);
            }
        }
        return null;
    }

    /**
     * Resolve file name for the download url.
     * 
     * @param url
     *            url to download
     * @param contentDisposition
     *            content disposition value
     * @param mimeType
     *            mime type for the url
     * @return guessed file name
     */
    public final String guessFileName(String url, String contentDisposition, String mimeType) {
        Logger.infoWithDetails(TAG, "guessFileName Method - url: " + url
                + " contentDisposition: " + contentDisposition + " mimeType: " + mimeType);
        // An empty mime type is guessed from the URL extension.
        if (TextUtils.isEmpty(mimeType)) {
            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
            Logger.infoWithDetails(TAG, "Network provided mimetype is empty. Try to get it from the url: " + url
                    + " File extension from url: " + extensionFromUrl + "  Guessed Mimetype from extension: "
                    + mimeType2);
            mimeType = mimeType2;
        }
        // The generic types text/plain and application/octet-stream give way to the URL
        // extension's type when that type is known.
        if (mimeType != null && (mimeType.equalsIgnoreCase("text/plain")
                || mimeType.equalsIgnoreCase("application/octet-stream"))) {
            String extensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
            String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extensionFromUrl);
            if (mimeType2 != null) {
                mimeType = mimeType2;
            }
        }
        String fileName = null;
        // Decode an encoded file name in the content disposition before parsing it.
        if (!TextUtils.isEmpty(contentDisposition)) {
            contentDisposition = fixContentDisposition(contentDisposition);
            if (!TextUtils.isEmpty(contentDisposition)) {
                fileName = ContentDispositionParser.parseFileName(contentDisposition);
                if (!TextUtils.isEmpty(fileName)) {
                    // A name taken from the header is returned as is, with no extension check.
                    return fileName;
                }
            }
        }
        fileName = URLUtil.guessFileName(url, contentDisposition, mimeType);
        if (!TextUtils.isEmpty(fileName)) {
            Logger.infoWithDetails(TAG, "File name we've guessed till now: " + fileName);
            String fileExtFromName = FileExtensions.getExtension(fileName);
            String mimeType2 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtFromName.toLowerCase());
            String fileExtFromMime = MimeUtils.getExtensionFromMime(mimeType);
            Logger.infoWithDetails(TAG, "Mimetype from name: " + mimeType2 + " Extension from network mime type: "
                    + fileExtFromMime);
            // When the name's extension maps to no known type but the mime type yields an
            // extension, the extension is replaced. For example, "report.xyz" with a PDF mime type
            // becomes "report.pdf" if MimeUtils maps that type to "pdf".
            if (mimeType2 == null && fileExtFromMime != null) {
                fileName = fileName.substring(0, fileName.lastIndexOf(".")) + "." + fileExtFromMime;
            }
        }
        return fileName;
    }

    /**
     * Request a download of the given uri.
     * 
     * @param uri
     *            Final URL for request
     * @param mimeType
     *            Expected mime-type
     * @param fileName
     *            Provided or generated file name
     * @param isUserInitiated
     *            Trigger download based on user action
     * @param referer
     *            Referer value for the request
     */
    public void startDownload(Uri uri, String mimeType, String fileName, boolean isUserInitiated, String referer) {

        if (getActivity() == null || uri == null) {
            return;
        }

        Logger.debugWithDetails(TAG, "startDownload url: ", uri.toString(), " mimeType: ", mimeType, " fileName: ",
                fileName, " referer: ", referer);

        // Checked here whatever the control service state is, because DownloadUrlFetcher reaches
        // this method directly, without handleDownloadStart.
        if (!PolicyFacadeImpl.getInstance().getSettings().isDownloadsAllowed()) {
            Toast.makeText(getActivity(),
                    getActivity().getString(StringResourceIds.WebBrowserTab_DownloadingDisabled),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Kept for shouldCloseTab, which compares it with the page loaded before an about:blank.
        downloadedUrl = uri.toString();

        DownloadManager manager = DownloadManager.getInstance();
        // With no name the last path segment is used, and that can still be empty.
        String fileToDownload = StringUtils.isNullOrEmpty(fileName) ? uri.getLastPathSegment() : fileName;
        final String intlUrl = uri.toString();
        String fileExtension = MimeUtils.resolveExtension(fileToDownload);
        if (TextUtils.isEmpty(fileExtension)) {
            fileExtension = MimeTypeMap.getFileExtensionFromUrl(intlUrl);
        }
        // For data: URLs the type is read from the URL itself and overrides the argument. A
        // missing name becomes "default." plus the extension of that type.
        if (URLUtil.isDataUrl(intlUrl)) {
            mimeType = extractMimeType(intlUrl);
            if (TextUtils.isEmpty(fileToDownload)) {
                fileToDownload = "default." + MimeUtils.getExtensionFromMime(mimeType);
            }
        }
        else if (TextUtils.isEmpty(mimeType) && !TextUtils.isEmpty(fileExtension)) {
            mimeType = MimeUtils.getMimeType(fileExtension);
        }

        int icon = WebViewUtils.getFileIconResId(fileToDownload, false);
        final String simpleFilePath = WebViewUtils.getDownloadsPath();

        HttpConnection observer = null;
        // Stored credentials for the host come first. Otherwise whitelisted URLs use the gateway
        // connection and all others are downloaded directly.
        List<AuthCredentialsEntity> credentials = BrowserFacade.getInstance().getCredentials(uri.getHost());
        if (credentials != null) {
            observer = new HttpAuthConnection(credentials, isUserInitiated, referer);
        }
        else if (PolicyFacadeImpl.getInstance().isWhitelisted(uri.toString())) {
            observer = new GatewayDownloadConnection(referer);
        }
        else {
            observer = new DirectDownloadConnection(isUserInitiated, referer);
        }

        // APK files are downloaded into a separate directory.
        final String simplePath = createDownloadPath(!TextUtils.isEmpty(mimeType) && MimeUtils.isApk(mimeType)
                ? WebViewUtils.getApkDirectoryPath() : simpleFilePath);

        long mgrId = manager.enqueue(WebViewUtils.decodeUrl(uri.toString()), simplePath, fileToDownload, false, false,
                icon, observer, true, mimeType);
        // The listener is registered before resume, so it is in place when the transfer starts.
        manager.registerListener(mgrId, ClubbedDownloadNotification.getInstance());
        manager.resume(mgrId);

        Toast.makeText(getActivity(), getResources()
                .getString(StringResourceIds.WebBrowserTab_StartingDownload),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Create a unique random path name.
     * 
     * @param downloadsPath
     *            Path for saving the file
     * @return Unique download path
     */
    public String createDownloadPath(String downloadsPath) {
        // Each call adds a new random UUID directory, "<downloadsPath>/<36-char UUID>", so
        // downloads with equal file names never collide.
        String simplePath = downloadsPath + File.separator + UUID.randomUUID().toString();
        return new File(simplePath).getAbsolutePath();
    }

    /**
     * Sync the fragment title with the web view title.
     */
    public void syncTitle() {
        setTabTitle(webView.getWebView(this).getTitle());
    }

    /**
     * See if the blank tab should be closed after a download navigation.
     * 
     * @param url
     *            URL visited before the blank page
     * @return True if tab should be closed
     */
    public final boolean shouldCloseTab(String url) {
        TabController tabc = TabController.getInstance();
        int numTabs = tabc.isInitialized() ? tabc.getNumTabs() : 0;
        // The only remaining tab is never closed. The URL before the blank page must equal the
        // last download URL, ignoring case.
        return numTabs > 1 && backgroundTabAllowed && url != null && url.equalsIgnoreCase(downloadedUrl);
    }

    /**
     * Sets the pending url which is the current url that the user has directed the fragment to load. This is used only
     * to resume this fragment when the gateway connection is established.
     * 
     * @param aPendingUrl
     *            the URL to navigate to once the gateway connection is made
     */
    public void setPendingUrl(String aPendingUrl) {
        pendingUrl = aPendingUrl;
    }

    /**
     * Sets flag indicating that a normal URL navigation is pending, but a gateway connection does not yet exist.
     * 
     * @param pendingReload
     *            Flag indicating if a page reload is pending on the UI
     */
    public void setGatewayReload(boolean pendingReload) {
        gatewayReloadPending = pendingReload;
    }

    /**
     * Gets the pending URL. This will usually return the URL that was navigated to but not loaded up yet because of a
     * gateway connection in progress.
     * 
     * @return the pending URL.
     */
    public String getPendingUrl() {
        return pendingUrl;
    }

    /**
     * This is used to set whether search query was redirected to browser or not.
     * 
     * @param flag
     *            the searchRedirected to set
     */
    public void setSearchRedirected(boolean flag) {
        searchRedirected = flag;
    }

    /**
     * This method is used to get the search redirected flag.
     * 
     * @return the searchRedirected
     */
    public boolean isSearchRedirected() {
        return searchRedirected;
    }

    public boolean isSafeSearchEnabled() {
        return PolicyFacadeImpl.getInstance().getSettings().isSafeSearchEnabled();
    }

    public void setReloadDisabled(boolean disabled) {
        this.reloadDisabled = disabled;
    }

    public void clearCache2() {
        webView.getWebView(this).clearCache(true);
    }

    public void refreshBookmarkFolder(int itemId) {
        // Check if bookmark fragment exists.
        BookmarksFragment fragment = bookmarkFragment;
        if (fragment == null) {
            Logger.errorWithDetails(TAG, "Attempt to refresh bookmark folder"
                    + "when it is not shown");
            return;
        }
        fragment.getCurrentBookmarkFragment().loadFolder(itemId);
    }

    /**
     * Dismiss bookmark fragment.
     */
    public void dismissBookmarkFragment() {
        // Check if bookmark fragment exists.
        if (bookmarkFragment == null) {
            Logger.infoWithDetails(TAG, "Attempt to dismiss bookmark fragment"
                    + "when it is not shown");
            return;
        }
        ((WebBrowserActivity) getActivity()).setToolbarsVisible(false);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(bookmarkFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE);
        transaction.commitAllowingStateLoss();
        bookmarkFragment = null;
    }

    /**
     * This method is used add bookmark fragment.
     */
    public void showBookmarkFragment(boolean isReplace) {
        // At most one bookmark fragment per tab; a second call does nothing.
        if (bookmarkFragment != null) {
            return;
        }
        BookmarksFragment fragment = new BookmarksFragment();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(ViewIds2.fragmentLayoutContainer, fragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (isReplace) {
            transaction.commitAllowingStateLoss();
        }
        else {
            transaction.commit();
        }
        bookmarkFragment = fragment;
    }

    /**
     * Passes a back press on to the bookmark fragment.
     */
    public void handleBookmarkBack() {
        BookmarksFragment fragment = bookmarkFragment;
        if (fragment == null) {
            Logger.errorWithDetails(TAG, "Attempt to handle bookmark fragment back pressed"
                    + "when it is not shown");
            return;
        }
        fragment.getCurrentBookmarkFragment().navigateUp();
    }

    /**
     * Refresh the bookmark fragment if it is shown.
     */
    public void handleBookmarkBackPress() {
        if (hasBookmarkFragment()) {
            bookmarkFragment.refreshCurrentTab();
        }
    }

    /**
     * Check if bookmark fragment is exist.
     */
    public boolean hasBookmarkFragment() {
        return bookmarkFragment != null;
    }

    /**
     * Check if a frequent visit fragment exists.
     */
    public boolean hasFrequentFragment() {
        return freqVisitedFragment != null;
    }

    public BookmarksFragment getBookmarkFragment() {
        return bookmarkFragment;
    }

    public NewTabFragment getFreqVisitedFragment() {
        return freqVisitedFragment;
    }

    /**
     * Dismiss frequent visit fragment.
     */
    public void dismissFrequentFragment() {
        // Check if frequent visit fragment exists.
        if (freqVisitedFragment == null) {
            Logger.infoWithDetails(TAG, "Attempt to dismiss frequent visited fragment"
                    + " when it is not shown");
            return;
        }
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.remove(freqVisitedFragment);
        transaction.commitAllowingStateLoss();
        freqVisitedFragment = null;
    }

    /**
     * This method is used add frequent visited fragment.
     */
    public void showFrequentFragment(boolean isReplace) {
        // At most one frequent-visits fragment per tab; a second call does nothing.
        if (freqVisitedFragment != null) {
            return;
        }
        freqVisitedFragment = new NewTabFragment();

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.add(ViewIds2.fragmentLayoutContainer, freqVisitedFragment);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (isReplace) {
            transaction.commitAllowingStateLoss();
        }
        else {
            transaction.commit();
        }
    }

    /**
     * Container of fragment.
     */
    public FrameLayout webViewContainer;

    /**
     * Connection progress dialog.
     */
    public static volatile ProgressDialog progressDialog;

    /**
     * Flag denoting if the gateway reload is pending.
     */
    public boolean gatewayReloadPending;

    /**
     * When set, the corporate network detection page is not shown while the gateway state is still initial.
     */
    public static boolean gatewayPromptShown;
    /**
     * Tab priority.
     */
    public int tabPriority = 0;

    /**
     * This method shows the connection progress dialog.
     */
    public void showProgressDialog() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                // One dialog is shared by all tabs. It is built once and shown again later.
                // Failures are logged, not thrown.
                if (progressDialog == null) {
                    showConnectingDialog();
                }
                else if (!progressDialog.isShowing()) {
                    progressDialog.show();
                    Logger.debugWithDetails(TAG, "ProressDialog is showing");
                }
            }
        }
        catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "ProressDialog is not showing");
        }

    }

    /**
     * This method dismisses the connection progress dialog.
     */
    public final void dismissProgressDialog() {
        try {
            // Does nothing when no dialog exists or it is already hidden.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                Logger.debugWithDetails(TAG, "ProgressDialog is dismissed");
            }
        }
        catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "ProgressDialog is not getting dismiss");
        }
    }

    /**
     * Creates the progress dialog.
     */
    public final void showConnectingDialog() {
        Resources res = ControlApplication.getInstance().getResources();
        // The dialog is indeterminate and can be cancelled. It takes its context from the web view
        // of the tab that first shows it.
        progressDialog =
                ProgressDialog.show(webView.getWebView(this).getContext(),
                        res.getString(StringResourceIds.Preferences_CorporateProxyTitle),
                        res.getString(StringResourceIds.Connecting_To_Gateway), true, true);
    }

    /**
     * Capture the current viewport as a thumbnail in an offline bitmap.
     */
    public Bitmap captureThumbnail() {
        View view = webView.getWebView(this);
        // Returns null until the layout container has a size.
        if (getContentWidth() <= 0 || getContentHeight() <= 0) {
            return null;
        }

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        // Make a copy of the cached bitmap to free the view memory.
        Bitmap b = Bitmap.createBitmap(webView.getWebView(this).getDrawingCache());
        view.setDrawingCacheEnabled(false);

        // Scale the final bitmap.
        Bitmap scaledBmp = Bitmap
                .createScaledBitmap(b, getContentWidth() / 2, getContentHeight() / 2, false);

        // Dispose the intermediate bitmap.
        b.recycle();

        // The result is half the container size, e.g. 1080×1920 becomes 540×960, whatever the size
        // of the drawing cache.
        return scaledBmp;
    }

    /**
     * Get the width of the fragment layout container.
     * 
     * @return Width in pixels
     */
    public int getContentWidth() {
        return fragmentLayoutContainer.getWidth();
    }

    /**
     * Get the height of the fragment layout container.
     * 
     * @return Height in pixels
     */
    public int getContentHeight() {
        return fragmentLayoutContainer.getHeight();
    }

    public long getLastNavigationTime() {
        return lastNavigationTime;
    }

    /**
     * Retrieve the current tab web view.
     * 
     * @return ScrollAwareWebView instance
     */
    public ScrollAwareWebView getTabWebView() {
        return (ScrollAwareWebView) webView.getWebView(this);
    }

    public void attachWebView() {
        attachWebViewToContainer();
        webViewAttached = true;
    }

    /**
     * Lazily creates the listener notified when gateway authentication is cancelled.
     */
    public final GatewayAuthListener getGatewayListener() {
        if (gatewayListener == null) {
            gatewayListener = new GatewayAuthListener();
        }
        return gatewayListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPolicyUpdated(SecureBrowserPolicy caps, boolean desktopMode) {
        if (getActivity() == null) {
            Logger.warnWithDetails(TAG, " fragment is being destroyed hence returning");
            return;
        }

        urlRedirects.clear();
        // Desktop mode is switched off when the preference is false; it is never switched on here.
        if (!sharedPreferences
                .getBoolean(ControlApplication.getInstance()
                        .getString(StringResourceIds.prefs_view_zooming_request_desktop_site_key), false)) {
            pageHelper.setDesktopUserAgent(false);
        }
        pageHelper.applyPreferences();
        // Caching again follows the history policy.
        boolean historyAllowed = caps.isHistoryAllowed();
        WebViewHolder holder = webView;
        if (null != holder) {
            if (historyAllowed) {
                holder.enableCache();
            }
            else {
                holder.clearCacheAndDisable();
            }
        }
    }

    /**
     * Stores the referer of a URL and persists it in the background.
     * 
     * @param referer
     *            Referer URL
     * @param url
     *            Page URL
     */
    public void addReferer(final String referer, final String url) {
        // Kept in memory at once; it is persisted in the background only when a worker handler
        // exists.
        urlTitles.put(url, referer);
        WebBrowserActivity activity = (WebBrowserActivity) getActivity();
        if (activity != null && activity.getHandler() != null) {
            activity.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    BrowserFacade.getInstance().saveReferer(referer, url);
                }
            });
        }
    }

    /**
     * Adds the current page to the history, following recorded redirects to the final URL.
     */
    public void updateHistory() {
        // An error suppresses exactly one history update, then the flag resets itself.
        if (historyErrorOccurred) {
            Logger.debugWithDetails(TAG, "updateHistory not adding url to history because an error occurred");
            historyErrorOccurred = false;
            return;
        }
        String url = WebViewUtils.decodePunycodeUrl(webView.getWebView(this).getUrl());
        if (url != null) {
            url = WebViewUtils.stripLeadingDotFromHost(Uri.parse(url));
        }
        // The referer is looked up under the URL before redirects, while history receives the
        // final URL.
        String finalUrl = resolveRedirect(url);
        String title = getTabTitle();
        long time = System.currentTimeMillis();
        String referer = urlTitles.get(url);
        // Runs on the shared pool, so several history tasks can run at the same time.
        new HistoryUpdateTask(finalUrl, title, time, referer).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
            long contentLength) {
        handleDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength, true);
    }

    public void setProxyApplied(boolean applied) {
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public void setLastNavigationTime(long navTime) {
        this.lastNavigationTime = navTime;
    }

    public void setErrorOccurred(boolean flag) {
        historyErrorOccurred = flag;
    }
}

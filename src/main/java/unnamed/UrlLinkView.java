/*
 * Shows one site shortcut as a tile with an icon and a title, built either from a frequently
 * visited record or from a recently closed entry. The constructor used sets linkSource, which
 * decides which store the close button removes the site from. init() inflates the layout, wires
 * the listeners, shows a placeholder icon and the title, then uses a cached favicon or fetches one
 * on a background task. A tap opens the URL in the current tab; a long press reveals the close
 * button and calls callback.onSuccess(), and closing calls callback.onFailure().
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("ViewConstructor")
public class UrlLinkView extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    public static final String TAG = "um";
    public FaviconApi faviconCache;
    public String url;
    public String title;
    public ImageView favIcon;
    public TextView urlText;
    public Activity activity;
    public SiteRecord item;
    public ClosedSite entry;
    public BookmarkListener callback;
    public LinkSource linkSource;
    public ImageView closeButton;
    public String faviconUrls;

    /**
     * The context must be an Activity, since the cast throws otherwise; entry stays null for this
     * source, and the close handler only touches item.
     */
    public UrlLinkView(Context context, SiteRecord item, BookmarkListener callBack) {
        super(context);
        linkSource = LinkSource.FREQUENT;
        this.activity = (Activity) context;
        this.item = item;
        this.url = item.getUrl();
        this.title = item.getTitle();
        this.callback = callBack;
        this.faviconUrls = item.getFavIconUrl();
        // A malformed URL is only logged: by then the layout, listeners and title are set, but no
        // favicon lookup has started.
        try {
            init(activity);
        } catch (MalformedURLException e) {
            Logger.errorWithCauseAndDetails(TAG, e, " Exception ");
        }
    }

    /**
     * Here item stays null; favicon candidates come from the history entry for this URL, or
     * default to the page URL itself when there is none.
     */
    public UrlLinkView(Context context, ClosedSite entry, BookmarkListener callBack) {
        super(context);
        linkSource = LinkSource.RECENT;
        this.activity = (Activity) context;
        this.url = entry.getUrl();
        this.title = entry.getTitle();
        this.callback = callBack;
        this.entry = entry;
        BookmarkEntry bookmarkEntry = HistoryDaoImpl.getInstance().getByUrl(entry.getUrl());
        if(bookmarkEntry != null){
            this.faviconUrls = bookmarkEntry.getFavIconUrl();
        } else {
            this.faviconUrls = this.url;
        }
        try {
            init(activity);
        } catch (MalformedURLException e) {
            Logger.errorWithCauseAndDetails(TAG, e, " Exception ");
        }
    }

    public void init(Context context) throws MalformedURLException {

        // Each tile creates its own FaviconManager, which the background task reaches through
        // getFaviconCache.
        faviconCache = new FaviconManager();

        LayoutInflater.from(context).inflate(R.layout.url_link, this);

        // initialize click event
        FrameLayout linkContainer = (FrameLayout) findViewById(R.id.framelayout);
        linkContainer.setOnClickListener(this);
        linkContainer.setOnLongClickListener(this);
        favIcon = (ImageView) findViewById(R.id.favIcon);
        closeButton = (ImageView) findViewById(R.id.linkCloseButton);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View closeButton) {
                // Removing a frequent site also calls resetCount on its history entry, so that
                // record is reset along with the removal.
                if (linkSource == LinkSource.FREQUENT) {
                    VisitedSiteService.getInstance().remove(item);
                    HistoryDaoImpl.getInstance().resetCount(item.getUrl());
                }
                if (linkSource == LinkSource.RECENT) {
                    RecentlyClosedManager.getInstance().removeRecentlyClosed(entry);
                }
                // Called after either kind of removal so the owner can react; the long press is
                // reported through onSuccess instead.
                callback.onFailure();
            }
        });
        // INVISIBLE keeps the button's space in the layout, so revealing it on long press does not
        // shift the tile.
        closeButton.setVisibility(View.INVISIBLE);
        // initialize favIcon and textView
        urlText = (TextView) findViewById(R.id.url_for_favIcon);
        // The URL-based drawable stays in place unless a favicon is found later.
        favIcon.setImageDrawable(new UrlIconDrawable(context, url));
        String titleText = title;
        if (TextUtils.isEmpty(titleText)) {
            titleText = WebViewUtils.getHostWithoutWww(url);
        }
        urlText.setText(titleText);
        // new URL throws for a malformed URL, which ends init and is logged by the constructor;
        // the first cache check passes true for the boolean flag.
        FaviconManager.FaviconRequest request = new FaviconManager.FaviconRequest(new URL(url), true, WebViewUtils.getHostWithoutWww(url));
        FaviconApi.Result bFavicon = faviconCache.getFaviconFromCache(request);

        if (bFavicon == null) {
            new AsyncTask<Void, Void, FaviconApi.Result>() {
                @Override
                public FaviconApi.Result doInBackground(Void... voids) {
                    URL urlPath;
                    try {
                        urlPath = new URL(url);
                        boolean forceL;
                        // faviconUrls is a comma-separated list of candidates, each resolved
                        // against the page URL and tried in order; the first non-null result wins.
                        if (!TextUtils.isEmpty(faviconUrls)) {
                            String favicons[] = faviconUrls.split(",");
                            for (int index = 0; index < favicons.length; index++) {
                                String faviconPath = favicons[index];
                                String imagePath;
                                if (faviconPath != null) {
                                    imagePath = WebViewUtils.resolveImageUrl(faviconPath, url);
                                    forceL = false;
                                } else {
                                    imagePath = url;
                                    forceL = true;
                                }
                                try {
                                    urlPath = new URL(imagePath);
                                    FaviconManager.FaviconRequest request = new FaviconManager.FaviconRequest(urlPath, forceL, WebViewUtils.getHostWithoutWww(url));
                                    FaviconApi.Result bFaviconArr = getFaviconCache(UrlLinkView.this).getFavicon(request);
                                    if (bFaviconArr != null) {
                                        // found a favicon;
                                        return bFaviconArr;
                                    }
                                } catch (MalformedURLException | FaviconApi.FaviconException e) {
                                    // A bad or failing candidate is logged and the loop moves on
                                    // to the next one.
                                    Logger.infoWithDetails(getLogTag(), "Could not download favicon candidate - " + imagePath);
                                }
                            }
                        } else {
                            // With no candidates, the task tries the path /favicon.ico on the host
                            // from WebViewUtils.getHost, always over http.
                            String getFavIcon = WebViewUtils.getHost(url) + "/favicon.ico";
                            String favIconUrl = "http://" + getFavIcon;
                            urlPath = new URL(favIconUrl);
                            FaviconManager.FaviconRequest request = new FaviconManager.FaviconRequest(urlPath, false, WebViewUtils.getHostWithoutWww(url));
                            FaviconApi.Result bFaviconArr = getFaviconCache(UrlLinkView.this).getFavicon(request);
                            if (bFaviconArr != null) {
                                // found a favicon;
                                return bFaviconArr;
                            }
                        }
                        // A last request reuses urlPath as it stands: the last candidate that
                        // parsed, the favicon.ico URL, or the page URL when nothing parsed, this
                        // time with the flag false.
                        FaviconManager.FaviconRequest request = new FaviconManager.FaviconRequest(urlPath, false, WebViewUtils.getHostWithoutWww(url));
                        return getFaviconCache(UrlLinkView.this).getFavicon(request);
                    } catch (MalformedURLException | FaviconApi.FaviconException e) {
                        // Any failure outside the candidate loop makes the task return null, which
                        // leaves the placeholder icon.
                        Logger.infoWithDetails(getLogTag(), "Could not download favicon due to improper url - " + url);
                    }
                    return null;
                }

                @Override
                public void onPostExecute(FaviconApi.Result bFavicon) {
                    super.onPostExecute(bFavicon);
                    // Runs on the UI thread after the task; a null result leaves the placeholder
                    // icon.
                    if (bFavicon != null) {
                        favIcon.setImageDrawable(bFavicon.toDrawable(getContext()));
                    }
                }
            }.execute();
        } else {
            favIcon.setImageDrawable(bFavicon.toDrawable(getContext()));
        }
    }

    @Override
    public void onClick(View v) {
        Logger.debugWithDetails(TAG, "Redirect to open website");
        String incognitoUrl = url;
        // Nothing happens when the URL is null or no tab is current.
        if (incognitoUrl != null) {
            WebBrowserTabFragment currentTab = TabController.getInstance().getCurrentTab();
            if (currentTab != null) {
                Uri uri = Uri.parse(incognitoUrl);
                currentTab.navigateTo(uri);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press, so the tap handler does not also open the site.
        closeButton.setVisibility(View.VISIBLE);
        callback.onSuccess();
        return true;
    }

    /**
     * FREQUENT tiles are built from a SiteRecord and RECENT tiles from a ClosedSite; the close
     * handler uses this value to pick which store to update.
     */
    public enum LinkSource {
        FREQUENT, RECENT
    }

    /**
     * Static accessor the anonymous background task uses to reach this tile's favicon manager.
     */
    public static FaviconApi getFaviconCache(UrlLinkView urlLinkView) {
        return urlLinkView.faviconCache;
    }

    public static String getLogTag() { return TAG; }

}

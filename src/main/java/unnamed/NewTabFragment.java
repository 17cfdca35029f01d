/*
 * Fragment for a new-tab page. It shows two four-column tables, frequently visited sites and
 * recently closed sites, plus a recycler that can hold a notification-permission prompt. Each
 * onResume starts a LoadSitesTask on the thread pool, which calls fetchEvents(8) and passes the
 * records to onResults on that background thread. onResults builds link views there and posts all
 * visibility and table changes to the handler. onSuccess marks the page CLICKED, so the next touch
 * on the root view reloads it. onFailure reloads immediately.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrenex.maas360.android.securebrowser.presentation.DynamicTableLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class NewTabFragment extends Fragment implements ResultListener, BookmarkListener, NotifierAdapter.OnNotifierClickListener {

    public static final String TAG = "d00";
    public Context context;
    public TextView frequentlyVisitedHeader;
    public DynamicTableLayout frequentlyVisitedTable;
    public TextView recentlyClosedHeader;
    public DynamicTableLayout recentlyClosedTable;
    /**
     * Created in onCreateView on the thread that inflates the view, so posted UI updates run there
     * rather than on the loader thread.
     */
    public Handler handler;
    /**
     * Set to CLICKED by onSuccess; the root touch listener reloads once and then resets it to
     * NOT_CLICKED.
     */
    public TouchState touchState;
    public RecyclerView recyclerView;
    /**
     * Replaced by a new list on each setupRecycler and shared with the adapter, so removeItem
     * edits the adapter's data directly.
     */
    public List<NewTabItem> sites;
    public NotifierAdapter adapter;
    public LoadSitesTask loadTask;
    public LinearLayout notifierLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(LayoutRes.new_tab_fragment_layout, container, false);
        context = getActivity();
        frequentlyVisitedTable = (DynamicTableLayout) result.findViewById(ViewIds2.frequently_visited_site);
        recentlyClosedTable = (DynamicTableLayout) result.findViewById(ViewIds2.recently_closed_site);
        frequentlyVisitedHeader = (TextView) result.findViewById(ViewIds2.frequently_visited_site_header);
        recentlyClosedHeader = (TextView) result.findViewById(ViewIds2.recently_closed_site_header);
        // Four columns here match the cap of four recently closed sites in onResults.
        frequentlyVisitedTable.setColumns(4);
        recentlyClosedTable.setColumns(4);
        handler = new Handler();

        recyclerView = (RecyclerView) result.findViewById(ViewIds2.recyclerView);
        notifierLayout = (LinearLayout) result.findViewById(ViewIds2.notifier_linear_layout);
        touchState = TouchState.NOT_CLICKED;
        result.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (touchState == TouchState.CLICKED) {
                    restartLoading(NewTabFragment.this);
                    touchState = TouchState.NOT_CLICKED;
                }
                // Returning false leaves the touch unconsumed, so the event still reaches normal
                // handling after the reload.
                return false;
            }
        });
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        startLoading();
        setupRecycler();
    }

    public final void startLoading() {
        loadTask = new LoadSitesTask(this);
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public final void setupRecycler() {
        // render items in vertical layout
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(horizontalLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Must run before the adapter is built because it assigns a new sites list, which the
        // adapter then receives.
        buildNotificationItem();
        adapter = new NotifierAdapter(sites);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // empty state UI
        updateEmptyState();
    }

    /**
     * To show or hide notifier layout
     */
    public final void updateEmptyState() {
        // A null list keeps the layout visible; only an existing empty list hides it.
        if (sites != null && sites.size() <= 0) {
            notifierLayout.setVisibility(View.GONE);
        } else {
            notifierLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNotifierClick(NewTabItem item, int position) {
        // Only the notification item records dismissal and shows the permission rationale, but any
        // clicked item is removed.
        if ("notifications".equals(item.getId())) {
            NotificationPrefs.getInstance(getActivity()).setDismissed(true);
            NotificationPermissionHelper.showNotificationRationale(getActivity());
        }
        removeItem(item, position);
    }

    public final void buildNotificationItem() {
        sites = new ArrayList<>();
        NewTabItem item = new NewTabItem("notifications", DrawableRes.ic_enable_notifications, getActivity().getString(StringResourceIds.notification_description));
        // The prompt is added only when it is active, the device is on Android 13 or higher,
        // permission is missing and the user has not dismissed it; otherwise sites stays empty and
        // the layout hides.
        if (NotificationPermissionHelper.notificationPromptActive && sites != null && NotificationPermissionHelper.isAndroid13OrHigher() && !NotificationPermissionHelper.hasNotificationPermission() && !NotificationPrefs.getInstance(getActivity()).isDismissed()) {
            sites.add(item);
        }
    }

    public final void removeItem(NewTabItem item, int index) {
        if (sites != null) {
            if (sites.contains(item)) {
                sites.remove(item);
                adapter.notifyItemRemoved(index);
                // Rebinds items from the removed position onward, so later clicks report their
                // shifted positions.
                adapter.notifyItemRangeChanged(index, adapter.getItemCount());
            }
            updateEmptyState();
        }
    }

    /**
     * Runs on the loader thread, so every view change below goes through the handler.
     */
    @Override
    public void onResults(List<SiteRecord> sites) {

        final List<UrlLinkView> frequentlyVisited = new ArrayList<>();
        final List<UrlLinkView> recentlyVisited = new ArrayList<>();

        if ((sites.size() == 0)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    frequentlyVisitedHeader.setVisibility(View.GONE);
                    frequentlyVisitedTable.setVisibility(View.GONE);
                }
            });
        }
        for (int i = 0; i < sites.size(); i++) {
            frequentlyVisited.add(new UrlLinkView(context, sites.get(i), this));
        }

        // Recently closed sites are read from a stored preference string, parsed into a set and
        // sorted by ClosedSite's natural order.
        String key = ControlApplication.getInstance().getDaoService().getPreferenceStore().getValue("RECENTLY_CLOSED_SITES");
        HashSet<ClosedSite> closedSites = RecentlyClosedManager.getInstance().parseRecentlyClosed(key);

        List<ClosedSite> list = new ArrayList<>(closedSites);
        Collections.sort(list);

        /*If size of list is zero hide header*/
        if ((list.size() == 0)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    recentlyClosedTable.setVisibility(View.GONE);
                    recentlyClosedHeader.setVisibility(View.GONE);
                }
            });
        }
        // Caps the table at four entries: six closed sites show the first four after sorting, and
        // two show both.
        int sitesLength = (list.size() > 4) ? 4 : list.size();
        for (int i = 0; i < sitesLength; i++) {
            ClosedSite site = list.get(i);
            if (site != null)
                recentlyVisited.add(new UrlLinkView(context, site, this));
            else
                Logger.debugWithDetails(TAG, " This should not come as RecentlyClosed site obj is null ");
        }

        // Posted after any hide runnables, so a table hidden earlier becomes visible again only
        // when this load has entries for it.
        handler.post(new Runnable() {
            @Override
            public void run() {

                if (frequentlyVisited.size() > 0) {
                    frequentlyVisitedTable.removeAllViews();
                    frequentlyVisitedTable.populate(frequentlyVisited);
                    frequentlyVisitedTable.setVisibility(View.VISIBLE);
                    frequentlyVisitedHeader.setVisibility(View.VISIBLE);
                }

                if (recentlyVisited.size() > 0) {
                    recentlyClosedTable.removeAllViews();
                    recentlyClosedTable.populate(recentlyVisited);
                    recentlyClosedTable.setVisibility(View.VISIBLE);
                    recentlyClosedHeader.setVisibility(View.VISIBLE);

                }
            }
        });
    }

    /**
     * Static helper that lets the anonymous touch listener start a reload.
     */
    public static void restartLoading(NewTabFragment view) {
        view.startLoading();
    }

    @Override
    public void onSuccess() {
        touchState = TouchState.CLICKED;
    }

    @Override
    public void onFailure() {
        startLoading();
    }

    public enum TouchState {
        NOT_CLICKED,
        CLICKED
    }

    /**
     * Loads visited-site records off the main thread and hands them to the listener; there is no
     * onPostExecute.
     */
    public class LoadSitesTask extends AsyncTask<Void, Void, Void> {

        public ResultListener listener;

        public LoadSitesTask(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The records go straight to onResults on this background thread.
            List<SiteRecord> siteRecords = VisitedSiteService.getInstance().fetchEvents(8);
            listener.onResults(siteRecords);
            return null;
        }
    }
}

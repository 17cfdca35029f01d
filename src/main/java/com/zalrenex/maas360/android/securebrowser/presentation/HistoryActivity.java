/*
 * Shows the browsing history, grouped by day buckets, in an expandable list. Entries are read from
 * BrowserFacade, sorted into DateSorter buckets, stripped of empty buckets and of repeated URLs
 * within a bucket, and bound through a SimpleExpandableListAdapter whose child rows are built by
 * hand. Tapping a row returns its URL and title to the caller as the result and closes the screen.
 * A row's delete button removes it from the list and deletes the entry on a background task, and
 * the Clear menu item flushes all entries and rebuilds an empty adapter. Favicons come from a
 * cache, and a cache miss starts a download on a ten-thread pool and shows a placeholder
 * meanwhile.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DateSorter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SimpleExpandableListAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.BookmarkEntry;
import unnamed.BookmarkManager;
import unnamed.BrowserFacade;
import unnamed.DrawableRes;
import unnamed.FaviconApi;
import unnamed.FaviconManager;
import unnamed.LayoutRes;
import unnamed.LayoutRes2;
import unnamed.Logger;
import unnamed.BrowserController;
import unnamed.PolicyFacadeImpl;
import unnamed.PolicyListener;
import unnamed.SecureBrowserPolicy;
import unnamed.StringResourceIds;
import unnamed.UrlIconDrawable;
import unnamed.ViewIds2;
import unnamed.WebViewUtils;

public class HistoryActivity extends BaseActivity implements PolicyListener {

    public static final String logTag = HistoryActivity.class.getSimpleName();
	/**
	 * Created in onCreateSecure and read by loadFavIcon for every bound row.
	 */
	public FaviconApi favIconCache;
	public ExpandableListView historyList;
	/**
	 * The intent that started this screen, returned with RESULT_CANCELED when Back is pressed.
	 */
	public Intent launchIntent;
	public TextView emptyView = null;
	/**
	 * Runs FavIconTask downloads, up to ten at once, and is shut down in onDestroySecure.
	 */
	public final ExecutorService executor = Executors.newFixedThreadPool(10);

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        final BrowserController policyFacade = PolicyFacadeImpl.getInstance();
        // Paired with handleActivity(this, false) and removeListener in onDestroySecure.
        policyFacade.handleActivity(this, true);
        policyFacade.addListener(this);
        final TabController tabController = TabController.getInstance();
        // When tabs are not ready the activity closes before any view or adapter exists.
        if (!tabController.isInitialized()) {
            finish();
            return;
        }

        setContentView(LayoutRes.history_list);
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds2.maas_common_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(StringResourceIds.WebBrowserActivity_MenuHistory);
        WebViewUtils.setSecureWindow(this, policyFacade.isOverrideEnabled());
        favIconCache = new FaviconManager();

		final List<BookmarkEntry> bookmarks = BrowserFacade.getInstance().listBookmarks();
		launchIntent = getIntent();
		historyList = (ExpandableListView) findViewById(ViewIds2.historyList);
		historyList
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					
					@Override
					public boolean onChildClick(final ExpandableListView parent, final View v,
							final int groupPosition, final int childPosition,
							final long id) {
						TextView urlText = (TextView)v.findViewById(ViewIds2.historyUrl);
						TextView titleView = (TextView)v.findViewById(ViewIds2.historyTitle);
						// The launch intent is reused as the result, carrying the text the row
						// currently shows under "targetURL" and "targetTitle".
						Intent historyIntent = getIntent();
						historyIntent.putExtra("targetURL", urlText.getText().toString());
						historyIntent.putExtra("targetTitle", titleView.getText().toString());
						setResult(RESULT_OK, historyIntent);
						finish();
						return true;	
					}
				});
		final SimpleExpandableListAdapter mAdapter = createAdapter(bookmarks);
		historyList.setAdapter(mAdapter);
		// The empty view is built in code and added to the list's parent, and setEmptyView shows
		// it whenever the adapter has no groups, such as after Clear.
		emptyView = new TextView(this);
		emptyView.setText(StringResourceIds.HistoryActivity_NoItems);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(20);
		((ViewGroup)historyList.getParent()).addView(emptyView);
		// The parent supplies layout params on addView, so they exist here and only the height is
		// changed.
		ViewGroup.LayoutParams params = emptyView.getLayoutParams();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        emptyView.setLayoutParams(params);
		historyList.setEmptyView(emptyView);
	}

    @Override
    public void onDestroySecure() {
        BrowserController policyFacade = PolicyFacadeImpl.getInstance();
        policyFacade.handleActivity(this, false);
        policyFacade.removeListener(this);
        executor.shutdown();
        super.onDestroySecure();
    }
    
	/**
	 * Looks up the entry for the URL and passes it, wrapped in a one-element list, to
	 * saveBookmarks. It runs on the DeleteHistoryTask background thread, and a null URL does
	 * nothing.
	 */
	public void deleteEntry(final String url) {
		if (url != null) {
			BookmarkManager manager = BrowserFacade.getInstance();
			final List<BookmarkEntry> temp = new ArrayList<BookmarkEntry>();
			temp.add(manager.getBookmark(url));
			manager.saveBookmarks(temp);
		}
	}

	public final SimpleExpandableListAdapter createAdapter(final List<BookmarkEntry> bookmarks) {
		final DateSorter dateSorted = new DateSorter(this);
		final List<List<Map<String, String>>> children = new ArrayList<List<Map<String, String>>>();
		// One child list is created for each DateSorter bucket, so the index returned by getIndex
		// can address children directly.
		for (int i = 0; i < DateSorter.DAY_COUNT; i++) {
			children.add(new ArrayList<Map<String, String>>());
		}
		for (BookmarkEntry bookmark : bookmarks) {
			final Map<String, String> curChild = new HashMap<String, String>();
			curChild.put("Title", bookmark.getTitle());
			curChild.put("URL", bookmark.getUrl());
			curChild.put("FAV_ICON_URL", bookmark.getFavIconUrl());
			final int index = dateSorted.getIndex(bookmark.getTimestamp());
			final List<Map<String, String>> childList = children.get(index);
			childList.add(curChild);
		}
		final List<Map<String, String>> groups = new ArrayList<Map<String, String>>();
		// Groups are added only for non-empty buckets, in bucket order. The empty child lists are
		// then removed below, so groups and children stay aligned by position. For example, if
		// buckets 0 and 2 hold entries, groups become [label 0, label 2] and children become [list
		// 0, list 2].
		for (int i = 0; i < DateSorter.DAY_COUNT; i++) {
			if (children.get(i).size() > 0) {
				final Map<String, String> curGroup = new HashMap<String, String>();
				groups.add(curGroup);
				curGroup.put("Title", dateSorted.getLabel(i));
			}
		}
		/* Remove categories with no items */
		final List<List<Map<String, String>>> emptyCategoryChildren = new ArrayList<List<Map<String, String>>>();
		for (List<Map<String, String>> childList : children) {
			if (childList.size() == 0) {
				emptyCategoryChildren.add(childList);
			}
		}
		children.removeAll(emptyCategoryChildren);

		/* Remove items with same url from each category */
		for (List<Map<String, String>> childList : children) {
			final List<Map<String, String>> uniqueChildList = new ArrayList<Map<String, String>>();
			for (Map<String, String> child : childList) {
				if (!containsUrl(uniqueChildList, child)) {
					uniqueChildList.add(child);
				}
			}
			childList.clear();
			childList.addAll(uniqueChildList);
		}
		final String groupFrom[] = new String[] { "Title" };
		final int groupTo[] = new int[] { ViewIds2.historyCategoryTitle };
		final String childFrom[] = new String[] { "Title", "URL" };
		final int childTo[] = new int[] { ViewIds2.historyTitle, ViewIds2.historyUrl };

		SimpleExpandableListAdapter adapter = new SimpleExpandableListAdapter(this,
				groups, LayoutRes.history_category,
				LayoutRes.history_category, groupFrom, groupTo, children,
				LayoutRes.history_list_item, LayoutRes.history_list_item_last, childFrom, childTo) {
			// Child rows are inflated here, using the last-item layout for the final child of a
			// group, but only when no view is supplied for reuse.
			@Override
			public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
					View convertView, final ViewGroup parent) {
				final Map<String, String> bookmarkItem = (Map<String, String>) getChild(groupPosition, childPosition);
				LayoutInflater layoutInflater = getLayoutInflater();
				if (convertView == null) {
					if (isLastChild) {
						convertView = layoutInflater.inflate(LayoutRes.history_list_item_last , null);
					} else {
						convertView = layoutInflater.inflate(LayoutRes.history_list_item , null);
					}
				}
				TextView url = (TextView) convertView.findViewById(ViewIds2.historyUrl);
				TextView title = (TextView) convertView.findViewById(ViewIds2.historyTitle);
				url.setText(bookmarkItem.get("URL"));
				title.setText(bookmarkItem.get("Title"));
				
				Button btnDelete = (Button) convertView.findViewById(ViewIds2.btn_delete);
				btnDelete.setContentDescription(getResources().getString(StringResourceIds.delete_history_item));
				// The delete button is made non-focusable so that the row itself still receives
				// the child click that returns the URL.
				btnDelete.setFocusable(false);
				btnDelete.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View v) {
						// Removes the row from the adapter's backing list at the position captured
						// when it was bound and refreshes the list, then deletes the stored entry
						// by URL off the UI thread.
						children.get(groupPosition).remove(childPosition);
					    notifyDataSetChanged();
						new DeleteHistoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bookmarkItem.get("URL"));
					}
				});
				final String currentUrl = bookmarkItem.get("URL");
				final String currentFavIcon = bookmarkItem.get("FAV_ICON_URL");
				final ImageView icon = (ImageView) convertView.findViewById(ViewIds2.historyFavIcon);
				// A null result means a cache miss or a malformed URL. The task does not hold the
				// ImageView, so the icon is only read from the cache again when the row is next
				// bound.
				final FaviconApi.Result favicon = loadFavIcon(currentUrl);
				if (favicon != null) {
					icon.setImageBitmap(favicon.getBitmap());
				} else {
					/* No cached favicon: download it in the background and show a placeholder meanwhile */
					executor.execute(new FavIconTask(currentUrl, currentFavIcon));
					final UrlIconDrawable placeholderDrawable = new UrlIconDrawable(HistoryActivity.this, currentUrl);
					icon.setImageDrawable(placeholderDrawable);
				}
				return convertView;
			}
		};

		return adapter;
	}

    /**
     * Carries a page URL and its favicon URL to the download call on the executor.
     */
    public class FavIconTask implements Runnable {

        public String url;

        public String favIconUrl;

        public FavIconTask(final String url, final String favIconUrl) {
            this.url = url;
            this.favIconUrl = favIconUrl;

        }

        @Override
        public void run() {
            WebViewUtils.downloadFavicon(url, favIconUrl);
        }
    }

	/**
	 * Builds a cache request from the parsed URL and its host without "www". A
	 * MalformedURLException is logged and yields null, just like a cache miss.
	 */
	public final FaviconApi.Result loadFavIcon(String url) {
		try {
			return favIconCache.getFaviconFromCache(new FaviconManager.FaviconRequest(new URL(url), true,
					WebViewUtils.getHostWithoutWww(url)));
		} catch (MalformedURLException e) {
			Logger.infoWithDetails(logTag, "Could not download favicon due to improper url - "
							+ url);
		}
		return null;
	}

	public final boolean containsUrl(final List<? extends Map<String, ?>> uniqueChildList,
		 final Map<String, ?> child) {
		boolean result = false;
		String newUrl = (String)child.get("URL");
		if (newUrl != null) {
			for(Map<String, ?> equalChecker : uniqueChildList) {
				String oldUrl = (String)equalChecker.get("URL");
				if (oldUrl != null && oldUrl.equalsIgnoreCase(newUrl)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(LayoutRes2.history_menu,menu);
        return true;
    }

    public final void updateClearMenuItem(MenuItem item) {
        if (item == null) {
            return;
        }
        // Clear is enabled only when the list has rows. After Clear, the adapter is built from an
        // empty list and has no groups, so the count is 0.
        if (historyList.getAdapter() == null || historyList.getCount() == 0) {
            item.setEnabled(false);
            item.setIcon(DrawableRes.ic_action_clear_disabled);
        } else {
            item.setEnabled(true);
            item.setIcon(DrawableRes.ic_action_clear_enabled);
        }
    }

    @Override
    public void onBackPressed() {
        // Back returns RESULT_CANCELED with the launch intent, while Up in onOptionsItemSelected
        // only finishes without setting a result.
        setResult(RESULT_CANCELED,launchIntent);
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        updateClearMenuItem(menu.findItem(ViewIds2.menuHistoryClear));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up closes the screen; every other item is treated as Clear and opens the confirmation
        // dialog.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(StringResourceIds.History_ClearDialogMessage);
        builder.setPositiveButton(StringResourceIds.Dialog_Confirm_Yes,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int which) {
                // After flushing, an adapter built from an empty list replaces the old one, so the
                // empty view shows. The captured menu item is then updated directly so that Clear
                // becomes disabled.
                BrowserFacade.getInstance().flushBookmarks();
                final ArrayList<BookmarkEntry> entries = new ArrayList<>();
                SimpleExpandableListAdapter adapter = createAdapter(entries);
                historyList.setAdapter(adapter);
                updateClearMenuItem(item);
            }
        });
        builder.setNegativeButton(StringResourceIds.Dialog_Confirm_No, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which){
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return true;
    }

	@Override
	public void onPause() {
		 Logger.debugWithDetails(logTag, "onPause");
		BrowserController policyFacade = PolicyFacadeImpl.getInstance();
		// Paired with updateActivity(this, false) in onResume.
		policyFacade.updateActivity(this, true);
		 super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debugWithDetails(logTag, "onResume");
		BrowserController policyFacade = PolicyFacadeImpl.getInstance();
		policyFacade.updateActivity(this, false);
	}
	/**
	 * Deletes one history entry by URL on the AsyncTask pool, naming the worker thread after the
	 * task. A null URL is skipped.
	 */
	public class DeleteHistoryTask extends AsyncTask<String, Void, Void> {
		@Override
		public Void doInBackground(final String... url) {
			Thread.currentThread().setName(DeleteHistoryTask.class.getSimpleName());
			if (url[0] != null) {
				deleteEntry(url[0]);
			}
			return null;
		}
	}

    @Override
    public void onPolicyUpdated(SecureBrowserPolicy updatedPolicy, boolean overriddenStateChange) {
        // Re-applies the secure-window flag whenever policy changes.
        WebViewUtils.setSecureWindow(this, PolicyFacadeImpl.getInstance().isOverrideEnabled());
    }
}

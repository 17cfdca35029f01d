/*
 * Lists downloaded files from a cursor loader and lets the user clear them all after confirming.
 * onResume restarts the loader each time, and onLoadFinished shows either the list (creating or
 * re-cursoring a DownloadsAdapter) or an empty view, then invalidates the menu.
 * onPrepareOptionsMenu then enables Clear only when a list is showing. The policy facade is told
 * when the activity is created, destroyed, paused and resumed, and policy changes re-apply the
 * secure-window setting.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.DialogInterface;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import unnamed.BaseActivity;
import unnamed.DownloadManager;
import unnamed.DownloadsAdapter;
import unnamed.DrawableRes;
import unnamed.Logger;
import unnamed.LayoutRes;
import unnamed.LayoutRes2;
import unnamed.BrowserController;
import unnamed.PolicyFacadeImpl;
import unnamed.PolicyListener;
import unnamed.SecureBrowserPolicy;
import unnamed.StringResourceIds;
import unnamed.ViewIds2;
import unnamed.WebViewUtils;

public class DownloadsActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, PolicyListener {

    public static final String logTag = DownloadsActivity.class.getSimpleName();
    public ListView listView = null;
    public View emptyView;
    /**
     * Taken once when the activity is built and used to create the loader; other methods fetch the
     * same singleton again through getInstance.
     */
    public DownloadManager downloadManager = DownloadManager.getInstance();

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        final BrowserController policyFacade = PolicyFacadeImpl.getInstance();
        // The true here is paired with false in onDestroySecure, and addListener with
        // removeListener, so both must stay in step if either method changes.
        policyFacade.handleActivity(this, true);
        policyFacade.addListener(this);
        final TabController tabController = TabController.getInstance();
        // When tabs are not ready the activity closes before any view is set, so listView and
        // emptyView stay null on this path.
        if (!tabController.isInitialized()) {
            finish();
            return;
        }
        setContentView(LayoutRes.downloads_layout);
        final Toolbar toolbar = (Toolbar) findViewById(ViewIds2.maas_common_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(StringResourceIds.WebBrowserActivity_MenuDownloads);
        // The secure-window flag follows the policy override state; onPolicyUpdated applies it
        // again whenever policy changes.
        WebViewUtils.setSecureWindow(this, policyFacade.isOverrideEnabled());
        listView = (ListView) findViewById(ViewIds2.dm_list_view);
        emptyView = findViewById(android.R.id.text1);
    }

    @Override
    public void onDestroySecure() {
        BrowserController policyFacade = PolicyFacadeImpl.getInstance();
        policyFacade.handleActivity(this, false);
        policyFacade.removeListener(this);
        super.onDestroySecure();
    }

    @Override
    public Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // The id and args are ignored, so every loader request, including the restart with id 5001
        // in onResume, gets the download manager's loader.
        return downloadManager.createLoader();
    }

    @Override
    public void onLoadFinished(final Loader<Cursor> loader, final Cursor cursor) {
        // The first non-empty load creates the adapter and invalidates the menu so Clear becomes
        // enabled. Later loads swap the cursor and invalidate the menu. An empty cursor shows the empty view and
        // refreshes the menu so Clear is disabled.
        if (cursor.getCount() > 0) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (listView.getAdapter() == null) {
                listView.setAdapter(new DownloadsAdapter(this, cursor));
                invalidateOptionsMenu();
            } else {
                ((DownloadsAdapter) listView.getAdapter()).changeCursor(cursor);
                invalidateOptionsMenu();
            }
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            invalidateOptionsMenu();
        }
    }


    @Override
    public void onLoaderReset(final Loader<Cursor> loader) {
        // Dropping the adapter releases the old cursor from the list; the next non-empty load then
        // builds a new DownloadsAdapter because getAdapter returns null.
        listView.setAdapter(null);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(LayoutRes2.downloads_menu, menu);
        return true;
    }

    /**
     * Clear is enabled only when an adapter exists and the list is visible. For example, after an
     * empty load the list is GONE, so Clear is disabled even though an adapter may remain. A null
     * item is ignored.
     */
    public final void updateClearMenuItem(MenuItem item) {
        if (item == null) {
            return;
        }
        if (listView.getAdapter() == null || listView.getVisibility() == View.GONE) {
            item.setEnabled(false);
            item.setIcon(DrawableRes.ic_action_clear_disabled);
        } else {
            item.setEnabled(true);
            item.setIcon(DrawableRes.ic_action_clear_enabled);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs after each invalidateOptionsMenu call made by the load and clear paths, so the
        // Clear state tracks the list.
        updateClearMenuItem(menu.findItem(ViewIds2.menuDownloadsClear));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item != null) {
            // Up closes the screen; every other item is treated as Clear and opens the
            // confirmation dialog.
            if (android.R.id.home == item.getItemId()) {
                finish();
                return true;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(StringResourceIds.Downloads_ClearDialogMessage);
            builder.setPositiveButton(StringResourceIds.Dialog_Confirm_Yes,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    // After cleanup, the adapter is set to null and the list hidden, so the
                    // following invalidateOptionsMenu disables Clear. The service is then started
                    // again.
                    DownloadManager.cleanUp();
                    listView.setAdapter(null);
                    listView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    DownloadManager.getInstance().startService();
                    invalidateOptionsMenu();
                }
            });
            builder.setNegativeButton(StringResourceIds.Dialog_Confirm_No,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog,int which) {
                    dialog.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        return true;
    }

    @Override
    public void onPause() {
        Logger.debugWithDetails(logTag, "onPause");
        BrowserController policyFacade = PolicyFacadeImpl.getInstance();
        // Paired with updateActivity(this, false) in onResume.
        policyFacade.updateActivity(this,true);
        DownloadManager downloadManager = DownloadManager.getInstance();
        // onPause sets the stop-requested flag to false and onResume sets it to true, so the flag
        // is true only while this screen is in the foreground.
        downloadManager.setStopRequested(false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithDetails(logTag, "onResume");
        BrowserController policyFacade = PolicyFacadeImpl.getInstance();
        policyFacade.updateActivity(this,false);
        DownloadManager downloadManager = DownloadManager.getInstance();
        downloadManager.setStopRequested(true);
        // Restarting rather than initialising the loader re-queries on every resume, and the
        // result comes back through onLoadFinished.
        getLoaderManager().restartLoader(5001, null, this);
    }

    @Override
    public void onPolicyUpdated(SecureBrowserPolicy updatedPolicy, boolean overriddenStateChange) {
        WebViewUtils.setSecureWindow(this, PolicyFacadeImpl.getInstance().isOverrideEnabled());
    }
}

/*
 * Keeps the browser's tabs in step with the fragments that render them. mDisplayedTabList holds
 * one metadata entry per listed tab in display order. mFragmentTabStack lists the tabs that
 * currently own a WebBrowserTabFragment, most recently shown last, and each of its tuples points
 * back at a display index. New fragments are created under tags from mFreeTags only while fewer
 * than MAXIMUM_NUM_TABS are stacked; past that, the tab that mTabPriorityQueue yields first has
 * its URL, title and WebView state saved, gets tag -1, and its fragment is reused.
 * setWebBrowserActivity must supply the fragment manager before loadFromBundle restores both lists
 * and reconciles them through fixTabOrdering.
 */
package com.zalrenex.maas360.android.securebrowser.presentation.tab;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

import unnamed.NewTabFragment;
import unnamed.ScreenshotCache;
import unnamed.StringUtils;
import unnamed.ControlApplication;
import unnamed.Logger;
import unnamed.TabMetaInfoQueue;
import unnamed.WebBrowserTabFragment;
import unnamed.TabletTabList;
import com.google.gson.Gson;
import unnamed.PolicyFacadeImpl;
import unnamed.ViewIds2;
import unnamed.SettingsStore2;

/** 
 * Purpose: Controls the browser tabs hosted by a {@link WebBrowserActivity}.
 * 
 * Before using the tab methods of this class it must be initialized 
 * with a call to {@link #setWebBrowserActivity(WebBrowserActivity)}; passing null
 * uninitializes it again.
 */
public class TabController {

    private static final String LOG_TAG = "TabController";

    /**
     * Monitor guarding the lazy creation of the singleton in getInstance.
     */
    private static final String TAB_CONTROLLER_LOCK = "TAB_CONTROLLER_LOCK";

    /**
     * Caps the tabs backed by a live fragment, not the tabs listed: at the cap, createNewTab still
     * appends to mDisplayedTabList but reuses a fragment instead of adding one. addFreeTag creates
     * exactly this many tags.
     */
    public static final int MAXIMUM_NUM_TABS = 6;

    private static TabController sTabController = null;

    /** Bridges the information of WebBrowserTabFragment to priority **/
    private PriorityBlockingQueue<TabMetaInfo> mTabPriorityQueue = new TabMetaInfoQueue();

    /**
     * Fragment tags not held by any stacked fragment, filled with the strings "1" to "6" by
     * addFreeTag. createNewTab and swapTab take the first one with remove(0), which throws on an
     * empty list, and removeTab puts a tag back.
     */
    public List<String> mFreeTags = new ArrayList<String>();  

    /**
     * Set and cleared only through setWebBrowserActivity, together with mFragmentManager.
     */
    private WebBrowserActivity mWebBrowserActivity = null;

    /**
     * One TabMetaInfo per listed tab; the list index is the tab's displayed position, and a tag id
     * of -1 marks a tab that lives only in its saved URL, title and WebView state.
     */
    private List<TabMetaInfo> mDisplayedTabList;

    /**
     * Tabs that own a fragment, ordered by when they were last brought forward; the last entry is
     * the current tab. Each tuple's position is an index into mDisplayedTabList, and lookups by
     * tag alone work because TagPositionTuple equality ignores the position.
     */
    private List<TagPositionTuple> mFragmentTabStack;

    /**
     * Every fragment lookup and transaction in this class goes through this manager, so the tab
     * methods need setWebBrowserActivity to have set it.
     */
    private FragmentManager mFragmentManager = null;

    private boolean mInitialized = false;

    private TabController() {
    }

    /**
     * Moves the tab's tuple to the end of the stack, making it the tab getCurrentTab returns, and
     * records the given displayed position. The remove matches by tag alone, so any old position
     * is dropped. The tab's priority is then set to the value it already has.
     */
    private void bubbleTabToTop(WebBrowserTabFragment currentSelectedTab, int position) {

        this.mFragmentTabStack.remove(new TagPositionTuple(currentSelectedTab.getTag()));
        this.mFragmentTabStack.add(new TagPositionTuple(currentSelectedTab.getTag(), position));
        currentSelectedTab.setTabPriority(currentSelectedTab.getTabPriority());
    }

    /** 
     * Returns the single instance of the tab controller.
     **/
    public static TabController getInstance() {

        // Lazily creates the one shared instance; the lock keeps two first callers from each
        // building their own.
        synchronized (TAB_CONTROLLER_LOCK) {
            if (sTabController == null) {
                sTabController = new TabController();
            }
        }
        return sTabController;
    }

    /**
     * Reads both lists back from the JSON written by preserveTabs. Gson returns null for a null
     * JSON string, which leaves the field null; loadFromBundle replaces any null with an empty
     * list.
     */
    private void getPreservedTabs() {
        // Restore the list of tabs from preferences
        SettingsStore2 ss = ControlApplication.getInstance().getDaoService().getSettingsStore();
        String tabStackList = ss.getString("TabStackList");
        String displayTabList = ss.getString("DisplayedTabList");

        // The anonymous TypeToken subclasses capture the generic element types, so Gson builds
        // lists of TagPositionTuple and TabMetaInfo rather than lists of generic maps.
        Type fragmentTabStackType = new TypeToken<List<TagPositionTuple>>() {
        }.getType();
        Type displayedTabListType = new TypeToken<List<TabMetaInfo>>() {
        }.getType();

        mFragmentTabStack = new Gson().fromJson(tabStackList, fragmentTabStackType);
        mDisplayedTabList = new Gson().fromJson(displayTabList, displayedTabListType);

        // Logs only when both lists came back.
        if (mFragmentTabStack != null && mDisplayedTabList != null) {
            Logger.debugWithDetails(LOG_TAG, "restoring the entire tab stack: " + " | " + "mFragmentTabStack length: "
                    + mFragmentTabStack.size() + " | \n" + this.mFragmentTabStack.toString() + " | " 
                    + "mDisplayedTabList length: " + this.mDisplayedTabList.size() + " |\n " + this.mDisplayedTabList.toString());
        }
    }

    /**
     * Closes the gap left once the display entry at positionRemoved is deleted, so stacked tuples
     * keep pointing at the same tabs. With stacked positions 0, 2 and 3 and position 1 removed,
     * they become 0, 1 and 2. A tuple holding positionRemoved itself is left unchanged.
     */
    private void resetActiveTabPostions(int positionRemoved) {
        for (TagPositionTuple tagPosTuple : this.mFragmentTabStack) {
            if (tagPosTuple.getPosition() > positionRemoved) {
                tagPosTuple.setPosition(tagPosTuple.getPosition() - 1);
            }
        }
    }

    /**
     * Fills the tag pool with "1" through "6" only when it is empty, so a repeated call adds no
     * duplicates; fixTabOrdering later takes out the tags that stacked fragments already use.
     */
    public void addFreeTag() {
        if (mFreeTags.isEmpty()) {
            for (int i = 1; i <= MAXIMUM_NUM_TABS; i++) {
                mFreeTags.add(String.valueOf(i));
            }
        } else {
            Logger.infoWithDetails(LOG_TAG, "Tags for browser tabs are already added.");
        }
    }

    /**
     * Opens a foreground tab with a key-down time of 0.
     */
    public boolean createNewTab(Uri uri, Message msg) {
        return createNewTab(uri, msg, 0, false);
    }

    /**
     * Removes both preference keys, so the next getPreservedTabs finds nothing to restore.
     */
    public void deletePreservedTabs() {
        // Delete preserved data from preferences
        SettingsStore2 ss = ControlApplication.getInstance().getDaoService().getSettingsStore();
        ss.remove("TabStackList");
        ss.remove("DisplayedTabList");
    }

    /**
     * Reconciles the stack with the fragment manager and the display list, then shows the current
     * tab after a delay. A stacked tag whose fragment is gone is dropped. A tag whose position has
     * no display entry is dropped as well, and its fragment is removed too.
     */
    public synchronized void fixTabOrdering() {

        try {
            // Orphans are gathered here and removed after the loop, because removing from
            // mFragmentTabStack while iterating it would throw a ConcurrentModificationException.
            List<TagPositionTuple> orphanedStackedTabs = new ArrayList<TagPositionTuple>();
            FragmentTransaction ft = this.mFragmentManager.beginTransaction();

            for (TagPositionTuple tagPosTuple : this.mFragmentTabStack) {

                WebBrowserTabFragment displayedTab = getTabForTag(tagPosTuple.getTag());
                TabMetaInfo tabMetaInfo = new TabMetaInfo(tagPosTuple.getTag());

                if (null == displayedTab) {
                    // No fragment for this tag - clean up & remove from the stack.
                    orphanedStackedTabs.add(tagPosTuple);
                    this.mTabPriorityQueue.remove(tabMetaInfo);
                } else if (tagPosTuple.getPosition() >= this.mDisplayedTabList.size()
                        || this.mDisplayedTabList.get(tagPosTuple.getPosition()) == null) {
                    // No tab storage entry for this position - clean up & remove from the stack.
                    orphanedStackedTabs.add(tagPosTuple);
                    this.mTabPriorityQueue.remove(tabMetaInfo);
                    ft.remove(displayedTab);
                } else {
                    // Everything is consistent
                    if (!this.mTabPriorityQueue.contains(tabMetaInfo)) {
                        displayedTab.setTabPriority(0);
                    }
                    this.mFreeTags.remove(tagPosTuple.getTag());
                }
            }
            // Commits the fragment removals and runs them at once, before the stack entries are
            // pruned below.
            ft.commitAllowingStateLoss();
            this.mFragmentManager.executePendingTransactions();

            for (TagPositionTuple tagPosTuple : orphanedStackedTabs) {
                // remove without disturbing stack order
                this.mFragmentTabStack.remove(tagPosTuple);

                // mark the matching tab storage entry as having no fragment
                if (tagPosTuple.getPosition() < this.mDisplayedTabList.size()) {
                    // Only an entry that exists at that index is marked with tag -1; a tuple whose
                    // position was out of range has nothing to update.
                    TabMetaInfo tabMetaInfo = this.mDisplayedTabList.get(tagPosTuple.getPosition());
                    if (tabMetaInfo != null) {
                        tabMetaInfo.setTagId(String.valueOf(-1));
                    }
                }
            }

            Logger.debugWithDetails(LOG_TAG, "after fixTabOrdering method the entire tab stack: " + " | " 
                    + "mFragmentTabStack length: " + this.mFragmentTabStack.size() + " |\n " + this.mFragmentTabStack.toString() 
                    + " | " + "mDisplayedTabList length: " + this.mDisplayedTabList.size() + " | \n" + this.mDisplayedTabList.toString());

            // When any tab is listed, the final show is posted to the main looper with a 500 ms
            // delay rather than done here. Exceptions inside the posted work are logged, not
            // thrown.
            if (getNumTabs() > 0) {
                Handler handle = new Handler(this.mWebBrowserActivity.getMainLooper());
                handle.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            FragmentTransaction ft = TabController.this.mFragmentManager.beginTransaction();
                            for (TagPositionTuple tagPosTuple : TabController.this.mFragmentTabStack) {
                                // Hides every stacked fragment, so only the tab shown below ends
                                // up visible.
                                ft.hide(getTabForTag(tagPosTuple.getTag()));
                            }

                            // In the case that there are tabs in tab storage and none in fragment stack
                            if (TabController.this.mFragmentTabStack.size() == 0 
                                    && TabController.this.mDisplayedTabList.size() > 0) {
                                // No fragment survived but tabs are listed, so swapTab brings the
                                // last listed tab into a fragment. With an empty stack it takes
                                // the restoreTab path, which adds the fragment in its own
                                // transaction.
                                String tag = swapTab(TabController.this.mDisplayedTabList.size() - 1);

                                Logger.infoWithDetails(LOG_TAG, "Showing the current tab with tag: " + tag);
                            } else {
                                Logger.infoWithDetails(LOG_TAG, "Showing the current tab with uri: " 
                                        + getCurrentTab().getTabUri());

                                // Otherwise the top of the stack is shown and flagged as shown.
                                ft.show(getCurrentTab());

                                getCurrentTab().setTabShown(true);

                                ft.commitAllowingStateLoss();
                                TabController.this.mFragmentManager.executePendingTransactions();
                            }
                        } catch (Exception e) {
                            Logger.errorWithCause(LOG_TAG, e);
                        }
                    }

                }, 500);
            }
        } catch (Exception e) {

            Logger.errorWithCause(LOG_TAG, e);

        }
    }

    public int getActiveNumTabs() {
        // Counts the tabs that own a fragment; 0 before the stack is loaded.
        return null != this.mFragmentTabStack ? this.mFragmentTabStack.size() : 0;
    }

    /**
     * The current tab is the fragment for the last stack tuple. Returns null when the stack is
     * empty, or when the lookup throws, in which case the exception is logged.
     */
    public WebBrowserTabFragment getCurrentTab() {

        try {
            if (getActiveNumTabs() > 0) {
                return getTabForTag(this.mFragmentTabStack.get(this.mFragmentTabStack.size() - 1).getTag());
            }
        }
        catch (Exception e) {
            Logger.errorWithCause(LOG_TAG, e);
        }

        return null;
    }

    /**
     * Maps a fragment tag to the display index recorded in its stack tuple, or -1 when the tag is
     * not stacked. The lookup key's own position of -1 does not matter, since equality compares
     * tags only.
     */
    public int getDisplayedPositionForTag(String tag) {

        int fragmentPos = -1;
        int fragmentIndex = this.mFragmentTabStack.indexOf(new TagPositionTuple(tag));

        if (fragmentIndex != -1) {
            fragmentPos = this.mFragmentTabStack.get(fragmentIndex).getPosition();
        }

        return fragmentPos;
    }

    /**
     * Counts every listed tab, with or without a fragment, so it can exceed getActiveNumTabs.
     */
    public int getNumTabs() {

        return null != this.mDisplayedTabList ? this.mDisplayedTabList.size() : 0;
    }

    public List<TabMetaInfo> getDisplayedTabList() {

        return this.mDisplayedTabList;
    }

    /**
     * Returns fragments in stack order, least recently brought forward first and the current tab
     * last, not in display-list order. An element is null when the fragment manager has no
     * fragment for a stacked tag.
     */
    public List<WebBrowserTabFragment> getTabsInDisplayedOrder() {

        ArrayList<WebBrowserTabFragment> returnList = new ArrayList<WebBrowserTabFragment>();

        for (TagPositionTuple tagPosTuple : this.mFragmentTabStack) {
            returnList.add(getTabForTag(tagPosTuple.getTag()));
        }

        return returnList;
    }

    /**
     * Returns null when no fragment has that entry's tag, as for a tab swapped out to tag -1; an
     * out-of-range position throws.
     */
    public WebBrowserTabFragment getTabAtDisplayedPosition(int position) {
        return getTabForTag(this.mDisplayedTabList.get(position).getTagId());
    }

    public WebBrowserTabFragment getTabForTag(String tag) {

        return (WebBrowserTabFragment) this.mFragmentManager.findFragmentByTag(tag);
    }

    public TabMetaInfo getTabMetaInfoForPosition(int positionOfTab) {

        return this.mDisplayedTabList.get(positionOfTab);
    }

    /**
     * A tab counts as active only when its metadata says so, its tag is on the stack and the
     * fragment manager still holds a fragment for that tag. removeTab uses a false result to
     * decide that swapTab must first load the tab.
     */
    public boolean isActive(int position) {
        return this.mDisplayedTabList.get(position).isActive()
                && this.mFragmentTabStack.contains(new TagPositionTuple(this.mDisplayedTabList.get(position).getTagId()))
                && getTabForTag(this.mDisplayedTabList.get(position).getTagId()) != null;
    }

    /**
     * True when the policy's home URI has a non-empty string form; swapTab and createNewTab then
     * load it into a tab that has no URI.
     */
    public boolean isHomePageDefined() {

        return !StringUtils.isNullOrEmpty(PolicyFacadeImpl.getInstance()
                .getHomeUri().toString());
    }

    public boolean isInitialized() {

        return this.mInitialized;
    }

    /**
     * Restores the preserved tabs and recreates the current tab if its fragment is missing.
     **/
    public void loadFromBundle(Bundle savedInstanceState) {

        // The lists are read from the settings store. setWebBrowserActivity must have run first,
        // because the fragment lookups below use its fragment manager.
        getPreservedTabs();

        // With nothing preserved, no stored tab can refer to a cached screenshot, so the cache is
        // emptied.
        if (this.mFragmentTabStack == null && this.mDisplayedTabList == null) {
            ScreenshotCache.getInstance().clearScreenshots();
        }

        if (this.mFragmentTabStack == null) {
            this.mFragmentTabStack = new ArrayList<TabController.TagPositionTuple>();
        }

        if (this.mDisplayedTabList == null) {
            this.mDisplayedTabList = new ArrayList<TabMetaInfo>();
        }

        // When the current tab's fragment is missing, a new fragment is built from the stored URL
        // under the same tag and position.
        if (!this.mFragmentTabStack.isEmpty() && !this.mDisplayedTabList.isEmpty()) {

            // Recreate the current tab if its fragment no longer exists
            TagPositionTuple tagPositionTuple = mFragmentTabStack.get(mFragmentTabStack.size() - 1);
            WebBrowserTabFragment wbtf = getTabForTag(tagPositionTuple.getTag());
            if (wbtf == null) {
                // The stored position must index the display list. Otherwise both lists are
                // discarded and the screenshots cleared, since the stack no longer matches the
                // display list.
                if(getDisplayedTabList().size() > tagPositionTuple.getPosition()) {
                    String tempURI = ((TabMetaInfo)getDisplayedTabList().get(tagPositionTuple.getPosition())).getTabUrl();
                    restoreTab(tempURI == null ? null : Uri.parse(tempURI), tagPositionTuple.getTag(), tagPositionTuple.getPosition());
                } else {
                    // Reset the tab storage information
                    Logger.errorWithDetails(LOG_TAG, "The tab storage list has become corrupted, performing a cleanup.");
                    this.mFragmentTabStack = new ArrayList<TabController.TagPositionTuple>();
                    this.mDisplayedTabList = new ArrayList<TabMetaInfo>();
                    ScreenshotCache.getInstance().clearScreenshots();
                }
            }

            // The tablet tab list is filled from the display list in both branches, even after a
            // reset leaves it empty.
            TabletTabList.getInstance().populateTabs(mDisplayedTabList);
        }

        // Runs on every load, even with both lists empty; in that case nothing is pruned and no
        // show is posted, since getNumTabs is 0.
        fixTabOrdering();
    }

    /**
     * Writes both lists as JSON under the keys getPreservedTabs reads; a list that is still null
     * is stored as a null string.
     */
    public void preserveTabs() {

        String stackList = null;
        if (null != this.mFragmentTabStack) {
            Logger.debugWithDetails(LOG_TAG, "preserving the entire tab stack: " + " | " 
                    + "mFragmentTabStack length: " + this.mFragmentTabStack.size() 
                    + " |\n " + this.mFragmentTabStack.toString());
            stackList = new Gson().toJson(this.mFragmentTabStack);
        }
        String tabList = null; 

        if (null != this.mDisplayedTabList) {
            Logger.debugWithDetails(LOG_TAG, "preserving the entire tab stack: " + " | " 
                    + "mDisplayedTabList length: " + this.mDisplayedTabList.size() + " | \n" 
                    + this.mDisplayedTabList.toString());
            tabList = new Gson().toJson(this.mDisplayedTabList);
        }

        SettingsStore2 ss = ControlApplication.getInstance().getDaoService().getSettingsStore();
        ss.putString("TabStackList", stackList);
        Logger.debugWithDetails(LOG_TAG, "saving data mFragmentTabStack ");
        ss.putString("DisplayedTabList", tabList);
        Logger.debugWithDetails(LOG_TAG, "saving data mDisplayedTabList ");
    }

    /**
     * Removes a listed tab that owns no fragment: its tab view, display entry and screenshot go,
     * and later stacked positions shift down by one. The current tab is then shown again. When no
     * tab is left at all, the preserved data is deleted and the activity finished.
     */
    public void removeInactiveTab(int positionOfTab) {

        // Remove from webview storage
        this.mWebBrowserActivity.getTabletTabList().removeTabView(positionOfTab);

        // Remove the tab from the preference list
        TabMetaInfo tabMetaInfo = getTabMetaInfoForPosition(positionOfTab);
        // The entry read just above is removed by index and still supplies its screenshot file
        // name afterwards.
        this.mDisplayedTabList.remove(positionOfTab);
        ScreenshotCache.getInstance().deleteScreenshot(tabMetaInfo.getFileName());
        resetActiveTabPostions(positionOfTab);

        // Make current tab visible
        WebBrowserTabFragment currentTabFragment = getCurrentTab();
        if (currentTabFragment != null) {

            FragmentTransaction ft = this.mFragmentManager.beginTransaction();
            ft.show(currentTabFragment);

            currentTabFragment.setTabShown(true);

            ft.commitAllowingStateLoss();

            this.mWebBrowserActivity.updateTabCount(true);
            showHideBookmarkFragment(true, currentTabFragment);
            // The frequently visited view is shown only for a tab with no URL or an empty one.
            if(currentTabFragment.getTabUri() == null 
                    || (currentTabFragment.getTabUri() != null 
                    && TextUtils.isEmpty(currentTabFragment.getTabUri()
                            .toString()))) {

                showHideFrequentVisitedFragment(true, currentTabFragment);
            }
        } else {
            // With no current fragment, the activity is finished only when the display list is
            // empty too.
            if (getNumTabs() == 0) {
                deletePreservedTabs();
                this.mWebBrowserActivity.finish();
            }
        }

        // Runs the show transaction committed above before returning.
        this.mFragmentManager.executePendingTransactions();

    }

    /** Destroys the WebBrowserTabFragment and removes 
     * its data from the displayed tab list, tag list, tab stack, and screenshot cache
     * 
     * @param tabToRemove the WebBrowserTabFragment to remove
     * @param finishIfEmpty whether to finish the WebBrowserActivity 
     * 		if after the WebBrowserTabFragment is removed there are no more WebBrowserTabFragments
     * @param setCurrentTab whether to show a WebBrowserTabFragment after removing it from the tab stack
     */
    public void removeTab(WebBrowserTabFragment tabToRemove, boolean finishIfEmpty, boolean setCurrentTab) {

        // A null tab removes nothing; it only finishes the activity when no tab is listed and
        // finishIfEmpty is set.
        if (null == tabToRemove) {
            // If there are no open tabs and finishIfEmpty is true, finish WebBrowserActivity
            if (getNumTabs() == 0 && finishIfEmpty == true) {
                deletePreservedTabs();
                this.mWebBrowserActivity.finish();
            }
        } else {
            // Find mode and the frequently visited view are closed before the tab goes away.
            if ((tabToRemove.findActionCallback != null)) {
                tabToRemove.finishFindMode();
            }

            if (tabToRemove.hasFrequentFragment()) {
                Logger.infoWithDetails(LOG_TAG, "Tab which is closing ", tabToRemove.toString());
                tabToRemove.dismissFrequentFragment();
            }

            // Get the next position to display
            int nextTabPosition = getDisplayedPositionForTag(tabToRemove.getTag()) - 1;
            // The tab listed before the removed one is the next to show. Removing position 2 gives
            // 1. Removing position 0 clamps to 0, which after removal is the tab that followed it.
            // An unstacked tag gives -2, which also clamps to 0.
            if (nextTabPosition < 0){
                nextTabPosition = 0;
            }

            // Close and remove tag from tags list
            String tagToRemove = tabToRemove.getTag();
            // The tag returns to the free pool for the next new or restored tab.
            this.mFreeTags.add(tagToRemove);

            // The position must be read while the tuple is still stacked; after the stack removal
            // below, the lookup would return -1 and the get would throw.
            int displayedTabPositionToRemove = getDisplayedPositionForTag(tagToRemove); 
            TabMetaInfo tabInfoToRemove = this.mDisplayedTabList.get(displayedTabPositionToRemove);
            this.mFragmentTabStack.remove(new TagPositionTuple(tagToRemove));

            // Remove from webview storage
            this.mWebBrowserActivity.getTabletTabList().removeTabView(displayedTabPositionToRemove);

            // Remove the tab from the preference list and priority queue
            this.mDisplayedTabList.remove(tabInfoToRemove);
            this.mTabPriorityQueue.remove(tabInfoToRemove);
            ScreenshotCache.getInstance().deleteScreenshot(tabInfoToRemove.getFileName());

            // Stacked tuples above the removed index shift down, so they stay aligned with the
            // shortened display list.
            resetActiveTabPostions(displayedTabPositionToRemove);

            // do the removal
            FragmentTransaction ft = this.mFragmentManager.beginTransaction();

            // This commit is executed at the latest by executePendingTransactions at the end, or,
            // on the early return, by the one inside restoreTab.
            ft.remove(tabToRemove);
            ft.commitAllowingStateLoss();

            // nextTabPosition is checked against the shortened list; after removing the only tab,
            // 0 < 0 fails and nothing is swapped in.
            if (setCurrentTab == true && (nextTabPosition) < getNumTabs()) {

                if (!isActive(nextTabPosition)) {
                    // With fewer than the maximum active tabs the swap restores the tab itself
                    boolean restoredByRestoreTab = getActiveNumTabs() < MAXIMUM_NUM_TABS;
                    // Swap in new tab if needed
                    swapTab(nextTabPosition);
                    // Below the cap, swapTab went through restoreTab, which already added and
                    // stacked the new fragment, so the method ends here. At the cap, swapTab
                    // reuses an evicted fragment whose tuple keeps its place in the stack, so that
                    // fragment still has to be bubbled to the top.
                    if (restoredByRestoreTab) {
                        return;
                    }
                }

                WebBrowserTabFragment swappedInTab = getTabAtDisplayedPosition(nextTabPosition);

                bubbleTabToTop(swappedInTab, nextTabPosition);
            }

            // Make current tab visible
            WebBrowserTabFragment currentTabFragment = getCurrentTab();
            // Whichever tab now tops the stack is shown with its bookmark view. For an empty URL
            // outside find mode, its frequently visited view is shown as well.
            if (currentTabFragment != null) {
                FragmentTransaction ft2 = this.mFragmentManager.beginTransaction();
                ft2.show(currentTabFragment);

                currentTabFragment.setTabShown(true);

                ft2.commitAllowingStateLoss();
                this.mWebBrowserActivity.updateTabCount(true);
                showHideBookmarkFragment(true, currentTabFragment);
                if ((currentTabFragment.getTabUri() == null
                        || (currentTabFragment.getTabUri() != null
                        && TextUtils.isEmpty(currentTabFragment.getTabUri().toString()))) 
                        && !(currentTabFragment.findActionCallback != null)) {
                    showHideFrequentVisitedFragment(true, currentTabFragment);
                }
            } else if (getNumTabs() > 0) {
                swapTab(nextTabPosition);
                bubbleTabToTop(getTabAtDisplayedPosition(nextTabPosition), nextTabPosition);
            } else if (getNumTabs() == 0 && finishIfEmpty == true) {
                deletePreservedTabs();
                this.mWebBrowserActivity.finish();
            }

            this.mFragmentManager.executePendingTransactions();
        }
    }

    /**
     * Builds a fresh fragment for a listed tab under the given tag. The current tab is hidden in
     * its own committed transaction, and the new fragment is added to the layout container, where
     * it is visible. The tuple is appended only if its tag is not stacked yet, so an existing
     * tuple keeps its place and position. A tab without a URL gets the frequently visited view.
     */
    public void restoreTab(Uri uri, String tag, int position) {
        Logger.debugWithDetails(LOG_TAG, "recreateTab uri=" + uri + " tag=" + tag);

        WebBrowserTabFragment webBrowserFragmentTab = new WebBrowserTabFragment();
        Bundle fragmentStartupArgs = new Bundle();
        if (null != uri) {
            fragmentStartupArgs.putParcelable("EXTRA_TAB_URI", uri);
        }
        webBrowserFragmentTab.setArguments(fragmentStartupArgs);

        FragmentTransaction ft = this.mFragmentManager.beginTransaction();

        WebBrowserTabFragment currentTab = getCurrentTab();
        if (currentTab != null) {
            showHideBookmarkFragment(false, currentTab);
            showHideFrequentVisitedFragment(false, currentTab);

            // hide the current tab
            ft.hide(currentTab);

            currentTab.setTabShown(false);
            ft.commitAllowingStateLoss();

            ft = this.mFragmentManager.beginTransaction();
        }

        // add the fragment
        ft.add(ViewIds2.fragmentLayoutContainer, webBrowserFragmentTab, tag);

        TagPositionTuple tagpostuple = new TagPositionTuple(tag, position);

        /* add the tag and position of the restored tab to the fragmentTabStack */
        if (!this.mFragmentTabStack.contains((tagpostuple))) {
            this.mFragmentTabStack.add(tagpostuple);
        }

        ft.commitAllowingStateLoss();
        this.mFragmentManager.executePendingTransactions();

        // Set only after executePendingTransactions has added the fragment.
        webBrowserFragmentTab.setTabPriority(0);

        /* freeing up the tag from the free tag list */
        this.mFreeTags.remove(tag);

        if (null == uri || TextUtils.isEmpty(uri.toString())) {
            webBrowserFragmentTab.showFrequentFragment(false);
        }

        this.mWebBrowserActivity.updateTabCount(false);
    }

    /**
     * Replaces the queue entry for the tag with one carrying the new priority, and returns that
     * priority. Removing and re-adding is what repositions the entry, since a priority queue
     * orders an element only when it is inserted. swapTab and createNewTab poll the head of this
     * queue to pick the fragment to reuse.
     */
    public synchronized int setPriority(String tag, int priority) {

        TabMetaInfo searchForTab = new TabMetaInfo(tag ,priority);

        if (this.mTabPriorityQueue.contains(searchForTab)) {

            this.mTabPriorityQueue.remove(searchForTab);
        }

        this.mTabPriorityQueue.add(searchForTab);

        return priority; 
    }

    /**
     * @param webBrowserActivity the webBrowserActivity to set;
     * a null parameter clears the references to the activity and its fragment manager
     * and clears the free tags.
     */
    public void setWebBrowserActivity(WebBrowserActivity webBrowserActivity) {

        if (null != webBrowserActivity) {

            this.mWebBrowserActivity = webBrowserActivity;
            this.mFragmentManager = webBrowserActivity.getSupportFragmentManager();

        } else {
            this.mWebBrowserActivity = null;
            this.mFragmentManager = null;
            this.mFreeTags.clear();
        }
        // The flag follows whether an activity is held, so a null argument also marks the
        // controller uninitialized.
        this.mInitialized = (this.mWebBrowserActivity != null);
    }

    /**
     * Toolbars are shown and hidden together with the tab's bookmark view; a tab without a
     * bookmark fragment leaves both untouched.
     */
    public void showHideBookmarkFragment(boolean show, WebBrowserTabFragment currentTabFragment) {

        if (null != currentTabFragment.getBookmarkFragment()) {

            FragmentTransaction ft = this.mFragmentManager.beginTransaction();

            if (show == true) {
                this.mWebBrowserActivity.setToolbarsVisible(true);
                ft.show(currentTabFragment.getBookmarkFragment());
            } else {
                this.mWebBrowserActivity.setToolbarsVisible(false);
                ft.hide(currentTabFragment.getBookmarkFragment());
            }

            ft.commitAllowingStateLoss();

        }

    }

    /**
     * Toggles the tab's frequently visited view. When the tab has none and showing is requested,
     * the tab is asked to show it itself through showFrequentFragment(false); a hide request is
     * then ignored.
     */
    public void showHideFrequentVisitedFragment(boolean show, WebBrowserTabFragment currentTabFragment) {

        NewTabFragment newTabFragment = currentTabFragment.getFreqVisitedFragment();

        if (null != newTabFragment) {
            FragmentTransaction ft = this.mFragmentManager.beginTransaction();

            if (show == true) {
                ft.show(newTabFragment);
            } else {
                ft.hide(newTabFragment);
            }

            ft.commitAllowingStateLoss();

        } else {
            if (show == true) {
                currentTabFragment.showFrequentFragment(false);
            }
        }
    }

    /**
     * Makes the given tab current. The old tab and its overlay views are hidden, the target is
     * shown and moved to the top of the stack, and the transaction runs at once, before the
     * target's own overlay views are shown.
     */
    public void showTab(WebBrowserTabFragment webbrowserTabFragment) {

        if (null == webbrowserTabFragment) {
            return;
        }

        WebBrowserTabFragment currentTabFragment = getCurrentTab();

        // Work is skipped only when the target is already current and shown. The second check runs
        // only when the target equals the current tab, so currentTabFragment is not null there.
        if (!webbrowserTabFragment.equals(currentTabFragment) 
                || !currentTabFragment.isTabShown()) {
            FragmentTransaction ft;

            if (currentTabFragment != null) {
                showHideBookmarkFragment(false, currentTabFragment);
                showHideFrequentVisitedFragment(false, currentTabFragment);

                // do the switching
                ft = this.mFragmentManager.beginTransaction();
                ft.hide(currentTabFragment);
                currentTabFragment.setTabShown(false);
            } else {
                ft = this.mFragmentManager.beginTransaction();
            }

            ft.show(webbrowserTabFragment);
            webbrowserTabFragment.setTabShown(true);

            // The target's tag must already be on the stack; otherwise it is appended with
            // position -1.
            bubbleTabToTop(webbrowserTabFragment,
                    getDisplayedPositionForTag(webbrowserTabFragment.getTag()));

            ft.commitAllowingStateLoss();

            this.mFragmentManager.executePendingTransactions();

            showHideBookmarkFragment(true, webbrowserTabFragment);
            if(((webbrowserTabFragment.getTabUri() == null)  
                    || (webbrowserTabFragment.getTabUri() != null 
                    && TextUtils.isEmpty(webbrowserTabFragment.getTabUri().toString())))
                    && !(webbrowserTabFragment.findActionCallback != null)) {
                showHideFrequentVisitedFragment(true, webbrowserTabFragment);
            }
        }
    }

    /**
     * Gives the tab at the given display position a fragment and returns the tag it now uses.
     * Below the cap, restoreTab creates a new fragment under the tab's tag, or under the first
     * free tag when the entry holds -1. At the cap, the fragment the priority queue yields first
     * is reused: the tab it held is saved into its own metadata with tag -1, and the fragment
     * loads the swapped-in tab's URL, title and WebView state.
     */
    public String swapTab(int positionToSwapOut) {

        TabMetaInfo tabMetaInfo = this.mDisplayedTabList.get(positionToSwapOut);
        Uri uri = ((tabMetaInfo.getTabUrl() == null) ? null : Uri.parse(tabMetaInfo.getTabUrl()));
        if (getActiveNumTabs() < MAXIMUM_NUM_TABS) {
            int tabPositionInPreferenceList = positionToSwapOut;
            String tagId = (getTabMetaInfoForPosition(tabPositionInPreferenceList)).getTagId();
            // a tag id of -1 means no fragment holds this tab, so take a free tag
            if (tagId.equalsIgnoreCase("-1")) {
                tagId = mFreeTags.remove(0);
                (getTabMetaInfoForPosition(tabPositionInPreferenceList)).setTagId(tagId);
            }
            restoreTab(uri, tagId, tabPositionInPreferenceList);
            return tagId;
        }

        // Example at the cap: tags 1 to 6 are stacked and position 7 is requested. If the queue
        // yields tag 3, the tab that fragment held is saved with tag -1, tuple 3 now points at
        // position 7, and entry 7 takes tag 3.
        TabMetaInfo tabToPutOutOfFragmentManager = this.mTabPriorityQueue.poll();

        // Take the lowest priority tab out of its fragment
        String tagId = tabToPutOutOfFragmentManager.getTagId();
        Logger.debugWithDetails(LOG_TAG, "Removing tab with tag: " + tagId);
        WebBrowserTabFragment webBrowserFragmentTab = getTabForTag(tagId);
        String tabUrltoSave = webBrowserFragmentTab.getTabUri() != null ? webBrowserFragmentTab.getTabUri().toString() : null;
        TabMetaInfo tabMetaInfoToSave = webBrowserFragmentTab.getTabMetaInfo();
        tabMetaInfoToSave.setTagId(String.valueOf(-1));
        tabMetaInfoToSave.setTabUrl(tabUrltoSave);
        tabMetaInfoToSave.setTitle(webBrowserFragmentTab.getTabTitle());
        // Save State for webview
        Bundle stateBundle = new Bundle();
        // The evicted tab's WebView state is kept in a bundle inside its metadata, for when it is
        // swapped back in.
        webBrowserFragmentTab.getTabWebView().saveState(stateBundle);
        tabMetaInfoToSave.setWebviewState(stateBundle);
        int tabPositionInFragmentList = this.mFragmentTabStack.indexOf(new TagPositionTuple(tagId));
        // Only the tuple's position changes and it keeps its place in the stack, so callers such
        // as removeTab must bubble it to the top to make it current.
        this.mFragmentTabStack.get(tabPositionInFragmentList).setPosition(positionToSwapOut);

        // The fragment is reset before the swapped-in tab's data is loaded into it.
        webBrowserFragmentTab.resetTab();

        // Load the swapped-in tab into the reused fragment
        tabMetaInfo.setTagId(tagId);
        webBrowserFragmentTab.setTabUrl(uri);
        webBrowserFragmentTab.setTabTitle(tabMetaInfo.getTitle());
        webBrowserFragmentTab.restoreTab(tabMetaInfo.getWebviewState());

        // A tab with no URL loads the policy home page when one is defined.
        if (isHomePageDefined() && (null == uri || TextUtils.isEmpty(uri.toString()))) {
            webBrowserFragmentTab.navigateTo(PolicyFacadeImpl.getInstance().getHomeUri());
        }

        this.mWebBrowserActivity.updateTabCount(false);

        // Returns the tag taken over from the evicted fragment.
        return tabMetaInfo.getTagId();

    }

    /** Creates a WebBrowserTabFragment and shows it in place of the current WebBrowserTabFragment
     * 
     * @param uri the uri to load in the WebBrowserTabFragment
     * @param msg the message passed to the WebBrowserTabFragment, may be null
     * @param keyDownTime the key down time passed to the WebBrowserTabFragment
     * @param openInBackground whether the tab is opened in the background
     */
    public boolean createNewTab(Uri uri, Message msg, long keyDownTime, boolean openInBackground) {

        Logger.debugWithDetails(LOG_TAG, "createNewTab uri=" + uri + " msg=" + msg);
        // At the cap, the fragment the priority queue yields first is reused. Its tab is saved
        // with tag -1, a new display entry is appended under the reused tag, and the tuple is
        // pointed at that last index. Below the cap, a new fragment is created under the first
        // free tag. Both branches return true.
        if (getActiveNumTabs() >= MAXIMUM_NUM_TABS) {
            // Reuse the fragment of the lowest priority tab
            TabMetaInfo tabToPutOutOfFragmentManager = this.mTabPriorityQueue.poll();

            String tagId = tabToPutOutOfFragmentManager.getTagId();
            WebBrowserTabFragment webBrowserFragmentTab = getTabForTag(tagId);

            // Save the url, title and state of old tab in the preference list
            TabMetaInfo tabMetaInfoToSave = webBrowserFragmentTab.getTabMetaInfo();
            String tabUrltoSave = (webBrowserFragmentTab.getTabUri() != null ? webBrowserFragmentTab.getTabUri().toString() : null);

            tabMetaInfoToSave.setTagId(String.valueOf(-1));
            tabMetaInfoToSave.setTitle(webBrowserFragmentTab.getTabTitle());
            tabMetaInfoToSave.setTabUrl(tabUrltoSave);
            // Save State for webview
            Bundle stateBundle = new Bundle();
            webBrowserFragmentTab.getTabWebView().saveState(stateBundle);
            tabMetaInfoToSave.setWebviewState(stateBundle);

            // Add a new entry with the reused tag in the preference list
            tabToPutOutOfFragmentManager = new TabMetaInfo(tagId);
            this.mDisplayedTabList.add(tabToPutOutOfFragmentManager);
            int tabPositionInFragmentList = this.mFragmentTabStack.indexOf(new TagPositionTuple(tagId));
            // The last index of the grown list is the new tab's position; with five tabs listed
            // before, the new entry and the tuple get position 5.
            this.mFragmentTabStack.get(tabPositionInFragmentList).setPosition(this.mDisplayedTabList.size() - 1);		

            webBrowserFragmentTab.resetTab();

            webBrowserFragmentTab.setTabUrl(uri);
            if(null != msg) {
                webBrowserFragmentTab.getArguments().putParcelable("EXTRA_TAB_MSG", msg);
            }

            this.mWebBrowserActivity.getTabletTabList().addTab(webBrowserFragmentTab);
            // showTab hides the previous current tab and bubbles this fragment to the top of the
            // stack; restoreTab(null) then starts it without saved WebView state.
            showTab(webBrowserFragmentTab);
            webBrowserFragmentTab.restoreTab(null);
            webBrowserFragmentTab.setBackgroundTabAllowed(openInBackground);


            this.mWebBrowserActivity.updateTabCount(true);

            if (isHomePageDefined() && (null == uri || TextUtils.isEmpty(uri.toString()))) {
                webBrowserFragmentTab.navigateTo(PolicyFacadeImpl.getInstance().getHomeUri());
            }

            webBrowserFragmentTab.setLastNavigationTime(keyDownTime);
            return true;

        } else {
            WebBrowserTabFragment webBrowserFragmentTab = new WebBrowserTabFragment();
            webBrowserFragmentTab.setBackgroundTabAllowed(openInBackground);

            Bundle fragmentStartupArgs = new Bundle();
            if (null != uri) {
                fragmentStartupArgs.putParcelable("EXTRA_TAB_URI", uri);
            }

            if (null != msg) {
                fragmentStartupArgs.putParcelable("EXTRA_TAB_MSG", msg);
            }
            // The new tab is marked shown from the start, since it replaces the current tab in
            // view.
            fragmentStartupArgs.putBoolean("EXTRA_TAB_SHOWN", true);

            webBrowserFragmentTab.setArguments(fragmentStartupArgs);

            FragmentTransaction ft = this.mFragmentManager.beginTransaction();

            WebBrowserTabFragment currentTab = getCurrentTab();
            if (currentTab != null) {
                showHideBookmarkFragment(false, currentTab);
                showHideFrequentVisitedFragment(false, currentTab);

                // do the switching
                ft.hide(currentTab);

                currentTab.setTabShown(false);

                ft.commitAllowingStateLoss();	

                ft = this.mFragmentManager.beginTransaction();
            }

            // add the fragment
            String tagId = mFreeTags.remove(0);
            TabMetaInfo tabMetaInfo = new TabMetaInfo(tagId);
            this.mDisplayedTabList.add(tabMetaInfo);
            this.mFragmentTabStack.add(new TagPositionTuple(tagId, this.mDisplayedTabList.size() - 1));

            // load the tab in WebView Manager queue 
            this.mWebBrowserActivity.getTabletTabList().addTab(webBrowserFragmentTab);
            ft.add(ViewIds2.fragmentLayoutContainer, webBrowserFragmentTab, tagId);

            ft.commitAllowingStateLoss();
            this.mFragmentManager.executePendingTransactions();

            // Priority is set only after the fragment has been added and the transaction executed.
            webBrowserFragmentTab.setTabPriority(0);
            this.mWebBrowserActivity.updateTabCount(true);
            webBrowserFragmentTab.setLastNavigationTime(keyDownTime);
            return true;
        }
    }

    /**
     * Serializable pair of a fragment tag and a display index, kept in mFragmentTabStack and
     * written out as JSON by preserveTabs.
     */
    public static class TagPositionTuple implements Serializable {
        private static final long serialVersionUID = 8621932076354957947L;
        private String mTag;
        private int mPosition;

        public TagPositionTuple(String tag, int position) {
            this.mTag = tag;
            this.mPosition = position;
        }

        /**
         * Lookup key with position -1. Since equals compares tags only, it finds the stacked tuple
         * for the tag whatever that tuple's position is.
         */
        public TagPositionTuple(String tag) {
            this(tag, -1);
        }

        public String getTag() {
            return this.mTag;
        }

        public int getPosition() {
            return this.mPosition;
        }

        public void setPosition(int position) {
            this.mPosition = position;
        }

        @Override
        public String toString() {
            // Ends with a newline, so each tuple in a logged list sits on its own line.
            return "[mTag: " + this.mTag + ", mPosition: " + this.mPosition + "]\n";
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = 1;
            result = prime * result + mPosition;
            result = prime * result
                    + ((mTag == null) ? 0 : mTag.hashCode());
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            TagPositionTuple other = (TagPositionTuple) obj;
            if (mTag == null) {
                if (other.mTag != null)
                    return false;
            } else if (!mTag.equals(other.mTag))
                return false;
            return true;
        }

    }
}

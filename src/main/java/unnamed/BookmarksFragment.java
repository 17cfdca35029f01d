/*
 * Shows bookmarks in a pager with up to two BookmarksTabFragment pages, a user tab and an admin
 * tab, chosen from policy settings. onCreateView restores the selected index, registers for policy
 * updates and runs applyTabState before building the pager, because createAdapter reads the flags
 * that applyTabState sets. On a policy change, onPolicyUpdated recomputes the flags and
 * refreshAdapter rebuilds the adapter on the UI thread. currentTab is written by saved state, page
 * selection and applyTabState, and is read whenever the pager is rebuilt. While visible, the
 * fragment hides the current browser tab's view from accessibility; onPause makes it reachable
 * again.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BookmarksFragment extends Fragment implements PolicyListener {


    /**
     * Pager adapter holding the fragments and titles of the bookmarks tabs.
     */
    public static class BookmarksPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Page titles, kept index-aligned with fragments by addTab, so getPageTitle(i) names the
         * page that getItem(i) returns.
         */
        public final List<String> titles = new ArrayList<String>();

        public final List<Fragment> fragments = new ArrayList<Fragment>();
        /**
         * Index of the page the pager last made primary, which getCurrentFragment reads; it is 0
         * until the pager reports a primary item.
         */
        public int currentPosition = 0;
        public Context context = null;

        /**
         * Creates the adapter for the given context and fragment manager.
         */
        public BookmarksPagerAdapter(final Context context, final FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
            this.context = context;
        }

        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            currentPosition = position;
            super.setPrimaryItem(container, position, object);
        }

        public void addTab(final Fragment fragment, final String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return this.fragments.get(i);
        }

        public Fragment getCurrentFragment() {
            // Throws IndexOutOfBoundsException if no tab was added; applyTabState always leaves at
            // least one flag true, so createAdapter adds one or two tabs.
            return this.fragments.get(currentPosition);
        }

        @Override
        public String getPageTitle(final int position) {
            return this.titles.get(position);
        }
    }

    public BookmarksPagerAdapter pagerAdapter;
    public View rootView;
    public ViewPager viewPager;

    /**
     * Tab visibility flags written by applyTabState and read by createAdapter; both start true.
     */
    public boolean showAdminTabs = true;

    public boolean showUserTabs = true;
    /**
     * Pager index to select, where 0 is the first tab added; applyTabState uses 1 for the admin
     * tab.
     */
    public int currentTab;

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("curTab", 0);
        } else {
            currentTab = 0;
        }
        // Paired with removeListener in onDestroy; policy changes then arrive at onPolicyUpdated.
        PolicyFacadeImpl.getInstance().addListener(this);

        // Must run before createViewPager, because createAdapter builds tabs from the flags set
        // here and currentTab may be moved here before the pager selects it.
        loadTabState();
        initTabs();
        setHasOptionsMenu(true);
        View root = createViewPager(inflater, container);

        Toolbar toolbar = root.findViewById(ViewIds2.maas_common_toolbar);
        // Handed to the host except in the policy's full-screen kiosk mode, which hides the toolbar.
        if (toolbar != null && !PolicyFacadeImpl.getInstance().isDebuggable()) {
            ((BrowserHost) getActivity()).setSupportActionBar(toolbar);
            ((BrowserHost) getActivity()).getSupportActionBar().setTitle(StringResourceIds.WebBrowserActivity_MenuBookmarks);
        } else if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        // Hides the current browser tab's root view from accessibility while bookmarks are shown;
        // onPause sets it back to important.
        TabController.getInstance().getCurrentTab().requireView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        return root;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PolicyFacadeImpl.getInstance().removeListener(this);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key in onCreateView, with 0 as the default.
        outState.putInt("curTab", currentTab);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
        // Repeats the hiding done in onCreateView, because onPause made the browser tab's view
        // important again; skipped while this fragment is hidden.
        if (!isHidden()) {
            TabController.getInstance().getCurrentTab().requireView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPause() {
        super.onPause();
        TabController.getInstance().getCurrentTab().requireView().setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public final void initTabs() {
    }

    public final PagerAdapter createAdapter() {

        // Each call replaces pagerAdapter with a new adapter and new tab fragments, so
        // getCurrentBookmarkFragment refers to the most recently built set.
        pagerAdapter = new BookmarksPagerAdapter(getActivity(),
                getChildFragmentManager());
        Bundle bundle = null;
        Fragment fragment = null;
        // The user tab is added first, so with both flags true it is page 0 and admin is page 1;
        // with one flag true, the only tab is page 0. Each fragment is marked "user" or "admin"
        // through its TAB_ID argument.
        if (showUserTabs) {
            fragment = new BookmarksTabFragment();
            bundle = new Bundle();
            bundle.putString("TAB_ID", "user");
            fragment.setArguments(bundle);
            pagerAdapter.addTab(fragment, getActivity().getString(StringResourceIds.Bookmarks_User_Tab));
        }
        if (showAdminTabs) {
            fragment = new BookmarksTabFragment();
            bundle = new Bundle();
            bundle.putString("TAB_ID", "admin");
            fragment.setArguments(bundle);
            pagerAdapter.addTab(fragment,
                    getActivity().getString(StringResourceIds.Bookmarks_Admin_Tab));
        }
        return pagerAdapter;

    }


    /**
     * Passes the given folder to the bookmarks tab in the current view, if there is one.
     *
     * @param tab folder to load
     */

    public void setCurrentTab(int tab) {
        // Does nothing when there is no current tab fragment; otherwise the value goes to
        // loadFolder, as onPolicyUpdated does with the root id.
        if (getCurrentBookmarkFragment() != null) {
            getCurrentBookmarkFragment().loadFolder(tab);
        }
    }

    /**
     * Inflates the tabs layout and connects the view pager to the tab strip.
     */
    public final View createViewPager(final LayoutInflater inflater,
                                 final ViewGroup container) {

        rootView = inflater.inflate(LayoutRes.tabs_fragment,
                container, false);
        viewPager = rootView.findViewById(ViewIds2.pager);

        // The adapter is set before setCurrentItem so that the restored currentTab applies to the
        // new pages.
        viewPager.setAdapter(createAdapter());
        viewPager.setCurrentItem(currentTab);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                     final int positionOffsetPixels) {
                // Nothing
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Nothing
            }

            @Override
            public void onPageSelected(final int position) {
                Logger.debugWithDetails("BookmarksFragment",
                        "page selected " + position);
                // currentTab is updated only when the pager has exactly two child views, so with a
                // single tab it keeps the value applyTabState gave it.
                if (viewPager.getChildCount() == 2) {
                    currentTab = position;
                }
            }
        });
        final TabLayout tabs = rootView.findViewById(ViewIds2.sliding_tabs);
        // Linked after the pager has its adapter, so the strip gets one tab per page titled by
        // getPageTitle; fixed mode with fill gravity spreads the tabs across the full width.
        tabs.setupWithViewPager(viewPager);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        return rootView;
    }

    /**
     * Apply the state of the tab to user, admin, mixed.
     */
    public final void applyTabState(final SecureBrowserPolicy settings) {
        // For example: a policy with file access allowed and currentTab 0 gives only the admin tab
        // and currentTab 1; a policy without it gives both tabs and leaves currentTab unchanged;
        // no policy with currentTab 1 gives only the user tab and currentTab 0.
        if (settings.hasPolicy()) {
            showAdminTabs = true;

            if (settings.isFileAccessAllowed()) {
                // Hide user bookmarks
                showUserTabs = false;
                if (currentTab == 0) {
                    currentTab = 1;
                }
            } else {
                showUserTabs = true;
            }

        } else {

            // Without a policy the admin tab is hidden and the user tab is shown.
            showAdminTabs = false;
            showUserTabs = true;
            if (currentTab == 1) {
                currentTab = 0;
            }
            // move from the admin tab back to the user tab

        }
    }

    @Override
    public void onPolicyUpdated(SecureBrowserPolicy settings, boolean refreshBookmarks) {

        try {
            applyTabState(settings);
            // The root folder id is loaded into the current tab fragment synchronously, before
            // refreshAdapter's rebuild runs, so it reaches the fragment of the adapter currently
            // in place.
            if (currentTab == 1) {
                setCurrentTab(BrowserFacade.getInstance().getRootId(true));
            }
            refreshAdapter();
        } catch (Exception e) {
            Logger.errorWithCause("BookmarksFragment", e);
        }

    }

    public void refreshAdapter() {
        // Requires an attached fragment so that getActivity is non-null; runOnUiThread runs the
        // rebuild at once on the UI thread and otherwise posts it there.
        getActivity()
                .runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The tab list is rebuilt by createAdapter and handed to the pager.
                        viewPager.setAdapter(createAdapter());
                        viewPager.setCurrentItem(currentTab);
                    }
                });
    }

    /**
     * Refresh the bookmarks browser state.
     */
    public void refreshBookmarks() {
        getCurrentBookmarkFragment().updateBrowserState();
    }

    /**
     * Refresh the current tab of this fragment.
     */
    public void refreshCurrentTab() {
        getCurrentBookmarkFragment().refreshCurrentTab();
    }

    /**
     * Get the bookmarks tab fragment that is in the current view.
     *
     * @return current fragment.
     */
    public final BookmarksTabFragment getCurrentBookmarkFragment() {
        // Requires createAdapter to have run; the cast holds because createAdapter adds only
        // BookmarksTabFragment pages.
        return (BookmarksTabFragment) pagerAdapter.getCurrentFragment();
    }

    /**
     * Applies the current policy settings to the tab state.
     */
    public final void loadTabState() {

        applyTabState(PolicyFacadeImpl.getInstance().getSettings());

    }
}

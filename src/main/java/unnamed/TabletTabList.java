/*
 * Drives the horizontal tab strip of a tablet browser layout through one shared instance.
 * attachActivity binds the strip's views from a WebBrowserActivity, and the other methods inflate,
 * remove, select, scroll and retitle tab views. A tab view is found by its child index, which
 * TabController derives from the tab's fragment tag, so the order of children must match
 * TabController's displayed order. Clicks on the new-tab button, a close button or a tab body go
 * through onTabClick into TabController. Most view methods do nothing while tabsContainer is null,
 * that is, before attaching or after detaching with null.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabMetaInfo;

import java.util.Iterator;
import java.util.List;

public class TabletTabList
{
  public static TabletTabList instance;
  public WebBrowserActivity activity;
  /**
   * True only after attachActivity got a non-null activity. It gates the layout-change animation.
   */
  public boolean attached;
  public ImageView newTabButton;
  public HorizontalScrollView scrollView;
  public ViewGroup tabsContainer;

  public static TabletTabList getInstance()
  {
    // The lock is a string literal, and literals are interned, so every call shares one monitor.
    synchronized ("TABLET_TABLIST_LOCK")
    {
      if (instance == null)
        instance = new TabletTabList();
      return instance;
    }
  }

  public void addTab(WebBrowserTabFragment tab)
  {
    if (this.tabsContainer != null)
    {
      // Inflated without attaching, so addView below appends the view as the last child.
      ViewGroup tabView = (ViewGroup)this.activity.getLayoutInflater().inflate(R.layout.tablet_tab, this.tabsContainer, false);
      // The tag is the creation time in milliseconds, set on both the tab view and its close
      // button.
      String tag = String.valueOf(System.currentTimeMillis());
      tabView.setTag(tag);
      tabView.findViewById(R.id.tabletTabCloseButton).setTag(tag);
      this.tabsContainer.addView(tabView);
      // Fades the new tab in over 600 ms.
      ObjectAnimator fadeIn = ObjectAnimator.ofFloat(tabView, View.ALPHA, new float[] { 0.0F, 1.0F });
      fadeIn.setDuration(600L);
      fadeIn.start();
    }
    // Also runs when there is no container. scrollToTab then only calls updateTabSelection, which
    // does nothing either.
    scrollToTab(tab);
  }

  public void attachActivity(WebBrowserActivity browserActivity)
  {
    if (browserActivity != null)
    {
      this.activity = browserActivity;
      this.scrollView = ((HorizontalScrollView)browserActivity.findViewById(R.id.tabsListScrollView));
      this.tabsContainer = ((ViewGroup)browserActivity.findViewById(R.id.tabsListLayout));
      this.newTabButton = ((ImageView)browserActivity.findViewById(R.id.newTabButton));
      // Listeners are added only when the strip exists in this layout. scrollView is then used
      // without its own null check.
      if (this.tabsContainer != null)
      {
        ViewTreeObserver observer = this.scrollView.getViewTreeObserver();
        // Place the new-tab button right after the tab strip once it has been laid out
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
          @Override
          public void onGlobalLayout()
          {
            // The listener removes itself, so the button is placed once, on the first global
            // layout.
            if (TabletTabList.this.scrollView.getViewTreeObserver() != null)
              TabletTabList.this.scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // Puts the button's left edge at the scroll view's right edge, in parent coordinates.
            // 0 below is View.VISIBLE.
            TabletTabList.this.newTabButton.setX(TabletTabList.this.scrollView.getRight());
            TabletTabList.this.newTabButton.setVisibility(0);
          }
        });
        // Animate the new-tab button along with later layout changes, skipping the first one
        this.scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
        {
          // False until the first layout change. That first change is skipped because the
          // global-layout listener does the initial placement.
          public boolean started = false;

          @Override
          public void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
          {
            if ((TabletTabList.this.isAttached()) && (this.started))
            {
              // Slides the button to the new right edge over 400 ms. For example, right changing
              // from 900 to 1100 moves it to x=1100.
              ObjectAnimator moveAnimator = ObjectAnimator.ofFloat(TabletTabList.this.newTabButton, View.X, new float[] { right });
              moveAnimator.setDuration(400L);
              moveAnimator.start();
            }
            this.started = true;
          }
        });
      }
    }
    else
    {
      // A null activity detaches: view references are dropped, so later calls do nothing.
      // Listeners already added to the old views are not removed here.
      this.activity = null;
      this.scrollView = null;
      this.tabsContainer = null;
      this.newTabButton = null;
    }
    this.attached = browserActivity != null;
  }

  public void deselectTab(WebBrowserTabFragment tab)
  {
    // byPosition false with -1 makes updateTabSelection find the view by tag.
    updateTabSelection(tab.getTag(), false, false, -1);
  }

  public boolean isAttached()
  {
    return this.attached;
  }

  public void onTabClick(View view)
  {
    final TabController tabController = TabController.getInstance();
    // Clicks are ignored until TabController is initialized.
    if (!tabController.isInitialized())
      return;
    int id = view.getId();
    if (id == R.id.newTabButton)
    {
      tabController.createNewTab(null, null);
      if (!tabController.getCurrentTab().hasBookmarkFragment())
        tabController.getCurrentTab().showFrequentFragment(false);
    }
    else if (id == R.id.tabletTabCloseButton)
    {
      // The last tab cannot be closed while lock task mode is active. A short toast is shown
      // instead (0 is Toast.LENGTH_SHORT).
      if ((1 == tabController.getNumTabs()) && (WebViewUtils.isLockTaskModeActive()))
      {
        Toast.makeText(ControlApplication.getInstance(), StringResourceIds.msg_pinning_mode, 0).show();
        return;
      }
      // The close button sits two levels below the tab's FrameLayout root, and that root's child
      // index is the displayed position.
      int position = this.tabsContainer.indexOfChild((FrameLayout)view.getParent().getParent());
      WebBrowserTabFragment tab = tabController.getTabAtDisplayedPosition(position);
      // Only tabs with a non-empty URL go to the recently closed list, with the URL decoded from
      // punycode. When no fragment exists at the position, the URL and title come from that
      // position's TabMetaInfo.
      if (tab != null)
      {
        if (!TextUtils.isEmpty(tab.getTabWebView().getUrl()))
        {
          ClosedSite closedSite = new ClosedSite();
          closedSite.setUrl(WebViewUtils.decodePunycodeUrl(tab.getTabWebView().getUrl()));
          closedSite.setTitle(tab.getTabWebView().getTitle());
          closedSite.markClosed();
          RecentlyClosedManager.getInstance().addRecentlyClosed(closedSite);
        }
      }
      else
      {
        TabMetaInfo metaInfo = tabController.getTabMetaInfoForPosition(position);
        if ((metaInfo != null) && (!TextUtils.isEmpty(metaInfo.getTabUrl())))
        {
          ClosedSite closedSite = new ClosedSite();
          closedSite.setUrl(WebViewUtils.decodePunycodeUrl(metaInfo.getTabUrl()));
          closedSite.setTitle(metaInfo.getTitle());
          closedSite.markClosed();
          RecentlyClosedManager.getInstance().addRecentlyClosed(closedSite);
        }
      }
      // An active position has a fragment to remove, after which the current tab is highlighted.
      // Other positions are removed from TabController by index.
      if (tabController.isActive(position))
      {
        tabController.removeTab(tabController.getTabAtDisplayedPosition(position), true, false);
        Fragment currentTab = tabController.getCurrentTab();
        if (currentTab != null)
          updateTabSelection(currentTab.getTag(), true, false, -1);
      }
      else
      {
        tabController.removeInactiveTab(position);
      }
      // Disabled views receive no clicks, so a repeated tap on a closing tab is ignored.
      view.setEnabled(false);
    }
    else if (id == R.id.tabletTab)
    {
      // The tab root itself was clicked, so its own index is the position.
      int position = this.tabsContainer.indexOfChild((FrameLayout)view);
      if (tabController.isActive(position))
      {
        tabController.showTab(tabController.getTabAtDisplayedPosition(position));
        return;
      }
      // A tab that is not active is swapped in first, and the returned tag finds the fragment to
      // show.
      String swappedTag = tabController.swapTab(position);
      tabController.showTab(tabController.getTabForTag(swappedTag));
    }
  }

  public void populateTabs(List<TabMetaInfo> tabs)
  {
    // Nothing happens for a null list or a missing container.
    if ((tabs == null) || (this.tabsContainer == null))
      return;
    Iterator<TabMetaInfo> iterator = tabs.iterator();
    int position = 0;
    while (iterator.hasNext())
    {
      TabMetaInfo metaInfo = iterator.next();
      ViewGroup tabView = (ViewGroup)this.activity.getLayoutInflater().inflate(R.layout.tablet_tab, this.tabsContainer, false);
      String tag = String.valueOf(System.currentTimeMillis());
      tabView.setTag(tag);
      ((TextView)tabView.findViewById(R.id.tabletTabTitle)).setText(metaInfo.getTitle());
      tabView.findViewById(R.id.tabletTabCloseButton).setTag(tag);
      this.tabsContainer.addView(tabView);
      // Each restored tab is shown unselected and addressed by the loop index. That index matches
      // its child index only if the container was empty before this call.
      updateTabSelection(metaInfo.getTagId(), false, true, position);
      position++;
    }
  }

  public void removeTabView(int position)
  {
    if (this.tabsContainer != null)
    {
      View tabView = this.tabsContainer.getChildAt(position);
      this.tabsContainer.removeView(tabView);
    }
  }

  public void scrollToTab(final WebBrowserTabFragment tab)
  {
    if (this.tabsContainer != null)
    {
      // Scroll the strip so that the tab's view is fully visible
      this.tabsContainer.postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          if ((TabletTabList.this.tabsContainer == null) || (TabletTabList.this.scrollView == null))
            return;
          // The position is looked up when the task runs, not when it is posted.
          int position = TabController.getInstance().getDisplayedPositionForTag(tab.getTag());
          ViewGroup tabView = (ViewGroup)TabletTabList.this.tabsContainer.getChildAt(position);
          if ((tabView == null) || (TabletTabList.this.scrollView == null))
            return;
          if (tabView.getLeft() < TabletTabList.this.scrollView.getScrollX())
          {
            // The tab starts left of the visible area, so the strip scrolls left until the tab's
            // left edge sits one fading-edge width inside. For example, scrollX 500, left 300 and
            // fade 20 give a scroll of -220.
            TabletTabList.this.scrollView.smoothScrollBy(-(TabletTabList.this.scrollView.getScrollX() - tabView.getLeft() + TabletTabList.this.scrollView.getHorizontalFadingEdgeLength()), 0);
            return;
          }
          if (tabView.getRight() > TabletTabList.this.scrollView.getScrollX() + TabletTabList.this.scrollView.getWidth())
          {
            // The tab ends right of the visible area. For example, scrollX 0, width 800, right
            // 1000 and fade 20 scroll by 1000-(0+800-20)=220.
            TabletTabList.this.scrollView.smoothScrollBy(tabView.getRight() - (TabletTabList.this.scrollView.getScrollX() + TabletTabList.this.scrollView.getWidth() - TabletTabList.this.scrollView.getHorizontalFadingEdgeLength()), 0);
            return;
          }
        }
      }
      , 100L);
    }
    // Selection is applied right away, while scrolling happens later.
    updateTabSelection(tab.getTag(), true, false, -1);
  }

  public void updateProgress(WebBrowserTabFragment tab, int progress)
  {
    if (this.tabsContainer != null)
    {
      int position = TabController.getInstance().getDisplayedPositionForTag(tab.getTag());
      // -1 means TabController does not know the tag.
      if (-1 != position)
      {
        ViewGroup tabView = (ViewGroup)this.tabsContainer.getChildAt(position);
        if (tabView == null)
          return;
        ProgressBar progressBar = (ProgressBar)tabView.findViewById(R.id.tabletTabProgressBar);
        // The bar shows only for 1 to 99. 0 and 100 or more hide it (8 is View.GONE).
        if ((progress > 0) && (progress < 100))
        {
          progressBar.setVisibility(0);
          progressBar.setProgress(progress);
        }
        else
        {
          progressBar.setVisibility(8);
        }
      }
    }
  }

  public void updateTitle(WebBrowserTabFragment tab, String title)
  {
    if (this.tabsContainer != null)
    {
      int position = TabController.getInstance().getDisplayedPositionForTag(tab.getTag());
      if (-1 != position)
      {
        ViewGroup tabView = (ViewGroup)this.tabsContainer.getChildAt(position);
        // getChildAt returns null when the position is past the current children.
        if (tabView == null)
          return;
        ((TextView)tabView.findViewById(R.id.tabletTabTitle)).setText(title);
      }
    }
  }

  public final void updateTabSelection(String tag, boolean selected, boolean byPosition, int position)
  {
    if (this.tabsContainer != null)
    {
      ViewGroup tabView;
      // position is used only when byPosition is set and position is not -1. Otherwise the view is
      // found through the tag.
      if ((byPosition) && (position != -1))
      {
        tabView = (ViewGroup)this.tabsContainer.getChildAt(position);
      }
      else
      {
        int displayedPosition = TabController.getInstance().getDisplayedPositionForTag(tag);
        // An unknown tag yields -1, getChildAt gives null, and nothing changes.
        tabView = (ViewGroup)this.tabsContainer.getChildAt(displayedPosition);
      }
      if (tabView != null)
      {
        LinearLayout background = (LinearLayout)tabView.findViewById(R.id.tabletTabLinearLayout);
        // activity is non-null here, because tabsContainer is only set together with it.
        if (selected)
          background.setBackground(this.activity.getResources().getDrawable(R.drawable.tab_selected_background));
        else
          background.setBackground(this.activity.getResources().getDrawable(R.drawable.tab_unselected_background));
        tabView.findViewById(R.id.tabletTabTitle).setEnabled(true);
        // The progress container is hidden on the selected tab and shown on unselected ones.
        tabView.findViewById(R.id.tabletTabProgressBarContainer).setVisibility(selected ? 8 : 0);
      }
    }
  }
}

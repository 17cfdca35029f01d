/*
 * Shows the browser's open tabs as a swipeable gallery of screenshots, with the selected tab's
 * title, URL and 1-based number above it, and lets the user open, close or add tabs. Creation
 * registers with the policy controller, stops early if the shared TabController is not
 * initialized, saves a fresh screenshot of the current tab, then binds TabAdapter to the gallery.
 * TabAdapter builds each item from TabController data and takes screenshots from ScreenshotCache,
 * loading missing ones with ThumbnailLoadTask on a six-thread pool. Each item gets a
 * TabSwipeListener: a tap opens that tab, an upward fling animates the item away and calls
 * closeTab, and other gestures snap it back. The selection listener and closeTab share
 * selectedIndex, and onDestroyActivity unregisters from the controller and shuts the pool down.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabMetaInfo;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.BaseActivity;
import unnamed.BrowserController;
import unnamed.ClosedSite;
import unnamed.DrawableRes;
import unnamed.LayoutRes;
import unnamed.LayoutRes2;
import unnamed.Logger;
import unnamed.PolicyFacadeImpl;
import unnamed.PolicyListener;
import unnamed.RecentlyClosedManager;
import unnamed.RecentTabsGallery;
import unnamed.ScreenshotCache;
import unnamed.SecureBrowserPolicy;
import unnamed.StringResourceIds;
import unnamed.ViewIds2;
import unnamed.WebBrowserTabFragment;
import unnamed.WebViewUtils;

/**
 * Activity to show a list of tabs available to the user and provide actions to manipulate tabs
 */
public class TabListActivity extends BaseActivity
        implements View.OnClickListener, PolicyListener {

    private static final String LOG_TAG = "TabListActivity";

    private RecentTabsGallery galleryView;

    private TextView titleView;
    private TextView urlView;
    private LinearLayout carousel;

    /**
     * Gallery position last reported by the selection listener; it stays -1 until the first
     * selection, and closeTab compares against it to decide whether the header must be redrawn.
     */
    private int selectedIndex = -1;
    /**
     * Runs every ThumbnailLoadTask; shutdownNow in onDestroyActivity interrupts loads that are
     * still running.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(6);
    /**
     * Screen size in pixels, read once in onCreateActivity; the swipe listener uses the width for
     * its one-third horizontal cancel limit and the height for the fly-off target.
     */
    private float screenHeight;
    private float screenWidth;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {

        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenHeight = metric.heightPixels;
        screenWidth = metric.widthPixels;

        // Registration with the controller and listener is undone in onDestroyActivity, and while
        // registered, onPolicyUpdated keeps the secure-window flag in step with the policy.
        BrowserController controller = PolicyFacadeImpl.getInstance();
        controller.handleActivity(this, true);
        controller.addListener(this);

        setContentView(LayoutRes.tab_list);

        galleryView = (RecentTabsGallery) findViewById(ViewIds2.tabGallery);
        titleView = (TextView) findViewById(ViewIds2.tabTitle);
        urlView = (TextView) findViewById(ViewIds2.tabUrl);

        carousel = (LinearLayout) findViewById(ViewIds2.tabCarousel);

        WebViewUtils.setSecureWindow(this, controller.isOverrideEnabled());

        // Everything below reads the current tab from TabController, so an uninitialized
        // controller ends the activity before any of it runs.
        if(!TabController.getInstance().isInitialized()){
            finish();
            return;
        }

        WebBrowserTabFragment currentTab = TabController.getInstance().getCurrentTab();
        TabMetaInfo tabInfo = currentTab.getTabMetaInfo();
        // The screenshot file name is assigned lazily from the current time, giving the capture a
        // key; TabAdapter later looks up the same key in ScreenshotCache.
        String fileName = tabInfo.getFileName();
        if(tabInfo.getFileName() == null){
            fileName = String.valueOf(System.currentTimeMillis());
            tabInfo.setFileName(fileName);
        }

        // Storing a new capture before the gallery is built makes the current tab's item show its
        // latest content rather than an older screenshot.
        ScreenshotCache.saveScreenshot(currentTab.captureThumbnail(),fileName);

        setupGallery();
    }

    @Override
    public void onDestroyActivity(){
        BrowserController controller = PolicyFacadeImpl.getInstance();
        controller.handleActivity(this, false);
        controller.removeListener(this);
        executor.shutdownNow();
        super.onDestroyActivity();
    }

    /**
     * Fills the header for a displayed position: active tabs are read from their live fragment,
     * inactive ones from stored TabMetaInfo. Both paths strip a leading dot from the host, and a
     * null active fragment leaves the header unchanged.
     */
    public void showTabInfo(int tabPosition){
        TabController tabController = TabController.getInstance();

        if (tabController.isActive(tabPosition)) {
            WebBrowserTabFragment tab = tabController.getTabAtDisplayedPosition(tabPosition);
            if (tab == null) {
                return;
            }
            titleView.setText(tab.getTabTitle());
            String url = tab.getTabUri() != null? tab.getTabUri().toString(): null;
            if(url != null){
                url = WebViewUtils.stripLeadingDotFromHost(Uri.parse(url));
            }
            urlView.setText(url);

        }else{
            TabMetaInfo metaInfo = tabController.getTabMetaInfoForPosition(tabPosition);
            titleView.setText(metaInfo.getTitle());
            String url = metaInfo.getTabUrl();
            if(url != null){
                url = WebViewUtils.stripLeadingDotFromHost(Uri.parse(url));
            }
            urlView.setText(url);
        }
    }

    /**
     * The selection listener ignores events once the activity is finishing or the controller is
     * uninitialized, because showTabInfo and updateCarousel both query the controller. The final
     * setSelection opens the gallery on the current tab's displayed position.
     */
    public void setupGallery() {
        galleryView.setAdapter(new TabAdapter());
        final TabController tabController = TabController.getInstance();
        galleryView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                    int position, long id) {
                if(!isFinishing() && tabController.isInitialized()){
                    selectedIndex = position;
                    showTabInfo(position);
                    updateCarousel(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        galleryView.setSelection(tabController.getDisplayedPositionForTag(tabController.getCurrentTab()
                .getTag()));
    }

    /**
     * Returns false only when a single tab remains and lock task mode is active; the swipe
     * listener checks it before flinging an item away.
     */
    public boolean canCloseTab(){
        boolean isTheLastTab = TabController.getInstance().getNumTabs() == 1;
        return !isTheLastTab || !WebViewUtils.isLockTaskModeActive();
    }
    
    /**
     * Only the first carousel child is updated, with a 1-based number: position 0 shows "1",
     * position 4 shows "5".
     */
    public void updateCarousel(int currentPosition) {
        carousel.getChildAt(0).setBackgroundResource(DrawableRes.carousel_item_background);
        ((TextView)carousel.getChildAt(0)).setText(String.valueOf(currentPosition + 1));
    }


    /**
     * The clicked view's tag must be a String holding an integer position; any other tag makes the
     * cast or Integer.valueOf throw.
     */
    @Override
    public void onClick(View view) {
        String tag = (String) view.getTag();
        int position = Integer.valueOf(tag);
        galleryView.setSelection(position, true);
    }


    /**
     * Positions passed to every method here are displayed positions as understood by
     * TabController.
     */
    public class TabAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reporting zero items while finishing stops the gallery from asking the controller
            // for tabs during teardown.
            return isFinishing() ? 0 : TabController.getInstance().getNumTabs();
        }

        @Override
        public Object getItem(int position) {
            return TabController.getInstance().getTabAtDisplayedPosition(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Binds one gallery item: builds or reuses the holder, swaps in the matching screenshot
         * from the cache or via a background load, and attaches close and swipe handlers bound to
         * this position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TabMetaInfo tabInfo = TabController.getInstance().getTabMetaInfoForPosition(position);
            WebBrowserTabFragment currentTab = TabController.getInstance().getCurrentTab();
            String fileName = tabInfo.getFileName();
            GalleryItemHolder holder;
            // A new item is sized at once from the current tab's content size, so its frame has
            // the right shape before any bitmap arrives.
            if (convertView == null) {
                convertView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                        .inflate(LayoutRes.tab_gallery_item, null);
                holder = new GalleryItemHolder();
                holder.screenshot = (ImageView) convertView.findViewById(ViewIds2.tabScreenshot);
                holder.closeButton = (ImageView) convertView.findViewById(ViewIds2.tabCloseButton);
                holder.progressBar = (ProgressBar) convertView.findViewById(ViewIds2.progress);
                holder.root = (FrameLayout) convertView.findViewById(ViewIds2.gallery_item_root);
                holder.screenshot.setBackgroundColor(Color.WHITE);
                showThumbnail(holder.screenshot, holder.progressBar, currentTab.getContentWidth(),
                        currentTab.getContentHeight());
                convertView.setTag(holder);
            } else {
                holder = (GalleryItemHolder) convertView.getTag();
                if (holder.screenshot.getDrawable() != null) {
                    BitmapDrawable drawable = (BitmapDrawable) holder.screenshot.getDrawable();
                    // Release the cached bitmap of the view's previous tab when the view is reused for another one
                    if ((fileName == null || !fileName.equals(holder.fileName)) && drawable != null
                            && drawable.getBitmap() != null && !drawable.getBitmap().isRecycled()
                            && holder.fileName != null) {
                        ScreenshotCache.getInstance().removeCachedBitmap(holder.fileName);
                    }
                }
            }

            // The holder remembers the file name so that the next reuse of this view can tell
            // whether it moved to another tab and release the old cached bitmap.
            holder.fileName = fileName;
            // Tabs without a file name skip the image lookup entirely.
            if (fileName != null) {
                // A load still pending for this view is cancelled; because a cancelled AsyncTask
                // gets onCancelled instead of onPostExecute, its bitmap never reaches the reused
                // view.
                if (holder.screenshot.getTag() != null) {
                    ((ThumbnailLoadTask) holder.screenshot.getTag()).cancel(false);
                    holder.screenshot.setTag(null);
                }
                // A cache hit is shown straight away; a miss hides the close button and shows the
                // progress bar until the background load ends.
                Bitmap bitmap = ScreenshotCache.getInstance().getCachedBitmap(fileName);
                if (bitmap == null) {
                    holder.closeButton.setVisibility(View.INVISIBLE);
                    holder.progressBar.setVisibility(View.VISIBLE);
                    ThumbnailLoadTask task = new ThumbnailLoadTask(holder);
                    // The view's tag holds the task that currently owns it; onPostExecute compares
                    // against it to decide whether its result still applies.
                    holder.screenshot.setTag(task);
                    task.executeOnExecutor(executor, new String[]{fileName});
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.closeButton.setVisibility(View.VISIBLE);
                    setThumbnail(holder.screenshot, bitmap);
                    holder.screenshot.setImageDrawable(new BitmapDrawable(TabListActivity.this.getResources(), bitmap));
                }
            }

            holder.screenshot.setContentDescription(tabInfo.getTitle());
            // Listeners are created on every bind so that each captures the position of this call
            // rather than that of the view's previous use.
            holder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    closeTab(position);
                }
            });
            holder.root.setOnTouchListener(new TabSwipeListener(this, position));
            return convertView;
        }

        /**
         * Closes the tab at a displayed position in a fixed order: guard checks, lock-task refusal
         * with a toast for the last tab, a recently-closed record, removal, finishing if it was
         * the last tab, a header refresh, and then menu and gallery refreshes.
         */
        public void closeTab(int position){
            TabController tabController = TabController.getInstance();

            if(!tabController.isInitialized()){
                finish();
                return;
            }

            if(isFinishing()){
                return;
            }

            boolean isTheLastTab = tabController.getNumTabs() == 1;

            if(isTheLastTab && WebViewUtils.isLockTaskModeActive()){
                Toast.makeText(getApplicationContext(), StringResourceIds.msg_pinning_mode, Toast.LENGTH_SHORT)
                .show();
                return;
            }

            // Open tabs are recorded from their WebView, with the URL decoded from punycode; tabs
            // without a fragment use stored metadata. In both cases an empty URL means no
            // recently-closed entry.
            WebBrowserTabFragment tab = tabController.getTabAtDisplayedPosition(position);
            if(tab != null){
                if(!TextUtils.isEmpty(tab.getTabWebView().getUrl())) {
                    ClosedSite closedSite = new ClosedSite();
                	closedSite.setUrl(WebViewUtils.decodePunycodeUrl(tab.getTabWebView().getUrl()));
                    closedSite.setTitle(tab.getTabWebView().getTitle());
                    closedSite.markClosed();
                    RecentlyClosedManager.getInstance().addRecentlyClosed(closedSite);
                }
            }else{
                TabMetaInfo tabInfo = tabController.getTabMetaInfoForPosition(position);
                if(tabInfo != null && !TextUtils.isEmpty(tabInfo.getTabUrl())){
                    ClosedSite closedSite = new ClosedSite();
                	closedSite.setUrl(tabInfo.getTabUrl());
                    closedSite.setTitle(tabInfo.getTitle());
                    closedSite.markClosed();
                    RecentlyClosedManager.getInstance().addRecentlyClosed(closedSite);
                }
            }

            // If a tab is not active, remove all the traces of it
            if (!tabController.isActive(position)) {
                tabController.removeInactiveTab(position);
            } else {
                // An active tab's WebView is hidden before its fragment is removed through the
                // controller.
                WebBrowserTabFragment tabFragment = tabController.getTabAtDisplayedPosition(position);
                tabFragment.hideWebView();
                tabController.removeTab(tabFragment, true, false);
            }

            // Closing the last tab finishes the activity, which also makes the header-refresh
            // check below fail.
            if(isTheLastTab){
                finish();
            }
            // The header is only refreshed when a tab still sits at the closed position. For
            // example, closing position 2 of 3 leaves 2 tabs, so 2 < 2 fails and nothing here
            // changes.
            if(!isFinishing() && tabController.isInitialized()
                    && position < tabController.getNumTabs()){//If not the last tab
                if(position == selectedIndex){//If the closed tab was the currently selected item
                    //Show the newly selected item
                    showTabInfo(position);
                    updateCarousel(position);
                }else if(position < selectedIndex && selectedIndex < tabController.getNumTabs()){//If this is the previous item in the gallery
                    showTabInfo(selectedIndex);
                    updateCarousel(selectedIndex);
                }
            }
            // Rebuilding the menu and notifying the adapter makes the gallery query the new tab
            // count and rebind its items.
            invalidateOptionsMenu();
            notifyDataSetChanged();
        }

        /**
         * Sets the ImageView's frame to half the screen width by half the height left after an 80
         * dp button band, then builds a matrix that draws the content at the largest size fitting
         * that frame with its aspect ratio kept.
         */
        public void fitImageToView(ImageView screenshot, int contentWidth, int contentHeight) {

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);

            // Both callers pass only positive sizes, so this division cannot be by zero.
            float contentAspectRatio = (float) contentWidth / (float) contentHeight;

            /**
             * This code makes assumption that height and width of the tab selector popup remains same in all orientations
             */
            // Calculate the space available for displaying the image
            Point screenSize = new Point();
            display.getSize(screenSize);
            int screenWidth = screenSize.x;
            // On a 1080x1920 screen with density 3: available width 540, button band 240,
            // available height (1920 - 240) / 2 = 840. A 1080x1920 capture has aspect 0.5625,
            // below the space's 0.643, so it is fitted to height: 840 high and 840 * 0.5625 = 472
            // wide.
            int availableWidth = screenWidth / 2;

            // Convert to pixels
            float buttonHeight = 80 * metrics.density;
            int totalHeight = screenSize.y;
            int availableHeight = (int) ((totalHeight - buttonHeight) / 2.0f);

            // Set the dimensions of the frame where the image is placed
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(availableWidth, availableHeight, Gravity.CENTER);
            screenshot.setLayoutParams(layoutParams);

            // Determine if the image is to be fitted to the width or height of the available space to preserve aspect ratio
            float spaceAspectRatio = (float) availableWidth / (float) availableHeight;
            int scaledHeight, scaledWidth;
            // Content wider than the space is fitted to the width. On the 1080x1920 example, a
            // 1920x1080 capture has aspect 1.778, above 0.643, so it becomes 540 wide and 540 /
            // 1.778 = 303 high.
            if (spaceAspectRatio < contentAspectRatio) {
                scaledWidth = availableWidth;
                scaledHeight = (int) (availableWidth / contentAspectRatio);
            } else {
                scaledHeight = availableHeight;
                scaledWidth = (int) (availableHeight * contentAspectRatio);
            }

            Matrix matrix = new Matrix();

            Logger.debugWithDetails(LOG_TAG, "resize from w=" + contentWidth + " h=" + contentHeight
                    + " to w=" + scaledWidth + scaledHeight);
            // FILL is used because scaledWidth and scaledHeight already share the content's ratio,
            // apart from integer truncation, so the mapping does not distort the image.
            matrix.setRectToRect(new RectF(0.0f, 0.0f, contentWidth, contentHeight),
                    new RectF(0.0f, 0.0f, scaledWidth, scaledHeight), Matrix.ScaleToFit.FILL);

            screenshot.setImageMatrix(matrix);
        }

        /**
         * Fits the view to the bitmap's own pixel size; a null or zero-sized bitmap leaves the
         * view's frame and matrix unchanged.
         */
        public void setThumbnail(ImageView screenshot, Bitmap tabScreenshot) {
            int thumbnailWidth = tabScreenshot != null? tabScreenshot.getWidth(): 0;
            int thumbnailHeight = tabScreenshot != null? tabScreenshot.getHeight(): 0;
            if(thumbnailWidth > 0 && thumbnailHeight > 0){
                fitImageToView(screenshot, thumbnailWidth, thumbnailHeight);
            }
        }

        /**
         * Used for newly inflated items, before any bitmap is known: it hides the progress bar and
         * sizes the frame from the current tab's content size.
         */
        public void showThumbnail(ImageView screenshot, ProgressBar progressBar, int contentWidth, int contentHeight){
            progressBar.setVisibility(View.GONE);
            if(contentWidth > 0 && contentHeight > 0){
                fitImageToView(screenshot, contentWidth, contentHeight);
            }
        }

        /**
         * Reads a saved screenshot by file name off the UI thread and applies it to the holder's
         * views on completion. The holder is held weakly, and the screenshot view's tag identifies
         * which task currently owns that view.
         */
        public class ThumbnailLoadTask extends AsyncTask<String, Void, Bitmap>{

            public WeakReference<GalleryItemHolder> holderRef;
            public ThumbnailLoadTask(GalleryItemHolder holder){
                this.holderRef = new WeakReference<GalleryItemHolder>(holder);
            }
            @Override
            public void onPreExecute(){
                GalleryItemHolder holder = this.holderRef.get();
                // Runs on the UI thread before the background work and sets the same ownership tag
                // that getView has already placed.
                holder.screenshot.setTag(this);
            }

            @Override
            public Bitmap doInBackground(String... params) {
                Thread.currentThread().setName(ThumbnailLoadTask.class.getSimpleName());
                // The single parameter is the screenshot file name passed by getView.
                return ScreenshotCache.loadScreenshot(params[0]);
            }

            @Override
            public void onPostExecute(Bitmap result) {
                GalleryItemHolder holder = this.holderRef.get();

                if(holder == null){
                    return;
                }

                ImageView screenshot = holder.screenshot;

                if(screenshot==null){
                    return;
                }

                // The result is applied only if this task still owns the view. The progress bar is
                // hidden and the close button shown even when loading returned null, in which case
                // no image is set.
                if(screenshot.getTag()==this){
                    screenshot.setTag(null);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.closeButton.setVisibility(View.VISIBLE);
                    if(result != null){
                        setThumbnail(screenshot, result);
                        screenshot.setImageDrawable(
                                new BitmapDrawable(TabListActivity.this.getResources(),result));
                    }
                }else if(screenshot.getTag()!=null){
                    ((ThumbnailLoadTask)screenshot.getTag()).cancel(true);
                    screenshot.setTag(null);
                }
            }
        }

        /**
         * Tracks one touch gesture on a gallery item and turns it into an open, a snap-back or a
         * fly-off close. It keeps the finger's start point and the view's resting y, and moves the
         * view without delay while dragging.
         */
        public class TabSwipeListener implements View.OnTouchListener{

            private final TabAdapter adapter;
            private final int position;
            public float downRawX;
            public float downRawY;
            public float restY;
            public float lastRawX;
            public float lastRawY;
            /**
             * Offset between the view's y and the finger's raw y at touch-down, so the view
             * follows the finger without jumping: y 100 with a touch at raw y 700 gives -600, and
             * a finger at 650 puts the view at 50.
             */
            public float touchOffsetY;

            public TabSwipeListener(TabAdapter adapter, int position){
                this.adapter = adapter;
                this.position = position;
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        downRawX = event.getRawX();
                        downRawY = event.getRawY();
                        lastRawY = 0;
                        lastRawX = 0;

                        restY = v.getY();
                        touchOffsetY = v.getY() - downRawY;

                        return true;

                    // deltaY is positive when the finger has moved up. Enough horizontal movement,
                    // or too little upward movement, counts as not starting a vertical drag;
                    // otherwise the view follows the finger and the gallery's drag flag is set.
                    case MotionEvent.ACTION_MOVE:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        float deltaX = Math.abs(lastRawX - downRawX);
                        float deltaY = downRawY - lastRawY;

                        if (deltaX >= RecentTabsGallery.getMinDeltaX() || deltaY <= RecentTabsGallery.getMinDeltaY()) {
                            if (galleryView.isAnimationStarted()) {
                                // During a drag that has already begun, the view may rise above
                                // its rest position but is clamped at restY, never moving below
                                // it.
                                if (event.getRawY() + touchOffsetY < restY) {
                                    ViewPropertyAnimator onAnimationMove = v.animate().y(event.getRawY() + touchOffsetY).setDuration(0);
                                    onAnimationMove.start();
                                } else {
                                    ViewPropertyAnimator onAnimationMove = v.animate().y(restY).setDuration(0);
                                    onAnimationMove.start();
                                }
                            }
                            return true;

                        }

                        v.animate().y(event.getRawY() + touchOffsetY).setDuration(0).start();
                        galleryView.setAnimationStartIndicator(true);

                        return true;
                    // Release has four outcomes, checked in order: a tap with no drag opens the
                    // tab; too much sideways movement or too little rise snaps the item back; a
                    // close that canCloseTab refuses snaps back with a toast; anything else
                    // animates the item away.
                    case MotionEvent.ACTION_UP:
                        lastRawX = event.getRawX();
                        lastRawY = event.getRawY();
                        deltaX = Math.abs(lastRawX - downRawX);
                        float deltaYVertical = Math.abs(lastRawY - downRawY);
                        deltaY = downRawY - lastRawY;

                        if (deltaX < RecentTabsGallery.getMinDeltaX() && deltaYVertical < RecentTabsGallery.getMinDeltaY() && !galleryView.isAnimationStarted()) {
                            TabController tabController = TabController.getInstance();
                            if(!isFinishing()){
                                if (tabController.isActive(position)) {
                                    WebBrowserTabFragment tab = tabController.getTabAtDisplayedPosition(position);
                                    if (tab != null) {
                                        tabController.showTab(tab);
                                    }
                                } else {
                                    // An inactive tab is first swapped in by the controller, which
                                    // returns the tag used to look the resulting tab up, mark it
                                    // shown and display it.
                                    String pendingTabKey = tabController.swapTab(position);
                                    tabController.getTabForTag(pendingTabKey).setTabShown(true);
                                    tabController.showTab(tabController.getTabForTag(pendingTabKey));
                                }
                                finish();
                            }
                            // The drag flag is cleared on a tap even when the activity is already
                            // finishing, so the gallery does not stay in drag mode.
                            galleryView.setAnimationStartIndicator(false);
                            return true;

                        } else if (deltaX >= (screenWidth / 3) || deltaY <= 150) {

                            ViewPropertyAnimator onAnimationCancel = v.animate().y(restY).setDuration(0);
                            onAnimationCancel.start();
                            galleryView.setAnimationStartIndicator(false);
                            return true;

                        } else if (!canCloseTab()){

                            ViewPropertyAnimator onAnimationCancel = v.animate().y(restY).setDuration(0);
                            onAnimationCancel.start();
                            galleryView.setAnimationStartIndicator(false);
                            Toast.makeText(getApplicationContext(), StringResourceIds.msg_pinning_mode, Toast.LENGTH_SHORT).show();
                            return true;

                        } else {

                            // Moves the item to half a screen height above the top over 200 ms;
                            // the listener closes the tab when the animation ends.
                            ViewPropertyAnimator onAnimationComplete = v.animate()
                                    .y(-screenHeight / 2).setDuration(200)
                                    .setListener(new SwipeAnimationListener(TabSwipeListener.this, v));
                            onAnimationComplete.start();

                        }
                        return true;
                }
                // Any other action is consumed without changing state.
                return true;
            }
            /**
             * Removes the item's touch listener when the fly-off starts, so the gesture cannot be
             * restarted mid-animation. At the end it closes the tab only while the gallery's drag
             * flag is still set, then clears that flag.
             */
            public class SwipeAnimationListener implements Animator.AnimatorListener {

                private final TabSwipeListener touchListener;
                private final View view;


                public SwipeAnimationListener(TabSwipeListener touchListener, View v) {
                    this.touchListener = touchListener;
                    this.view = v;

                }

                @Override
                public void onAnimationStart(Animator animator) {
                    view.setOnTouchListener(null);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if(galleryView.isAnimationStarted()){
                        touchListener.adapter.closeTab(touchListener.position);
                    }

                    galleryView.setAnimationStartIndicator(false);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            }
        }
    }

    /**
     * Caches an item's child views. fileName is the screenshot key last bound to the item, and the
     * screenshot view's tag holds its pending ThumbnailLoadTask, if any.
     */
    public class GalleryItemHolder {
        public FrameLayout root;
        public ImageView screenshot;
        public ImageView closeButton;
        public ProgressBar progressBar;
        public String fileName;
    }

    /**
     * Rebinding every item after a configuration change makes fitImageToView run again against the
     * new display size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ((BaseAdapter)galleryView.getAdapter()).notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(LayoutRes2.tab_list_menu, menu);
        return true;
    }

	/**
	 * New Tab creates a tab through the controller and closes this list so it can be shown; when
	 * the controller is uninitialized the list just finishes. Every item, handled or not, reports
	 * true.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item != null){
			int id = item.getItemId();
            if (id == ViewIds2.menuNewTab) {

                TabController tabController = TabController.getInstance();
                if(!tabController.isInitialized()){
                    finish();
                    return true;
                }

                if(!isFinishing()){
                    tabController.createNewTab(null, null);
                    finish();
                }
            } else if (id == ViewIds2.menuSettings) {
                startActivity(new Intent(this, SettingsActivity.class));
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.debugWithDetails(LOG_TAG, "onPause");
        // Pausing reports true to the controller, and onResume reports false for the same
        // activity.
        PolicyFacadeImpl.getInstance().updateActivity(this, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debugWithDetails(LOG_TAG, "onResume");
        PolicyFacadeImpl.getInstance().updateActivity(this, false);
    }

    @Override
    public void onPolicyUpdated(SecureBrowserPolicy policy, boolean shouldLoadUrl) {
        // A policy update only reapplies the secure-window flag, read from the controller's
        // current override state.
        WebViewUtils.setSecureWindow(this, PolicyFacadeImpl.getInstance().isOverrideEnabled());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }
}

/*
 * Extends the base web view in three ways: it reports vertical scrolling to callbacks, adds
 * policy-defined HTTP headers to page loads, and swaps the text-selection menu when copy/paste is
 * restricted. A touch down sets the touchActive and scrollStarted flags, and onScrollChanged
 * passes them to the callbacks with the new offset. onScrollChanged also records a direction,
 * which is reported when the finger lifts or the gesture is cancelled. When a drag would pull past
 * the top, the gesture is offered to a parent view group, which may take it over. All scroll and
 * touch tracking is skipped while neither callback field is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScrollAwareWebView extends BaseWebView {

    /**
     * Cast to an Activity to inflate the replacement copy menu, so that menu needs an Activity
     * context.
     */
    public Context context;
    public SessionCallback scrollCallbacks;
    /**
     * Notified after scrollCallbacks by each notify method, in list order.
     */
    public List<SessionCallback> scrollCallbackList;
    /**
     * Supplies the active policy for headers and the copy/paste rule; it must be set through the
     * two-argument constructor before loadUrl or startActionMode run.
     */
    public BrowserController settings;
    /**
     * Last vertical offset seen by onScrollChanged, which updates it only while a callback is set.
     */
    public int currentScrollY;
    /**
     * True from a touch down until up or cancel, and passed to callbacks as the dragging flag.
     */
    public boolean touchActive;
    /**
     * Set on touch down and cleared after the next scroll change, so only the first change of a
     * gesture reports firstScroll as true.
     */
    public boolean scrollStarted;
    /**
     * Direction of the latest scroll change, reported when the drag ends.
     */
    public MoveDirection scrollDirection;
    public int previousScrollY;

    /**
     * Set once the parent accepts a drag past the top; further such moves are refused until up or
     * cancel.
     */
    public boolean interceptingTouch;
    /**
     * Parent that receives drags past the top; when null, the direct parent is used.
     */
    public ViewGroup interceptionViewGroup;
    /**
     * Copy of the previous move event, used for the drag delta and cleared on up or cancel.
     */
    public MotionEvent previousEvent;

    public static final String TAG = "dk0";

    public ScrollAwareWebView(Context context) {
        super(context);
        this.context = context;
    }

    public ScrollAwareWebView(Context context, BrowserController settings) {
        this(context);
        this.settings = settings;
    }

    public int getCurrentScrollY() {
        return this.currentScrollY;
    }

    public final boolean hasNoCallbacks() {
        return this.scrollCallbacks == null && this.scrollCallbackList == null;
    }

    public void setScrollViewCallbacks(SessionCallback sessionCallbacks) {
        this.scrollCallbacks = sessionCallbacks;
    }

    public void setTouchInterceptionViewGroup(ViewGroup viewGroup) {
        this.interceptionViewGroup = viewGroup;
    }

    /**
     * Called on touch down so that callbacks can reset their state; the single callback goes
     * first, then the list.
     */
    public final void notifyTouchDown() {
        if(this.scrollCallbacks != null) {
            this.scrollCallbacks.onReset();
        }

        if(this.scrollCallbackList != null) {
            for(int i = 0; i < this.scrollCallbackList.size(); ++i) {
                this.scrollCallbackList.get(i).onReset();
            }
        }

    }

    public final void notifyScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        if(this.scrollCallbacks != null) {
            this.scrollCallbacks.onUpdate(scrollY, firstScroll, dragging);
        }

        if(this.scrollCallbackList != null) {
            for(int i = 0; i < this.scrollCallbackList.size(); ++i) {
                this.scrollCallbackList.get(i).onUpdate(scrollY, firstScroll, dragging);
            }
        }

    }

    public final void notifyDragFinished(MoveDirection moveDirection) {
        if(this.scrollCallbacks != null) {
            this.scrollCallbacks.onStatus(moveDirection);
        }

        if(this.scrollCallbackList != null) {
            for(int ix = 0; ix < this.scrollCallbackList.size(); ++ix) {
                this.scrollCallbackList.get(ix).onStatus(moveDirection);
            }
        }

    }

    /**
     * Builds a new map in which each value is encrypted after a timestamp is prepended. The last
     * argument is true only when the key differs from CryptoUtil's passphrase. A value that fails
     * to encrypt is logged and left out, so the result can hold fewer entries than the input.
     */
    public final HashMap<String, String> encryptHeaders(Map<String, String> headers, String key) {
        HashMap map = new HashMap();
        Iterator iterator = headers.entrySet().iterator();

        while(iterator.hasNext()) {
            try {
                Map.Entry entry = (Map.Entry)iterator.next();
                String encryptedValue = CryptoUtil.encryptWithPassphrase(WebViewUtils.prependTimestamp((String)entry.getValue()), key, !CryptoUtil.getPassphrase().equals(key));
                map.put(entry.getKey(), encryptedValue);
            } catch (Exception exception) {
                Logger.errorWithCauseAndDetails(TAG, exception, "Error encrypting header value");
            }
        }

        return map;
    }

    @Override
    public void loadUrl(String urlString) {
        // Headers are added only when an active policy has page settings and at least one of its
        // two header maps is non-empty.
        PageConfig pageConfig = this.settings.getSettings().getActivePolicy();
        PageConfig.PageSettings settings = null;
        if(pageConfig != null) {
            settings = pageConfig.getPageSettings();
        }

        if(settings != null) {
            Map headers = settings.getHttpHeaders();
            Map altHeaders = settings.getExternalHttpHeaders();
            if(!headers.isEmpty() || !altHeaders.isEmpty()) {
                // Allowed hosts get the internal headers and all other URLs get the external set,
                // each encrypted first when the policy asks. For example, with internal headers
                // empty and external headers set, an allowed-host URL still loads with the empty
                // internal map.
                if(this.settings.isAllowedHost(urlString)) {
                    if(settings.shouldEncryptHeaders()) {
                        headers = this.encryptHeaders(headers, settings.getHeaderEncryptionKey());
                    }

                    super.loadUrl(urlString, headers);
                } else {
                    if(settings.shouldEncryptHeaders()) {
                        altHeaders = this.encryptHeaders(altHeaders, settings.getHeaderEncryptionKey());
                    }

                    super.loadUrl(urlString, altHeaders);
                }

                // Returning here stops the page from loading a second time without headers.
                return;
            }
        }

        super.loadUrl(urlString);
    }

    /**
     * Returns true only when the given class declares a field whose text contains ISHTCSTYLE in
     * any case, and WebView declares a field whose text contains mProvider. It stops at the first
     * match, and a ClassCastException from the provider cast reaches the caller.
     */
    public final boolean hookWebViewProvider(Class customClientClass) {
        Field[] customcallbackClass = null;

        try {
            customcallbackClass = customClientClass.getDeclaredFields();
            Field[] field = customcallbackClass;
            int fields = customcallbackClass.length;

            for(int f = 0; f < fields; ++f) {
                Field declaredField = field[f];
                if(declaredField.toString().toUpperCase().contains("ISHTCSTYLE".toUpperCase())) {
                    Field[] webviewProvider = WebView.class.getDeclaredFields();
                    Field[] i = webviewProvider;
                    int mProvider = webviewProvider.length;

                    for(int index = 0; index < mProvider; ++index) {
                        Field webViewField = i[index];
                        if(webViewField.toString().contains("mProvider")) {
                            webViewField.setAccessible(true);
                            HtcSelectionProvider provider = (HtcSelectionProvider)webViewField.get(this);
                            return true;
                        }
                    }
                }
            }
        } catch (IllegalArgumentException ignored) {
            ;
        } catch (IllegalAccessException ignored) {
            ;
        }

        // Reached when nothing matches, or when reflection throws an illegal argument or access
        // exception.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(this.hasNoCallbacks()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Action 0 is ACTION_DOWN: the gesture is marked active, its first scroll is marked
            // pending, and the callbacks are reset.
            if(ev.getActionMasked() == 0) {
                this.touchActive = true;
                this.scrollStarted = true;
                this.notifyTouchDown();
            }

            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if(this.hasNoCallbacks()) {
            return super.onTouchEvent(ev);
        } else {
            switch(ev.getActionMasked()) {
                // Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; they clear the gesture state
                // and report the last scroll direction.
                case 1:
                case 3:
                    this.interceptingTouch = false;
                    this.touchActive = false;
                    this.previousEvent = null;
                    this.notifyDragFinished(this.scrollDirection);
                    break;
                case 2:
                    // On the first move there is no earlier event, so the delta is zero.
                    if(this.previousEvent == null) {
                        this.previousEvent = ev;
                    }

                    float delta = ev.getY() - this.previousEvent.getY();
                    // A copy is kept because the framework may recycle the event it passed in.
                    this.previousEvent = MotionEvent.obtainNoHistory(ev);
                    // Gives the offset after this move, since a downward finger move scrolls the
                    // content up. For example, at offset 10 a 25-pixel downward move gives 10 - 25
                    // = -15, at or past the top, so the parent is asked to take over.
                    float y = (float)this.getCurrentScrollY() - delta;
                    if(y <= 0.0F) {
                        if(this.interceptingTouch) {
                            return false;
                        }

                        final ViewGroup parent = this.interceptionViewGroup != null?this.interceptionViewGroup:(ViewGroup)super.getParent();
                        float translationX = 0.0F;
                        float translationY = 0.0F;

                        // Adds each view's position minus its scroll, up to the parent, to move
                        // the event into the parent's coordinates. For example, a web view at top
                        // 100 in a container at top 20, with no scroll, gets an offset of 120.
                        for(View view = this; view != null && view != parent; view = (View)view.getParent()) {
                            translationX += (float)(view.getLeft() - view.getScrollX());
                            translationY += (float)(view.getTop() - view.getScrollY());
                        }

                        final MotionEvent transformedEvent = MotionEvent.obtainNoHistory(ev);
                        transformedEvent.offsetLocation(translationX, translationY);
                        // If the parent declines, the web view keeps handling the move itself.
                        if(!parent.onInterceptTouchEvent(transformedEvent)) {
                            return super.onTouchEvent(ev);
                        }

                        this.interceptingTouch = true;
                        // The copy becomes a down event (action 0) and is posted, so the parent
                        // starts a fresh gesture after the current dispatch returns.
                        transformedEvent.setAction(0);
                        this.post(new Runnable() {
                            @Override
                            public void run() {
                                parent.dispatchTouchEvent(transformedEvent);
                            }
                        });
                        return false;
                    }
                // A move that does not reach the top falls through to here, and like a down event
                // it ends with the default handling.
                case 0:
            }

            return super.onTouchEvent(ev);
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if(!this.hasNoCallbacks()) {
            this.currentScrollY = t;
            // scrollStarted is true here only for the first scroll change after a touch down.
            this.notifyScrollChanged(this.currentScrollY, this.scrollStarted, this.touchActive);
            if(this.scrollStarted) {
                this.scrollStarted = false;
            }

            // A larger offset means the content moved toward the page bottom, which is reported as
            // UP; equal offsets give STOP. For example, going from 40 to 55 gives UP.
            if(this.previousScrollY < this.currentScrollY) {
                this.scrollDirection = MoveDirection.UP;
            } else if(this.currentScrollY < this.previousScrollY) {
                this.scrollDirection = MoveDirection.DOWN;
            } else {
                this.scrollDirection = MoveDirection.STOP;
            }

            this.previousScrollY = this.currentScrollY;
        }
    }

    @Override
    public ActionMode startActionMode(final ActionMode.Callback callback) {
        SecureBrowserPolicy model = this.settings.getSettings();
        // The replacement menu is used only when the policy restricts copy/paste and
        // hookWebViewProvider accepts the callback's class; otherwise the caller's callback is
        // used.
        return model.isDataProtectionRestrictCopyPaste() && this.hookWebViewProvider(callback.getClass())?this.getHTCActionMode():super.startActionMode(callback);
    }

    private ActionMode getHTCActionMode() {
        return super.startActionMode(new ActionMode.Callback() {
            public MenuItem copyItem;
            public MenuItem selectAllItem;

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                ((Activity)context).getMenuInflater().inflate(LayoutRes2.message_view_fragment_clipboard, menu);
                // Both items are kept so that onActionItemClicked can compare item ids against
                // them.
                this.copyItem = menu.findItem(ViewIds2.copyitem);
                this.selectAllItem = menu.findItem(ViewIds2.selectallitem);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu was not changed.
                return false;
            }

            // Finds the WebView provider by reflection on each click and applies copy or
            // select-all to it. Reflection errors are logged, and the click is always reported as
            // unhandled.
            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                ScrollAwareWebView splashWebView = ScrollAwareWebView.this;
                Field[] webviewProvider = WebView.class.getDeclaredFields();
                Field[] webViewFields = webviewProvider;
                int fieldCount = webviewProvider.length;

                for(int index = 0; index < fieldCount; ++index) {
                    Field webViewField = webViewFields[index];
                    if(webViewField.toString().contains("mProvider")) {
                        try {
                            webViewField.setAccessible(true);
                            HtcSelectionProvider provider = (HtcSelectionProvider)webViewField.get(splashWebView);
                            if(item.getItemId() == this.copyItem.getItemId()) {
                                provider.copySelection();
                                // After a copy, a synthetic down event at 0,0 is dispatched to
                                // this view and the action mode is finished.
                                MotionEvent time = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, 0.0F, 0.0F, 0);
                                ScrollAwareWebView.this.dispatchTouchEvent(time);
                                mode.finish();
                            } else if(item.getItemId() == this.selectAllItem.getItemId()) {
                                provider.selectAll();
                            }
                        } catch (IllegalArgumentException argumentException) {
                            Logger.errorWithCauseAndDetails(ScrollAwareWebView.TAG, argumentException, "Runtime Error: ");
                        } catch (IllegalAccessException accessException) {
                            Logger.errorWithCauseAndDetails(ScrollAwareWebView.TAG, accessException, "Runtime Error: ");
                        }
                    }
                }

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Closing the menu also dispatches a synthetic down event at 0,0 to this view.
                MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), 0, 0.0F, 0.0F, 0);
                ScrollAwareWebView.this.dispatchTouchEvent(event);
            }
        });
    }

}

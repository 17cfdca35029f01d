package com.zalrenex.maas360.android.securebrowser.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;

import start.StartProgram;

import unnamed.MaaS360Sdk;
import unnamed.ProtocolHandlerImpl;

/**
 * J1, J2, J3, J5, J8, J16: the start-up screen, browsing from the address bar with tabs, a link sent
 * by another app, the tab list, the downloads screen and non-web links, each through the app's own
 * screens as Android starts them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BrowserJobsTest {
    static final String PKG = "com.zalrenex.maas360.android.securebrowser";
    BrowserApplication app;

    @Before
    public void setUp() {
        app = (BrowserApplication) RuntimeEnvironment.getApplication();
        MaaS360Sdk.instance = null;
        StartProgram.installWebViewPackage();
    }

    /** J1: a plain start opens the start-up screen, which ends in an error without an agent app. */
    @Test
    public void plainStartWithoutAgentEndsOnStartupError() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        start(launch);
        Intent init = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserInitializationActivity.class.getName(), init.getComponent().getClassName());
        Activity splash = start(init);
        TextView status = splash.findViewById(id("text_initialization_status"));
        String expected = app.getString(res("string", "maas_not_installed"));
        for (int i = 0; i < 100 && !expected.contentEquals(status.getText()); i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(expected, status.getText().toString());
        assertEquals(View.VISIBLE, splash.findViewById(id("image_error")).getVisibility());
    }

    /**
     * J1: after a rotation the start-up screen still hears the invalidation broadcast, and only
     * this app's broadcasts reach it and the application's receiver.
     */
    @Test
    public void invalidationIsHeardAfterRecreationAndOnlyFromThisApp() throws Exception {
        ActivityController<BrowserInitializationActivity> splash =
                Robolectric.buildActivity(BrowserInitializationActivity.class).setup();
        // Without an agent app the start-up wipes the data; the screen hears that invalidation once.
        for (int i = 0; i < 100 && invalidationReceivers() > 1; i++) {
            idle();
            Thread.sleep(50);
        }
        assertEquals(1, invalidationReceivers());
        splash.recreate();
        idle();
        // The application's receiver and the recreated start-up screen's.
        assertEquals(2, invalidationReceivers());
    }

    int invalidationReceivers() {
        int count = 0;
        for (ShadowApplication.Wrapper receiver : shadowOf(app).getRegisteredReceivers()) {
            if (receiver.intentFilter.hasAction("INVALIDATION_ACTION")
                    && (receiver.flags & Context.RECEIVER_NOT_EXPORTED) != 0) {
                count++;
            }
        }
        return count;
    }

    /** J2: a search typed in the address bar loads the search page; the add button opens a tab. */
    @Test
    public void addressBarSearchLoadsAndNewTabIsCounted() throws Exception {
        Activity browser = browser(new Intent());
        AutoCompleteTextView bar = browser.findViewById(id("addressBar"));
        bar.setText("cats");
        bar.onEditorAction(EditorInfo.IME_ACTION_GO);
        idle();
        assertEquals("https://www.google.com/search?q=cats", shadowOf(webViews(browser).get(0)).getLastLoadedUrl());
        browser.findViewById(id("addIcon")).performClick();
        idle();
        assertEquals("2", ((TextView) browser.findViewById(id("tabCount"))).getText().toString());
    }

    /** J3: a link another app sends with the browser's secure scheme is loaded over https. */
    @Test
    public void viewIntentWithCustomSchemeLoadsHttpsPage() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("maas360browsers://example.com/page"));
        view.setComponent(StartProgram.resolve(app, view));
        Activity browser = browser(view);
        assertEquals("https://example.com/page", shadowOf(webViews(browser).get(0)).getLastLoadedUrl());
    }

    /** J5: the tab button opens the tab list, which shows every open tab. */
    @Test
    public void tabListShowsOpenTabs() throws Exception {
        Activity browser = browser(new Intent());
        browser.findViewById(id("addIcon")).performClick();
        idle();
        browser.findViewById(id("recent_tab")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        Intent list = shadowOf(app).getNextStartedActivity();
        assertNotNull(list);
        Activity tabList = start(list);
        AdapterView<?> gallery = tabList.findViewById(id("tabGallery"));
        assertEquals(2, gallery.getCount());

        // A full-screen portrait capture is fitted into its frame, not cropped at the bottom.
        final RectF shown = new RectF(0, 0, 1080, 1920);
        ImageView screenshot = new ImageView(tabList) {
            @Override
            public void setImageMatrix(Matrix matrix) {
                matrix.mapRect(shown);
            }
        };
        ((TabListActivity.TabAdapter) gallery.getAdapter()).setThumbnail(screenshot,
                Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888));
        assertTrue(shown.height() <= screenshot.getLayoutParams().height);
        assertTrue(shown.width() <= screenshot.getLayoutParams().width);
    }

    /** J16: a tel: link on a page is handed to another app instead of being loaded. */
    @Test
    public void telLinkOpensInAnotherApp() throws Exception {
        Activity browser = browser(new Intent());
        WebView webView = webViews(browser).get(0);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:5551234"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());
    }

    /** J16: an intent link for an app that is not installed, on a device without a store app, is not handed on. */
    @Test
    public void intentLinkForMissingAppWithoutStoreIsNotHandedOn() throws Exception {
        shadowOf(app).checkActivities(true);
        assertFalse(((ProtocolHandlerImpl) ProtocolHandlerImpl.getInstance()).openInOtherApp(app,
                Uri.parse("intent://scan/#Intent;scheme=zxing;package=com.example.absent;end")));
    }

    /** J8: the menu's Downloads opens the downloads screen with the browser's download manager. */
    @Test
    public void downloadsMenuOpensTheDownloadsScreen() throws Exception {
        Activity browser = browser(new Intent());
        browser.onOptionsItemSelected(new RoboMenuItem(id("downloadsInfo")));
        Activity downloads = start(shadowOf(app).getNextStartedActivity());
        assertEquals(DownloadsActivity.class, downloads.getClass());
        assertNotNull(downloads.findViewById(id("dm_list_view")));
    }

    /**
     * The browser screen, driven directly: the app is activated with the agent, and the screen is
     * created without onResume, where the licence check ends it.
     */
    Activity browser(Intent intent) throws Exception {
        AgentHost.activate(app);
        shadowOf(app).clearNextStartedActivities();
        Activity activity = Robolectric.buildActivity(WebBrowserActivity.class, intent)
                .create().start().postCreate(null).get();
        idle();
        return activity;
    }

    /** Starts the activity as Android does; one that finishes in onCreate is not started further. */
    Activity start(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type(intent.getComponent().getClassName()), intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible();
        }
        idle();
        return controller.get();
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> type(String name) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(name);
    }

    static List<WebView> webViews(Activity activity) {
        List<WebView> found = new ArrayList<WebView>();
        StartProgram.collect(activity.getWindow().getDecorView(), WebView.class, found);
        return found;
    }

    int id(String name) {
        return res("id", name);
    }

    int res(String type, String name) {
        return app.getResources().getIdentifier(name, type, PKG);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.StartProgram;

/**
 * The persona policy the agent serves, as the browser screen applies it: its BLOCK list, its
 * import restriction and its kiosk mode with a home page.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserPolicyJobsTest {

    ControlApplication app;
    AgentStandIn agent;

    @Before
    public void setUp() {
        app = ControlApplication.getInstance();
        MaaS360Sdk.instance = null;
        BrowserDataTestSupport.setUp();
        StartProgram.installWebViewPackage();
        agent = AgentHost.install(app);
    }

    /** Activates with the agent serving the given plist payloads and opens the browser screen for the intent. */
    WebBrowserActivity browser(String payloads, Intent intent) throws Exception {
        agent.personaPolicy = agent.personaPolicy.replace("&lt;/array>&lt;/dict>&lt;/plist>",
                (payloads + "</array></dict></plist>").replace("<", "&lt;"));
        app.getBrowserManager().activate();
        AgentHost.settle();
        StringUtils.schedulePersonaPolicyUpdate(app);
        AgentHost.settle();
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, intent).create().start()
                .postCreate(null).get();
        AgentHost.settle();
        return browser;
    }

    static WebView webView(WebBrowserActivity browser) {
        List<WebView> webViews = new ArrayList<WebView>();
        StartProgram.collect(browser.getWindow().getDecorView(), WebView.class, webViews);
        return webViews.get(0);
    }

    static String browserPayload(String settings) {
        return "<dict><key>PayloadIdentifier</key><string>browser</string>" + settings + "</dict>";
    }

    @Test
    public void blockedUrlIsRefused() throws Exception {
        WebView webView = webView(browser(browserPayload("<key>urlFilteringSettings</key><dict><key>specificURLAndCategory</key>"
                + "<array><dict><key>Name</key><string>blocked.example.test</string><key>Action</key><string>BLOCK</string></dict>"
                + "</array></dict>"), new Intent()));

        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://blocked.example.test/a"));
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://open.example.test/"));
    }

    @Test
    public void restrictImportKeepsTheFileChooserClosed() throws Exception {
        ((MaaS360Policy) agent.items.get(Event.POLICY_CHANGE)).restrictImport = true;
        WebView webView = webView(browser("<dict><key>PayloadIdentifier</key><string>othersecuritysettings</string>"
                + "<key>advancedConfigurationDetailsSettings</key><array><dict><key>name</key>"
                + "<string>secureBrowserRestrictImport</string><key>value</key><string>Yes</string></dict></array></dict>",
                new Intent()));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, uris -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(StringResourceIds.no_source_to_import), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void kioskPolicyOpensTheHomePageAndRefusesAnOutsideLink() throws Exception {
        WebBrowserActivity browser = browser(browserPayload("<key>applicationSettings</key><dict><key>kioskMode</key><true/>"
                + "<key>homePage</key><string>https://home.example.test/</string></dict>"),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://outside.example.test/")));

        assertEquals(app.getString(StringResourceIds.kiosk_error_message), ShadowToast.getTextOfLatestToast());
        // The kiosk bar: the toolbar shows with its address bar locked.
        assertEquals(View.VISIBLE, browser.findViewById(ViewIds2.anim_toolbar).getVisibility());
        assertFalse(browser.getAddressBar().isEnabled());
        assertEquals(1, TabController.getInstance().getNumTabs());
        assertEquals("https://home.example.test/", shadowOf(webView(browser)).getLastLoadedUrl());
    }

    @Test
    public void userAgentOfThePolicyIsUsedWhileTheDesktopSiteIsOff() throws Exception {
        WebBrowserActivity browser = browser(browserPayload("<key>applicationSettings</key><dict>"
                + "<key>overrideUserAgentString</key><string>TeamBrowser/1</string></dict>"), new Intent());

        assertEquals("TeamBrowser/1", webView(browser).getSettings().getUserAgentString());
    }

    @Test
    public void headerWithoutTheIntranetOnlyFlagGoesToOutsidePages() throws Exception {
        WebBrowserActivity browser = browser(browserPayload("<key>applicationSettings</key><dict>"
                + "<key>configuredAdditionalBrowserHttpHeaders</key><true/><key>configuredBrowserHttpHeaders</key><array><dict>"
                + "<key>httpHeaderName</key><string>X-Team</string><key>httpHeaderValue</key><string>sales</string></dict></array></dict>"),
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://outside.example.test/")));

        assertEquals("sales", shadowOf(webView(browser)).getLastAdditionalHttpHeaders().get("X-Team"));
    }
}

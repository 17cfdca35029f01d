package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.stubs.categories.CategorizationServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import start.StartProgram;

/**
 * J4 URL rules: PolicyFacadeImpl hands a navigation to PolicyResolver and SecureBrowserServiceImpl,
 * which allow or deny it and record an allowed visit (TrackingManager). URL filtering is a licence
 * check that stays not granted, so the browser never categorises navigations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class NavigationPolicyTest {

    @Before
    public void setUp() {
        BrowserDataTestSupport.setUp();
        PolicyResolver.instance = null;
        TrackingManager.instance = null;
        XForceCredentials.instance = null;
    }

    @Test
    public void categoryRuleMatchesTheCategoriesTheServiceGivesAHost() throws Exception {
        CategorizationServer service = new CategorizationServer("xf-key");
        service.addHost("news.example.test", "news");
        service.addHost("sports.example.test", "sports");
        // The integration keys as ActivationManager2 stores them.
        SettingsStore2 settings = ControlApplication.getInstance().getDaoService().getPreferenceStore();
        settings.putString("XF_API_URL", service.getBaseUrl());
        settings.putString("XF_API_KEY", "xf-key");
        XForceCredentials.getInstance().reinitialize();
        SecureBrowserPolicy.getInstance().updatePolicy("<data><secureBrowserPolicy version=\"1\" isDefault=\"false\" name=\"p\">"
                + "<urlFilteringSettings><urlCategories><category id=\"news\">BLOCK</category></urlCategories>"
                + "</urlFilteringSettings></secureBrowserPolicy></data>");
        try {
            BrowserController controller = PolicyFacadeImpl.getInstance();
            PolicyResult blocked = controller.evaluateUrl("https://news.example.test/a", null, 2);
            assertEquals(PolicyResult.PolicyType.DENIED_HTML, blocked.getType());
            assertTrue(blocked.getData().contains("news"));
            assertEquals(PolicyResult.PolicyType.ALLOWED, controller.evaluateUrl("https://sports.example.test/", null, 2).getType());
            assertEquals(Arrays.asList("news.example.test", "sports.example.test"), service.asked);
        } finally {
            service.stop();
            settings.remove("XF_API_URL");
            SecureBrowserPolicy.getInstance().clearPolicy();
        }
    }

    @Test
    public void withTheEntitlementRefusedThePageLoadsUncategorised() throws Exception {
        BrowserController controller = PolicyFacadeImpl.getInstance();
        assertFalse("licence check: sb.urlfiltering", controller.isReady());
        assertFalse(SecureBrowserPolicy.getInstance().hasAnyFilterCategories());

        StartProgram.installWebViewPackage();
        AgentHost.activate((BrowserApplication) ControlApplication.getInstance());
        Activity browser = Robolectric.buildActivity(WebBrowserActivity.class, new Intent()).create().start()
                .postCreate(null).get();
        shadowOf(Looper.getMainLooper()).idle();
        List<WebView> webViews = new ArrayList<WebView>();
        StartProgram.collect(browser.getWindow().getDecorView(), WebView.class, webViews);
        WebView webView = webViews.get(0);
        // BrowserWebViewClient lets the WebView load it: no category lookup, no visit tracked.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://news.example.test/a"));
        assertTrue(PolicyResolver.getInstance().byHost.isEmpty());
        assertTrue(TrackingManager.getInstance().getVisitedDomains().isEmpty());
    }

    @Test
    public void navigationAllowedOrDeniedByItsCategoriesAndTheVisitRecorded() {
        BrowserController controller = PolicyFacadeImpl.getInstance();
        List<AppInfo> news = Arrays.asList(new AppInfo("news"));
        PolicyResolver.getInstance().byHost.put("news.example.test", new CategorizedUrl(news, 200));
        PolicyResolver.getInstance().byHost.put("down.example.test", new CategorizedUrl(news, 503));

        // Not a web page: exempt.
        assertEquals(PolicyResult.PolicyType.ALLOWED, controller.evaluateUrl("about:blank", null, 2).getType());
        // The category lookup failed: denied with its status.
        PolicyResult failed = controller.evaluateUrl("https://down.example.test/", null, 2);
        assertEquals(PolicyResult.PolicyType.DENIED_HTML, failed.getType());
        assertEquals(503, failed.getCode());
        // No category: denied, nothing recorded.
        assertFalse(controller.evaluateUrl("https://plain.example.test/", null, 2).getType() == PolicyResult.PolicyType.ALLOWED);
        // A category the policy does not block: allowed and the visit recorded with its page.
        PolicyResult allowed = controller.evaluateUrl("https://news.example.test/a", "https://portal.example.test/", 2);
        assertEquals(PolicyResult.PolicyType.ALLOWED, allowed.getType());

        List<SiteSettingEntity> visits = TrackingManager.getInstance().getVisitedDomains();
        assertEquals(1, visits.size());
        assertEquals("news.example.test", visits.get(0).getDomainName());
        assertEquals("portal.example.test", visits.get(0).getEmbeddedInDomain());
        assertTrue(visits.get(0).getCategories().contains("news"));
    }
}

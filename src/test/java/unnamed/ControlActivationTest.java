package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.coresdk.ui.OutOfComplianceActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.DeviceActivationPendingActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import start.StartProgram;

/**
 * The app's control side once the agent has activated the SDK: the browser-service licence check
 * in checkDeviceContext stops it (the agent never grants the service). Behind the check, a new
 * enrollment registers, fetches the agent's persona policy and applies it, or opens the
 * compliance screen when the agent has selectively wiped the device.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlActivationTest {
    BrowserApplication app;
    AgentStandIn agent;
    String agentsPolicy;

    @Before
    public void setUp() throws Exception {
        BrowserDataTestSupport.setUp();
        StartProgram.installWebViewPackage();
        app = (BrowserApplication) RuntimeEnvironment.getApplication();
        agent = AgentHost.activate(app);
        agentsPolicy = agent.personaPolicy;
    }

    /** The agent's persona policy with a browser payload that allows or refuses downloads. */
    String policy(boolean downloads) {
        String end = "</array></dict></plist>".replace("<", "&lt;");
        return agentsPolicy.replace(end, ("<dict><key>PayloadIdentifier</key><string>browser</string>"
                + "<key>applicationSettings</key><dict><key>enableFileDownloads</key><" + downloads + "/></dict></dict>")
                .replace("<", "&lt;") + end);
    }

    String download(WebBrowserTabFragment tab) {
        tab.handleDownloadStart("http://127.0.0.1:9/a.pdf", "agent", null, "application/pdf", 8, true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void activationStopsAtTheBrowserServiceCheck() {
        assertTrue(app.isSdkActivated());
        assertTrue("licence check", app.shouldBlockSb());
        assertEquals("", app.getListenerData("ActivationStatus"));
        assertEquals(app.getString(StringResources.app_not_supported), ShadowToast.getTextOfLatestToast());
    }

    /** Behind the check: what checkDeviceContext runs next for a new enrollment. */
    @Test
    public void registrationAndTheAgentsPersonaPolicyDecideDownloads() throws Exception {
        agent.personaPolicy = policy(false);
        app.getControlService().activateStandalone();
        AgentHost.settle();
        assertEquals("1", app.getListenerData("RegistrationStatus"));
        assertEquals("9", app.getListenerData("ActivationStatus"));
        Robolectric.buildActivity(WebBrowserActivity.class).create().start().postCreate(null);
        shadowOf(Looper.getMainLooper()).idle();
        WebBrowserTabFragment tab = TabController.getInstance().getCurrentTab();
        assertEquals(app.getString(StringResourceIds.WebBrowserTab_DownloadingDisabled), download(tab));

        // The agent's next policy version, fetched as when the policy is found stale.
        agent.personaPolicy = policy(true).replace("<policyVersion>1<", "<policyVersion>2<");
        StringUtils.schedulePersonaPolicyUpdate(app);
        AgentHost.settle();
        assertEquals(app.getString(StringResourceIds.WebBrowserTab_StartingDownload), download(tab));
    }

    @Test
    public void aSelectivelyWipedDeviceOpensTheComplianceScreen() throws Exception {
        // The agent's enforced selective wipe, as MaaSActivationHandler records it; the activation
        // screen is open, as after the SDK's activation.
        app.setForeground(true);
        Robolectric.buildActivity(DeviceActivationPendingActivity.class).setup();
        app.getControlService().activateStandalone();
        AgentHost.settle();
        assertEquals(OutOfComplianceActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}

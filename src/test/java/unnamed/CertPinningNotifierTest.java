package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J15: a pinning failure for one of the agent's pinned servers raises the user notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class CertPinningNotifierTest {

    @Test
    public void failureOnPinnedServerRaisesNotification() throws Exception {
        ControlApplication app = ControlApplication.getInstance();
        HeartbeatUploadTest.activate(app);
        ActivityInfo launcher = new ActivityInfo();
        launcher.packageName = AgentStandIn.PACKAGE;
        launcher.name = AgentStandIn.PACKAGE + ".Launcher";
        ResolveInfo resolve = new ResolveInfo();
        resolve.activityInfo = launcher;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage(AgentStandIn.PACKAGE), resolve);
        AppConfigManager.instance.setFirstPartyContext(new MaaS360FirstPartyAppContext("https://services.example.test/",
                "https://auth.example.test/", new ArrayList<String>(Arrays.asList("https://dl.example.test")), true,
                new ArrayList<byte[]>()));
        // The last notification was long ago.
        app.getDaoService().getSettingsStore().putLong("BROWSER_CERT_PINING_FAIL_NOTIF_TIME", 0L);
        CertPinningNotifier.instance = null;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        CertPinningNotifier.getInstance().setQuery("other.example.test");
        assertNull(shadowOf(notifications).getNotification("CERT_PINNING", 38));

        CertPinningNotifier.getInstance().setQuery("dl.example.test");
        assertNotNull(shadowOf(notifications).getNotification("CERT_PINNING", 38));
    }
}

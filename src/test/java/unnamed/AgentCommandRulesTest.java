package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.robolectric.RuntimeEnvironment;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import java.io.File;

/**
 * Rules the agent's commands rest on: only the app itself or the agent may call the command
 * service, and a wipe removes the app's databases, preferences and files.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AgentCommandRulesTest {

    @Test
    public void onlyTheAppAndTheAgentAreValidCallers() {
        Application app = RuntimeEnvironment.getApplication();
        AgentHost.install(app);
        shadowOf(app.getPackageManager()).setPackagesForUid(10077, AgentStandIn.PACKAGE);
        shadowOf(app.getPackageManager()).setPackagesForUid(10078, "com.example.other");

        ShadowBinder.setCallingUid(Process.myUid());
        assertTrue(CallerVerifier.isValidCaller(app));
        ShadowBinder.setCallingUid(10077);
        assertTrue(CallerVerifier.isValidCaller(app));
        ShadowBinder.setCallingUid(10078);
        assertFalse(CallerVerifier.isValidCaller(app));
        ShadowBinder.setCallingUid(10079);
        assertFalse(CallerVerifier.isValidCaller(app));
    }

    @Test
    public void wipeRemovesDatabasesPreferencesAndFiles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.openOrCreateDatabase("database.db", Context.MODE_PRIVATE, null).close();
        InterAppSecretStore.setSecret(app, AgentStandIn.PACKAGE, "secret");
        assertEquals("secret", InterAppSecretStore.getSecret(app, AgentStandIn.PACKAGE));
        File download = new File(app.getFilesDir(), "downloads/page.html");
        download.getParentFile().mkdirs();
        assertTrue(download.createNewFile());

        AppCleanup.cleanUp(app);

        assertEquals(0, app.databaseList().length);
        assertEquals(null, InterAppSecretStore.getSecret(app, AgentStandIn.PACKAGE));
        assertEquals(0, app.getFilesDir().list().length);
    }
}

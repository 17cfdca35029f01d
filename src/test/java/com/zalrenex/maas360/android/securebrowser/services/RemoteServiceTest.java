package com.zalrenex.maas360.android.securebrowser.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import start.StartProgram;

import unnamed.ActivationManagerFactory;
import unnamed.BlockReason;
import unnamed.MaaSActivationHandler;
import unnamed.SecureBrowserServiceImpl;
import unnamed.SyncManager;
import unnamed.WipeDataTask;

/**
 * S5: the agent's selective-wipe command, sent to the app's command service as the agent binds it,
 * wipes the browser's data and ends the process; its revocation is answered once no wipe runs.
 * The activation before it reaches the browser service (a heartbeat is due). Commands from another
 * app, or not encrypted with the secret shared at activation, are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteServiceTest {

    static IBinder bind(String command) {
        Bundle bundle = new Bundle();
        bundle.putString(RemoteService.BROWSER_COMMAND_NAME, command);
        return Robolectric.setupService(RemoteService.class)
                .onBind(new Intent().putExtra(RemoteService.BROWSER_COMMAND_BUNDLE, bundle));
    }

    @Test
    public void selectiveWipeWipesTheBrowserAndRevocationIsAnswered() throws Exception {
        BrowserApplication app = (BrowserApplication) RuntimeEnvironment.getApplication();
        MaaSActivationHandler.context = app;
        SyncManager.instance = null;
        // The browser service and its activation facade are process singletons: a new pair
        // registers its receivers on this test's application.
        ActivationManagerFactory.instance = null;
        Field service = SecureBrowserServiceImpl.class.getDeclaredField("instance");
        service.setAccessible(true);
        service.set(null, null);
        AgentStandIn agent = AgentHost.activate(app);
        assertTrue(app.getBrowser().isInitialized());
        assertTrue("activation complete reached the browser service", SyncManager.getInstance().lastRunTimes.containsKey("heartBeat"));
        File page = new File(app.getCacheDir(), "page.html");
        assertTrue(page.createNewFile());

        assertEquals(RemoteService.RESULT_SUCCESS,
                agent.sendCommand(bind("selective_wipe"), true, BlockReason.ADMIN_ACTION).get(RemoteService.RESULT_CODE));
        for (int i = 0; i < 100 && (page.exists() || WipeDataTask.running); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(page.exists());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        assertEquals(RemoteService.RESULT_SUCCESS,
                agent.sendCommand(bind("revoke_selective_wipe"), false, null).get(RemoteService.RESULT_CODE));
    }

    @Test
    public void commandsFromOtherAppsOrNotEncryptedWithTheSharedSecretAreRefused() throws Exception {
        BrowserApplication app = (BrowserApplication) RuntimeEnvironment.getApplication();
        StartProgram.installWebViewPackage();
        AgentStandIn agent = AgentHost.activate(app);
        agent.sharedSecret = "0123456789abcdef0123456789abcdef";
        IBinder service = bind("selective_wipe");

        ShadowBinder.setCallingUid(10078);
        assertEquals(RemoteService.RESULT_FAILURE,
                agent.sendCommand(service, true, BlockReason.ADMIN_ACTION).get(RemoteService.RESULT_CODE));
        ShadowBinder.setCallingUid(Process.myUid());
        Map result = agent.sendCommand(service, true, BlockReason.ADMIN_ACTION);
        assertEquals(RemoteService.RESULT_FAILURE, result.get(RemoteService.RESULT_CODE));
        assertEquals(RemoteService.DECRYPTION_EXCEPTION, result.get(RemoteService.ERROR_CODE));
    }
}

package com.zalrenex.maas360.android.securebrowser.receivers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;
import com.zalrenex.maas360.android.securebrowser.services.intenthandlers.GenericIntentHandler;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AlarmHelper;
import unnamed.MaaS360Sdk;
import unnamed.WebViewUtils;

/** S3/S2: decrypted copies older than thirty minutes are removed by the temp-file alarm. */
@RunWith(RobolectricTestRunner.class)
public class TempFileCleanupTest {
    static final String CLEAR = "com.zalrenex.maas360.android.securebrowser.services.impl.ClearTempFileService";

    private File[] tempFiles() throws Exception {
        File dir = new File(WebViewUtils.getTempDecryptedPath(), "1");
        dir.mkdirs();
        File stale = new File(dir, "old.pdf");
        stale.createNewFile();
        stale.setLastModified(System.currentTimeMillis() - 2 * 60 * 60 * 1000);
        File fresh = new File(dir, "new.pdf");
        fresh.createNewFile();
        return new File[] {stale, fresh};
    }

    @Test
    public void alarmDeletesStaleDecryptedCopiesOnly() throws Exception {
        File[] files = tempFiles();
        Context app = RuntimeEnvironment.getApplication();

        WebViewUtils.scheduleTempFileCleanup();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        AlarmHelper.executor.submit(() -> { }).get();
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(files[0].exists());
        assertTrue(files[1].exists());
    }

    /** S2: the clear-all job is refused until the agent has activated the SDK, then removes every copy. */
    @Test
    public void clearAllJobRunsOnceTheAgentActivatedTheSdk() throws Exception {
        File[] files = tempFiles();
        GenericIntentHandler handler = Robolectric.buildService(GenericIntentHandler.class).create().get();
        Intent clearAll = new Intent(CLEAR).putExtra("CLEAR_ALL", true);
        handler.onHandleIntent(clearAll);
        assertTrue(files[0].exists());

        AgentHost.activate((BrowserApplication) RuntimeEnvironment.getApplication());
        handler.onHandleIntent(clearAll);
        assertFalse(files[0].exists());
        assertFalse(files[1].exists());
    }

    @Before
    public void setUp() {
        MaaS360Sdk.instance = null;
    }
}

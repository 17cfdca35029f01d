package com.zalrenex.maas360.android.app.analytics.sdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;


import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import unnamed.LogFileUtils;
import unnamed.StringCipher;

/** P4: the MDM agent pulls the app's log files through the logs provider. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyticsLogsProviderTest {
    static final String AUTHORITY = "com.zalrenex.maas360.android.securebrowser.analytics.logs.provider";
    static final String AGENT = "com.zalrenex.maas360.android.control";
    static final int AGENT_UID = 10777;
    Application app;
    ContentResolver resolver;
    File logsDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        logsDir = new File(app.getFilesDir().getParentFile(), "logs");
        logsDir.mkdirs();
        PackageInfo agent = new PackageInfo();
        agent.packageName = AGENT;
        shadowOf(app.getPackageManager()).installPackage(agent);
        shadowOf(app.getPackageManager()).setPackagesForUid(AGENT_UID, AGENT);
        ShadowBinder.setCallingUid(AGENT_UID);
    }

    @Test
    public void agentListsAndReadsLogsWithLinesDecrypted() throws Exception {
        LogFileUtils.enableLogEncryption();
        try (FileWriter writer = new FileWriter(new File(logsDir, "MaaS360SDK.log"))) {
            writer.write("12:00 I tag | " + StringCipher.encrypt("page loaded") + "\n");
        }
        Cursor names = resolver.query(Uri.parse("content://" + AUTHORITY + "/logfilenamelist"), null, null, null, null);
        assertTrue(names.moveToFirst());
        assertEquals(",MaaS360SDK.log", names.getString(1));

        InputStream log = resolver.openInputStream(Uri.parse("content://" + AUTHORITY + "/MaaS360SDK.log"));
        // The provider's pump thread fills the pipe; wait until it has written.
        for (int i = 0; i < 100 && log.available() == 0; i++) {
            Thread.sleep(10);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(log));
        assertEquals("12:00 I tag | page loaded", reader.readLine());
    }

    @Test
    public void pathsOutsideTheLogsDirectoryAreRefused() throws Exception {
        new File(app.getFilesDir(), "secret.txt").createNewFile();
        try {
            resolver.openInputStream(Uri.parse("content://" + AUTHORITY + "/" + Uri.encode("../files/secret.txt")));
            fail("file outside logs/ was served");
        } catch (FileNotFoundException expected) {
        }
    }

    @Test
    public void otherCallersGetNothing() throws Exception {
        shadowOf(app.getPackageManager()).setPackagesForUid(AGENT_UID, "com.example.other");
        assertNull(resolver.query(Uri.parse("content://" + AUTHORITY + "/logfilenamelist"), null, null, null, null));
    }
}

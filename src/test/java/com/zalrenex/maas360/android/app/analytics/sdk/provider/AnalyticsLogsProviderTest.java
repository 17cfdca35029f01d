package com.zalrenex.maas360.android.app.analytics.sdk.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;


import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBinder;

import unnamed.LogFileUtils;
import unnamed.Logger;
import unnamed.MaaS360Sdk;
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
        AgentHost.install(app);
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

    /** Lines logged once the agent activated the SDK (log files rewritten, encryption on) reach it one by one. */
    @Test
    @Config(application = BrowserApplication.class)
    public void linesLoggedAfterStartUpReachTheAgentAsLinesDecrypted() throws Exception {
        // The log writers are process-wide: those an earlier test started write elsewhere.
        Logger.stopLogFiles();
        AgentHost.activate((BrowserApplication) app);
        Logger.infoWithDetails("Test", "first line");
        Logger.infoWithDetails("Test", "second line");
        Logger.stopLogFiles();
        MaaS360Sdk.instance = null;
        assertFalse(new String(Files.readAllBytes(new File(logsDir, "MaaS360SDK.log").toPath())).contains("second line"));

        InputStream log = resolver.openInputStream(Uri.parse("content://" + AUTHORITY + "/MaaS360SDK.log"));
        // The pipe is a file here: read on while the provider's pump thread fills it.
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int i = 0; i < 200 && !read.toString().contains("second line"); i++) {
            Thread.sleep(10);
            read.write(log.readAllBytes());
        }
        List<String> lines = new ArrayList<String>();
        for (String line : read.toString().split("\r\n")) {
            lines.add(line.substring(line.indexOf(" | ") + 3));
        }
        String thread = Thread.currentThread().getName();
        int first = lines.indexOf(thread + " | Test | first line");
        assertTrue(first >= 0);
        assertEquals(thread + " | Test | second line", lines.get(first + 1));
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
        // A package under the agent's name, signed with another certificate, is not the agent.
        PackageInfo other = new PackageInfo();
        other.packageName = AGENT;
        other.signatures = new Signature[] {new Signature("0d0e")};
        shadowOf(app.getPackageManager()).installPackage(other);
        assertNull(resolver.query(Uri.parse("content://" + AUTHORITY + "/logfilenamelist"), null, null, null, null));
        shadowOf(app.getPackageManager()).setPackagesForUid(AGENT_UID, "com.example.other");
        assertNull(resolver.query(Uri.parse("content://" + AUTHORITY + "/logfilenamelist"), null, null, null, null));
    }
}

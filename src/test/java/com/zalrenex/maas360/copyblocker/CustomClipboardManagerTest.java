package com.zalrenex.maas360.copyblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.SecureBrowserPolicy;

/** L5: the app's clipboard (as the application hands it out) keeps copies in the app while the policy restricts them. */
@RunWith(RobolectricTestRunner.class)
public class CustomClipboardManagerTest {
    static final String POLICY = "<data><secureBrowserPolicy version=\"1\" isDefault=\"false\" name=\"test\"><applicationSettings><disableCopyPaste>%s"
            + "</disableCopyPaste></applicationSettings></secureBrowserPolicy></data>";
    BrowserApplication app;
    ClipboardManager system;

    @Before
    public void setUp() throws Exception {
        app = (BrowserApplication) RuntimeEnvironment.getApplication();
        AgentHost.activate(app);
        system = (ClipboardManager) app.getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @After
    public void tearDown() {
        SecureBrowserPolicy.getInstance().clearPolicy();
    }

    private ClipboardManager appClipboard(boolean restricted) {
        SecureBrowserPolicy.getInstance().updatePolicy(String.format(POLICY, restricted));
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    @Test
    public void restrictedCopyStaysInTheAppAndSystemClipIsNotPasted() {
        system.setPrimaryClip(ClipData.newPlainText(null, "from another app"));
        ClipboardManager clipboard = appClipboard(true);

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "corporate text"));

        assertEquals("from another app", system.getPrimaryClip().getItemAt(0).getText().toString());
        // Pasting asks the application again, which builds a new manager.
        ClipboardManager paste = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("corporate text", paste.getPrimaryClip().getItemAt(0).getText().toString());
        // Without Samsung's clipboard service on the device, none is handed out.
        assertNull(app.getSystemService("clipboardEx"));
    }

    @Test
    public void allowedCopyReachesTheSystemClipboard() {
        appClipboard(false).setPrimaryClip(ClipData.newPlainText(null, "public text"));

        assertEquals("public text", system.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

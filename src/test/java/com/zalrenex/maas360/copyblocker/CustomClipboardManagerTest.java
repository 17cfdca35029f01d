package com.zalrenex.maas360.copyblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** L5: copy and paste go to the system clipboard only while the policy allows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomClipboardManagerTest {
    boolean restricted;

    @After
    public void tearDown() {
        CustomClipboardManager.setCopyPasteRestrictChecker(null);
    }

    private CustomClipboardManager appClipboard(ClipboardManager system) throws Exception {
        CustomClipboardManager.setCopyPasteRestrictChecker(() -> restricted);
        return new CustomClipboardManager(RuntimeEnvironment.getApplication(), system);
    }

    @Test
    public void restrictedCopyStaysInTheAppAndSystemClipIsNotPasted() throws Exception {
        ClipboardManager system = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        system.setPrimaryClip(ClipData.newPlainText(null, "from another app"));
        CustomClipboardManager clipboard = appClipboard(system);
        restricted = true;

        clipboard.setPrimaryClip(ClipData.newPlainText(null, "corporate text"));

        assertEquals("from another app", system.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("corporate text", clipboard.getText().toString());
    }

    @Test
    public void allowedCopyReachesTheSystemClipboard() throws Exception {
        ClipboardManager system = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        CustomClipboardManager clipboard = appClipboard(system);
        restricted = false;
        assertNull(clipboard.getText());

        clipboard.setText("public text");

        assertEquals("public text", system.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

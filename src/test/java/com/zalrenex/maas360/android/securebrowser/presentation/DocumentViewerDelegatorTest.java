package com.zalrenex.maas360.android.securebrowser.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.zalrenex.maas360.android.control.AgentHost;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J9: a downloaded document is copied to a temporary file and handed to the viewer through the FileProvider. */
@RunWith(RobolectricTestRunner.class)
public class DocumentViewerDelegatorTest {

    @Test
    public void downloadedPdfOpensInTheOnlyViewerFromATemporaryCopy() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots of an authority in a static cache, which outlives a test's files dir.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        AgentHost.activate((BrowserApplication) app);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf");
        File download = new File(app.getFilesDir(), "Downloads/report.pdf");
        download.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(download)) {
            out.write("%PDF-1.4".getBytes("US-ASCII"));
        }
        Uri uri = Uri.fromFile(download);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "com.example.pdf";
        viewer.activityInfo.name = "com.example.pdf.View";
        viewer.activityInfo.exported = true;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf"), viewer);

        Intent open = new Intent("MaaS360DownloadViewerDelegator.VIEW_ACTION").setDataAndType(uri, "application/pdf")
                .putExtra("fileName", "report.pdf");
        open.setComponent(app.getPackageManager().resolveActivity(open, 0).getComponentInfo().getComponentName());
        Robolectric.buildActivity(MaaS360DocumentViewerDelegator.class, open).setup();

        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals("com.example.pdf.View", started.getComponent().getClassName());
        assertTrue(started.getData().toString(),
                started.getData().toString().startsWith("content://com.zalrenex.maas360.android.securebrowser.fileprovider/temp_decrypted/"));
    }
}

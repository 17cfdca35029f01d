package com.zalrenex.maas360.android.coresdk.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ControlApplication;

/** J10: the secure viewer's share callback offers the document to the apps that can receive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class SecureViewerCallbackTest {

    @Test
    public void shareCallbackOpensAChooserOfShareTargets() {
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.notes";
        target.activityInfo.name = "com.example.notes.Import";
        target.activityInfo.exported = true;
        Intent send = new Intent(Intent.ACTION_SEND).setType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(send, target);

        Intent callback = new Intent("com.zalrenex.maas360.android.secureviewer.SHAREFILE")
                .setDataAndType(Uri.parse("content://viewer.example.test/doc/7"), "application/pdf");
        MaaS360SecureViewerCallbackProxyActivity activity =
                Robolectric.buildActivity(MaaS360SecureViewerCallbackProxyActivity.class, callback).setup().get();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.notes", shared.getPackage());
        assertEquals(Uri.parse("content://viewer.example.test/doc/7"), shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}

package com.zalrenex.maas360.android.securebrowser.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ViewIds2;

/** J13: the menu's scan action opens the scanner, which returns the text of the QR code the camera sees. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrCodeScanActivityTest {
    static final String ACTION = "com.zalrenex.maas360.android.securebrowser.qrcode";
    static final int SIZE = 240;

    private QrCodeScanActivity startScanner() {
        Intent scan = new Intent(ACTION);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(scan, 0);
        assertEquals(QrCodeScanActivity.class.getName(), target.activityInfo.name);
        QrCodeScanActivity activity = Robolectric.buildActivity(QrCodeScanActivity.class, scan).setup().get();
        Camera.Parameters parameters = activity.camera.getParameters();
        parameters.setPreviewSize(SIZE, SIZE);
        activity.camera.setParameters(parameters);
        return activity;
    }

    /** A camera preview frame (NV21) whose luminance plane shows the code. */
    private static byte[] frameOf(BitMatrix code) {
        byte[] frame = new byte[SIZE * SIZE * 3 / 2];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                frame[y * SIZE + x] = code != null && code.get(x, y) ? 0 : (byte) 0xff;
            }
        }
        return frame;
    }

    @Test
    public void codeSeenByTheCameraIsReturnedForTheBrowserToOpen() throws Exception {
        QrCodeScanActivity activity = startScanner();
        BitMatrix code = new QRCodeWriter().encode("https://intranet.example.test/start?id=42", BarcodeFormat.QR_CODE, SIZE, SIZE);

        shadowOf(activity.camera).invokePreviewCallback(frameOf(code));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("https://intranet.example.test/start?id=42", shadowOf(activity).getResultIntent().getData().toString());
    }

    @Test
    public void scanScreenShowsTheCameraPreviewUnderItsViewfinder() {
        QrCodeScanActivity activity = startScanner();
        SurfaceView preview = (SurfaceView) activity.findViewById(ViewIds2.preview_view);
        // The host creates the preview's surface once the screen is shown.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(activity.findViewById(ViewIds2.viewfinder_view).isShown());
        assertTrue(shadowOf(activity.camera).isPreviewing());
        assertSame(preview.getHolder(), shadowOf(activity.camera).getPreviewDisplay());
    }

    @Test
    public void framesWithoutACodeKeepTheScannerOpen() {
        QrCodeScanActivity activity = startScanner();
        shadowOf(activity.camera).invokePreviewCallback(frameOf(null));
        assertFalse(activity.isFinishing());
    }
}

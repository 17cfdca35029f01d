package com.zalrenex.maas360.android.securebrowser.presentation;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.DecodeHintType;
import com.google.zxing.client.android.ViewfinderView;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.detector.Detector;

import java.io.IOException;
import java.util.Collections;

import unnamed.AsciiCanvas;
import unnamed.HybridBinarizer;
import unnamed.LayoutRes;
import unnamed.Logger;
import unnamed.Point2;
import unnamed.ResultPointCallback;
import unnamed.ViewIds2;
import unnamed.ViewfinderResultPointCallback;

/**
 * Scans a QR code with the back camera: the camera preview fills the screen under the viewfinder,
 * each preview frame is binarized with the app's HybridBinarizer and read with zxing's QR detector
 * (which shows the points it finds on the viewfinder) and decoder, and the first text found is
 * returned as the result's data, for the browser to open.
 */
public class QrCodeScanActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    public static final String TAG = "QrCodeScanActivity";
    public Camera camera;
    /** The preview's surface while it exists. */
    public SurfaceHolder previewHolder;
    public ResultPointCallback resultPointCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.qr_code_scan);
        resultPointCallback = new ViewfinderResultPointCallback((ViewfinderView) findViewById(ViewIds2.viewfinder_view));
        ((SurfaceView) findViewById(ViewIds2.preview_view)).getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewCallback(this);
            if (previewHolder != null) {
                startPreview();
            }
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Camera not available");
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPause() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    public void startPreview() throws IOException {
        camera.setPreviewDisplay(previewHolder);
        camera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewHolder = holder;
        try {
            if (camera != null) {
                startPreview();
            }
        } catch (IOException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Camera preview not shown");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        previewHolder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height, resultPointCallback);
        if (text != null) {
            Logger.infoWithDetails(TAG, "QR code decoded");
            setResult(RESULT_OK, new Intent().setData(Uri.parse(text)));
            finish();
        }
    }

    /**
     * The text of the QR code in the frame's luminance plane, or null when the frame holds none.
     * The points the detector finds are handed to the callback.
     */
    public static String decode(byte[] frame, int width, int height, ResultPointCallback callback) {
        try {
            BitMatrix image = new HybridBinarizer(new FrameCanvas(frame, width, height)).binarizeImage();
            DetectorResult detected = new Detector(image).detect(Collections.singletonMap(DecodeHintType.NEED_RESULT_POINT_CALLBACK,
                    (com.google.zxing.ResultPointCallback) point -> callback.addPossibleResultPoint(new Point2(point.getX(), point.getY()))));
            DecoderResult decoded = new Decoder().decode(detected.getBits(), null);
            return decoded.getText();
        } catch (Exception e) {
            Logger.debugWithDetails(TAG, "No QR code in frame: " + e);
            return null;
        }
    }

    /**
     * The luminance (Y) plane at the start of a camera preview frame.
     */
    public static class FrameCanvas extends AsciiCanvas {
        public final byte[] frame;

        public FrameCanvas(byte[] frame, int width, int height) {
            super(width, height);
            this.frame = frame;
        }

        @Override
        public byte[] fillRow(int row, byte[] buffer) {
            if (buffer == null || buffer.length < getWidth()) {
                buffer = new byte[getWidth()];
            }
            System.arraycopy(frame, row * getWidth(), buffer, 0, getWidth());
            return buffer;
        }

        @Override
        public byte[] createBuffer() {
            byte[] plane = new byte[getWidth() * getHeight()];
            System.arraycopy(frame, 0, plane, 0, plane.length);
            return plane;
        }
    }
}

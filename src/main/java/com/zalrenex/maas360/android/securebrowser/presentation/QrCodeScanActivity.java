package com.zalrenex.maas360.android.securebrowser.presentation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;

import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.DecoderResult;
import com.google.zxing.common.DetectorResult;
import com.google.zxing.qrcode.decoder.Decoder;
import com.google.zxing.qrcode.detector.Detector;

import unnamed.AsciiCanvas;
import unnamed.HybridBinarizer;
import unnamed.Logger;

/**
 * Scans a QR code with the back camera: each preview frame is binarized with the app's
 * HybridBinarizer and read with zxing's QR detector and decoder, and the first text found is
 * returned as the result's data, for the browser to open.
 */
public class QrCodeScanActivity extends Activity implements Camera.PreviewCallback {
    public static final String TAG = "QrCodeScanActivity";
    public Camera camera;

    @Override
    public void onResume() {
        super.onResume();
        try {
            camera = Camera.open();
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.setPreviewCallback(this);
            camera.startPreview();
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

    @Override
    public void onPreviewFrame(byte[] data, Camera frameCamera) {
        Camera.Size size = frameCamera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            Logger.infoWithDetails(TAG, "QR code decoded");
            setResult(RESULT_OK, new Intent().setData(Uri.parse(text)));
            finish();
        }
    }

    /**
     * The text of the QR code in the frame's luminance plane, or null when the frame holds none.
     */
    public static String decode(byte[] frame, int width, int height) {
        try {
            BitMatrix image = new HybridBinarizer(new FrameCanvas(frame, width, height)).binarizeImage();
            DetectorResult detected = new Detector(image).detect(null);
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

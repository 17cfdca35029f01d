/*
 * Bridges a WebView file-chooser request to the activity that picks or captures a file, then hands
 * the chosen Uri back to the page's callback. startFileChooser stores one pending callback and
 * asks the hosting WebBrowserActivity to apply its custom policy. onActivityResult later turns the
 * result into a Uri with parseResultUris, delivers it, and clears the callback so another request
 * can start. The static lastPhotoPath, set by createCameraImageFile, lets a camera capture that
 * returns no data Uri still be found.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.core.content.FileProvider;

import com.zalrenex.maas360.android.securebrowser.contentprovider.UploadsFileProvider;
import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileChooserHandler {

    /**
     * Static, so every handler shares it and sees the most recently created camera file, whichever
     * instance created it.
     */
    public static String lastPhotoPath;
    public boolean resultSet;
    public boolean awaitingResult;
    public ValueCallback<Uri> filePathCallback;
    public WebBrowserTabFragment activityProvider;

    public FileChooserHandler(WebBrowserTabFragment fragment) {
        this.activityProvider = fragment;
    }

    public static Intent createMyFilesPickIntent() {
        Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        intent.addCategory("android.intent.category.DEFAULT");
        return intent;
    }

    public static File createCameraImageFile(Context context) throws IOException {
        //Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "Camera_" + timeStamp;
        File cachePathFile = new File(context.getExternalCacheDir() + "/camera");
        cachePathFile.mkdirs();
        File image = new File(cachePathFile, imageFileName + ".jpg");

        lastPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Start activity to handle file chooser
     */
    public void startFileChooser(ValueCallback<Uri> filePathCallback) {
        //For now handle only single file chooser
        if (this.filePathCallback != null) {
            // A request that arrives while another callback is pending is dropped, and its
            // callback is never invoked.
            return;
        }

        this.filePathCallback = filePathCallback;
        ((WebBrowserActivity) this.activityProvider.getActivity()).applyCustomPolicy();

    }

    public void onActivityResult(int resultCode, Intent data) {
        // A cancel while awaitingResult is set only clears the flag and keeps the pending
        // callback; any other cancel delivers null to the callback.
        if (resultCode == Activity.RESULT_CANCELED && awaitingResult) {
            awaitingResult = false;
            return;
        }

        Uri[] results = parseResultUris(resultCode, data);
        filePathCallback.onReceiveValue(results == null ? null : results[0]);
        filePathCallback = null;

        resultSet = true;
        awaitingResult = false;

    }

    public Uri[] parseResultUris(int resultCode, Intent data) {
        Uri[] results = null;
        if (resultCode == Activity.RESULT_CANCELED) {
            return null;
        } else {

            Uri dataUri = null;
            if (data != null && resultCode == Activity.RESULT_OK) {
                dataUri = data.getData();
            }

            // When the result is RESULT_OK but has no data Uri, the last camera file is used if it
            // exists, wrapped as a content Uri through the FileProvider authority.
            if ((dataUri == null || data == null) && resultCode == Activity.RESULT_OK
                    && lastPhotoPath != null) {
                File imageFile = new File(lastPhotoPath);
                if (imageFile.exists()) {
                    dataUri = FileProvider.getUriForFile(this.activityProvider.getActivity(),
                            "com.zalrenex.maas360.android.securebrowser.fileprovider", imageFile);
                }
            }

            // Any result code other than RESULT_OK leaves dataUri null, so the method returns
            // null.
            if (dataUri != null) {

                results = new Uri[1];
                //Uris with the file scheme are converted by the uploads provider
                String scheme = dataUri.getScheme();
                if ("file".equals(scheme)) {
                    dataUri = UploadsFileProvider.toContentUri(dataUri);
                    results[0] = dataUri;
                } else {
                    results[0] = dataUri;
                }

            }
        }
        return results;
    }


    public void openFileChooserAccept(ValueCallback<Uri> valueCallback, String acceptType) {
        startFileChooser(valueCallback);
    }

    public void openFileChooserWithCapture(ValueCallback<Uri> valueCallback, String acceptType
            , String capture) {
        startFileChooser(valueCallback);
    }
}

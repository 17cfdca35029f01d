/*
 * Handles a browser tab's web permission and file-chooser requests. Camera, microphone,
 * protected-media and MIDI requests become a dialog, tagged "PermissionDialog", that lists
 * readable resource names together with the Android runtime permissions they need; any other
 * request goes to the parent class. A cancelled request dismisses that dialog by the same tag.
 * Each file-chooser request gets a new handler, which getFileChooser then returns.
 */
package unnamed;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.Manifest;
import android.net.Uri;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * WebChromeClient for all web browser tabs to show Permissions Dialog
 */
public class PermissionWebChromeClient extends BrowserChromeClient {

    public static final String TAG = "mf";
    /**
     * Replaced on every chooser request, and null until the first one.
     */
    public FileChooserHandler2 fileChooserHandler;

    public PermissionWebChromeClient(WebBrowserTabFragment tab) {
        super(tab);

    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Logger.infoWithDetails(TAG, "onPermissionRequest");
        String[] requestedResources = request.getResources();
		List requestedPermissions = Arrays.asList(requestedResources);
		ArrayList<String> dangerousPermissions = new ArrayList<>();

        // Delegates only when none of the four known resources is present; once at least one is
        // present, unknown extras in the same request get no label below.
        if (!requestedPermissions.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)
                && !requestedPermissions.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
                && !requestedPermissions.contains(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID)
                && !requestedPermissions.contains(PermissionRequest.RESOURCE_MIDI_SYSEX)) {
            Logger.infoWithDetails(TAG, "Unknown resource found for onPermissionRequest");
			for (Object permissionObj : requestedPermissions) {
				Logger.infoWithDetails(TAG, permissionObj	+ " ");
			}
            super.onPermissionRequest(request);
            return;
        }

        // When no activity is attached, the request is neither shown nor answered here.
        FragmentActivity activity = tab.getActivity();
        if (activity != null) {
            StringBuilder permList = new StringBuilder();
            for (String s : requestedResources) {
                // Only video and audio capture map to runtime permissions (CAMERA and
                // RECORD_AUDIO); protected media and MIDI add only a label. Example: a request for
                // video plus audio gives two label lines and both permissions.
                switch (s) {
                    case PermissionRequest.RESOURCE_VIDEO_CAPTURE:
                        permList.append(activity.getResources().getString(StringResourceIds.ChromeClient_ResourceVideoCapture)).append("\n");
                        dangerousPermissions.add(Manifest.permission.CAMERA);
                        break;
                    case PermissionRequest.RESOURCE_AUDIO_CAPTURE:
                        permList.append(activity.getResources().getString(StringResourceIds.ChromeClient_ResourceAudioCapture)).append("\n");
                        dangerousPermissions.add(Manifest.permission.RECORD_AUDIO);
                        break;
                    case PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID:
                        permList.append(activity.getResources().getString(StringResourceIds.ChromeClient_ResourceProtectedMediaId)).append("\n");
                        break;
                    case PermissionRequest.RESOURCE_MIDI_SYSEX:
                        permList.append(activity.getResources().getString(StringResourceIds.ChromeClient_ResourceMidiSysex)).append("\n");
                        break;
                }
            }

            androidx.fragment.app.FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
            // This tag must match the lookup in onPermissionRequestCanceled, or a cancelled
            // request leaves the dialog open.
            WebViewPermissionDialog.newInstance(request, permList.toString(), dangerousPermissions).show(ft, "PermissionDialog");
        }
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {
        Logger.infoWithDetails(TAG, "onPermissionRequestCanceled");
        FragmentActivity activity = tab.getActivity();
        if (activity != null) {
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("PermissionDialog");
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView that this client will invoke filePathCallback;
        // returning false when the tab is not added leaves the chooser to the WebView's default
        // handling.
        if (tab.isAdded()) {
            fileChooserHandler = new FileChooserHandler2(tab);
            fileChooserHandler.requestFileChooser(filePathCallback);
            return true;
        }
        return false;
    }

    @Override
    public FileChooserHandler getFileChooser() {
        return fileChooserHandler;
    }
}

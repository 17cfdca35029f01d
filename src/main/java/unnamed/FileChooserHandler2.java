/*
 * Opens a web file chooser after making sure the camera permission, and storage access where
 * needed, are granted. requestFileChooser either calls openFileChooser at once or shows a
 * permission screen whose PermissionCallback calls it later. openFileChooser stores the page's
 * ValueCallback in filePathCallback2 and asks the activity to apply its policy. onActivityResult
 * then hands the parsed URIs to that stored callback and clears it, together with the inherited
 * awaitingResult and resultSet flags. Only one callback is held at a time, so the call order is
 * request, open, result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;

public class FileChooserHandler2 extends FileChooserHandler
{
    /**
     * Continuation given to the permission screen; apply and applyWithFlag do the same thing,
     * reopening the chooser with the saved callback on the outer handler.
     */
    public class PermissionCallback
        implements ContextActionHandler
    {

        public ValueCallback<Uri[]> callback;

        @Override
        public void apply(Context context, PermissionModel permissionmodel)
        {
            openFileChooserFor(FileChooserHandler2.this, callback);
        }

        @Override
        public void applyWithFlag(Context context, PermissionModel permissionmodel, boolean flag)
        {
            openFileChooserFor(FileChooserHandler2.this, callback);
        }

        public PermissionCallback(ValueCallback<Uri[]> valuecallback)
        {
            super();
            callback = valuecallback;
        }
    }


    public FileChooserHandler2(WebBrowserTabFragment _ptabfragment)
    {
        super(_ptabfragment);
    }



    public ValueCallback<Uri[]> filePathCallback2;

    public final void openFileChooser(ValueCallback<Uri[]> uploadMsg) {

        // While a callback is stored, a new request is dropped and this method never invokes the
        // new callback.
        if (filePathCallback2 != null) {
            // A request is already pending.
            return;
        }

        // Stored before applyCustomPolicy runs, so that the later onActivityResult has a callback
        // to deliver to.
        filePathCallback2 = uploadMsg ;
        ((WebBrowserActivity)activityProvider.getActivity()).applyCustomPolicy();
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_CANCELED && awaitingResult) {
            // Cancelled while awaiting a result: only clear the flag.
            awaitingResult = false;
            return;
        }

        // The URIs are delivered and then the field is cleared, which lets the next
        // openFileChooser through; resultSet records that a value was delivered.
        Uri[] toRet = parseResultUris(resultCode, data);
        filePathCallback2.onReceiveValue(toRet);
        filePathCallback2 = null;
        resultSet = true;

        awaitingResult = false;
    }


    public void requestFileChooser(final ValueCallback<Uri[]> uploadMsg)
    {
        String[] permissions;
        // When storage access is implied, only CAMERA is checked; otherwise READ_EXTERNAL_STORAGE
        // must also be granted.
        if (DeviceUtils.isStoragePermissionImplied())
        {
            permissions = (new String[] {
                "android.permission.CAMERA"
            });
        } else
        {
            permissions = (new String[] {
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"
            });
        }
        // With zero ungranted permissions the chooser opens now; otherwise the permission activity
        // starts and PermissionCallback opens the chooser later.
        if (PermissionHelper.getUngrantedPermissions(activityProvider.getContext(), permissions).size() == 0)
        {
            openFileChooser(uploadMsg);
        } else
        {
            String appName = activityProvider.getActivity().getString(StringResourceIds.app_name);
            String title = activityProvider.getActivity().getString(StringResourceIds.camera_permission_blocking_title);
            String message = activityProvider.getActivity().getString(StringResourceIds.camera_permission_blocking_msg, new Object[] {
                appName
            });
            PermissionModel permissionmodel = new PermissionModel(PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN, 3, PermissionHelper.toList(permissions), "", "", title, message);
            Intent intent = PermissionHelper.createPermissionIntent2(activityProvider.getActivity(), permissionmodel, new PermissionCallback(uploadMsg));
            activityProvider.getActivity().startActivity(intent);
        }
    }



    /**
     * Static bridge that PermissionCallback uses to reach openFileChooser on the outer instance.
     */
    public static void openFileChooserFor(FileChooserHandler2 fileChooserHandler2, ValueCallback<Uri[]> valuecallback)
    {
        fileChooserHandler2.openFileChooser(valuecallback);
    }


}

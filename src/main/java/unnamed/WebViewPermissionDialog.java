/*
 * Asks the user whether a WebView origin may use the camera or microphone, then answers the
 * pending WebView PermissionRequest. newInstance stores the request in a static field and passes
 * the resource description and required Android permissions through fragment arguments. The
 * granted and denied lists survive recreation through the saved instance state. Allow grants
 * directly when the app already holds every required permission; otherwise it starts a rationale
 * screen per permission, whose PermissionResultListener records each outcome. respondToRequest
 * runs after every outcome and either denies the request or grants the resources whose Android
 * permission was granted.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.PermissionRequest;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

public class WebViewPermissionDialog extends DialogFragment {

    public static final String TAG = "xv0";

    /**
     * Static, so only one pending request exists at a time, and a later newInstance call replaces
     * it. It is not part of the saved instance state.
     */
    public static PermissionRequest pendingRequest;


    public String resourcesDescription;

    /**
     * Filled as outcomes arrive, and saved and restored together with deniedPermissions across
     * recreation.
     */
    public ArrayList<String> grantedPermissions = new ArrayList<>();

    public ArrayList<String> requiredPermissions = new ArrayList<>();

    public ArrayList<String> deniedPermissions = new ArrayList<>();



    public static WebViewPermissionDialog newInstance(
            PermissionRequest request,
            String resourcesDescription,
            ArrayList<String> permissionsRequired) {
        WebViewPermissionDialog f = new WebViewPermissionDialog();

        pendingRequest = request;
        Bundle args = new Bundle();
        args.putString("resources", resourcesDescription);
        args.putStringArrayList("permissionRequiredList", permissionsRequired);

        f.setArguments(args);

        return f;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        // requiredPermissions is not saved here because onCreateDialog rereads it from the
        // arguments.
        savedInstanceState.putStringArrayList("permissionGrantedList", grantedPermissions);
        savedInstanceState.putStringArrayList("permissionDeniedList", deniedPermissions);


        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            resourcesDescription = getArguments().getString("resources");
            requiredPermissions = getArguments().getStringArrayList("permissionRequiredList");
        }

        // After recreation the restored lists replace the empty initial ones, so outcomes recorded
        // earlier still count.
        if (savedInstanceState != null) {
            grantedPermissions = savedInstanceState.getStringArrayList("permissionGrantedList");
            deniedPermissions = savedInstanceState.getStringArrayList("permissionDeniedList");
        }


        Activity activity = getActivity();


        // The message format takes two arguments: the origin's authority and the resource
        // description.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(
                        String.format(
                                activity.getResources().getString(
                                        StringResourceIds.ChromeClient_MessagePermissionRequest),
                                Uri.parse(pendingRequest.getOrigin().getAuthority()),
                                resourcesDescription))
                .setPositiveButton(
                        StringResourceIds.ChromeClient_ButtonAllow,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finds which required permissions the app still lacks. With none
                                // missing, every required one is recorded as granted and the
                                // request is answered at once.
                                List<String> ungrantedPermission = PermissionHelper.getUngrantedPermissions(activity, requiredPermissions.toArray(new String[0]));

                                boolean allPermissionGranted = (ungrantedPermission.size() == 0);

                                if (allPermissionGranted) {
                                    grantedPermissions.addAll(requiredPermissions);
                                    respondToRequest();
                                } else {
                                    // Otherwise every required permission gets its own rationale
                                    // screen, including ones already held.
                                    showRationales(requiredPermissions, activity);
                                }
                            }
                        }
                )
                .setNegativeButton(
                        StringResourceIds.ChromeClient_ButtonDeny,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deny marks every required permission as denied, so
                                // respondToRequest denies the whole request.
                                deniedPermissions.addAll(requiredPermissions);
                                respondToRequest();
                            }
                        }
                );

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Dismissing the dialog without a button counts as denying every required permission.
        deniedPermissions.addAll(requiredPermissions);
        respondToRequest();
    }

    public final boolean areAllRequiredDenied(){
        // Also true when requiredPermissions is empty, because containsAll of an empty list is
        // true.
        return (deniedPermissions.containsAll(requiredPermissions));
    }

    public final boolean areAllRequiredGranted(){
        return (grantedPermissions.containsAll(requiredPermissions));
    }

    public final boolean areAllPermissionsResolved(){
        ArrayList<String> combinedPermissions = new ArrayList<>();
        combinedPermissions.addAll(grantedPermissions);
        combinedPermissions.addAll(deniedPermissions);
        // True once every required permission appears in either list, e.g. required [CAMERA,
        // RECORD_AUDIO] with CAMERA granted and RECORD_AUDIO denied.
        return combinedPermissions.containsAll(requiredPermissions);
    }

    public final void showRationales(ArrayList<String> requiredPermissions, Activity activity){
        for (String permission : requiredPermissions) {
            String appName = activity.getString(StringResourceIds.app_name);


            // Only CAMERA and RECORD_AUDIO start a screen; other permission strings are skipped.
            switch (permission){
                case Manifest.permission.CAMERA :
                    startRationaleScreen(activity,
                            new PermissionModel(PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN,
                                    5,
                                    PermissionHelper.toList(new String[]{Manifest.permission.CAMERA}),
                                    "", "",
                                    activity.getString(StringResourceIds.camera_permission_blocking_title),
                                    activity.getString(StringResourceIds.camera_permission_blocking_msg, appName)));

                    break;
                case Manifest.permission.RECORD_AUDIO :
                    startRationaleScreen(activity,
                            new PermissionModel(PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN,
                                    6,
                                    PermissionHelper.toList(new String[]{Manifest.permission.RECORD_AUDIO}),
                                    "", "",
                                    activity.getString(StringResourceIds.microphone_permission_blocking_title),
                                    activity.getString(StringResourceIds.microphone_permission_blocking_msg, appName)));

                    break;
            }
        }

    }



    public class PermissionResultListener implements ContextActionHandler {
        public Activity activity;

        public PermissionResultListener(Activity activity) {
            this.activity = activity;

        }

        @Override
        public void apply(Context context, PermissionModel permissionModel) {
            Logger.infoWithDetails(TAG, "Android permission granted:" + permissionModel.getPermissions());
            // Only the first permission of the model is recorded; each model built in
            // showRationales holds a single permission.
            grantedPermissions.add(permissionModel.getPermissions()[0]);
            respondToRequest();
        }

        @Override
        public void applyWithFlag(Context context, PermissionModel permissionModel,boolean launchSettings) {

           // When launchSettings is set, a copy of the model goes to the blocking activity before
           // the denial is recorded. A failure there is logged, and the denial still proceeds.
           if(launchSettings) {
               try {
                   PermissionModel settingsModel = PermissionModel.copyOf(permissionModel);

                   PermissionHelper.startBlockingActivity(activity, PermissionModel.toBytes(settingsModel), true);
               } catch (Exception e) {
                   Logger.errorWithCauseAndDetails(TAG, e, "Unable to create permission model");
               }
           }

            Logger.infoWithDetails(TAG, "Android permission denied:" + permissionModel.getPermissions());
            deniedPermissions.add(permissionModel.getPermissions()[0]);
            respondToRequest();
        }
    }

    public void respondToRequest() {

        // Denial takes precedence: when every required permission is denied, the whole request is
        // denied.
        if (areAllRequiredDenied()) {
            pendingRequest.deny();
            Logger.infoWithDetails(TAG, "Webview permission request denied");
            return;
        }

        // areAllRequiredGranted implies areAllPermissionsResolved, so this waits until each
        // required permission has an outcome; until then the request stays unanswered.
        if (areAllRequiredGranted() || areAllPermissionsResolved()) {
            String[] resources = pendingRequest.getResources();
            List<String> grantedResourcesList = new ArrayList<>();

            // Only video and audio capture can be granted, each tied to CAMERA or RECORD_AUDIO,
            // and other resource types are dropped. For example, resources [VIDEO, AUDIO] with
            // only CAMERA granted grants just VIDEO.
            for (String resource : resources) {
                if (resource.equals(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                    if (grantedPermissions.contains(Manifest.permission.CAMERA)) {
                        grantedResourcesList.add(resource);
                    }
                } else if (resource.equals(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                    if (grantedPermissions.contains(Manifest.permission.RECORD_AUDIO)) {
                        grantedResourcesList.add(resource);
                    }
                }
            }

            pendingRequest.grant(grantedResourcesList.toArray(new String[0]));
            Logger.infoWithDetails(TAG, "Webview permission request granted");
        }
    }


    public void startRationaleScreen(Activity activity, PermissionModel model){
        // The listener is bound to this fragment instance, so each result updates its lists and
        // answers pendingRequest.
        Intent data =  PermissionHelper.createPermissionIntent2(activity, model, new PermissionResultListener(activity));
        activity.startActivity(data);
    }



}

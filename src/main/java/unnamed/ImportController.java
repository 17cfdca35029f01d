package unnamed;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Provides methods for importing files.
 * 
 * 
 */
public class ImportController {
    /**
     * The tag of the class.
     */
    public static final String TAG = "kt1";

    /**
     * Is the import dialog visible.
     */
    public boolean addNewDialogVisible = false;

    /**
     * Indicates if SDCard import restricted in enterprise policy.
     */
    public boolean restrictSdCardImport = false;
    /**
     * Indicates if import from apps is allowed in enterprise policy.
     */
    public boolean allowAppImport = false;
    /**
     * Indicates if Gallery import restricted in enterprise policy.
     */
    public boolean restrictGalleryImport = false;
    /**
     * Is the storage permission granted.
     */
    public boolean storagePermissionGranted = false;
    /**
     * Is the camera permission granted.
     */
    public boolean cameraPermissionGranted = false;
    /**
     * Indicates if Import of Files is restricted in enterprise policy.
     */
    public boolean importRestricted = false;

    /**
     * Choose Attachment Dialog Instance.
     */
    public AlertDialog dialog;


    /**
     * Holds the camera intent and the Uri of the file which will be used to save
     * the photo taken by camera.
     */
    public Pair<Uri, List<Intent>> pendingImports;

    /**
     * Informs the current tab of cancellation if no intents can be offered.
     */
    public final void checkImportResult(int intentListSize) {
        // Only an empty list reports cancellation; a non-empty list is left for the dialog.
        if(intentListSize == 0) {
            //no intents are available and the dialog will not be shown
            Logger.debugWithDetails(TAG, "No app found to import from");
            TabController.getInstance().getCurrentTab().onFileChooserResult(Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * Updates the camera, gallery and file provider intent
     * based on MaaS360 enforcements and shows the file/camera/gallery
     * chooser dialog. Informs if the restrictions are applied.
     *
     * @param activity current activity context
     * @param openFilePicker true if file picker is going to be opened, false otherwise
     */
    public void showImportDialog(Activity activity, boolean openFilePicker, MaaS360Policy maaS360Policy) {
        String maaS360PackageName = null;
        try {
            // Without activation the package name stays null and is passed to the chooser as null.
            maaS360PackageName = Maas360Helper.getMaaS360Context().getMaaS360PackageName();
        } catch (NotActivatedException exception) {
        }

        // Must run first: it sets the permission flags, policy flags and pendingImports that the
        // checks below read.
        prepareImports(activity, openFilePicker, maaS360Policy);

        if (!storagePermissionGranted) {
            Logger.debugWithDetails(TAG, "Storage Camera permission not granted");
            Toast.makeText(activity.getApplicationContext(),
                    StringResourceIds.grant_storage_permission, Toast.LENGTH_LONG).show();
            TabController.getInstance().getCurrentTab().onFileChooserResult(Activity.RESULT_CANCELED, null);
            return;
        }

        // importRestricted is tested first because prepareImports returns before building
        // pendingImports in that case, so it may still be null on a first call.
        if (importRestricted || pendingImports.second.size() == 0) {
            Logger.debugWithDetails(TAG, "Restrict Import of Files is enabled in policy");
            Toast.makeText(activity.getApplicationContext(),
                    StringResourceIds.no_source_to_import, Toast.LENGTH_LONG).show();
            TabController.getInstance().getCurrentTab().onFileChooserResult(Activity.RESULT_CANCELED, null);
        } else {
            // The dialog reference is kept so showImportDialogIfNeeded can tell whether it is
            // still showing.
            dialog = IntentChooserUtils.showAppChooser(activity,
                    pendingImports.second, activity.getResources().getString(
                            StringResourceIds.choose_attachment_dialog_title),
                    new IntentChooserUtils.ChooserListener() {
                        @Override
                        public void onShow2() {
                            // Only a warning: prepareImports already asks the chooser builder to
                            // leave out the camera when permission is missing.
                            if (!cameraPermissionGranted) {
                                Logger.debugWithDetails(TAG, "Camera permission not granted");
                                Toast.makeText(activity.getApplicationContext(),
                                        StringResourceIds.grant_camera_permission, Toast.LENGTH_LONG).show();
                            }
                            addNewDialogVisible = true;
                        }

                        @Override
                        public void onDismiss2() {
                            if (addNewDialogVisible) {
                                // We don't handle any subsequent onDismiss() calls if this flag is false.
                                // Hence, we have to reset the flag here.
                                addNewDialogVisible = false;
                                dialog = null;
                                // Didn't select any option. Notify the tab that user cancelled the operation
                                TabController.getInstance().getCurrentTab().onFileChooserResult(Activity.RESULT_CANCELED, null);
                            }
                        }

                        @Override
                        public void onItemSelected(IntentChooserUtils.ChooserItem item) {
                            // We have to indicate here that the add-new
                            // flow is successful, so that onDismiss
                            // does not process onDismiss events
                            // generated due to this very action
                            addNewDialogVisible = false;

                            // Launches a copy of the item's intent, so the chooser item itself is
                            // not altered.
                            Intent intent = new Intent(item.intent);

                            activity.startActivityForResult(intent, 103);
                        }
                    },
                       maaS360PackageName);
        }
    }

    /**
     * Checks which activity is returning the result after a startActivityForResult.
     * There are restrictions as to which apps should be offered as sources for import.
     * If result is not from that one of those sources, cancels the operation.
     *
     * @param activity current activity context
     * @param requestCode activity returning code
     * @param intent activity result
     */
    public void onActivityResult(Activity activity, TabController tabController, int requestCode, Intent intent) {
        // Gallery restriction is checked first and rejects any media result, even when app import
        // is allowed.
        if (restrictGalleryImport && intent != null && isMediaIntent(activity, intent)) {
            Toast.makeText(activity.getApplicationContext(),
                    StringResourceIds.restrict_import_from_gallery, Toast.LENGTH_LONG).show();
            TabController.getInstance().getCurrentTab().onFileChooserResult(Activity.RESULT_CANCELED, null);
        } else if (restrictSdCardImport && !allowAppImport && intent != null && intent.getData() !=
                null && !isMediaIntent(activity, intent)) {
            // Non-media data is rejected only when SD card import is restricted and app import is
            // not allowed.
            Toast.makeText(activity.getApplicationContext(),
                    StringResourceIds.restrict_import_from_sdcard, Toast.LENGTH_LONG).show();
            TabController.getInstance().getCurrentTab().onFileChooserResult(Activity.RESULT_CANCELED, null);
        } else {
            // Also reached for a null intent or one without data, which the tab receives
            // unchanged.
            tabController.getCurrentTab().onFileChooserResult(requestCode, intent);
        }
    }

    /**
     * Save the state of the ImportController in the given <code>bundle</code>.
     *
     * @param outState which bundle to save state to
     */
    public void saveState(Bundle outState) {
        // Only the dialog flag is saved; the other flags and the intents are rebuilt by
        // prepareImports when the dialog is shown again.
        outState.putBoolean("ADD_NEW_DIALOG_VISIBLE", addNewDialogVisible);
    }

    /**
     * Restore the state of the ImportController from the given <code>bundle</code>.
     *
     * @param savedInstanceState which bundle to restore state from
     */
    public void restoreState(Bundle savedInstanceState) {
        // A null bundle keeps the current flag; a missing key reads as false.
        if (savedInstanceState != null) {
            addNewDialogVisible = savedInstanceState.getBoolean("ADD_NEW_DIALOG_VISIBLE");
        }
    }

    /**
     * Reshow the import dialog if add new dialog was open before.
     *
     * @param activity current activity context
     * @param openFilePicker true if file picker is going to be opened, false otherwise
     */
    public void showImportDialogIfNeeded(Activity activity, boolean openFilePicker, MaaS360Policy maaS360Policy) {
        // Reshows after recreation when the restored flag says the dialog was open but no dialog
        // is showing.
        if (addNewDialogVisible && (dialog == null || !dialog.isShowing())) {
            showImportDialog(activity, openFilePicker, maaS360Policy);
        }
    }

    /**
     * Returns true if the intent has image, video or audio data.
     *
     * @param intent Intent to check
     * @return true if intent is media intent.
     */
    public final boolean isMediaIntent(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        ContentResolver cr = activity.getContentResolver();
        boolean result = false;
        if (uri != null) {
            String type = cr.getType(uri);
            if (type != null) {
                // Substring match on the MIME type, e.g. "image/png" or "video/mp4"; a null Uri or
                // an unknown type counts as non-media.
                result = type.contains("image") ||
                        type.contains("video") ||
                        type.contains("audio");
            }
        }
        return result;
    }

    /**
     * Prepares Import intents based on the policy.
     *
     * @param activity current activity context
     * @param openFilePicker true if file picker is going to be opened, false otherwise
     * @param maaS360Policy current policy
     */
    public void prepareImports(Activity activity, boolean openFilePicker, MaaS360Policy maaS360Policy) {
        // Permission flags are refreshed on every call, before any early return.
        if (DeviceUtils.isStoragePermissionImplied()) {
            storagePermissionGranted = true;
        } else {
            storagePermissionGranted = PermissionHelper.checkAndRecordGranted(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        cameraPermissionGranted = PermissionHelper.checkAndRecordGranted(activity, Manifest.permission.CAMERA);

        // Returning here leaves the policy flags and pendingImports from an earlier call
        // untouched.
        if (!storagePermissionGranted) {
            return;
        }

        // Policy restrictions apply only when the file picker is opened; otherwise import is never
        // restricted here.
        importRestricted = maaS360Policy.isRestrictImport() && openFilePicker;

        if (importRestricted) {
            return;
        }

        pendingImports = new Pair<Uri, List<Intent>>(null, new ArrayList<Intent>());

        // Camera is dropped when permission is missing, whether or not the file picker is used.
        boolean restrictCameraImport = (!cameraPermissionGranted) || (openFilePicker &&
                maaS360Policy.isRestrictImportFromCamera());

        restrictGalleryImport = openFilePicker && maaS360Policy.isRestrictImportFromGallery();
        allowAppImport = openFilePicker && maaS360Policy.isAllowImportFromApps();
        restrictSdCardImport = openFilePicker && maaS360Policy.isRestrictImportFromSDCard();

        // sourceApp must be non-null when allowAppImport is true, since the filter below calls
        // contains on it.
        List<String> allowedApps = maaS360Policy.getWorkplaceApps();
        Set<String> sourceApp = maaS360Policy.getFileImportAllowedApps();

        if (storagePermissionGranted) {
            Uri cameraUri = null;
            try {
                // If the image file cannot be created, cameraUri stays null and the other sources
                // are still offered.
                File imageFile = FileChooserHandler.createCameraImageFile(activity);
                cameraUri = FileProvider.getUriForFile(activity,
                        "com.zalrenex.maas360.android.securebrowser.fileprovider", imageFile);

            } catch (IOException ex) {
                Logger.errorWithCause(TAG, ex);
            }
            pendingImports = IntentChooserUtils.buildChooserIntents(activity, !restrictCameraImport, cameraUri,
                    !restrictGalleryImport, allowAppImport, sourceApp, allowedApps);

            // Always add the MyFiles intent.
            pendingImports.second.add(FileChooserHandler.createMyFilesPickIntent());
        }

        checkImportResult(pendingImports.second.size());

        int intentListSize = pendingImports.second.size();
        // Removals go to a copy so the indexed loop over the original list keeps valid indexes.
        List<Intent> finalList = new ArrayList<Intent>();
        finalList.addAll(pendingImports.second);

        if (allowAppImport) {
            for (int i = 0; i < intentListSize; i++) {
                ComponentName componentName = pendingImports.second.get(i).getComponent();
                // Intents without an explicit component are always kept.
                if (componentName != null) {
                    String packageName = componentName.getPackageName();
                    if (packageName != null && !sourceApp.contains(packageName)) {
                        finalList.remove(pendingImports.second.get(i));
                    }
                }
            }

            pendingImports.second.clear();
            pendingImports.second.addAll(finalList);
        }
        checkImportResult(pendingImports.second.size());

        // The external-files intent is left out when app import is allowed but this app's own
        // package is not in the allowed set.
        if (!storagePermissionGranted || (allowAppImport && !maaS360Policy.getFileImportAllowedApps().contains(activity.getPackageName())
                )) {
            return;
        }
        pendingImports.second.add(new Intent("com.zalrenex.maas360.browser_IMPORT_EXTERNAL_FILES"));
    }
}

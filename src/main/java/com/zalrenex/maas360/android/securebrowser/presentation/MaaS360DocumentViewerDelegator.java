/*
 * Routes an incoming document VIEW intent to a viewer app from a transparent activity that shows
 * only dialogs and toasts. onCreateActivity asks getLaunchIntents for candidates. That method
 * merges the filtered handler list from queryViewerIntents with a secure viewer, secure editor or
 * install-prompt entry chosen by SDK policy. No candidates gives a toast and finish, one candidate
 * goes straight to handleIntent, and several open a chooser. handleIntent either starts the target
 * at once or runs OpenFileTask, which copies the content into a temporary file, exposes it through
 * FileProvider and starts the viewer. The openTask and chooserDialog fields connect the chooser
 * callbacks, the task and onDestroyActivity, so that finish happens once the work is settled.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StringResourceIds;
import unnamed.MaaS360Sdk;
import unnamed.NotActivatedException;
import unnamed.StringUtils;
import unnamed.ControlApplication;
import unnamed.Logger;
import unnamed.IntentChooserUtils;
import unnamed.AppInfoUtils;
import unnamed.EditableFileTypes;
import unnamed.DrawableRes;
import unnamed.EncryptionSpec;
import unnamed.SecureBrowserPolicy;
import unnamed.MimeUtils;
import unnamed.WebViewUtils;
import unnamed.StreamUtils;
import unnamed.BaseActivity;
import unnamed.Maas360Helper;

public class MaaS360DocumentViewerDelegator extends BaseActivity {
    /**
     * Application context used for the toasts and for the final startActivity in OpenFileTask, so
     * those calls do not depend on this activity's window.
     */
    public static final ControlApplication appContext = ControlApplication.getInstance();
    public static String TAG = MaaS360DocumentViewerDelegator.class.getSimpleName();
    /**
     * Set by handleIntent when a copy is started; the chooser's dismiss callback reads it to
     * decide whether dismissing should end the activity.
     */
    public AsyncTask<Void, Void, Uri> openTask;
    /**
     * Kept so onDestroyActivity can detach its listeners and dismiss it if it is still showing.
     */
    public AlertDialog chooserDialog;

    @Override
    public void onCreateActivity(Bundle savedInstanceState) {
        // A transparent empty layout, so only the chooser, progress dialog and toasts are visible.
        View invisibleWindow = new LinearLayout(this);
        invisibleWindow.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setContentView(invisibleWindow);

        Intent intent = getIntent();

        // Stays null when the SDK throws NotActivatedException, and that null is passed on to
        // getLaunchIntents and the package-name lookups.
        String maaS360PackageName = null;
        try {
            maaS360PackageName = Maas360Helper.getMaaS360Context().getMaaS360PackageName();
        } catch (NotActivatedException e) {
            //ignore
        }
        List<Intent> intents = getLaunchIntents(getPackageManager(), intent, maaS360PackageName);

        // Zero candidates ends the activity with a toast, exactly one skips the chooser, and two
        // or more let the user pick.
        if (intents.isEmpty()) {
            Toast.makeText(getApplicationContext(), getString(StringResourceIds.no_application), Toast.LENGTH_LONG).show();
            finish();
        } else if (intents.size() == 1) {
            handleIntent(intents.get(0));
        } else {
            showChooser(intents);
        }
    }

    @Override
    public void onDestroyActivity() {
        if (chooserDialog != null && chooserDialog.isShowing()) {
            // Listeners are cleared before dismiss so the chooser's dismiss or cancel callbacks do
            // not run again while the activity is being torn down.
            chooserDialog.setOnDismissListener(null);
            chooserDialog.setOnCancelListener(null);
            chooserDialog.dismiss();
        }

        super.onDestroyActivity();
    }

    /**
     * Builds one explicit VIEW intent per handler activity. Secure viewer and editor packages are
     * skipped because getLaunchIntents adds them itself. Own-package handlers are always kept, and
     * the SDK package is kept if exported. Other exported handlers are kept unless restricted, in
     * which case their package must be in the getAllowedDomains() list. Non-exported activities of
     * other packages are dropped.
     */
    public final List<Intent> queryViewerIntents(PackageManager packageManager, boolean restrictBlockedDomains, String maaS360PackageName) {
        // Reads fileName, decryptedContentUri and the data URI from this activity's own intent,
        // not from the intent passed to getLaunchIntents.
        Intent originalIntent = getIntent();
        List<Intent> launchIntents = new ArrayList<Intent>();
        List<String> allowedComponentNames = SecureBrowserPolicy.getInstance().getAllowedDomains();
        String sdkPkgName = AppInfoUtils.getSdkPackageName(maaS360PackageName);
        final String secureEditorPkgName = AppInfoUtils.getSecureEditorPackageName(maaS360PackageName);
        final String secureViewerPkgName = AppInfoUtils.getSecureViewerPackageName(maaS360PackageName);

        // Template intent; each accepted handler gets its own copy at the copy step, so flags and
        // components added for one handler never reach another.
        Intent baseIntent = new Intent(Intent.ACTION_VIEW);
        baseIntent.putExtra("fileName", originalIntent.getStringExtra("fileName"));
        baseIntent.putExtra("decryptedContentUri", (Parcelable) originalIntent.getParcelableExtra("decryptedContentUri"));

        Set<ComponentName> win8StoreApps = new HashSet<ComponentName>();
        // For example, a fileName ending in a known extension gives the MIME type MimeUtils maps
        // to that extension; null skips the first query.
        final String extensionMimeType = MimeUtils.getMimeTypeForFile(originalIntent.getStringExtra("fileName"));
        List<ResolveInfo> handlers = new ArrayList<ResolveInfo>();
        // Two queries are merged: one by the extension-derived MIME type and one by the intent's
        // declared type, so the same activity can appear twice in handlers.
        if (extensionMimeType != null) {
            baseIntent.setDataAndType(originalIntent.getData(), extensionMimeType);
            handlers = packageManager.queryIntentActivities(baseIntent, 0);
        }
        // After this, baseIntent carries the declared type, so every launch intent built below
        // uses that type rather than the extension-derived one.
        baseIntent.setDataAndType(originalIntent.getData(), originalIntent.getType());
        handlers.addAll(packageManager.queryIntentActivities(baseIntent, 0));

        for (ResolveInfo resolved : handlers) {
            ComponentName activityComp = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
            // win8StoreApps records each component already added, which drops the duplicate that
            // the second query can return.
            if (win8StoreApps.contains(activityComp)) {
                continue;
            }

            if (activityComp.getPackageName().equals(secureViewerPkgName)) {
                Logger.debugWithDetails(TAG, "Viewer excluded from computed intents as it will be automatically added with branding.");
                continue;
            }

            if (activityComp.getPackageName().equals(secureEditorPkgName)) {
                Logger.debugWithDetails(TAG, "Editor excluded from computed intents as it will be automatically added with branding.");
                continue;
            }

            Intent launchIntent = new Intent(baseIntent);
            launchIntent.setComponent(activityComp);

            // Handlers in this app's own package are added without URI grant flags.
            if (resolved.activityInfo.packageName.equals(getPackageName())) {
                launchIntents.add(launchIntent);
                win8StoreApps.add(activityComp);
                continue;
            }

            // Exported activities of the SDK package get both read and persistable read grants and
            // skip the allowed-list check.
            if (resolved.activityInfo.packageName.equals(sdkPkgName) && resolved.activityInfo.exported) {
                launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                launchIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                launchIntents.add(launchIntent);
                win8StoreApps.add(activityComp);
                continue;
            }

            if (resolved.activityInfo.exported) {
                launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // restrictBlockedDomains comes from shouldOpenSecurely; when set, an exported
                // handler is kept only if its package name is in the allowed list, and a null list
                // rejects all of them.
                if (restrictBlockedDomains) {
                    if (null != allowedComponentNames && allowedComponentNames.contains(resolved.activityInfo.packageName)) {
                        launchIntents.add(launchIntent);
                        win8StoreApps.add(activityComp);
                    }
                } else {
                    launchIntents.add(launchIntent);
                    win8StoreApps.add(activityComp);
                }
            }
        }
        return launchIntents;
    }

    public final Intent buildSecureEditIntent() {
        Intent receivedIntent = getIntent();
        String fileName = receivedIntent.getStringExtra("fileName");
        // OPEN_IN_READ_MODE below is false only when this extension is PDF, so every other type
        // opens in read mode.
        String fileExtension = MimeUtils.resolveExtension(fileName);

        Intent secureEditIntent = new Intent();
        secureEditIntent.setAction("com.zalrenex.maas360.android.secureeditor.SECURE_EDIT");
        // The target package is derived from getAgentPackageName, not from the package name that
        // onCreateActivity looked up.
        secureEditIntent.setPackage(AppInfoUtils.getSecureEditorPackageName(StringUtils.getAgentPackageName()));

        secureEditIntent.putExtra("copyPasteRestricted", SecureBrowserPolicy.getInstance().isDataProtectionRestrictCopyPaste());
        // Both UI flags default to true when the incoming intent lacks them.
        secureEditIntent.putExtra("printIsRestricted", receivedIntent.getBooleanExtra("printIsRestricted", true));
        secureEditIntent.putExtra("showShareFileButton", receivedIntent.getBooleanExtra("showShareFileButton", true));
        secureEditIntent.putExtra("OPEN_IN_READ_MODE", !MimeUtils.isPdf(fileExtension));

        // Save and Save As are always allowed here
        boolean showSaveButton = true;
        boolean showSaveAsButton = true;

        secureEditIntent.putExtra("show_save_button", showSaveButton);
        secureEditIntent.putExtra("show_save_as_button", showSaveAsButton);

        // The editor receives both read and write access to the data URI.
        secureEditIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The mime type is derived from the file name
        secureEditIntent.setDataAndType(receivedIntent.getData(), MimeUtils.getMimeTypeForFile(receivedIntent.getStringExtra("fileName")));
        return secureEditIntent;
    }

    /**
     * openInEdit only controls the showEditButton extra; mimeType is set as given, and
     * getLaunchIntents may change it later.
     */
    public final Intent buildSecureViewIntent(Intent previousIntent, String mimeType, boolean openInEdit) {
        Intent viewIntent = new Intent("com.zalrenex.maas360.android.secureviewer.SECURE_VIEW");
        viewIntent.setDataAndType(previousIntent.getData(), mimeType);
        final String fileName = previousIntent.getStringExtra("fileName");
        viewIntent.putExtra("fileName", fileName);

        // Encryption extras are copied only when the declared type is an encrypted MIME type; a
        // missing EncryptionSpec just leaves out the byte-stream extra.
        if (MimeUtils.isEncryptedMimeType(previousIntent.getType())) {
            EncryptionSpec encryptionInfo = previousIntent.getParcelableExtra("ENCRYPTION_INFO");
            if (encryptionInfo != null) {
                viewIntent.putExtra("ENCRYPTION_INFO_BYTE_STREAM", encryptionInfo.toBytes());
            }
            viewIntent.putExtra("decryptedContentUri", (Parcelable) previousIntent.getParcelableExtra("decryptedContentUri"));
        }
        viewIntent.setPackage(AppInfoUtils.getSecureViewerPackageName(StringUtils.getAgentPackageName()));

        viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Tells the secure viewer which package started it.
        viewIntent.putExtra("com.zalrenex.maas360.android.secureviewer.CALLING_PACKAGE_NAME", getPackageName());
        viewIntent.putExtra("printIsRestricted", previousIntent.getBooleanExtra("printIsRestricted", true));
        viewIntent.putExtra("showShareFileButton", previousIntent.getBooleanExtra("showShareFileButton", true));
        viewIntent.putExtra("showSaveButton", true);
        viewIntent.putExtra("copyPasteRestricted", SecureBrowserPolicy.getInstance().isDataProtectionRestrictCopyPaste());

        final String extension = MimeUtils.resolveExtension(fileName);
        // showEditButton is true only when the file name's extension is in EditableFileTypes and
        // the caller passes openInEdit as true.
        boolean isEditableFile = EditableFileTypes.EXTENSIONS.contains(extension);
        viewIntent.putExtra("showEditButton", isEditableFile && openInEdit);

        // The email button is shown when the file need not open securely; otherwise it depends on
        // whether secure email is enabled.
        viewIntent.putExtra("showEmailButton",
                !shouldOpenSecurely(previousIntent) || WebViewUtils.isSecureEmailEnabled());

        viewIntent.putExtra("callingAppSdkVersion", 840);
        return viewIntent;
    }

    public final boolean isSupportedDocumentType(String mimeType) {
        boolean supported = false;
        // Converts the MIME type to an extension and checks it against
        // MimeUtils.documentExtensions; an unmatched extension yields false.
        final String fileExtension = MimeUtils.getExtensionFromMime(mimeType);

        if (MimeUtils.documentExtensions.contains(fileExtension)) {
            supported = true;
        }
        return supported;
    }

    public final boolean isSecureViewerInstalled() {
        return AppInfoUtils.isSecureViewerInstalled(ControlApplication.getInstance(), StringUtils.getAgentPackageName());
    }

    /**
     * Called with a file extension by shouldOpenSecurely, while queryViewerIntents checks package
     * names against the same list; a null list means false.
     */
    public final boolean isInAllowedList(String packageName) {
        List<String> whiteListedComponents = SecureBrowserPolicy.getInstance().getAllowedDomains();
        if (whiteListedComponents != null) {
            return whiteListedComponents.contains(packageName);
        } else {
            return false;
        }
    }

    public List<Intent> getLaunchIntents(PackageManager packageManager, Intent intent, String maaS360Package) {
        // Computed from the passed intent and used to restrict third-party handlers in
        // queryViewerIntents.
        boolean isBRS1M = shouldOpenSecurely(intent);

        List<Intent> launchIntents = queryViewerIntents(packageManager, isBRS1M, maaS360Package);
        boolean isSecureViewerEnabled = false;
        boolean isSecureEditorEnabled = false;

        // Both policy flags stay false when the device is not enrolled, the SDK instance is null,
        // or the SDK is not activated; the result is then just the queryViewerIntents list.
        final boolean isEnrolled = Maas360Helper.isEnrolled();

        if (isEnrolled) {
            try {
                MaaS360Sdk sdk = MaaS360Sdk.getInstance(false);
                if (sdk != null) {
                    isSecureViewerEnabled = sdk.getPolicy().isSecureViewerEnabled();
                    isSecureEditorEnabled = sdk.getPolicy().isSecureEditorEnabled();
                }
            } catch (NotActivatedException e) {
                Logger.errorWithCause(TAG, e);
            }
        }

        // The extension from the activity intent's fileName and the one from the passed intent's
        // MIME type are both kept, because the viewer support check tries each.
        final String extensionFromUri = MimeUtils.resolveExtension(getIntent().getStringExtra("fileName"));
        final String mimeTypeExtension = MimeUtils.getExtensionFromMime(intent.getType());

        Logger.infoWithDetails(TAG, "Extension from intent Mime type: " + mimeTypeExtension +
                "File extension: " + extensionFromUri);

        boolean isEditableFile = EditableFileTypes.EXTENSIONS.contains(extensionFromUri);
        // For example, with the editor enabled and the extension listed in EditableFileTypes, the
        // editor branch is taken even if the viewer is also enabled.
        boolean openInEdit = isEditableFile && isSecureEditorEnabled;

        // The viewer entry is only considered when the file is not routed to the editor.
        if (isSecureViewerEnabled && !openInEdit) {
            Intent secureViewIntent = buildSecureViewIntent(intent, intent.getType(), isSecureEditorEnabled);

            boolean sbrToViewerLeaky = AppInfoUtils.isSupportedBySecureViewer(this, StringUtils.getAgentPackageName(), mimeTypeExtension) ||
                    AppInfoUtils.isSupportedBySecureViewer(this, StringUtils.getAgentPackageName(), extensionFromUri);

            // When the viewer is installed, the declared type is tried first; if nothing in this
            // package or exported resolves, the same intent is retyped from the file extension and
            // tried once more.
            if (isSecureViewerInstalled()) {
                if (canResolveIntent(secureViewIntent)) {
                    launchIntents.add(secureViewIntent);
                } else {
                    secureViewIntent.setDataAndType(secureViewIntent.getData(), MimeUtils.getMimeTypeFromExtension(extensionFromUri));
                    if (canResolveIntent(secureViewIntent)) {
                        launchIntents.add(secureViewIntent);
                    }
                }
            } else if (sbrToViewerLeaky) {
                Logger.infoWithDetails(TAG, "Showing install Secure viewer option since it's enabled but not installed.");
                Intent installIntent = new Intent("com.zalrenex.maas360.INSTALL_FIRST_PARTY_APP");
                installIntent.putExtra("INSTALL_ACTIVITY_APP_IDENTIFIER", 2);
                // LabeledIntent supplies the chooser with a label and icon; launchIntent converts
                // it back to a plain Intent before starting it.
                launchIntents.add(new LabeledIntent(installIntent, getPackageName(), StringResourceIds.english_maas360_app_name, DrawableRes.secure_viewer_icon));
            } else {
                Logger.infoWithDetails(TAG, "Not prompting for viewer install");
            }
        } else if (openInEdit) {
            if (AppInfoUtils.isSecureEditorInstalled(getApplicationContext(), StringUtils.getAgentPackageName())) {
                Intent myIntent = buildSecureEditIntent();
                // The edit intent is added for each resolved activity that is in this package or
                // exported; an editor that does not resolve adds nothing.
                List<ResolveInfo> infos = getPackageManager().queryIntentActivities(myIntent, 0);
                for (ResolveInfo info : infos) {
                    if (getPackageName().equals(info.activityInfo.packageName) || info.activityInfo.exported) {
                        launchIntents.add(myIntent);
                    }
                }
            } else {
                // When the editor is missing, an install prompt with the editor icon is offered in
                // its place.
                Intent installIntent = new Intent("com.zalrenex.maas360.INSTALL_FIRST_PARTY_APP");
                installIntent.putExtra("INSTALL_ACTIVITY_APP_IDENTIFIER", 3);
                launchIntents.add(new LabeledIntent(installIntent, getPackageName(), StringResourceIds.english_maas360_app_name, DrawableRes.secure_editor_icon));
            }
        }
        return launchIntents;
    }

    /**
     * True if any match is in this app's package or exported; an empty query result gives false.
     */
    public final boolean canResolveIntent(Intent myIntent) {
        boolean canLaunch = false;
        PackageManager packageManager = getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentActivities(myIntent, 0);
        for (ResolveInfo info : infos) {
            if (getPackageName().equals(info.activityInfo.packageName) || info.activityInfo.exported) {
                canLaunch = true;
            }
        }
        return canLaunch;
    }

    /**
     * True only when the ad-blocking policy is on and the file's extension is not in the allowed
     * list; for example, with the policy on and a null allowed list, every file opens securely.
     */
    public final boolean shouldOpenSecurely(Intent intent) {
        boolean openSecurely = false;
        String fileName = intent.getStringExtra("fileName");
        String fileExtension = MimeUtils.resolveExtension(fileName);
        SecureBrowserPolicy controlPolicy = SecureBrowserPolicy.getInstance();

        boolean isBlockedExtension = !isInAllowedList(fileExtension);
        if (controlPolicy.isAdBlockingEnabled() && isBlockedExtension) {
            openSecurely = true;
        }
        return openSecurely;
    }

    /**
     * Choosing an item goes to handleIntent. On dismissal, the activity finishes unless openTask
     * is set and not cancelled, in which case the task finishes it in onPostExecute.
     */
    public final void showChooser(List<Intent> intents) {
        chooserDialog = IntentChooserUtils.showAppChooser(this, intents, getString(StringResourceIds.choose_app),
                new IntentChooserUtils.ChooserListener() {

                    @Override
                    public void onShow2() {

                    }

                    @Override
                    public void onDismiss2() {
                        if (openTask == null || openTask.isCancelled()) {
                            finish();
                        }
                    }

                    @Override
                    public void onItemSelected(IntentChooserUtils.ChooserItem chosen) {
                        handleIntent(chosen.intent);
                    }
                }, StringUtils.getAgentPackageName());
    }

    /**
     * A LabeledIntent is copied into a plain Intent before it is started; a missing activity only
     * shows an error toast, and handleIntent still calls finish afterwards.
     */
    public final void launchIntent(Intent intent) {
        try {
            if (intent instanceof LabeledIntent) {
                intent = new Intent(intent);
            }
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appContext, appContext.getString(StringResourceIds.error), Toast.LENGTH_LONG).show();
        }
    }

    public final void handleIntent(Intent intent) {
        // VIEW intents whose type is encrypted, a supported document or needs a local file are
        // copied by OpenFileTask; every other intent is started directly and the activity
        // finishes.
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            if (MimeUtils.isEncryptedMimeType(intent.getType()) || isSupportedDocumentType(intent.getType()) ||
                    MimeUtils.requiresLocalFile(intent.getType())) {
                // Locks the current orientation so a rotation does not recreate the activity while
                // the copy runs; onPostExecute restores UNSPECIFIED.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
                }

                openTask = new OpenFileTask(intent);
                openTask.execute();
            } else {
                launchIntent(intent);
                finish();
            }
        } else {
            launchIntent(intent);
            finish();
        }
    }

    /**
     * Runs in AsyncTask order: onPreExecute shows a cancellable progress dialog, doInBackground
     * copies the content and returns a FileProvider URI or null, and onPostExecute starts the
     * viewer with that URI and finishes the activity.
     */
    public class OpenFileTask extends AsyncTask<Void, Void, Uri> {
        public final Intent intent;
        public ProgressDialog progressDialog;

        public OpenFileTask(Intent intent) {
            this.intent = intent;
        }

        @SuppressLint("SetWorldReadable")
        @Override
        public Uri doInBackground(Void... params) {
            try {
                Thread.currentThread().setName(OpenFileTask.class.getSimpleName());

                // The decrypted content URI is preferred, and the intent's data URI is the
                // fallback.
                Uri decryptedUri = intent.getParcelableExtra("decryptedContentUri");

                if (decryptedUri == null) {
                    decryptedUri = intent.getData();
                }

                InputStream in = appContext.getContentResolver().openInputStream(decryptedUri);

                // A nanoTime subfolder gives each open its own directory, so two files with the
                // same name do not overwrite each other.
                String tempDecryptedFolderPath = WebViewUtils.getTempDecryptedPath() + File.separator + System.nanoTime();
                File tempDecryptedFolder = new File(tempDecryptedFolderPath);
                tempDecryptedFolder.mkdirs();

                File tempDecryptedFile = new File(tempDecryptedFolderPath, intent.getStringExtra("fileName"));
                // A fileName such as "../x" resolves outside the subfolder and is rejected. The
                // input stream is closed here because the finally block below only covers the
                // copy.
                if (!isInsideFolder(tempDecryptedFolder, tempDecryptedFile)) {
                    StreamUtils.closeInputStream(in);
                    throw new IOException("File name does not resolve inside the temporary folder");
                }
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(tempDecryptedFile);

                    // Copies in 8 KiB chunks until read returns -1. Cancelling breaks out early,
                    // and AsyncTask then calls onCancelled instead of onPostExecute.
                    final int BUFFER_SIZE = 8 * 1024;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int length = in.read(buffer);
                    while (length != -1) {
                        if (isCancelled()) {
                            break;
                        }
                        out.write(buffer, 0, length);
                        length = in.read(buffer);
                    }
                } finally {
                    StreamUtils.closeInputStream(in);
                    if (out != null) {
                        StreamUtils.closeOutputStream(out);
                    }
                }

                WebViewUtils.scheduleTempFileCleanup();

                // The authority string must match the FileProvider declared in the manifest; the
                // content URI it returns is what the viewer receives.
                Uri decryptedShareableUri = FileProvider.getUriForFile(MaaS360DocumentViewerDelegator.this,
                        "com.zalrenex.maas360.android.securebrowser.fileprovider", tempDecryptedFile);

                return decryptedShareableUri;
            } catch (Exception e) {
                Logger.errorWithCause(TAG, e);
                return null;
            }
        }

        /**
         * A separator is appended before the prefix test, so a folder "/t/12" does not accept
         * "/t/123/f".
         */
        private boolean isInsideFolder(File folder, File file) throws IOException {
            String folderPath = folder.getCanonicalPath();
            if (!folderPath.endsWith(File.separator)) {
                folderPath = folderPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(folderPath);
        }

        @Override
        public void onPostExecute(Uri result) {
            if (progressDialog != null && progressDialog.isShowing()) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    Logger.errorWithCauseAndDetails(TAG, e, "Exception while trying to dismiss the progress dialog: ");
                }
            }

            // Releases the orientation lock set by handleIntent.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

            if (result == null) {
                Toast.makeText(appContext,
                        appContext.getString(StringResourceIds.error), Toast.LENGTH_LONG).show();
            } else {
                try {
                    String mimeType = intent.getType();
                    // Reuses the chosen intent but swaps its data for the FileProvider URI; if
                    // nothing resolves the declared type, the type is replaced by the one mapped
                    // from the file name.
                    intent.setDataAndType(result, mimeType);

                    List<ResolveInfo> infos = getPackageManager().queryIntentActivities(intent, 0);
                    if (infos == null || infos.isEmpty()) {
                        String newMimeType = MimeUtils.getMimeTypeForFile(intent.getStringExtra("fileName"));
                        if (newMimeType != null) {
                            intent.setDataAndType(result, newMimeType);
                        }
                    }

                    // NEW_TASK is required because the activity is started from the application
                    // context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                } catch (ActivityNotFoundException activityNotFound) {
                    Toast.makeText(appContext,
                            appContext.getString(StringResourceIds.no_application), Toast.LENGTH_LONG).show();
                }
            }

            // The activity finishes after a failure, a missing handler or a successful start.
            finish();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(MaaS360DocumentViewerDelegator.this);
            progressDialog.setMessage(getString(StringResourceIds.processing));
            // Cancelling the dialog cancels the task with interruption and closes the activity.
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    cancel(true);
                    finish();
                }
            });
            progressDialog.show();
        }
    }
}

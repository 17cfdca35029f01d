/*
 * Static facade over the SDK object from MaaS360Sdk.getInstance(false), fetched anew on every
 * call. composeEmail, openSecureEditor and saveToDocstore each check selective wipe first, then
 * their inputs and whether the companion app is present, and return false at the first failing
 * check, logging why; otherwise they build an intent, start it from the given Context and return
 * true once startActivity returns. The remaining methods forward SDK state, policy and session
 * objects unchanged.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;

import java.util.ArrayList;

public class Maas360Helper {
    public static final String TAG = "zi0";

    /**
     * A NotActivatedException is logged as a warning with its message and swallowed, so callers
     * get no signal of failure.
     */
    public static void checkSso() {
        try {
            // Keeps the checked exception reachable for the compiler.
            if (false) {
                throw (NotActivatedException) null;
            }
            MaaS360Sdk.getInstance(false).checkSso();
        } catch (NotActivatedException exception) {
            Logger.warnWithDetails(TAG, "Check SSO : ", exception.getMessage());
        }
    }

    /**
     * Null address arrays, subject or body are left out of the intent rather than sent empty; a
     * missing mail app starts an install prompt and still returns false, so false does not mean
     * nothing was shown.
     */
    public static boolean composeEmail(Context activity, String[] to, String[] cc, String[] bccs,
                                       String subject, String message, ArrayList<Uri> attachments) {
        MaaS360Sdk maas360Sdk = MaaS360Sdk.getInstance(false);
        // Check if its in selective wipe mode. We dont allow any activity in this mode.
        if (maas360Sdk.getSelectiveWipeStatus().isSelectiveWipeEnforced()) {
            Logger.infoWithDetails(TAG, "Cannot compose email when app is in selective wipe state");
            return false;
        }
        if (!isMailInstalled()) {
            Logger.infoWithDetails(TAG, "Maas360Mail is not installed. Will Prompt");
            Intent openStore = new Intent("com.zalrenex.maas360.INSTALL_FIRST_PARTY_APP");
            // FLAG_ACTIVITY_NEW_TASK lets the prompt start from a non-Activity Context, which
            // Android requires for such launches.
            openStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openStore.putExtra("INSTALL_ACTIVITY_APP_IDENTIFIER", 4);
            activity.startActivity(openStore);
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.putExtra("from_SDK", true);
            // setFlags replaces any earlier flags, so the compose screen opens in a new task each
            // time and stays out of recents.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setType("text/plain");
            if (to != null) {
                intent.putExtra(Intent.EXTRA_EMAIL, to);
            }
            if (cc != null) {
                intent.putExtra(Intent.EXTRA_CC, cc);
            }
            if (bccs != null) {
                intent.putExtra(Intent.EXTRA_BCC, bccs);
            }
            if (subject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            }
            if (message != null) {
                intent.putExtra(Intent.EXTRA_TEXT, message);
            }
            // Two or more attachments use the multiple-send action with the whole list as the
            // stream extra; exactly one uses the single-send action with that Uri; null or empty
            // adds no stream. E.g. three Uris give SENDMULTIPLETO with all three, one Uri gives
            // SENDTO with attachments.get(0).
            if (attachments != null && attachments.size() > 1) {
                intent.setAction("com.zalrenex.maas360.email.intent.action.SENDMULTIPLETO");
                intent.putExtra(Intent.EXTRA_STREAM, attachments);
            } else {
                intent.setAction("com.zalrenex.maas360.email.intent.action.SENDTO");
                if (attachments != null && !attachments.isEmpty()) {
                    intent.putExtra(Intent.EXTRA_STREAM, attachments.get(0));
                }
            }
            if (attachments != null) {
                // Read access is granted to the mail package for every Uri before launch,
                // including the single-attachment case, so the receiver can open the stream.
                for (Uri uri : attachments) {
                    activity.grantUriPermission
                            (AppInfoUtils.getEmailPackageName(maas360Sdk.getMaasPackageName()), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            }
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException exception) {
            return false;
        }
    }

    /**
     * Checks run in order: selective wipe, null Uri, policy and installation via
     * isSecureEditorAvailable, supported extension, resolvable MIME type; the first failure logs
     * and returns false.
     */
    public static boolean openSecureEditor(Context activity, Uri sourceUri) {
        MaaS360Sdk maas360Sdk = MaaS360Sdk.getInstance(false);
        if (maas360Sdk.getSelectiveWipeStatus().isSelectiveWipeEnforced()) {
            Logger.infoWithDetails(TAG, "Cannot edit document when app is in selective wipe state");
            return false;
        }
        if (sourceUri == null) {
            Logger.infoWithDetails(TAG, "Uri is null.");
            return false;
        }
        if (!isSecureEditorAvailable()) {
            Logger.errorWithDetails(TAG, "Secure editor is not enabled");
            return false;
        }
        String fileName = sourceUri.getLastPathSegment();
        String fileExtn = FileExtensions.getExtension(fileName);
        // The set is checked with the extension exactly as returned, while the MIME lookup below
        // uses its lower-case form, so case must already match the set's entries.
        if (!EditableFileTypes.EXTENSIONS.contains(fileExtn)) {
            Logger.errorWithDetails(TAG, "Secure editor does not support extension: ", fileExtn);
            return false;
        }
        String type = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(fileExtn.toLowerCase());
        if (TextUtils.isEmpty(type)) {
            Logger.errorWithDetails(TAG, "Unable to get mime type from URI: ", sourceUri.toString());
            return false;
        }
        try {
            Intent intent = new Intent();
            intent.setAction("com.zalrenex.maas360.android.secureeditor.SECURE_EDIT");
            // setPackage makes the intent explicit to the editor package derived from
            // getMaasPackageName(), so no other app can resolve it.
            intent.setPackage(AppInfoUtils.getSecureEditorPackageName(maas360Sdk.getMaasPackageName()));
            // Allow-style policy values are inverted into restriction extras, e.g. copy-paste
            // allowed gives copyPasteRestricted false, while share and the import restrictions are
            // passed through unchanged.
            intent.putExtra("copyPasteRestricted",
                    !maas360Sdk.getPolicy().isCopyPasteAllowed());
            intent.putExtra("printIsRestricted",
                    !maas360Sdk.getPolicy().isPrintAllowed());
            intent.putExtra("showShareFileButton",
                    maas360Sdk.getPolicy().isShareAllowed());
            // The read and write grants apply to the data Uri set below, so the editor may both
            // read and write it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("show_save_as_button", true);
            intent.putExtra("importRestricted",
                    maas360Sdk.getPolicy().isRestrictImport());
            intent.putExtra("importCameraRestricted",
                    maas360Sdk.getPolicy().isRestrictImportFromCamera());
            intent.putExtra("importGalleryRestricted",
                    maas360Sdk.getPolicy().isRestrictImportFromGallery());
            intent.setDataAndType(sourceUri, type);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            return false;
        }
        return true;
    }

    /**
     * Returns the SDK's error code unchanged; no mapping to states happens here.
     */
    public static int getState() {
        return MaaS360Sdk.getInstance(false).getErrorCode();
    }

    /**
     * Goes by the container lock flag only.
     */
    public static boolean isManaged() {
        return MaaS360Sdk.getInstance(false).isContainerLocked();
    }

    /**
     * Reports whether the agent's policy requires the app to be masked until SSO completes.
     */
    public static boolean isSsoMaskingEnabled() {
        return MaaS360Sdk.getInstance(false).getPolicyHandler().isMaskingRequired();
    }

    public static boolean isDocsInstalled() {
        MaaS360Sdk mSdk = MaaS360Sdk.getInstance(false);
        if (!(AppInfoUtils.isDocsInstalled(mSdk.getApplicationContext(), mSdk.getMaasPackageName()))) {
            return false;
        }
        return true;
    }

    public static boolean isMailInstalled() {
        MaaS360Sdk mSdk = MaaS360Sdk.getInstance(false);
        if (!(AppInfoUtils.isMailInstalled(mSdk.getApplicationContext(), mSdk.getMaasPackageName()))) {
            return false;
        }
        return true;
    }

    public static boolean isSecureEditorAvailable() {
        MaaS360Sdk mSdk = MaaS360Sdk.getInstance(false);
        // The policy must enable the editor before installation is even checked; both must hold
        // for true.
        if (!mSdk.getPolicy().isSecureEditorEnabled()) {
            return false;
        }
        if (!(AppInfoUtils.isSecureEditorInstalled(mSdk.getApplicationContext(), mSdk.getMaasPackageName()))) {
            return false;
        }
        return true;
    }

    /**
     * Unlike openSecureEditor, any extension is accepted and a null MIME type from MimeTypeMap is
     * still passed to setDataAndType, so the intent may carry data with no type.
     */
    public static boolean saveToDocstore(Context activity, Uri saveToDocsUri) {
        MaaS360Sdk maas360Sdk = MaaS360Sdk.getInstance(false);
        if (maas360Sdk.getSelectiveWipeStatus().isSelectiveWipeEnforced()) {
            Logger.infoWithDetails(TAG, "Cannot edit document when app is in selective wipe state");
            return false;
        }

        if (saveToDocsUri == null) {
            Logger.infoWithDetails(TAG, "Uri is null.");
            return false;
        }

        if (!isDocsInstalled()) {
            Logger.infoWithDetails(TAG, "Maas360Docs is not installed. Will Prompt");
            Intent openStore = new Intent("com.zalrenex.maas360.INSTALL_FIRST_PARTY_APP");
            openStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            openStore.putExtra("INSTALL_ACTIVITY_APP_IDENTIFIER", 1);
            activity.startActivity(openStore);
            return false;
        }
        try {
            // The action is implicit: no package is set, so any activity handling it with the
            // default category can receive the Uri and its read grant.
            Intent intent = new Intent("com.zalrenex.maas360.docstore_SAVE_TO_DOCSTORE");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String fileName = saveToDocsUri.getLastPathSegment();
            if (fileName != null) {
                String fileExtn = FileExtensions.getExtension(fileName);
                // A file name without an extension aborts the save, while a null name is reported
                // separately below with a warning.
                if (fileExtn == null) {
                    Logger.infoWithDetails(TAG, "File does not have extension, ignore save.");
                    return false;
                }
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtn);
                intent.setDataAndType(saveToDocsUri, mimeType);
                activity.startActivity(intent);
                return true;
            } else {
                Logger.warnWithDetails(TAG, "File name is null");
                return false;
            }
        } catch (ActivityNotFoundException exception) {
            Logger.errorWithCauseAndDetails(TAG, exception, "Activity not found");
            return false;
        }
    }

    /**
     * Get  MaaS360Context
     *
     * @return MaaS360Context
     */
    public static MaaS360Context getMaaS360Context() {
        return MaaS360Sdk.getInstance(false).getMaasContext();
    }

    /**
     * Get MaaS360DeviceSecurityInfo
     *
     * @return MaaS360DeviceSecurityInfo
     * @see MaaS360DeviceSecurityInfo
     */
    public static MaaS360DeviceSecurityInfo getDeviceSecurityInfo() {
        return MaaS360Sdk.getInstance(false)
                .getDeviceSecurityInfo();
    }

    /**
     * Returns the enterprise gateway session of this app.
     *
     * @return BrowserBridge
     * @see BrowserBridge
     */
    public static BrowserBridge getSession() {
        // The returned BrowserBridge is what CertificateTrustChecker casts to
        // BrowserSessionAdapter to read the gateway certificate.
        return MaaS360Sdk.getInstance(false).getEnterpriseGateway();
    }

    /**
     * Returns object of MaaS360Policy associated with this app.
     *
     * @return MaaS360Policy
     * @see MaaS360Policy
     */
    public static MaaS360Policy getPolicy() {
        return MaaS360Sdk.getInstance(false).getPolicy();
    }

    /**
     * Returns whether the SDK is activated.
     *
     * @return true if the SDK is activated, false otherwise.
     */
    public static boolean isEnrolled() {
        // Uses the static activation check and does not fetch the SDK instance.
        return MaaS360Sdk.isSdkActivated();
    }
}

/*
 * Holds data-protection settings read from a policy property list and exposes them through the
 * PageConfig.DataProtectionCheck getters. reset() sets the defaults: print and share disabled,
 * everything else allowed, and empty lists. applyPolicy() then finds the "dataProtection" payload
 * and hands it to readPolicy(), which overwrites only the settings whose keys appear. Until
 * reset() runs, the list fields stay null unless the payload supplies them, so reset() is expected
 * before applyPolicy().
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class DataProtectionPolicy implements PageConfig.DataProtectionCheck {
    public boolean exportDisabled;
    public boolean screenshotDisabled;
    public boolean shareDisabled;
    public boolean printDisabled;
    public boolean copyPasteRestricted;
    public List<String> openWithApps;
    public List<String> secureDocServices;
    public List<String> allowedDocTypes;
    public static final String TAG = "un";

    @Override
    public void reset() {
        // Print and share default to disabled while export, copy-paste and screenshots default to
        // allowed; a payload must set the keys explicitly to flip them.
        exportDisabled = false;
        openWithApps = new ArrayList<String>();
        secureDocServices = new ArrayList<String>();
        copyPasteRestricted = false;
        screenshotDisabled = false;
        printDisabled = true;
        shareDisabled = true;
        allowedDocTypes = new ArrayList<String>();
    }

    @Override
    public boolean applyPolicy(PropertyListObject policyObj) {
        // The casts assume policyObj is a LocaleMessage whose "PolicyData" entry is an ArrayTerm;
        // any other shape throws ClassCastException here.
        PropertyListObject[] policyDataObj = ((ArrayTerm) ((LocaleMessage) policyObj).get("PolicyData")).getTerms();
        for (PropertyListObject policyData : policyDataObj) {
            LocaleMessage policyDataDict = (LocaleMessage) policyData;
            PolicyString payloadIdentifier = (PolicyString) policyDataDict.get("PayloadIdentifier");
            // Entries without a PayloadIdentifier are skipped, and only the first "dataProtection"
            // entry is read; any later ones are ignored.
            if ((payloadIdentifier != null) && "dataProtection".equals(payloadIdentifier.getString())) {
                Logger.debugWithDetails(TAG, payloadIdentifier.getString() + " payload found.");
                readPolicy(policyDataDict);
                return true;
            }
        }
        Logger.debugWithDetails(TAG, this.toString());
        // Returns true even when no payload matched, in which case every setting keeps its current
        // value.
        return true;
    }

    public final void readPolicy(LocaleMessage dataProtectionDict) {

        // Each key is applied only when present, and a boolean also needs isPresent(); otherwise
        // the field keeps its earlier or default value.
        if (dataProtectionDict.get("disableExport") != null) {
            PolicyBoolean policyBoolObj = (PolicyBoolean) dataProtectionDict
                    .get("disableExport");
            if (policyBoolObj != null && policyBoolObj.isPresent()) {
                exportDisabled = policyBoolObj.getBoolean();
            }
        }

        if (dataProtectionDict.get("openWithAndroidApps") != null) {
            // The list replaces the previous one wholesale rather than being merged with it.
            openWithApps = PolicyLists.toStringList(
                    dataProtectionDict.get("openWithAndroidApps"));
        }

        if (dataProtectionDict.get("secureDocServices") != null) {
            secureDocServices = PolicyLists.toStringList(
                    dataProtectionDict.get("secureDocServices"));
        }

        if (dataProtectionDict.get("disableCopyPaste") != null) {
            PolicyBoolean policyBoolObj = (PolicyBoolean) dataProtectionDict
                    .get("disableCopyPaste");
            if (policyBoolObj != null && policyBoolObj.isPresent()) {
                copyPasteRestricted = policyBoolObj.getBoolean();
            }
        }

        if (dataProtectionDict.get("disableScreenshot") != null) {
            PolicyBoolean policyBoolObj = (PolicyBoolean) dataProtectionDict
                    .get("disableScreenshot");
            if (policyBoolObj != null && policyBoolObj.isPresent()) {
                screenshotDisabled = policyBoolObj.getBoolean();
            }
        }

        if (dataProtectionDict.get("disablePrint") != null) {
            PolicyBoolean policyBoolObj = (PolicyBoolean) dataProtectionDict
                    .get("disablePrint");
            if (policyBoolObj != null && policyBoolObj.isPresent()) {
                // Because the default is true, printing stays disabled unless the payload sends
                // disablePrint false.
                printDisabled = policyBoolObj.getBoolean();
            }
        }

        if (dataProtectionDict.get("disableShare") != null) {
            PolicyBoolean policyBoolObj = (PolicyBoolean) dataProtectionDict
                    .get("disableShare");
            if (policyBoolObj != null && policyBoolObj.isPresent()) {
                shareDisabled = policyBoolObj.getBoolean();
            }
        }

        if (dataProtectionDict.get("AllowDocType") != null) {
            allowedDocTypes = PolicyLists.toStringList(
                    dataProtectionDict.get("AllowDocType"));
        }
    }

    @Override
    public boolean isExportDisabled() { return exportDisabled; }

    @Override
    public List<String> getOpenWithApps() {
        // Returns the field itself, so a caller that changes the list changes this policy's state.
        return openWithApps;
    }

    @Override
    public boolean isDataProtectionRestrictCopyPaste() {
        return copyPasteRestricted;
    }

    @Override
    public boolean isScreenshotDisabled() { return screenshotDisabled; }

    /**
     * Disabling export also disables printing: disableExport true with disablePrint false still
     * gives true here.
     */
    @Override
    public boolean isPrintDisabled() { return (exportDisabled || printDisabled); }

    @Override
    public boolean isShareDisabled() { return shareDisabled; }

    @Override
    public List<String> getAllowedDocTypes() {
        return allowedDocTypes;

    }
}

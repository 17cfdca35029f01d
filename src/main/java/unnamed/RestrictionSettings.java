package unnamed;

import java.util.List;
import java.util.Set;

/**
 * The data-loss restrictions of the agent's policy as the app applies them (set from each applied
 * policy by MaaSEventHandler.handlePolicy).
 */
public class RestrictionSettings {
    public static final RestrictionSettings INSTANCE = new RestrictionSettings();

    public volatile boolean copyPasteRestricted;
    public volatile boolean saveAsRestricted;
    public volatile boolean shareRestricted;
    public volatile boolean screenshotRestricted;
    public volatile boolean restrictRootedDevice;
    public volatile boolean restrictNotificationsOnLock;
    public volatile boolean printRestricted;
    public volatile boolean secureViewerEnabled;
    public volatile boolean secureEditorEnabled;
    public volatile boolean secureEmailEnabled;
    public volatile boolean secureBrowserEnabled;
    public volatile Set<String> whiteListedApps;
    public volatile boolean restrictImportFromCamera;
    public volatile boolean restrictImportFromGallery;
    public volatile boolean restrictImportFromSDCard;
    public volatile boolean allowImportFromApps;
    public volatile Set<String> fileImportAllowedApps;
    public volatile boolean restrictImport;
    public volatile List<String> workplaceApps;

    public static RestrictionSettings getInstance() {
        return INSTANCE;
    }

    public void setCopyPasteRestricted(boolean copyPasteRestricted) {
        this.copyPasteRestricted = copyPasteRestricted;
    }

    public void setSaveAsRestricted(boolean saveAsRestricted) {
        this.saveAsRestricted = saveAsRestricted;
    }

    public void setShareRestricted(boolean shareRestricted) {
        this.shareRestricted = shareRestricted;
    }

    public void setScreenshotRestricted(boolean screenshotRestricted) {
        this.screenshotRestricted = screenshotRestricted;
    }

    public void setRestrictRootedDevice(boolean restrictRootedDevice) {
        this.restrictRootedDevice = restrictRootedDevice;
    }

    public void setRestrictNotificationsOnLock(boolean restrictNotificationsOnLock) {
        this.restrictNotificationsOnLock = restrictNotificationsOnLock;
    }

    public void setPrintRestricted(boolean printRestricted) {
        this.printRestricted = printRestricted;
    }

    public void setSecureViewerEnabled(boolean secureViewerEnabled) {
        this.secureViewerEnabled = secureViewerEnabled;
    }

    public void setSecureEditorEnabled(boolean secureEditorEnabled) {
        this.secureEditorEnabled = secureEditorEnabled;
    }

    public void setSecureEmailEnabled(boolean secureEmailEnabled) {
        this.secureEmailEnabled = secureEmailEnabled;
    }

    public void setSecureBrowserEnabled(boolean secureBrowserEnabled) {
        this.secureBrowserEnabled = secureBrowserEnabled;
    }

    public void setWhiteListedApps(Set<String> whiteListedApps) {
        this.whiteListedApps = whiteListedApps;
    }

    public void setRestrictImportFromCamera(boolean restrictImportFromCamera) {
        this.restrictImportFromCamera = restrictImportFromCamera;
    }

    public void setRestrictImportFromGallery(boolean restrictImportFromGallery) {
        this.restrictImportFromGallery = restrictImportFromGallery;
    }

    public void setRestrictImportFromSDCard(boolean restrictImportFromSDCard) {
        this.restrictImportFromSDCard = restrictImportFromSDCard;
    }

    public void setAllowImportFromApps(boolean allowImportFromApps) {
        this.allowImportFromApps = allowImportFromApps;
    }

    public void setFileImportAllowedApps(Set<String> fileImportAllowedApps) {
        this.fileImportAllowedApps = fileImportAllowedApps;
    }

    public void setRestrictImport(boolean restrictImport) {
        this.restrictImport = restrictImport;
    }

    public void setWorkplaceApps(List<String> workplaceApps) {
        this.workplaceApps = workplaceApps;
    }
}

package unnamed;

import android.app.PendingIntent;
import android.os.Bundle;

/**
 * What the app store reports about an update of a package: whether one is available, its version
 * code and the intents that start an immediate or a flexible update. One AppUpdateInfo starts at
 * most one update flow.
 */
public class AppUpdateInfo {

    /** Update availability values. */
    public static final int UNKNOWN = 0;
    public static final int UPDATE_NOT_AVAILABLE = 1;
    public static final int UPDATE_AVAILABLE = 2;
    public static final int DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS = 3;

    /** Update types, as in AppUpdateInfo2.appUpdateType. */
    public static final int FLEXIBLE = 0;
    public static final int IMMEDIATE = 1;

    /** Bundle keys of the store's answer. */
    public static final String KEY_AVAILABILITY = "update.availability";
    public static final String KEY_VERSION_CODE = "version.code";
    public static final String KEY_IMMEDIATE_INTENT = "immediate.intent";
    public static final String KEY_FLEXIBLE_INTENT = "flexible.intent";

    public final String packageName;
    public final int availableVersionCode;
    public final int updateAvailability;
    public final PendingIntent immediateUpdateIntent;
    public final PendingIntent flexibleUpdateIntent;
    public boolean used;

    public AppUpdateInfo(String packageName, int availableVersionCode, int updateAvailability,
                         PendingIntent immediateUpdateIntent, PendingIntent flexibleUpdateIntent) {
        this.packageName = packageName;
        this.availableVersionCode = availableVersionCode;
        this.updateAvailability = updateAvailability;
        this.immediateUpdateIntent = immediateUpdateIntent;
        this.flexibleUpdateIntent = flexibleUpdateIntent;
    }

    /** Reads the store's answer; missing keys read as unknown availability, version 0, no intents. */
    public static AppUpdateInfo fromBundle(String packageName, Bundle bundle) {
        return new AppUpdateInfo(packageName,
                bundle.getInt(KEY_VERSION_CODE, 0),
                bundle.getInt(KEY_AVAILABILITY, UNKNOWN),
                bundle.getParcelable(KEY_IMMEDIATE_INTENT),
                bundle.getParcelable(KEY_FLEXIBLE_INTENT));
    }

    public String packageName() {
        return packageName;
    }

    public int availableVersionCode() {
        return availableVersionCode;
    }

    public int updateAvailability() {
        return updateAvailability;
    }

    /** True when the store gave an intent for an update of this type. */
    public boolean isUpdateTypeAllowed(int appUpdateType) {
        return isAllowed(AppUpdateInfo2.of(appUpdateType));
    }

    public boolean isAllowed(AppUpdateInfo2 options) {
        return getPendingIntent(options) != null;
    }

    /** The intent that starts an update of the options' type, or null. */
    public PendingIntent getPendingIntent(AppUpdateInfo2 options) {
        if (options.appUpdateType() == IMMEDIATE) {
            return immediateUpdateIntent;
        }
        if (options.appUpdateType() == FLEXIBLE) {
            return flexibleUpdateIntent;
        }
        return null;
    }

    public boolean isUsed() {
        return used;
    }

    public void markUsed() {
        used = true;
    }

    @Override
    public String toString() {
        return "AppUpdateInfo{packageName=" + packageName + ", availableVersionCode=" + availableVersionCode
                + ", updateAvailability=" + updateAvailability + "}";
    }
}

/*
 * Decides whether this app must be pushed to upgrade, using support info from the SDK singleton,
 * and launches ForceUpgradeActivity with flags saying whether it can be dismissed.
 * enforceUpgradeForPackage fetches the info, shouldShowUpgrade compares package name, installed
 * version code and app status and honours a snooze stored in shared preferences, and
 * startForceUpgradeActivity builds the intent. Each step returns quietly when the SDK is not
 * activated.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SupportInfo;
import com.zalrenex.maas360.android.utilities.ForceUpgradeActivity;

public class ForceUpgradeHelper {
    public static final String TAG = "ny";
    /**
     * Installed versionCode as a string, filled lazily by shouldShowUpgrade and kept for the
     * process lifetime; stays null if the package lookup fails.
     */
    public static String cachedVersionCode;

    public static void enforceUpgradeForPackage(String bundleId) {
        MaaS360SupportInfo info = getSupportInfo();
        if (info == null) {
            return;
        }
        if (shouldShowUpgrade(info, bundleId)){
            startForceUpgradeActivity(info);
        }
    }

    /**
     * Returns null instead of throwing when the SDK has not been activated.
     */
    public static MaaS360SupportInfo getSupportInfo() {
        try {
            return MaaS360Sdk.getInstance(false).getSupportInfo();
        } catch (NotActivatedException e) {
            return null;
        }
    }

    /**
     * Check if the forced upgrade activity should be shown - using current version and status codes.
     */
    public static boolean shouldShowUpgrade(MaaS360SupportInfo info, String bundleId){
        Context ctx;
        try {
            ctx = MaaS360Sdk.getInstance(false).getApplicationContext();
        } catch (NotActivatedException e) {
            return false;
        }

        if (!bundleId.equals(ctx.getPackageName())) {
            return false;
        }
        if (TextUtils.isEmpty(cachedVersionCode)){
            PackageInfo validatePackageInfo = null;
            try {
                validatePackageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
                if (validatePackageInfo != null) {
                    ForceUpgradeHelper.cachedVersionCode = String.valueOf(validatePackageInfo.versionCode);
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.debugWithDetails(TAG, ctx.getPackageName(), " not found on device");
            }
        }
        // An empty status or ALLOW means no upgrade; anything else is looked at further, and only
        // when the reported version code equals the installed one.
        if (info!= null && !TextUtils.isEmpty(info.getAppStatus()) && !"ALLOW".equals(info.getAppStatus())){
            // ignore if version code do not match
            if(cachedVersionCode != null && cachedVersionCode.equals(info.getVersionCode())) {
                Logger.infoWithDetails(TAG, "App bundleId , version and status : ", ctx.getPackageName(), info.getVersionCode(), info.getAppStatus());

                // Three days in milliseconds: 3*24*60*60*1000 = 259,200,000, which fits in an int.
                boolean blockedRecently = System.currentTimeMillis() - info.getBlockedStatusReceivedTime() < 3 * 24 * 60 * 60 * 1000;

                SharedPreferences spref = ctx.getSharedPreferences("com.zalrenex.maas360.android.FORCE_UPGRADE_SHARED_PREF", Context.MODE_PRIVATE);
                boolean isPureSoftBlock = spref.getBoolean("PURE_SOFT_BLOCK_MODE", true);

                // && binds tighter than ||, so SOFT_BLOCK always goes through the snooze check,
                // while BLOCK does only when blocked recently and the stored pure-soft-block flag
                // is false; other statuses show at once.
                if ("SOFT_BLOCK".equals(info.getAppStatus())
                        ||
                        "BLOCK".equals(info.getAppStatus()) && blockedRecently && !isPureSoftBlock) {
                    long snoozeTime = spref.getLong("NEXT_PROMPT_INTERVAL", -1);
                    long currentTime = spref.getLong("LAST_VIEWED_FORCED_UPGRADE_ACTIVITY", -1);
                    // Snooze needs a stored NEXT_PROMPT_INTERVAL; when it is missing (-1) the
                    // screen is shown.
                    boolean snoozeActive = (snoozeTime != -1) && ((System.currentTimeMillis() - snoozeTime) < currentTime);
                    if(snoozeActive) {
                        Logger.infoWithDetails(TAG, "not showing blocking activity as snooze time has not expired");
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    public static void startForceUpgradeActivity(MaaS360SupportInfo maaS360SupportInfo) {
        Context ctx;
        try {
            ctx = MaaS360Sdk.getInstance(false).getApplicationContext();
            if (maaS360SupportInfo == null) {
                return;
            }
        } catch (NotActivatedException e) {
            return;
        }

        boolean blockActive = System.currentTimeMillis() - maaS360SupportInfo.getBlockedStatusReceivedTime() < 3 * 24 * 60 * 60 * 1000;

        // Cancel is refused for EMERGENCY_BLOCK and for a BLOCK older than three days; a BLOCK
        // received one day ago still allows cancel.
        boolean allowCancel = !(("BLOCK".equals(maaS360SupportInfo.getAppStatus()) && (!blockActive))
                | "EMERGENCY_BLOCK".equals(maaS360SupportInfo.getAppStatus()));

        boolean isPureSoftBlock = "SOFT_BLOCK".equals(maaS360SupportInfo.getAppStatus());

        Intent intent = new Intent(ctx, ForceUpgradeActivity.class);
        // Starting an activity from a non-activity context, as here, requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ALLOW_CANCEL", allowCancel);
        intent.putExtra("PURE_SOFT_BLOCK_MODE", isPureSoftBlock);
        intent.putExtra("UPGRADE_MSG", maaS360SupportInfo.getUpgradeMsg());
        Logger.infoWithDetails(TAG, " Starting blocking activity for forced upgrade with value of allowCancel : " + allowCancel);
        ctx.startActivity(intent);
    }
}

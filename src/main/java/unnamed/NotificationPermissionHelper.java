/*
 * Handles the notification permission that applies from API 33 and creates two notification
 * channels a single time. checkFirstLaunchNotifications, given an Activity, shows a permission
 * rationale screen on the first launch when permission is missing, and otherwise delegates to
 * ensureNotificationSetup when permission is granted. ensureNotificationSetup creates channels
 * only when the API level and the permission allow it. A flag in the settings store limits channel
 * creation to one run per store.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

public class NotificationPermissionHelper {
    public static final String TAG = "vr0";
    /**
     * Set true each time checkFirstLaunchNotifications runs on API 33 or above, and cleared only
     * on the first-launch branch that opens the rationale.
     */
    public static boolean notificationPromptActive = false;

    public static void ensureNotificationSetup() {
        // On API 33 and above, channels are created only after permission is granted; on 26 to 32
        // they are created unconditionally; below 26 nothing happens.
        if (isAndroid13OrHigher()) {
            if (hasNotificationPermission()) {
                createNotificationChannels();
            } else {
                Logger.infoWithDetails(TAG, "Android 13 notification permission not granted");
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannels();
        }
    }

    public static void createNotificationChannels() {
        if (Build.VERSION.SDK_INT >= 26) {
            SettingsStore2 store = ControlApplication.getInstance()
                    .getDaoService()
                    .getSettingsStore();
            // Only the key's presence is tested, not its stored value.
            if (!store.contains("NOTIFICATION_CHANNEL_CREATED")) {
                Logger.infoWithDetails(TAG, "Creating notification channels");
                Context context = ControlApplication.getInstance();
                // "notification" is the Context.NOTIFICATION_SERVICE name.
                NotificationManager manager = (NotificationManager) context.getSystemService("notification");
                if (manager != null) {
                    NotificationHelper.createChannel(manager, "M360IMP", context.getString(StringResourceIds.notif_chnl_important), 3);
                    NotificationHelper.createChannel(manager, "M360INFO", context.getString(StringResourceIds.notif_chnl_info), 2);
                }
                // Written even when the manager was null, so creation is not retried in that case.
                store.putString("NOTIFICATION_CHANNEL_CREATED", Boolean.TRUE.toString());
            }
        }
    }

    public static void checkFirstLaunchNotifications(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("AndroidBrowser.Main", 0);
        // A missing key counts as the first launch.
        boolean isFirstLaunch = prefs.getBoolean("IS_FIRST_LAUNCH", true);
        if (isAndroid13OrHigher()) {
            notificationPromptActive = true;
            if (!hasNotificationPermission()) {
                if (isFirstLaunch) {
                    Logger.infoWithDetails(TAG, "Android 13 and above, first lauch workflow for notification creation");
                    notificationPromptActive = false;
                    // commit writes synchronously before the rationale opens, so a later launch
                    // takes the not-first branch even if the user dismisses the screen.
                    activity.getSharedPreferences("AndroidBrowser.Main", 0)
                            .edit()
                            .putBoolean("IS_FIRST_LAUNCH", false)
                            .commit();
                    showNotificationRationale(activity);
                } else {
                    Logger.infoWithDetails(TAG, "Android 13 and above, Notification permission not granted");
                }
            } else {
                ensureNotificationSetup();
            }
        }
    }

    @TargetApi(26)
    public static void showNotificationRationale(Activity activity) {
        String rationalTitle = activity.getString(StringResourceIds.notification_permission_rationale_title);
        String rationalMsg = activity.getString(StringResourceIds.notification_permission_rationale_msg);
        String blockingTitle = activity.getString(StringResourceIds.notification_permission_blocking_title);
        String blockingMsg = activity.getString(StringResourceIds.notification_permission_blocking_msg);
        // The rationale and blocking texts both go into the model; the permission list holds only
        // POST_NOTIFICATIONS.
        PermissionModel model = new PermissionModel(
                PermissionScreen.SHOW_RATIONALE_SCREEN,
                6,
                PermissionHelper.toList(new String[]{"android.permission.POST_NOTIFICATIONS"}),
                rationalTitle,
                rationalMsg,
                blockingTitle,
                blockingMsg
        );
        Intent intent = PermissionHelper.createPermissionIntent2(
                activity,
                model,
                new NotificationPermissionListener()
        );
        activity.startActivity(intent);
    }

    public static boolean isAndroid13OrHigher() {
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean hasNotificationPermission() {
        return PermissionHelper.checkAndRecordGranted(
                ControlApplication.getInstance(),
                "android.permission.POST_NOTIFICATIONS"
        );
    }

    @TargetApi(26)
    public static boolean shouldRequestNotificationPermission() {
        // True only on API 33 or above with the permission not yet granted.
        return isAndroid13OrHigher() && !hasNotificationPermission();
    }
}

/*
 * Handles the result of a notification permission request. On a grant it logs and ensures
 * notification setup. On a denial it logs and, only when the flag is set, passes a copy of the
 * model to PermissionHelper.handleDenial.
 */
package unnamed;

import android.content.Context;

public class NotificationPermissionListener implements ContextActionHandler {

    public static final String TAG = "ur0";

    @Override
    public void apply(Context context, PermissionModel model) {
        Logger.infoWithDetails(TAG,"Notification permission granted");
        NotificationPermissionHelper.ensureNotificationSetup();
    }

    @Override
    public void applyWithFlag(Context context, PermissionModel model, boolean flag) {
        Logger.warnWithDetails(TAG,"Notification permission denied");
        if (flag) {
            try {
                NotificationPermissionHelper.notificationPromptActive = true;

                // Any exception from copying the model or handling the denial is caught and only
                // logged, and notificationPromptActive stays true.
                PermissionHelper.handleDenial(context, PermissionModel.copyOf(model), true);
            } catch (Exception e) {
                Logger.errorWithDetails(TAG,"unable to create permission model");
            }
        }
    }
}

package unnamed;

import android.app.Activity;
import android.content.IntentSender;

/**
 * Asks the app store for updates of this app and starts the store's update flow.
 */
public interface AppUpdateManager {

    Task<AppUpdateInfo> requestUpdateInfo();

    /** False when no flow was started (no activity, a type the store does not offer, or an info already used). */
    boolean startUpdateFlow(AppUpdateInfo appUpdateInfo, int updateFlowOptions, Activity activity, int requestCode)
            throws IntentSender.SendIntentException;
}

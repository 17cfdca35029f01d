/*
 * Wraps an AppUpdateManager so callers get update information synchronously. requestUpdate asks
 * the manager for update info, and the success or failure listener runs on a single-thread
 * executor and fills an AppUpdatesResult. The calling thread waits on a latch for up to 30 seconds
 * and then returns that result. checkUpdateAvailability fills only the availability fields, while
 * startUpdate also starts the update flow for an activity. The manager must be set, either by the
 * Context constructor or by setManager, before any request is made.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The Google app updates manager.
 */
public class AppUpdateManager2 {
    public static final String TAG = "k6";
    /**
     * Volatile so that the double-checked locking in getInstance gives other threads a fully
     * constructed object.
     */
    public static volatile AppUpdateManager2 instance;
    public AppUpdateManager manager;
    public Executor executor;

    public AppUpdateManager2(Context context) {
        executor = Executors.newSingleThreadExecutor();
        setManager(UpdateManagerFactory.create(context));
    }

    /**
     * @param context Application context
     */
    public static AppUpdateManager2 getInstance(Context context) {
        // The first call builds the shared instance from its context; later calls return that
        // instance and ignore their context argument.
        if (instance == null) {
            synchronized (AppUpdateManager2.class) {
                if (instance == null) {
                    instance = new AppUpdateManager2(context);
                }
            }
        }
        return instance;
    }

    /**
     * Leaves manager null, so setManager has to be called before checkUpdateAvailability or
     * startUpdate.
     */
    public AppUpdateManager2() {
        executor = Executors.newSingleThreadExecutor();
    }



    public static class AppUpdatesResult {
        public boolean updateAvailable;
        public String packageName;
        public int versionCode;
        public boolean updateResult;

        @Override
        public String toString() {
            return "AppUpdatesResult [mUpdateAvailable=" + updateAvailable + ", mUpdatePackageName=" + packageName + ", "
                    + "mUpdateVersionCode=" + versionCode + ", mUpdateResult=" + updateResult + "]";
        }

    }

    /**
     * Checks if any update is available for this app.
     */
    public AppUpdatesResult checkUpdateAvailability() {
        return requestUpdate(null, 0, true);
    }

    public AppUpdatesResult startUpdate(Activity activity, int requestCode) {
        return requestUpdate(activity, requestCode, false);
    }

    public final AppUpdatesResult requestUpdate(Activity activity, int requestCode, boolean checkUpdateOnly) {
        final AppUpdatesResult result = new AppUpdatesResult();
        // Whichever listener fires counts this down once, which releases the wait below.
        final CountDownLatch latch = new CountDownLatch(1);

        Task<AppUpdateInfo> task = manager.requestUpdateInfo();
        task.addOnSuccessListener(executor, new SuccessListener2<AppUpdateInfo>() {
            @Override
            public void onSuccess(AppUpdateInfo appUpdateInfo) {
                // An update counts only when the info is present, reports availability code 2 or
                // 3, and allows update type 1. Any other info leaves result at its defaults of
                // false, null and 0.
                if (appUpdateInfo != null && (appUpdateInfo.updateAvailability() == 2 || appUpdateInfo
                        .updateAvailability() == 3) && appUpdateInfo.isUpdateTypeAllowed(1)) {
                    Logger.infoWithDetails(TAG, "App update is available: " + appUpdateInfo);
                    result.updateAvailable = true;
                    result.packageName = appUpdateInfo.packageName();
                    result.versionCode = appUpdateInfo.availableVersionCode();
                    if (!checkUpdateOnly) {
                        try {
                            // Runs on the executor thread; any exception thrown here is logged and
                            // reported as updateResult false instead of reaching the caller.
                            result.updateResult = manager.startUpdateFlow(
                                    appUpdateInfo, 1, activity,
                                    requestCode);
                        } catch (Exception e) {
                            Logger.errorWithCause(TAG, e);
                            result.updateResult = false;
                        }
                    }
                } else {
                    Logger.debugWithDetails(TAG, "Update not available. result=" + appUpdateInfo);
                }
                latch.countDown();
            }

        });
        task.addOnFailureListener(executor, new FailureListener2() {
            @Override
            public void onFailure(Exception e) {
                Logger.infoWithDetails(TAG, "Failed to check for inline app updates via PlayStore. Reason: " + e.getMessage());
                latch.countDown();
            }

        });

        try {
            // A timeout does not fail the call: it is logged, and the method returns whatever the
            // listeners have stored in result by then.
            if (!latch.await(30, TimeUnit.SECONDS)) {
                Logger.errorWithDetails(TAG, "Timeout trying to wait for result in getOrStartUpdate: "
                        + "activity=" + activity + " requestCode=" + requestCode + " checkOnly=" + checkUpdateOnly);
            }
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag so code further up the caller's stack can still see
                // the interruption.
                Thread.currentThread().interrupt();
            }
            Logger.errorWithCause(TAG, e);
        }
        return result;
    }

    public void setManager(AppUpdateManager manager) {
        this.manager = manager;
    }
}

package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.zalrenex.maas360.stubs.appstore.AppStoreUpdateService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The in-app update check asks the app store's update service; the store stand-in offers no
 * update, and without a store the check fails and reports no update.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUpdateCheckTest {

    @Test
    public void storeAnswersNoUpdateAvailable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(UpdateService.ACTION_BIND_UPDATE_SERVICE).setPackage(UpdateService.STORE_PACKAGE),
                new ComponentName(UpdateService.STORE_PACKAGE, AppStoreUpdateService.class.getName()),
                new AppStoreUpdateService.StoreBinder(app));

        Task<AppUpdateInfo> task = UpdateManagerFactory.create(app).requestUpdateInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isSuccessful());
        assertEquals(AppUpdateInfo.UPDATE_NOT_AVAILABLE, task.getResult().updateAvailability());
        assertEquals(app.getPackageName(), task.getResult().packageName());

        AppUpdateManager2.AppUpdatesResult result = checkOffMainThread(new AppUpdateManager2(app));
        assertFalse(result.updateAvailable);
        assertFalse(result.updateResult);
    }

    @Test
    public void withoutStoreTheRequestFails() {
        Application app = RuntimeEnvironment.getApplication();
        Task<AppUpdateInfo> task = UpdateManagerFactory.create(app).requestUpdateInfo();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isComplete());
        assertFalse(task.isSuccessful());
    }

    /** checkUpdateAvailability blocks its caller, so it runs on a worker while the main looper turns. */
    private static AppUpdateManager2.AppUpdatesResult checkOffMainThread(final AppUpdateManager2 manager)
            throws InterruptedException {
        final AppUpdateManager2.AppUpdatesResult[] result = new AppUpdateManager2.AppUpdatesResult[1];
        Thread worker = new Thread(() -> result[0] = manager.checkUpdateAvailability());
        worker.start();
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        return result[0];
    }
}

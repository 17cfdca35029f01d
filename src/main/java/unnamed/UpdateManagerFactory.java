package unnamed;

import android.content.Context;

/**
 * Makes the app's update manager, talking to the app store's update service.
 */
public class UpdateManagerFactory {

    public static AppUpdateManager create(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return new AppUpdateManagerImpl(new UpdateManager(appContext, new UpdateService(appContext)), new Installer(), appContext);
    }
}

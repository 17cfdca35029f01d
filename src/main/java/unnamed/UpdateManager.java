package unnamed;

import android.content.Context;

/**
 * Requests update info of a package from the app store.
 */
public class UpdateManager {
    public final Context context;
    public final UpdateService service;

    public UpdateManager(Context context, UpdateService service) {
        this.context = context;
        this.service = service;
    }

    public Task<AppUpdateInfo> requestUpdateInfo(String packageName) {
        SettableTask<AppUpdateInfo> task = new SettableTask<>();
        service.requestUpdateInfo(packageName, task);
        return task;
    }
}

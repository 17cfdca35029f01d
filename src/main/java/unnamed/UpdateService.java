package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connection to the app store's update service. Each request binds the service, asks it once and
 * unbinds; when no store service can be bound the request fails.
 */
public class UpdateService {
    public static final String TAG = "UpdateService";
    public static final String ACTION_BIND_UPDATE_SERVICE = "com.google.android.play.core.install.BIND_UPDATE_SERVICE";
    public static final String STORE_PACKAGE = "com.android.vending";

    public final Context context;

    public UpdateService(Context context) {
        this.context = context;
    }

    /** Completes the task with the store's answer for the package, or with the failure. */
    public void requestUpdateInfo(final String packageName, final SettableTask<AppUpdateInfo> task) {
        Intent intent = new Intent(ACTION_BIND_UPDATE_SERVICE).setPackage(STORE_PACKAGE);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                try {
                    AppUpdateService service = AppUpdateServiceStub.asInterface(binder);
                    if (service == null) {
                        task.setException(new IllegalStateException("App store update service gave no binder"));
                    } else {
                        task.setResult(AppUpdateInfo.fromBundle(packageName, service.requestUpdateInfo(packageName)));
                    }
                } catch (Exception e) {
                    task.setException(e);
                } finally {
                    context.unbindService(this);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        boolean bound;
        try {
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            Logger.errorWithCause(TAG, e);
            bound = false;
        }
        if (!bound) {
            try {
                context.unbindService(connection);
            } catch (IllegalArgumentException e) {
                Logger.errorWithCause(TAG, e);
            }
            task.setException(new IllegalStateException("App store update service not available"));
        }
    }
}

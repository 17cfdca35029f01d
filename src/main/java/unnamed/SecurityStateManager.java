package unnamed;

import android.app.Application;

/**
 * The device security state as the SDK knows it (container lock, root status); a change is
 * handed to the app's {@link DeviceStateHandler} when it gave one.
 */
public class SecurityStateManager {
    public static final String TAG = "SecurityStateManager";
    public static SecurityStateManager instance;

    public final Application application;
    public final PolicyHandler policyHandler;
    public final DeviceStateHandler deviceStateHandler;
    public final String sdkPackageName;
    public final int sdkVersion;
    public boolean locked;
    public RootStatus rootStatus = RootStatus.ROOT_INFO_NOT_EXIST;

    public SecurityStateManager(Application application, PolicyHandler policyHandler,
                                DeviceStateHandler deviceStateHandler, String sdkPackageName, int sdkVersion) {
        this.application = application;
        this.policyHandler = policyHandler;
        this.deviceStateHandler = deviceStateHandler;
        this.sdkPackageName = sdkPackageName;
        this.sdkVersion = sdkVersion;
        instance = this;
    }

    public static SecurityStateManager getInstance() {
        return instance;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        notifyChanged();
    }

    public void setRootStatus(RootStatus rootStatus) {
        this.rootStatus = rootStatus;
        notifyChanged();
    }

    public void notifyChanged() {
        Logger.debugWithDetails(TAG, "Security state: locked " + locked, ", root " + rootStatus);
        if (deviceStateHandler != null) {
            deviceStateHandler.onSecurityStateChanged(locked, rootStatus);
        }
    }
}

package unnamed;

import android.content.Intent;

import com.google.android.gms.security.ProviderInstaller;

/**
 * Listener of a security provider update: logs whether Play services installed a current provider.
 */
public class SecurityProviderFactory implements ProviderInstaller.ProviderInstallListener {
    public static final String TAG = "SecurityProviderFactory";

    @Override
    public void onProviderInstalled() {
        Logger.infoWithDetails(TAG, "Security provider is up to date");
    }

    @Override
    public void onProviderInstallFailed(final int errorCode, final Intent recoveryIntent) {
        Logger.warnWithDetails(TAG, "Security provider update failed, error " + errorCode);
    }
}

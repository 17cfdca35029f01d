package unnamed;

import android.app.Activity;

import com.google.android.gms.security.ProviderInstaller;

/**
 * Asks Play services to install a current security (TLS) provider.
 */
public class SecurityProviderUpdater {
    public static final String TAG = "SecurityProviderUpdater";

    public static void updateProvider(final Activity activity, final SecurityProviderFactory listener) {
        try {
            ProviderInstaller.installIfNeededAsync(activity, listener);
        } catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Security provider update not started");
        }
    }
}

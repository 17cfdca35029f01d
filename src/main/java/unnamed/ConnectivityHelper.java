package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells which kind of network the device is connected through.
 */
public class ConnectivityHelper {

    public static ConnectivityType getConnectivityType(final Context context) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ConnectivityType.NONE;
        }
        switch (info.getType()) {
        case ConnectivityManager.TYPE_WIFI:
            return ConnectivityType.WIFI;
        case ConnectivityManager.TYPE_ETHERNET:
            return ConnectivityType.ETHERNET;
        default:
            return info.isRoaming() ? ConnectivityType.MOBILE_ROAMING : ConnectivityType.MOBILE;
        }
    }
}

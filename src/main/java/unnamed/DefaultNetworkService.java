package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

/**
 * Once started, sends the uploads that waited for a network when a network comes up.
 */
public class DefaultNetworkService implements NetworkService {
    public static final String TAG = "DefaultNetworkService";
    public boolean started;

    @Override
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        final ControlApplication application = ControlApplication.getInstance();
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Logger.infoWithDetails(TAG, "Network available, sending postponed uploads");
                application.getUploadService().uploadData();
            }
        });
    }
}

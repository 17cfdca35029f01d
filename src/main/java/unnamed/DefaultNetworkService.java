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
        // The request queue sends only while the phone is idle and a network is up; no call-state
        // source is part of this app, so the phone counts as idle.
        final DownloadQueue queue = DownloadQueue.getInstance();
        queue.setIdle(true);
        queue.setNetworkConnected(application.isNetworkConnected());
        ConnectivityManager manager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        manager.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                Logger.infoWithDetails(TAG, "Network available, sending postponed uploads");
                queue.setNetworkConnected(true);
                application.getUploadService().uploadData();
            }

            @Override
            public void onLost(Network network) {
                queue.setNetworkConnected(false);
            }
        });
    }
}

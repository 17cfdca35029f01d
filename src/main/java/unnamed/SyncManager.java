package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs the browser service's periodic events (heartBeat, uploadDeviceData, visitedLinksUpload)
 * when the policy's frequency, in minutes, has passed since each was last recorded (addEvent).
 * startSync checks once a minute until stopSync; runSync checks once.
 */
public class SyncManager {
    public static final String TAG = "SyncManager";
    public static final long CHECK_INTERVAL = 60 * 1000L;
    public static SyncManager instance;
    public final Map<String, Long> lastRunTimes = new ConcurrentHashMap<String, Long>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean started;
    public final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            runSync();
            if (started) {
                handler.postDelayed(this, CHECK_INTERVAL);
            }
        }
    };

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    /** Records that the event ran now. */
    public void addEvent(String eventName) {
        lastRunTimes.put(eventName, System.currentTimeMillis());
    }

    public void runSync() {
        SecureBrowserPolicy policy = SecureBrowserPolicy.getInstance();
        runIfDue("heartBeat", policy.getHeartbeatFrequency());
        runIfDue("uploadDeviceData", policy.getDataCollectFrequency());
        runIfDue("visitedLinksUpload", policy.getVisitedLinksUploadFreq());
    }

    public final void runIfDue(String eventName, long frequencyMinutes) {
        Long lastRun = lastRunTimes.get(eventName);
        if (lastRun == null) {
            // The first check only starts the period.
            lastRunTimes.put(eventName, System.currentTimeMillis());
        } else if (System.currentTimeMillis() - lastRun >= frequencyMinutes * 60 * 1000L) {
            Logger.debugWithDetails(TAG, "Event due: " + eventName);
            SecureBrowserServiceImpl.getInstance().handleEvent(eventName);
        }
    }

    public synchronized void startSync() {
        if (!started) {
            started = true;
            handler.postDelayed(checkTask, CHECK_INTERVAL);
        }
    }

    public synchronized void stopSync() {
        started = false;
        handler.removeCallbacks(checkTask);
    }
}

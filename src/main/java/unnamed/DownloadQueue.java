package unnamed;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class manages the HTTP Download Queue.
 * Queued downloads are started only while the network is connected
 * and the phone is idle.
 */
public class DownloadQueue {
    public static final String TAG = "hj";
    public static DownloadQueue instance;
    /**
     * Max number of downloads active at a time.
     */
    private static final int MAX_CONCURRENT_DOWNLOADS = 5;

    /**
     * Tasks currently running; includes priority 2 tasks, which count toward
     * MAX_CONCURRENT_DOWNLOADS without being limited by it.
     */
    public ArrayList<HttpRequestTask> activeDownloads = new ArrayList<>();
    //Normal priority queue
    public ArrayList<HttpRequestTask> normalQueue = new ArrayList<>();
    // Low priority queue, served after the normal queue
    public ArrayList<HttpRequestTask> backgroundQueue = new ArrayList<>();
    // Whether the phone is in idle state
    public boolean idle = false;
    // While set, queued downloads are not started
    public boolean shuttingDown = false;
    public boolean networkConnected = false;

    public static synchronized DownloadQueue getInstance() {
        if(instance == null) {
            instance = new DownloadQueue();
        }
        return instance;
    }

    /**
     * This method will scan all the queues and cancel download with matching
     * id
     *
     * @param id tag of the download to cancel
     * @return true if a download was canceled
     */
    public synchronized boolean cancelDownload(String id) {
        for(int i = 0; i < activeDownloads.size(); i++) {
            HttpRequestTask task = activeDownloads.get(i);
            if(id.compareTo(task.getTag()) == 0) {
                task.cancel();
                activeDownloads.remove(i);
                Logger.infoWithDetails(TAG, "canceled active download: " + id);
                return true;
            }
        }

        for(int i = 0; i < normalQueue.size(); i++) {
            HttpRequestTask task = normalQueue.get(i);
            if(id.compareTo(task.getTag()) == 0) {
                task.cancel();
                normalQueue.remove(i);
                Logger.infoWithDetails(TAG, "deleted queued download: " + id);
                return true;
            }
        }

        for(int i = 0; i < backgroundQueue.size(); i++) {
            HttpRequestTask task = backgroundQueue.get(i);
            if(id.compareTo(task.getTag()) == 0) {
                task.cancel();
                backgroundQueue.remove(i);
                Logger.infoWithDetails(TAG, "deleted queued download: " + id);
                return true;
            }
        }

        return false;
    }

    /**
     * Frees a slot and starts queued tasks through processQueue, subject to its network, idle
     * and shutdown checks.
     */
    public synchronized void removeDownload(Runnable task) {
        activeDownloads.remove(task);
        processQueue();
    }

    public boolean enqueue(NetworkRequest request, int priority) {
        // Only priority 2 is refused offline; other priorities are queued and wait for
        // processQueue.
        if(priority == 2
                && !this.networkConnected) {
            Logger.infoWithDetails(TAG, "network connection unavailable");
            return false;
        }
        if (request != null) {
            HttpRequestTask task = new HttpRequestTask(request);
            addToQueue(task, priority);
            return true;
        } else {
            Logger.errorWithDetails(TAG, "Request cannot be null");
            return false;
        }

    }

    /**
     * Handle an internet test send request.
     *
     * @param id request id
     * @param callback Response callback
     */
    public void runInternetTest(String id, ResponseCallback callback) {
        Logger.infoWithDetails(TAG, "executing internet test");
        // A random query value makes each test URL different.
        String url = "http://internettest.example/?x=" + new Random().nextInt();
        NetworkRequest request = NetworkRequest.create(id, url, callback);
        HttpRequestTask task = new HttpRequestTask(request);
        // Passed straight to addToQueue, so unlike enqueue it runs even while networkConnected is
        // false.
        addToQueue(task, 2);
    }

    public final synchronized void processQueue() {
        if(this.networkConnected && !this.shuttingDown
                && this.idle) {
            // Fills free slots until five are running or both queues are empty; e.g. with 3
            // running and 4 queued, 2 start.
            while (activeDownloads.size() < MAX_CONCURRENT_DOWNLOADS &&
                    startNext()) ;
        } else {
            if(!networkConnected) {
                Logger.infoWithDetails(TAG, "Not downloading since network not " +
                        "connected");
            } else if(shuttingDown) {
                Logger.infoWithDetails(TAG, "Not downloading since we are " +
                        "shutting down");
            } else if(!idle) {
                Logger.infoWithDetails(TAG, "Not downloading since phone is " +
                        "not in idle state");
            }
        }
    }

    /**
     * Based on Request Priority Different Queues will be used:
     * priority 2 starts at once, 0 goes to the background queue,
     * any other to the normal queue.
     * @param task task to run
     * @param priority request priority
     */
    public final synchronized void addToQueue(HttpRequestTask task, int priority) {
        if(priority == 2) {
            this.activeDownloads.add(task);
            new Thread(task).start();
        } else {
            if(priority == 0) {
                backgroundQueue.add(task);
            } else {
                this.normalQueue.add(task);
            }
            Logger.debugWithDetails(TAG, "HTTP request added to queue");
            processQueue();
        }

    }

    public synchronized void setNetworkConnected(boolean connected) {
        this.networkConnected = connected;
        // Only a switch to connected triggers work; disconnecting leaves running tasks alone.
        if(this.networkConnected) {
            processQueue();
        }
    }

    public boolean isNetworkConnected() {
        return this.networkConnected;
    }

    public synchronized void setIdle(boolean idle) {
        // Only the change into idle starts queued work; repeated calls with the same value do
        // nothing.
        if(idle != this.idle) {
            this.idle = idle;
            if(this.idle) {
                processQueue();
            }
        }
    }


    public final synchronized boolean startNext() {
        HttpRequestTask task = null;
        // The normal queue is drained before the background queue; each is first in, first out.
        if(!this.normalQueue.isEmpty()) {
            task = this.normalQueue.get(0);
            this.normalQueue.remove(0);
        } else if(!this.backgroundQueue.isEmpty()) {
            task = this.backgroundQueue.get(0);
            this.backgroundQueue.remove(0);
        }
        if(task != null) {
            this.activeDownloads.add(task);
            new Thread(task).start();
            return true;
        }
        return false;
    }
}

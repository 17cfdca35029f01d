package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Persistant data into DB
 *
 * @see Thread
 */
public class EventQueueWorker extends Thread {

    public static final String TAG = "tn1";

    /**
     * List which stores the persistant data to be saved in DB
     */
    public BlockingQueue<AnalyticsEvent> queue = new LinkedBlockingQueue<>();

    /**
     * Flag to request for stoppage of thread
     */
    public volatile boolean stopRequested;


    /* Method to stop thread */
    public void setStopRequested(boolean stopRequested) {
        Logger.infoWithDetails(TAG, "Stop Update Persistent Data Thread?: " + stopRequested);
        this.stopRequested = stopRequested;
    }

    /**
     * Saves queued events until a stop is requested
     */
    @Override
    public void run() {
        // The stop flag is checked only between events.
        while (!stopRequested) {
            AnalyticsSdk analyticsSdk = null;
            try {
                analyticsSdk = AnalyticsSdk.getInstance();
                // Blocks until an event arrives. A stop requested meanwhile is not seen until the
                // next event or an interrupt.
                AnalyticsEvent event = queue.take();
                analyticsSdk.getStorage().getEventStore().insertEvent(event);
            } catch (InterruptedException e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Exception while getting data from queue");
                stopRequested = true;
                // An interrupt ends the loop and sets SDK state 45.
                analyticsSdk.setState(45);
            } catch (IllegalAccessException e) {
                Logger.errorWithCauseAndDetails(TAG, e, "MaaS360 Analytics SDK not Initialized while getting event data from Queue");
                // An uninitialised SDK ends the thread; events still in the queue are not saved.
                stopRequested = true;
            }
        }
    }

    /**
     * Returns the live queue that producers add events to.
     */
    public BlockingQueue<AnalyticsEvent> getQueue() {
        return queue;
    }
}

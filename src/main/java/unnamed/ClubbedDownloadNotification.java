/*
 * Groups downloads into one summary notification. onResume tracks a download in
 * downloadNotifications, cancels its own notification and, the first time, turns that download's
 * builder into summaryBuilder. onRange records per-download progress and republishes the summary
 * with the combined percentage. onStart, onCancel, onFinish and showFailedNotification drop the
 * entry through removeEntry, which refreshes the summary and cancels it once nothing is left. The
 * map, summaryBuilder and the static lastProgress are shared across these callbacks, and onRange
 * has no effect until an onResume has seeded summaryBuilder.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class handles creation notification of download in progress,clubs it and show summary notifications.
 *
 */
public class ClubbedDownloadNotification extends DownloadNotifier {

    /**
     * A string literal used as a monitor is interned, so any code that synchronizes on the same
     * literal text shares this lock with getInstance.
     */
    private static final String CLUBBED_NOTIFICATION_LOCK = "CLUBBED_NOTIFICATION_LOCK";
    private static final String CLUBBED_NOTIFICATION_TAG = "CLUBBED_NOTIFICATION";
    /**
     * Paired with CLUBBED_NOTIFICATION_TAG in every notify and cancel call, so all of them address
     * the same single summary notification.
     */
    private static final int CLUBBED_NOTIFICATION_GROUP_ID = 999999999;
    public static ClubbedDownloadNotification downloadNotificationInstance;
    /**
     * Keyed by download id. Entries are added only in onResume and removed through removeEntry or
     * clearAll.
     */
    public Map<Long, DownloadEntry> downloadNotifications = new ConcurrentHashMap<Long, DownloadEntry>();
    /**
     * Stays null until the first onResume and goes back to null when the map empties, so the next
     * onResume seeds it again from that download's builder.
     */
    public Notification.Builder summaryBuilder = null;
    public Notification.InboxStyle bigTextStyle = null;
    /**
     * Static, so every instance shares it. It holds the last published percentage for throttling
     * onRange, and being reset to 0 makes the next meaningful progress report republish.
     */
    public static float lastProgress = 0;

    public ClubbedDownloadNotification(Context context) {
        super(context);
    }

    /**
     * Lazily creates the single instance bound to the application object on first call.
     */
    public static ClubbedDownloadNotification getInstance() {
        synchronized (CLUBBED_NOTIFICATION_LOCK) {
            if(downloadNotificationInstance == null) {
                Context context = ControlApplication.getInstance();
                downloadNotificationInstance = new ClubbedDownloadNotification(context);
            }
            return downloadNotificationInstance;
        }
    }
    @Override
    public synchronized void onStart(final long id) {
        super.onStart(id);
        // removeEntry does nothing for ids that onResume never tracked.
        removeEntry(id);
    }
    @Override
    public synchronized void onCancel(final long id) {
        super.onCancel(id);
        removeEntry(id);
    }

    @Override
    public synchronized void onResume(final long id) {
        Logger.infoWithDetails(TAG, "Notification for pending download. Download id: " + id);
        final DownloadRequest downloadRequest = DownloadManager.getInstance().getDownload(id);
        if(downloadRequest == null) {
            return;
        }
        // Takes the download's existing builder out of the inherited builders map, or builds a new
        // one, then cancels that download's own notification (id cast to int). The download then
        // shows only through the summary, which is published on a later onRange or updateSummary.
        Notification.Builder longRunningDownloadBuilder = builders.remove(id);
        if(longRunningDownloadBuilder == null){
            longRunningDownloadBuilder = createBuilder(downloadRequest, "M360INFO");
        }
        if (notificationManager != null) {
            notificationManager.cancel((int) id);
        }
        longRunningDownloadBuilder.setContentText(context.getResources().getString(StringResourceIds.DownloadNotification_Pending)).setOngoing(false);
        // Only the first resumed download's builder becomes the summary. Later downloads just add
        // entries to the map.
        if (summaryBuilder == null){
            summaryBuilder = longRunningDownloadBuilder;
            bigTextStyle = new Notification.InboxStyle();
        }
        // New entries start at 0 downloaded and 0 total. onRange fills in the total on its first
        // report.
        if (!downloadNotifications.containsKey(id)) {
            DownloadEntry downloadNotification = new DownloadEntry(id,downloadRequest.getDisplayName(),0,0);
            downloadNotifications.put(id, downloadNotification);
        }
        NetworkStatus networkStatus = NetworkStatusHelper.getNetworkStatus(context);

        // With no network only the summary is cancelled. Entries are kept, so the summary comes
        // back on the next onRange that passes the throttle.
        if((networkStatus == NetworkStatus.NONE) && notificationManager!=null){
            notificationManager.cancel(CLUBBED_NOTIFICATION_TAG,CLUBBED_NOTIFICATION_GROUP_ID);
        }
    }
    @Override
    public synchronized void onRange(final long id, long downloaded, long total) {
        final DownloadRequest downloadRequest = DownloadManager.getInstance().getDownload(id);
        if(downloadRequest == null) {
            return;
        }
        // Progress reported before any onResume has seeded the summary is dropped.
        if (summaryBuilder == null) {
            return;
        }
        summaryBuilder.setContentText(context.getResources().getString(StringResourceIds.DownloadNotification_InProgress));
        // The total is set only while it is still 0, so the first reported total is kept even if
        // later calls report another.
        if (downloadNotifications.containsKey(id)) {
            DownloadEntry downloadNotification = downloadNotifications.get(id);
            downloadNotification.setDownloaded(downloaded);
            if (downloadNotification.getTotal() == 0)
                downloadNotification.setTotal(total);
        }
        long totalDownloaded = 0;
        long totalSize = 0;
        // Rebuilt on every call so its lines match the current map contents.
        bigTextStyle = new Notification.InboxStyle();

        for(Long key : downloadNotifications.keySet()){
            bigTextStyle.addLine(downloadNotifications.get(key).getTitle());
            totalDownloaded += downloadNotifications.get(key).getDownloaded();
            totalSize += downloadNotifications.get(key).getTotal();
        }
        summaryBuilder.setStyle(bigTextStyle);
        // Example: entries at 30/100 and 20/100 give 50 * 100 / 200 = 25.0 percent.
        float progressPercentage = totalDownloaded * 100.0F / totalSize;
        // Publishes only when the change exceeds 0.1 points. With lastProgress at 25.0, a value of
        // 25.05 is skipped and 25.2 is published.
        if(downloadNotifications.size() > 0 &&  Math.abs(progressPercentage - lastProgress) > 0.1F){
            lastProgress = progressPercentage;
            // The title is pluralised by the number of tracked downloads.
            String contentTitle = context.getResources().getQuantityString(IntegerResIds.numberOfDownloads,
                    downloadNotifications.size(), downloadNotifications.size());
            summaryBuilder.setContentTitle(contentTitle).setOngoing(true);
            summaryBuilder.setProgress(100, Math.round(progressPercentage), false);

            if (notificationManager != null) {
                notificationManager.notify(CLUBBED_NOTIFICATION_TAG, CLUBBED_NOTIFICATION_GROUP_ID, summaryBuilder.build());
            }
        }
    }
    @Override
    public synchronized void onFinish(final long id) {
        super.onFinish(id);
        removeEntry(id);
    }
    @Override
    public void showFailedNotification(long id) {
        super.showFailedNotification(id);
        synchronized (this) {
            removeEntry(id);
        }
    }
    /**
     * Order matters: remove the entry, republish the summary with the remaining lines, then cancel
     * it if the map is now empty. On the last removal, the summary just published is cancelled
     * straight away.
     */
    public final void removeEntry(long id) {
        if (downloadNotifications.containsKey(id)) {
            removeFromMap(id);
            updateSummary();
            cancelSummaryIfEmpty();
        }
    }
    /**
     * Fetches NotificationManager from the application context here rather than using the
     * inherited field.
     */
    public final void cancelSummaryIfEmpty() {
        if (downloadNotifications.isEmpty()) {
            Context context = ControlApplication.getInstance();
            lastProgress = 0.0F;
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(CLUBBED_NOTIFICATION_TAG, CLUBBED_NOTIFICATION_GROUP_ID);
            summaryBuilder = null;
        }
    }
    /**
     * Resetting lastProgress means the next onRange republishes unless its percentage is within
     * 0.1 of zero.
     */
    public final void updateSummary(){
        lastProgress = 0.0F;
        String contentTitle = context.getResources().getQuantityString(IntegerResIds.numberOfDownloads,
                downloadNotifications.size(), downloadNotifications.size());
        summaryBuilder.setContentTitle(contentTitle).setOngoing(true);
        bigTextStyle = new Notification.InboxStyle();
        for(Long key : downloadNotifications.keySet()){
            bigTextStyle.addLine(downloadNotifications.get(key).getTitle());
        }
        summaryBuilder.setStyle(bigTextStyle);
        if (notificationManager != null) {
            notificationManager.notify(CLUBBED_NOTIFICATION_TAG, CLUBBED_NOTIFICATION_GROUP_ID, summaryBuilder.build());
        }
    }
    /**
     * Only the tracked entries and the summary are cleared. This method does not cancel any
     * per-download notifications.
     */
    public void clearAll(){
        downloadNotifications.clear();
        cancelSummaryIfEmpty();
    }
    public final void removeFromMap(long id){
        downloadNotifications.remove(id);
    }
    /**
     * Mutable per-download progress record. It is a non-static inner class, so each entry holds a
     * reference to its outer notifier.
     */
    public class DownloadEntry{
        public String title;
        public long downloaded;
        public long total;
        public long id;
        public DownloadEntry(long id, String title,long downloaded,long total) {
            this.id = id;
            this.title = title;
            this.downloaded = downloaded;
            this.total = total;
        }

        public long getDownloaded() {
            return downloaded;
        }

        public String getTitle() {
            return title;
        }

        public long getTotal() {
            return total;
        }

        public void setDownloaded(long downloaded) {
            this.downloaded = downloaded;
        }

        public void setTotal(long total) {
            this.total = total;
        }
    }
}

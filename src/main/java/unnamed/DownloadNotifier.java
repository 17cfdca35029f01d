/*
 * Turns download lifecycle events into system notifications, one per download, posted under the
 * download id cast to int. Progress events keep a Notification.Builder in the static builders map,
 * so each update edits the same notification. Final events take the builder out of the map, or
 * make a new one, then post a non-ongoing notification. Every callback locks the interned string
 * literal "DOWNLOAD_NOTIFICATION_LOCK", which all instances and the static cancelNotification
 * share.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalrenex.maas360.android.securebrowser.presentation.WebBrowserActivity;

import java.util.concurrent.ConcurrentHashMap;

public class DownloadNotifier implements StreamEventListener {

    public static final String TAG = "zr";
    
    public Context context;
    /**
     * Only showOngoingNotification uses this field. The other paths fetch a manager from the
     * context each time.
     */
    public NotificationManager notificationManager = null;
    
    /**
     * Static, so it is shared across instances. showOngoingNotification adds an entry, and the
     * final-state paths and cancelNotification remove it.
     */
    public static ConcurrentHashMap<Long, Notification.Builder> builders = new ConcurrentHashMap<Long, Notification.Builder>();

    public DownloadNotifier(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void cancelNotification(long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            // Uses the application context, not an instance, so this works without a notifier and
            // does nothing if there is no application instance.
            Context context = ControlApplication.getInstance();
            if (context!=null) {
                DownloadManager.getInstance().removeById(downloadId);
                builders.remove(downloadId);
                NotificationManager ntfyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // The cast keeps the low 32 bits. For example, 4294967297 becomes 1, so ids that
                // differ by 2^32 share one notification.
                final int id = (int) downloadId;
                Logger.infoWithDetails(TAG, "Removing notification with id: " + downloadId);
                ntfyMgr.cancel(id);
            }
        }
    }

    @Override
    public void onProgress(final long downloadId, long totalWritten) {
        // No-op.
    }

    @Override
    public void onStart(final long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for completed download. Download id: " + downloadId);
            DownloadRequest download = DownloadManager.getInstance().getDownload(downloadId);

            if (download != null) {
                Notification.Builder builder = builders.remove(downloadId);
                if (builder == null) {
                    builder = createBuilder(download, "M360INFO");
                }

                builder
                        .setContentText(context.getResources().getString(StringIds.DownloadNotification_Complete))
                        .setProgress(0, 0, false)
                        .setAutoCancel(true)
                        .setOngoing(false);

                Intent intent = new Intent(context, WebBrowserActivity.class);
                intent.putExtra("OPEN_DOCUMENT", true);
                intent.putExtra("DOWNLOAD_ID", downloadId);
                // The request code is the download id and FLAG_CANCEL_CURRENT is set, so each
                // download gets its own PendingIntent and a repeat post replaces the earlier
                // extras.
                PendingIntent pendingIntent = PendingIntentFactory.create(context, (int) downloadId,
                        intent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(pendingIntent);

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

                notificationManager.notify((int) downloadId, buildNotification(builder));
                // The record is dropped after posting. Later events for this id then find no
                // download and post nothing, apart from cancel.
                DownloadManager.getInstance().removeById(downloadId);
            }
        }
    }

    @Override
    public void onError(final long downloadId, Exception e) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.errorWithCauseAndDetails(TAG, e, "Notification for download exception. Download id: " + downloadId);
            showFailedNotification(downloadId);
        }
    }

    @Override
    public void onCancel(final long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for cancelled download. Download id: " + downloadId);
            // cancelNotification locks the same interned literal again. Java monitors are
            // reentrant, so this does not deadlock.
            cancelNotification(downloadId);
        }
    }

    @Override
    public void onPause(final long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for failed download. Download id: " + downloadId);
            showFailedNotification(downloadId);
        }
    }

    @Override
    public void onStatus(final long downloadId, int responseCode, String responseMessage) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for download http error. Download id: " + downloadId
                    + " error code: " + responseCode
                    + " error Message" + responseMessage);
            showFailedNotification(downloadId);
        }
    }

    @Override
    public void onWait(final long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for download storage error. Download id: " + downloadId);
            showFailedNotification(downloadId);
        }
    }

    @Override
    public void onRetry(final long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for download resume failed. Download id: " + downloadId);
            showFailedNotification(downloadId);
        }
    }

    @Override
    public void onFinish(final long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for paused download. Download id: " + downloadId);
            DownloadRequest download = DownloadManager.getInstance().getDownload(downloadId);

            if (download != null) {
                Notification.Builder builder = builders.remove(downloadId);
    
                if (builder == null) {
                    builder = createBuilder(download, "M360INFO");
                }

                String body = context.getResources().getString(StringIds.DownloadNotification_Paused);
    
                builder
                       .setContentText(body)
                       .setOngoing(false);
                builder.setProgress(0, 0, false);
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
                notificationManager.notify((int) downloadId, buildNotification(builder));
            }
       }
    }

    @Override
    public void onResume(final long downloadId) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            Logger.infoWithDetails(TAG, "Notification for pending download. Download id: " + downloadId);
            // Zero bytes gives an unknown total, so the bar shows as indeterminate.
            showOngoingNotification(downloadId, StringResourceIds.DownloadNotification_Pending, 0L, 0L);
        }
    }

    @Override
    public void onRange(final long downloadId, long completedBytes, long totalBytes) {
        synchronized ("DOWNLOAD_NOTIFICATION_LOCK") {
            showOngoingNotification(downloadId, StringResourceIds.DownloadNotification_InProgress, completedBytes, totalBytes);
        }
    }

    /**
     * Posts the ongoing notification of a download, keeping its builder for the next update; an
     * unknown total shows an indeterminate progress bar.
     */
    public void showOngoingNotification(final long downloadId, int textId, long completedBytes, long totalBytes) {
        DownloadRequest download = DownloadManager.getInstance().getDownload(downloadId);
        if (download == null) {
            return;
        }
        Notification.Builder builder = builders.get(downloadId);
        if (builder == null) {
            builder = createBuilder(download, "M360INFO");
            builders.put(downloadId, builder);
        }
        // The multiplication happens in long before the cast. For example, 50 of 200 bytes gives
        // 5000 / 200 = 25. A total of 0 or less gives 0 with an indeterminate bar.
        int percent = totalBytes > 0 ? (int) (completedBytes * 100 / totalBytes) : 0;
        builder.setContentText(context.getResources().getString(textId))
                .setOngoing(true)
                .setProgress(100, percent, totalBytes <= 0);
        notificationManager.notify((int) downloadId, buildNotification(builder));
    }

    public Notification.Builder createBuilder(DownloadRequest download, String channelId ) {
        // Every builder uses request code 0 and flags 0 with the same intent, so they all share
        // one PendingIntent that opens the download screen.
        Intent intent = new Intent(context, WebBrowserActivity.class);
        intent.putExtra("START_DOWNLOAD_ACTIVITY", true);
        PendingIntent pendingIntent = PendingIntentFactory.create(context, 0, intent, 0);

        Notification.Builder builder = new Notification.Builder(context);
        // Notification channels exist only from Android O, so older versions skip setChannelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(channelId);
        }
        builder
                .setContentTitle(download.getDisplayName())
                .setSmallIcon(DrawableRes.browser_ic_launcher)
                .setContentIntent(pendingIntent);
        return builder;
    }

    public void showFailedNotification(final long downloadId) {
        // The builder is removed before the null check, so the map entry is dropped even when the
        // download record is gone and nothing is posted.
        Notification.Builder builder = builders.remove(downloadId);

        DownloadRequest download = DownloadManager.getInstance().getDownload(downloadId);

        if (download != null) {

            if (builder == null) {
                builder = createBuilder(download, "M360INFO");
            }

            String body = context.getResources().getString(StringIds.DownloadNotification_Failed);

            builder
                    .setOngoing(false)
                    .setContentText(body)
                    .setProgress(0, 0, false)
                    .setAutoCancel(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);

            notificationManager.notify((int) downloadId, buildNotification(builder));
        }
    }

    public Notification buildNotification(Notification.Builder builder){
        return builder.build();
    }
}

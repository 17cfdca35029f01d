package unnamed;

import android.app.Notification;
import android.app.NotificationManager;

/**
 * Posts and cancels the app's notifications and creates its channels.
 */
public final class NotificationHelper {
    public static final String TAG = "NotificationHelper";

    private NotificationHelper() {
    }

    public static void createChannel(NotificationManager manager, String id, CharSequence name, int importance) {
        manager.createNotificationChannel(NotificationChannels.createChannel(id, name, importance));
    }

    public static void postNotification(NotificationManager manager, String tag, int id, Notification notification) {
        Logger.debugWithDetails(TAG, "Posting notification ", tag);
        manager.notify(tag, id, notification);
    }

    /**
     * Cancels the notifications posted with the tag, or all of the app's when the tag is null.
     */
    public static void cancelNotifications(NotificationManager manager, String tag) {
        if (tag == null) {
            manager.cancelAll();
            return;
        }
        for (android.service.notification.StatusBarNotification active : manager.getActiveNotifications()) {
            if (tag.equals(active.getTag())) {
                manager.cancel(tag, active.getId());
            }
        }
    }
}

/*
 * Creates an Android notification channel from an id, a display name and an importance level.
 */
package unnamed;

import android.app.NotificationChannel;

public final class NotificationChannels {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }
}

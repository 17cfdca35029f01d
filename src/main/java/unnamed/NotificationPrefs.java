package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Whether the user dismissed the new-tab page's card asking for the notification permission.
 */
public class NotificationPrefs {
    public static NotificationPrefs instance;
    public final SharedPreferences preferences;

    public NotificationPrefs(final Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("NotificationPrefs", Context.MODE_PRIVATE);
    }

    public static synchronized NotificationPrefs getInstance(final Context context) {
        if (instance == null) {
            instance = new NotificationPrefs(context);
        }
        return instance;
    }

    public boolean isDismissed() {
        return preferences.getBoolean("NOTIFICATION_CARD_DISMISSED", false);
    }

    public void setDismissed(final boolean dismissed) {
        preferences.edit().putBoolean("NOTIFICATION_CARD_DISMISSED", dismissed).apply();
    }
}

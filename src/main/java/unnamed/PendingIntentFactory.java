package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Creates PendingIntents marked immutable, as Android 12 and later require.
 */
public class PendingIntentFactory {

    public static PendingIntent create(final Context context, final int requestCode, final Intent intent, final int flags) {
        return getActivity(context, requestCode, intent, flags);
    }

    public static PendingIntent getActivity(final Context context, final int requestCode, final Intent intent, final int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, immutable(flags));
    }

    public static PendingIntent getBroadcast(final Context context, final int requestCode, final Intent intent, final int flags) {
        return PendingIntent.getBroadcast(context, requestCode, intent, immutable(flags));
    }

    public static int immutable(final int flags) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? flags | PendingIntent.FLAG_IMMUTABLE : flags;
    }
}

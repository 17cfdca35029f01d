/*
 * Schedules and cancels AlarmManager alarms, either directly on the caller's thread or on one
 * shared worker thread. The async variants look up the alarm service from the application context
 * on the caller's thread, then run cancel-then-set on the executor. Because the pool has a single
 * thread, queued requests run one at a time in submission order. The exact path falls back to an
 * inexact set when exact alarms are not allowed, and each public entry point first logs the
 * requester string.
 */
package unnamed;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.AlarmManagerCompat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AlarmHelper {
    public static final String TAG = "ah0";
    /**
     * With one thread, an earlier cancel-and-set always finishes before a later queued one starts,
     * so two requests for the same intent cannot interleave.
     */
    public static final ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Permission is checked first. If the check passes but setExact still throws
     * SecurityException, the same alarm is scheduled inexactly, so that case still ends with an
     * alarm set.
     */
    public static void setExactOrFallback(AlarmManager alarmManager, int i, long j, PendingIntent pendingIntent) {
        if (AlarmManagerCompat.canScheduleExactAlarms(alarmManager)) {
            try {
                alarmManager.setExact(i, j, pendingIntent);
                return;
            } catch (SecurityException e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Cannot set exact alarm. Scheduling inexact alarm");
                alarmManager.set(i, j, pendingIntent);
                return;
            }
        }
        Logger.debugWithDetails(TAG, "Cannot set exact alarm as permission is not granted. Scheduling inexact alarm");
        alarmManager.set(i, j, pendingIntent);
    }

    public static void cancelAndSetExactAsync(String str, Context context, final int i, final long j, final PendingIntent pendingIntent) {
        Logger.debugWithDetails(TAG, "Alarm requested by:", str, " for method: cancelAndSetExactAsync");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService("alarm");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // A null intent makes the task do nothing. Cancelling first removes any alarm
                // already tied to the same intent before it is scheduled again.
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                    AlarmHelper.setExactAlarm(alarmManager, i, j, pendingIntent);
                }
            }
        });
    }

    public static void cancelAndSetAsync(String str, Context context, final int i, final long j, final PendingIntent pendingIntent) {
        Logger.debugWithDetails(TAG, "Alarm requested by:", str, " for method cancelAndSetAsync");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService("alarm");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.set(i, j, pendingIntent);
                }
            }
        });
    }

    public static void cancelAsync(String str, Context context, final PendingIntent pendingIntent) {
        Logger.debugWithDetails(TAG, "Alarm requested by:", str, " for method cancelAsync");
        final AlarmManager alarmManager = (AlarmManager) context.getApplicationContext().getSystemService("alarm");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (pendingIntent != null) {
                    alarmManager.cancel(pendingIntent);
                    // Besides removing the alarm, this cancels the PendingIntent itself, so it can
                    // no longer be sent.
                    pendingIntent.cancel();
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread, unlike the async variants, and does not cancel an
     * existing alarm first.
     */
    public static void set(String str, Context context, int i, long j, PendingIntent pendingIntent) {
        Logger.debugWithDetails(TAG, "Alarm requested by:", str, " for method set");
        ((AlarmManager) context.getApplicationContext().getSystemService("alarm")).set(i, j, pendingIntent);
    }

    public static void setExactAlarm(AlarmManager alarmManager, int i, long j, PendingIntent pendingIntent) {
        setExactOrFallback(alarmManager, i, j, pendingIntent);
    }
}

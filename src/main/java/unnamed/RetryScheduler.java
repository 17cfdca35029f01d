/*
 * Schedules named retries by alarm or by immediate broadcast, and keeps a retry count per name in
 * the settings store. scheduleRetry checks the configured interval and limit, sends or schedules,
 * and records the resulting PendingIntent through putPendingIntent. cancel and cancelAll cancel
 * those alarms and remove their entries. Subclasses share the pendingIntents map and the
 * application captured at construction.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;

import java.util.HashMap;
import java.util.Map;

public abstract class RetryScheduler {
    public static final String TAG;

    /**
     * Holds one PendingIntent per name; storing again under a name replaces the map entry, so
     * cancel reaches only the latest one.
     */
    public Map<String, PendingIntent> pendingIntents;

    public ControlApplication application;

    public RetryScheduler() {
        this.pendingIntents = new HashMap<String, PendingIntent>();
        this.application = ControlApplication.getInstance();
    }

    public void cancelAll() {
        for (final String key : this.pendingIntents.keySet()) {
            final PendingIntent pendingIntent = this.pendingIntents.get(key);
            IntentChooserUtils.cancelAlarm(this.application.getApplicationContext(), pendingIntent);
        }
        // Cleared after the loop so that iteration over keySet is not disturbed.
        this.pendingIntents.clear();
    }

    public void cancel(final String name) {
        final PendingIntent pendingIntent = this.pendingIntents.get(name);
        if (pendingIntent != null) {
            IntentChooserUtils.cancelAlarm(this.application.getApplicationContext(), pendingIntent);
        }
        // The remove runs even when nothing was stored under name.
        this.pendingIntents.remove(name);
    }

    /**
     * Returns true when the retry limit is exceeded or the alarm could not be created. Returns
     * false when no interval is set or when the retry is sent or scheduled. On an exception it
     * logs it and returns the flag as set so far.
     */
    public boolean scheduleRetry(final int retryInterval, final int maxRetries, final String name, final String retryCountId, final Class<? extends BroadcastReceiver> receiverClass, final Map<String, String> intentAttributes) {
        boolean maxAttemptsExpired = false;
        PendingIntent pendingIntent = null;
        try {
            final SettingsStore2 prefs = ControlApplication.getInstance().getDaoService().getSettings();
            // -1111111111 marks a retry attribute that is not set
            if (retryInterval == -1111111111) {
                Logger.debugWithDetails(RetryScheduler.TAG, "No retry configured in policy " + name);
                return false;
            }
            Integer retries = null;
            if (maxRetries != -1111111111) {
                // A stored count equal to the unset marker counts as 0 attempts.
                retries = prefs.getInt(retryCountId);
                if (retries.intValue() == -1111111111) {
                    retries = 0;
                }
                Logger.debugWithDetails(RetryScheduler.TAG, "Max retries: " + retries + " " + maxRetries);
                // The check is strictly greater, so with maxRetries 3 the counts 0 through 3 all
                // retry, and the fifth call, seeing 4, is refused.
                if (retries > maxRetries) {
                    maxAttemptsExpired = true;
                    Logger.debugWithDetails(RetryScheduler.TAG, "Cannot retry since max attempts expired " + name);
                    maxAttemptsExpired = true;
                }
            }
            if (!maxAttemptsExpired) {
                // An interval of 0 broadcasts at once and stores no PendingIntent.
                if (retryInterval == 0) {
                    Broadcaster.send(name, receiverClass.getSimpleName(), intentAttributes);
                } else {
                    // The interval is in seconds and the alarm takes milliseconds; for example, 30
                    // becomes 30000.
                    pendingIntent = IntentChooserUtils.scheduleAlarm(this.application, retryInterval * 1000, name, receiverClass, intentAttributes);
                    if (pendingIntent != null) {
                        this.putPendingIntent(name, pendingIntent);
                        Logger.infoWithDetails(RetryScheduler.TAG, "Created a retry attempt for " + name);
                    }
                    else {
                        Logger.warnWithDetails(RetryScheduler.TAG, "Unable to create retry timer " + name);
                        maxAttemptsExpired = true;
                    }
                }
                // The count goes up after any attempt, including one whose alarm could not be
                // created, but only when a limit is configured.
                if (retries != null) {
                    retries = (int)retries + 1;
                    prefs.putInt(retryCountId, retries);
                    Logger.debugWithDetails(RetryScheduler.TAG, "Incremented retry attempt " + retries);
                }
            }
        }
        catch (Exception e) {
            Logger.errorWithCause(RetryScheduler.TAG, e);
        }
        return maxAttemptsExpired;
    }

    public void putPendingIntent(final String name, final PendingIntent pendingIntent) {
        this.pendingIntents.put(name, pendingIntent);
    }

    public ControlApplication getApplication() {
        return this.application;
    }

    public PendingIntent getPendingIntent(final String name) {
        return this.pendingIntents.get(name);
    }

    static {
        TAG = "l9";
    }
}

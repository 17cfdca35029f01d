package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Stack;

/**
 * All state is static, so every instance shares one stack and one set of timestamps.
 */
public class SessionLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Class name that will be used to log messages to logs.
     */
    public static final String TAG = "j2";

    /**
     * Start time of the app, it will calculate session length.
     */
    public static long startTime;

    /**
     * Timestamp of last session end.
     */
    public static long lastSessionEndTime;

    /**
     * We are keeping track of the stack of activities.
     * On every activity stop event, we are removing that activity from the stack,
     * so when the last activity stops and the stack becomes empty,
     * we send session end event.
     */
    public static Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Records a session end if there are still activities on the stack.
     */
    public static void flushSessions() 
    {
        // Ends the session without clearing the stack.
        if (activityStack.size() > 0) {
            Logger.debugWithDetails(TAG, "activity stack size : " + activityStack.size());
            recordSessionEnd();
        }
    }

    /**
     * Records the session end and logs the session length.
     */
    public static void recordSessionEnd() {
        /**
         * Time when app will turn off. 
         */
        long sessionEndTime = System.currentTimeMillis();

        lastSessionEndTime = sessionEndTime;

        AnalyticsLogger.logSessionLength(startTime, sessionEndTime);
    }

    /**
     * Start time of session.
     */
    public SessionLifecycleTracker() {
        // Shares the static startTime with the callbacks.
        startTime = System.currentTimeMillis();
    }

    /**
     * Records a session start.
     */
    public static void recordSessionStart() {
        /**
         * if last session end time stamp is not defined then we will create session entry.
         * or we will check, if current session was started after 10 second of last session was over. 
         * if (sessionStartTime - lastSessionEndTime < 10*1000), we don't create session entry.
         */
        if (lastSessionEndTime != 0) {
            // startTime must already hold the new start; onActivityStarted sets it just before
            // calling here.
            long timeDiff = startTime - lastSessionEndTime;
            
            Logger.debugWithDetails(TAG,
                                    "lastSessionEndTime: " + lastSessionEndTime + ", startTime: " + startTime,
                                    ", difference: " + timeDiff);
            // Example: an end at 100000 ms and a start at 105000 ms give a gap of 5000, below
            // 10000, so no start is logged.
            if (timeDiff < 10000L) {
                Logger.debugWithDetails(TAG, "Not making session count entry since 10 sec not over");
                return;
            }
        }

        AnalyticsLogger.logSessionStart(startTime);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) 
    {
    }

    /**
     * Pushes the started activity onto the stack; the first one on the stack starts a session.
     * 
     * @param activity instance of new activity
     */
    @Override
    public void onActivityStarted(final Activity activity) {
        /* If activity is already in stack, it will be removed. */
        activityStack.remove(activity);
        
        /* We will push this activity in stack */
        activityStack.push(activity);

        // The activity was removed before the push, so the stack holds each activity once. Only a
        // move from zero to one started activities begins a session.
        try {
            /* Assuming this is a new session to be hit, so new start time is set. if previous session is on, then nothing is done */
            if (activityStack.size() == 1) {
                startTime = System.currentTimeMillis();
                recordSessionStart();
            }
        } catch (Exception ex) {
            // Analytics errors are only logged; the push above still stands.
            Logger.debugWithCauseAndDetails(TAG, ex, "Analytics not initialized");
        }
    }

    /**
     * In every activity stopped, its removed from stack.
     * 
     * @param activity activity which was stopped.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        // Removing an activity that is not on the stack changes nothing. A session ends only when
        // the last one stops.
        activityStack.remove(activity);            
        if (activityStack.size() == 0) {
            recordSessionEnd();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    /**
     * For every activity paused a session end is not recorded, since activity is paused, not stopped.
     * If the stack is empty, the paused activity is pushed onto it and a session start is recorded.
     */
    @Override
    public void onActivityPaused(Activity activity) 
    {
        if (activityStack.size() == 0) {
            Logger.debugWithDetails(TAG, "Pushing entry to stack when activity is paused");

            activityStack.push(activity);

            recordSessionStart();
        }
    }

    /**
     * save instance call for every activity.
     * @param activity activity whose instance is saved
     * @param outState instance saved in bundle.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) 
    {
        // There is no need to handle this event.
    }

    /**
     * destroy call for every activity.
     * @param activity activity that was destroyed.
     */
    @Override
    public void onActivityDestroyed(Activity activity) 
    {
        // There is no need to handle this event.
    }

}

/*
 * Covers the screen with a blank white layout and keeps asking the SDK for an SSO check until a
 * local SSO_CHECK_COMPLETE broadcast arrives. That broadcast cancels pending checks and finishes
 * the activity. On resume it runs one check at once, then a shared runnable re-posts itself every
 * two seconds on a static handler while a static retry counter stays below five. Pausing or
 * destroying removes the runnable and resets the counter, and each user interaction triggers
 * another check. The activity also finishes itself when the device is not managed or the SDK is
 * not activated.
 */
package com.zalrenex.maas360.android.coresdk.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import unnamed.ControlApplication;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.Logger;
import unnamed.MaaS360Sdk;
import unnamed.Maas360Helper;
import unnamed.MaskingManager;
import unnamed.NotActivatedException;

/**
 * Activity that masks the UI while an SSO check is pending.
 */
public class SSOMaskingActivity extends Activity {

    public static final String TAG = SSOMaskingActivity.class.getSimpleName();
    /**
     * Shared by every instance. Being an inner-class object, it acts on the instance that created
     * it, so it is recreated when a different instance resumes.
     */
    public static SsoCheckRunnable ssoCheckRunnable = null;
    /**
     * Static handler, lock and counter are shared by every instance, so the retry budget carries
     * across instances until cancelSsoCheck resets it.
     */
    public static Handler handler = new Handler();
    public static Object lock = new Object();
    public static int retryCount = 0;

    public IntentFilter intentFilter = new IntentFilter();

    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched ignoring case, and only through the LocalBroadcastManager
            // registration made in onCreate.
            if(intent != null && !TextUtils.isEmpty(intent.getAction()) && intent.getAction().equalsIgnoreCase("SSO_CHECK_COMPLETE")) {
                Logger.debugWithDetails(getTag(), "Receiver : finishing masking activity");
                // Pending checks are cancelled before finishing, so a queued runnable cannot fire
                // against a finishing activity.
                doCancelSso(SSOMaskingActivity.this);
                SSOMaskingActivity.this.finish();
            }
        }
    };

    /**
     * Checks for SSO.
     */
    public final void checkForSso() {
        try {
            // An unmanaged device ends the masking at once instead of triggering a check.
            if (Maas360Helper.isManaged()) {
                Logger.infoWithDetails(TAG, "Checking for SSO.");
                MaaS360Sdk.getInstance(false).triggerSsoCheck(true, true);
            } else {
                Logger.infoWithDetails(TAG, "Timer has not expired, finish.");
                this.finish();
            }
        } catch (NotActivatedException e) {
            Logger.errorWithDetails(TAG, "SDK not activated");
            // Without an activated SDK no check can run, so the mask is removed by finishing.
            this.finish();
        }
    }

    public final void scheduleSsoCheck() {
        // The counter is incremented before the comparison. After a reset the posts happen at
        // counts 1 to 4, and the call that reaches 5 only logs, so each resume cycle gets the
        // immediate check plus at most four delayed ones, two seconds apart.
        if (++retryCount < 5) {
            Logger.infoWithDetails(TAG, "Posting SSO runnable");
            handler.postDelayed(ssoCheckRunnable, 2000);
        } else {
            Logger.infoWithDetails(TAG, "Out of retries");
        }
    }

    public final void cancelSsoCheck() {
        // Resetting here gives the next resume a full retry budget again.
        retryCount = 0;
        handler.removeCallbacks(ssoCheckRunnable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create a plain white layout
        LinearLayout container = new LinearLayout(getApplicationContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setBackgroundColor(Color.WHITE);

        this.setContentView(container);

        intentFilter.addAction("SSO_CHECK_COMPLETE");
        // The receiver is unregistered in onDestroy, matching this registration.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);

        Logger.debugWithDetails(TAG, "Created : " + hashCode());
    }

    @Override
    public void onDestroy() {
        Logger.debugWithDetails(TAG, "Destroyed : " + hashCode());
        Logger.infoWithDetails(TAG, "Removing runnables");
        cancelSsoCheck();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.debugWithDetails(TAG, "onNewIntent :" + hashCode());
    }

    @Override
    public void onPause() {
        Logger.debugWithDetails(TAG, "Paused : " + hashCode());
        Logger.infoWithDetails(TAG, "Removing runnables");
        // Leaving the foreground removes the queued check, and onResume starts a new cycle.
        cancelSsoCheck();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        ControlApplication controlApp = ControlApplication.getInstance();
        boolean inBackground = controlApp.isAppInBackground();
        boolean maskingEnabled = MaskingManager.isMaskingEnabled();
        // When the application is in the background with masking on, resume returns early, so no
        // check runs and no runnable is posted.
        if (inBackground && maskingEnabled) {
            return;
        }

        Logger.debugWithDetails(TAG, "Resumed : " + hashCode());
        // The first check runs at once; the scheduled runnable only handles the retries after it.
        checkForSso();
        // Double-checked under the lock, so the runnable is created once per resumed instance.
        if (ssoCheckRunnable == null || !ssoCheckRunnable.isOwnedBy(this)) {
            synchronized (lock) {
                if (ssoCheckRunnable == null || !ssoCheckRunnable.isOwnedBy(this)) {
                    ssoCheckRunnable = new SsoCheckRunnable();
                }
            }
        }
        // Scheduling comes after the ownership check, so the posted runnable always belongs to
        // this instance.
        scheduleSsoCheck();
    }

    /**
     * Super is not called, so pressing back only logs and the mask stays in place.
     */
    @Override
    public void onBackPressed() {
        Logger.debugWithDetails(TAG, "onBackPressed");
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        Logger.debugWithDetails(TAG, "User interaction : " + hashCode());
        // Each interaction triggers a check directly, outside the retry counter and without
        // rescheduling.
        checkForSso();
    }

    /**
     * Runnable that will check for SSO.
     */
    public class SsoCheckRunnable implements Runnable {

        /* @see java.lang.Runnable#run() */
        @Override
        public void run() {
            Logger.infoWithDetails(getTag(), "SSO check from runnable.");
            // Each run checks and then schedules its own next run, which is how the retry chain
            // continues until the counter runs out.
            doCheckSso(SSOMaskingActivity.this);
            doScheduleSso(SSOMaskingActivity.this);
        }

        private boolean isOwnedBy(SSOMaskingActivity activity) {
            // Compares the enclosing instance by identity, which lets onResume tell whether the
            // shared runnable was built by another activity.
            return SSOMaskingActivity.this == activity;
        }

    }

    public static void doCheckSso(SSOMaskingActivity activity) {
        activity.checkForSso();
    }

    public static void doScheduleSso(SSOMaskingActivity activity) {
        activity.scheduleSsoCheck();
    }

    public static void doCancelSso(SSOMaskingActivity activity) {
        activity.cancelSsoCheck();
    }

    public static String getTag() {
        return TAG;
    }
}

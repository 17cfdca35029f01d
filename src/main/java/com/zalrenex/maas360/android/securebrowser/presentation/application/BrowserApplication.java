/*
 * Application subclass that sets up process-wide state for the browser. attachBaseContext
 * publishes the static instance, installs a crash handler and loads configuration. onCreate
 * registers an in-app invalidation receiver and then calls the onAppCreated hook. getSystemService
 * intercepts the standard clipboard and the "clipboardEx" service and hands out wrapper singletons
 * that carry the copy-paste checker. The invalidation receiver turns a broadcast into a background
 * WipeDataTask. The crash handler logs the crash, saves a report and may schedule a relaunch
 * before deferring to the previous default handler.
 */
package com.zalrenex.maas360.android.securebrowser.presentation.application;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.sec.clipboard.ClipboardExManager;

import androidx.core.content.ContextCompat;

import com.zalrenex.maas360.copyblocker.CustomClipboardManager;
import com.zalrenex.maas360.copyblocker.ICopypasteRestrictChecker;
import com.zalrenex.maas360.copyblocker.SamsungClipboardManager;

import com.zalrenex.maas360.android.securebrowser.presentation.tab.TabController;

import unnamed.AlarmHelper;
import unnamed.ControlService;
import unnamed.ComponentFactory;
import unnamed.ControlApplication;
import unnamed.FeatureChecker;
import unnamed.WebViewUtils;
import unnamed.ConfigLoader;
import unnamed.CrashReporter;
import unnamed.Logger;
import unnamed.PendingIntentFactory;
import unnamed.WipeDataTask;

public class BrowserApplication extends ControlApplication {

    /**
     * Set in attachBaseContext and read through getInstance(), including by the crash handler, so
     * it is null until the base context is attached.
     */
    public static BrowserApplication instance;
    public String loggerName = BrowserApplication.class.getSimpleName();
    public BroadcastReceiver invalidationReceiver;
    /**
     * Set through setCopyPasteRestrictChecker and handed to CustomClipboardManager on each
     * clipboard lookup in getSystemService; it may still be null on early lookups.
     */
    public ICopypasteRestrictChecker copyPasteChecker;
    public ComponentFactory componentFactory;

    /**
     * Initialize the browser application
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The instance is published before the crash handler is installed because that handler
        // calls getInstance() when it builds the relaunch intent.
        instance = this;
        installUncaughtExceptionHandler();
        ConfigLoader.load();
    }

    @Override
    public Object getSystemService(String name) {
        try {
            // Any service other than the two clipboard names goes straight to the platform.
            if (!name.equals(Context.CLIPBOARD_SERVICE)
                    && !name.equals("clipboardEx")) {
                return super.getSystemService(name);
            }
            // A wrapper is built only when no singleton exists yet for the requested name; later
            // lookups skip this block and reuse the stored one.
            if ((name.equals(Context.CLIPBOARD_SERVICE)
                    && CustomClipboardManager.getInstance() == null)
                    || (name.equals("clipboardEx")
                    && SamsungClipboardManager.getInstance() == null)) {
                Object result = super.getSystemService(name);
                // With copy blocking turned off, the plain platform clipboard is returned and no
                // wrapper singleton is stored, so this check runs again on the next lookup.
                if (name.equals(Context.CLIPBOARD_SERVICE)
                        && !FeatureChecker.isCopyBlockingEnabled(this)) {
                    return super.getSystemService(Context.CLIPBOARD_SERVICE);
                }
                // Only the manager for the requested service is created, the other one is kept
                CustomClipboardManager customClipboardManager = null;
                SamsungClipboardManager samsungClipboardManager = null;
                // The clipboard wrapper is built around the platform ClipboardManager. The
                // clipboardEx wrapper is built only when the platform returned a service for that
                // name.
                if (name.equals(Context.CLIPBOARD_SERVICE)) {
                    customClipboardManager = new CustomClipboardManager(
                            this, (ClipboardManager) result);
                } else if (name.equals("clipboardEx") && result != null) {
                    samsungClipboardManager = new SamsungClipboardManager(
                            BrowserApplication.this, null,
                            (ClipboardExManager) result);
                }
                if (customClipboardManager != null) {
                    CustomClipboardManager.setInstance(customClipboardManager);
                }
                if (samsungClipboardManager != null) {
                    SamsungClipboardManager.setInstance(samsungClipboardManager);
                }
            }
            // Runs on every clipboard lookup, so a checker set after the wrapper was created is
            // still passed on at the next lookup.
            CustomClipboardManager.setCopyPasteRestrictChecker(copyPasteChecker);
            if (name.equals(Context.CLIPBOARD_SERVICE)) {
                return CustomClipboardManager.getInstance();
            } else if (name.equals("clipboardEx")) {
                return SamsungClipboardManager.getInstance();
            }
        } catch (Exception e) {
            // Any Exception or Error raised while wrapping is logged, and control falls through to
            // the plain platform service below, so the caller still gets a service.
            Logger.errorWithCauseAndDetails(loggerName, e,
                    "Exception in getSystemService()");
        } catch (Error e) {
            Logger.errorWithCauseAndDetails(loggerName, e,
                    "Error in getSystemService()");
        }

        // Reached only after one of the catches above, because every path through the try block
        // returns.
        return super.getSystemService(name);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        WebViewUtils.initDebugState(this);

        componentFactory = new ComponentFactory(this);

        // The receiver listens only for "INVALIDATION_ACTION" and is registered as not exported,
        // so broadcasts from other apps are not delivered to it.
        invalidationReceiver = new InvalidationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("INVALIDATION_ACTION");
        ContextCompat.registerReceiver(this, invalidationReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // Subclass hook, called last so that overrides see the factory and the receiver already
        // set up.
        onAppCreated();
    }

    /**
     * Reads three boolean extras, each defaulting to false when absent; nothing happens unless
     * "shouldwipedata" is true.
     */
    public class InvalidationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.infoWithDetails(loggerName,
                    "SDKStatusBroadcastReceiver Received Action "
                            + intent.getAction());

            if ("INVALIDATION_ACTION".equals(intent
                    .getAction())) {
                boolean shouldwipedata = intent.getBooleanExtra(
                        "shouldwipedata", false);
                boolean ismaasdeactivated = intent.getBooleanExtra(
                        "ismaasdeactivated",
                        false);

                boolean killProcess = intent.getBooleanExtra("kill_process",
                        false);

                if (shouldwipedata) {
                    // The task runs on the shared thread pool rather than the main thread. It
                    // receives its flags in this order: true, then the deactivation flag, then the
                    // kill-process flag.
                    new WipeDataTask().executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR,
                            new Boolean[] { true, ismaasdeactivated,killProcess });
                }
            }
        }
    }

    public void onAppCreated() {

    }

    /*
     * Creates a custom uncaught exception handler to log details before the
     * crash occurs.
     */
    public final void installUncaughtExceptionHandler() {
        // The previous default handler is captured before it is replaced so that it can still be
        // called at the end.
        final Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread
                .getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                try {
                    Logger.errorWithCause("UNCAUGHT EXCEPTION", ex);

                    /*
                     * Restart the app
                     */
                    Logger.infoWithDetails(loggerName,
                            "Creating App Start pending intent");
                    CrashReporter.saveCrashReport(thread, ex, getInstance());
                    // A relaunch is scheduled only when the crash is on the main thread; crashes
                    // on other threads are logged and reported but do not trigger a restart.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        try {
                            Intent startIntent = getInstance()
                                    .getPackageManager()
                                    .getLaunchIntentForPackage(
                                            getInstance().getPackageName());
                            PendingIntent appStartPI = PendingIntentFactory.create(
                                    getInstance(), 0,
                                    startIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                            // An ELAPSED_REALTIME alarm set to the current elapsedRealtime() is
                            // already due, so the launch intent fires as soon as the alarm manager
                            // processes it, without waking a sleeping device.
                            AlarmHelper.set(loggerName, getInstance(),
                                    AlarmManager.ELAPSED_REALTIME,SystemClock
                                            .elapsedRealtime(),
                                    appStartPI);
                        } catch (Exception e) {
                            Logger.errorWithCauseAndDetails(loggerName, e,
                                    "Package not found");
                        }

                    }

                } catch (Exception e) {
                    Logger.errorWithCauseAndDetails(loggerName, e,
                            "Failed to cleanup after uncaught exception");
                }

                // Sits outside the try, so log files are closed even when reporting or scheduling
                // failed.
                Logger.closeLogFiles();

                // Passing the crash on keeps whatever handling was installed before; with no
                // earlier handler, the method simply returns.
                if (defaultExceptionHandler != null) {
                    defaultExceptionHandler.uncaughtException(thread, ex);
                }
            }

        });
    }

    public TabController getTabController() {
        return TabController.getInstance();
    }

    /**
     * The control service fetches the customer's service entitlement from the agent.
     */
    public ControlService getEntitlementManager() {
        return getControlService();
    }

    public static BrowserApplication getInstance() {
        return instance;
    }

	/**
	 * The checker is not applied to the clipboard wrapper here; getSystemService passes it on at
	 * the next clipboard lookup.
	 */
	public void setCopyPasteRestrictChecker(ICopypasteRestrictChecker w) {
		this.copyPasteChecker =  w;
	}
}

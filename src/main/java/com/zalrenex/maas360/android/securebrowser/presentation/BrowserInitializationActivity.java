/*
 * Shows a status screen while the application's browser manager is activated in the background,
 * then forwards to a target screen. A retained, view-less InitTaskFragment owns the background
 * task and the listener registered on the manager. It stores the latest state or error and relays
 * it to whichever activity instance is attached, so a recreated activity replays the last result
 * in onCreate. State 6 launches the target intent, or WebBrowserActivity if there is none, and
 * finishes. Errors show either a retry button that restarts the task, an update button that opens
 * the market, or a plain message. Once showError has run, leaving the screen kills the process.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import unnamed.AnimationRes;
import unnamed.BrowserHost;
import unnamed.BrowserManager;
import unnamed.ComponentFactory;
import unnamed.InitError;
import unnamed.LayoutRes;
import unnamed.Logger;
import unnamed.MaskingManager;
import unnamed.StringResourceIds;
import unnamed.StringResources;
import unnamed.StringUtils;
import unnamed.ViewIds2;

public class BrowserInitializationActivity extends BrowserHost {
    private static final String TAG = "BrowserInitializationActivity";

    private static final String INIT_TASK_FRAGMENT_TAG = "init_task_fragment";
    private static final String TARGET_INTENT_EXTRA = "BrowserInitializationActivity_TargetIntent";
    private static final String EXTRA_IS_FIRST_START = "BrowserInitializationActivity_isFirstStart";

    /**
     * Stays false until the views are bound, so handleState and handleError drop callbacks that
     * arrive earlier; the fragment keeps those results and onCreate replays them.
     */
    private boolean activityReady;
    /**
     * Set only by showError and cleared by showProgress; showRetry leaves it unchanged. finish and
     * onBackPressed kill the process while it is true.
     */
    private boolean errorShown;
    private InitTaskFragment initFragment;
    private ImageView errorImage;
    private Button retryButton;
    private ProgressBar progressBar;
    private TextView statusText;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        activityReady = false;
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_browser_initialization);
        statusText = (TextView) findViewById(ViewIds2.text_initialization_status);
        progressBar = (ProgressBar) findViewById(ViewIds2.progress_initialization);
        errorImage = (ImageView) findViewById(ViewIds2.image_error);
        retryButton = (Button) findViewById(ViewIds2.button_retry);
        progressBar.getIndeterminateDrawable().setColorFilter(0xff000000, PorterDuff.Mode.SRC_IN);
        activityReady = true;

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the retained fragment is found here, so the running task
        // and the stored results carry over instead of initialization starting again.
        initFragment = (InitTaskFragment) fragmentManager.findFragmentByTag(INIT_TASK_FRAGMENT_TAG);
        if (initFragment == null) {
            initFragment = new InitTaskFragment();
            // commitNow runs the transaction synchronously, so the fragment is attached and has
            // started its task before the replay checks below.
            fragmentManager.beginTransaction().add(initFragment, INIT_TASK_FRAGMENT_TAG).commitNow();
        }

        // The error is checked first, so a stored error wins over a stored state; both fields are
        // null until the first callback or after restartInit.
        if (initFragment.initError != null) {
            handleError(initFragment.initError);
        } else if (initFragment.initResult != null) {
            handleState(initFragment.initResult);
        }
    }

    /**
     * Posted to the UI thread because the listener can be called from the background task while
     * the manager activates. States 2 to 5 only update the progress text, state 6 leaves the
     * screen, and any other value is only logged.
     */
    private void handleState(final int state) {
        if (activityReady) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Logger.infoWithDetails(TAG, "State changed to ", String.valueOf(state));
                    switch (state) {
                    case 2:
                    case 3:
                        showProgress(StringResourceIds.initializing);
                        break;
                    case 4:
                        showProgress(getInitMessage());
                        break;
                    case 5:
                        showProgress(getInitMessage());
                        break;
                    case 6:
                        // Initialization finished: open the target screen
                        Intent targetIntent = getTargetIntent();
                        if (targetIntent == null) {
                            targetIntent = new Intent(BrowserInitializationActivity.this, WebBrowserActivity.class);
                        }
                        // Every launch from this screen carries the first-start flag, whether the
                        // intent came from newIntent or is the default browser intent.
                        targetIntent.putExtra(EXTRA_IS_FIRST_START, true);
                        startActivity(targetIntent);
                        finish();
                        // Called after finish so that leaving this screen fades out and the next
                        // one fades in.
                        overridePendingTransition(AnimationRes.fade_in, AnimationRes.fade_out);
                        break;
                    }
                }
            });
        }
    }

    /**
     * Returns null when the activity was started without newIntent, which makes state 6 fall back
     * to the browser screen.
     */
    private Intent getTargetIntent() {
        return getIntent().getParcelableExtra(TARGET_INTENT_EXTRA);
    }

    /**
     * Codes 1 and 4 offer a retry, codes 2 and 6 offer an update through the market, and the other
     * listed codes show a message with no action. Any unlisted code shows the generic activation
     * failure message.
     */
    private void handleError(final InitError error) {
        if (activityReady) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int errorCode = error.getErrorCode();
                    Logger.infoWithCauseAndDetails(TAG, error, "Error occurred");
                    if (errorImage.getVisibility() != View.VISIBLE) {
                        errorImage.setVisibility(View.VISIBLE);
                    }
                    switch (errorCode) {
                    case 1:
                        showRetry(StringResourceIds.no_connectivity_for_enrollment);
                        break;
                    case 2:
                        showError(StringResourceIds.incorrect_agent_version, true);
                        break;
                    case 3:
                        showError(StringResourceIds.app_not_supported, false);
                        break;
                    case 4:
                        Logger.infoWithDetails(TAG, "SDK activation failed");
                        showRetry(StringResourceIds.initialization_failed);
                        break;
                    case 5:
                        showError(StringResourceIds.maas_not_enrolled, false);
                        break;
                    case 6:
                        showError(StringResourceIds.incorrect_agent_version, true);
                        break;
                    case 7:
                        showError(StringResourceIds.selective_wipe_msg, false);
                        break;
                    case 8:
                        showError(StringResourceIds.shared_user_signout_block, false);
                        break;
                    case 10:
                        showError(StringResourceIds.maas_not_installed, false);
                        break;
                    default:
                        showError(StringResourceIds.sdk_activation_failed, false);
                    }
                }
            });
        }
    }

    @Override
    public void onMultiWindowModeChanged(final boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Masking follows the multi-window flag, so it turns on when the window is shared with
        // another app and off again when it leaves.
        MaskingManager.setMaskingEnabled(isInMultiWindowMode);
    }

    /**
     * The update button calls openMarket, which finishes; because errorShown is already true, that
     * finish kills the process.
     */
    private void showError(final int message, boolean isUpdateAndRestartEnable) {
        errorShown = true;
        progressBar.setVisibility(View.INVISIBLE);
        if (isUpdateAndRestartEnable) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setText(StringResourceIds.update);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openMarket();
                }
            });
        } else {
            retryButton.setVisibility(View.INVISIBLE);
        }
        errorImage.setVisibility(View.VISIBLE);
        statusText.setText(message);
    }

    private void showProgress(int statusMessage) {
        errorShown = false;
        errorImage.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.INVISIBLE);
        statusText.setText(statusMessage);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike showError, this leaves errorShown alone, so finish and back behave normally after a
     * retryable error. The button asks the fragment to restart initialization.
     */
    private void showRetry(int statusMessage) {
        progressBar.setVisibility(View.INVISIBLE);
        errorImage.setVisibility(View.VISIBLE);
        retryButton.setText(StringResourceIds.action_try_again);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (initFragment != null) {
                    initFragment.restartInit();
                }
            }
        });
        retryButton.setVisibility(View.VISIBLE);
        statusText.setText(statusMessage);
    }

    /**
     * Builds a market details URI for the agent package. If no app can handle it, a toast is shown
     * instead, and finish runs in both cases.
     */
    private void openMarket() {
        Intent goToMarket = new Intent(Intent.ACTION_VIEW);
        goToMarket.setData(Uri.parse("market://details?id=" + StringUtils.getAgentPackageName()));
        goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Logger.errorWithDetails(TAG, "Market App not found.");
            Toast.makeText(this, StringResources.market_app_not_found, Toast.LENGTH_LONG).show();
        }
        finish();
    }

    /**
     * When an error screen is showing, the process is killed instead of finishing normally.
     */
    @Override
    public void finish() {
        if (!errorShown) {
            super.finish();
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Chooses the text for states 4 and 5 from whether the manager still reports it is
     * initializing.
     */
    private int getInitMessage() {
        return initFragment.isInitializing() ? StringResourceIds.initializing : StringResourceIds.initialization_message_configuring_browser;
    }

    /**
     * The normal back handling runs first; the process is killed afterwards only if an error is on
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (errorShown) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * The target intent travels as a parcelable extra and is read back by getTargetIntent once
     * initialization reaches state 6.
     */
    public static Intent newIntent(Context context, Intent targetIntent) {
        Intent intent = new Intent(context, BrowserInitializationActivity.class);
        intent.putExtra(TARGET_INTENT_EXTRA, targetIntent);
        return intent;
    }

    /**
     * Declared static so it holds no reference to the activity. It activates the manager only when
     * it is not already active, so a rerun after activation does nothing.
     */
    private static class InitTask extends AsyncTask<Void, Void, Void> {
        private BrowserManager<ComponentFactory.Listener> controller;

        private InitTask(final BrowserManager<ComponentFactory.Listener> controller) {
            this.controller = controller;
        }

        @Override
        protected Void doInBackground(final Void... params) {
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
            if (!controller.isActive()) {
                controller.activate();
            }
            return null;
        }
    }

    /**
     * Retained, view-less fragment that survives activity recreation. It keeps the task, the
     * manager and the last callback result, and forwards callbacks to the host while one is
     * attached.
     */
    public static class InitTaskFragment extends Fragment {
        private BroadcastReceiver invalidationReceiver;
        private InitError initError;
        /**
         * An Integer so that null can mean no state reported yet, which the host's onCreate relies
         * on to skip the replay.
         */
        private Integer initResult;
        private BrowserInitializationActivity host;
        private BrowserManager<ComponentFactory.Listener> initController;
        private InitTask initTask;

        @Override
        public void onAttach(final Context context) {
            super.onAttach(context);
            host = (BrowserInitializationActivity) context;
            // On the invalidation broadcast, a pending or running task is cancelled and the
            // receiver unregisters itself. Because of that, the later unregister in onDetach can
            // fail.
            invalidationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(
                        final Context context,
                        final Intent intent
                ) {
                    if (initTask != null &&
                            (initTask.getStatus() == AsyncTask.Status.PENDING ||
                                    initTask.getStatus() == AsyncTask.Status.RUNNING)) {
                        initTask.cancel(true);
                    }
                    context.unregisterReceiver(this);
                }
            };
            // Registered on each attach, as onDetach unregisters it and a retained fragment is
            // not created again. The receiver is registered on the host activity, so it must be
            // unregistered on that same activity.
            ContextCompat.registerReceiver(host, invalidationReceiver,
                    new IntentFilter("INVALIDATION_ACTION"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Retaining the instance means onCreate runs once, so the task is started and the
            // listener registered only once across configuration changes.
            setRetainInstance(true);
            // Each callback is stored before it is forwarded. Callbacks that arrive while host is
            // null, between onDetach and the next onAttach, are replayed by the new activity's
            // onCreate.
            final ComponentFactory.Listener listener = new ComponentFactory.Listener() {
                @Override
                public void onStateChanged(final int state) {
                    initResult = state;
                    if (host != null) {
                        host.handleState(state);
                    }
                }

                @Override
                public void onError(final InitError error) {
                    initError = error;
                    if (host != null) {
                        host.handleError(error);
                    }
                }
            };

            // Relies on onAttach having set host before onCreate.
            initController = ((BrowserApplication) host.getApplicationContext()).getBrowserManager();
            initController.setListener(listener);

            initTask = new InitTask(initController);
            initTask.execute();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Runs only when the fragment is really destroyed, not on recreation, and stops the
            // manager from calling back into this fragment.
            if (initController != null) {
                initController.setListener(null);
                initController = null;
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Swallows the failure that occurs when the receiver already unregistered itself after
            // an invalidation broadcast.
            try {
                host.unregisterReceiver(invalidationReceiver);
            } catch (Exception e) {
                // nothing to do
            }
            host = null;
        }

        /**
         * A task that has finished cannot be executed again, so a new one is always created. The
         * stored error and state are cleared so a recreated host does not replay the old failure.
         */
        public void restartInit() {
            final AsyncTask.Status taskStatus = initTask.getStatus();
            if (taskStatus == AsyncTask.Status.RUNNING || taskStatus == AsyncTask.Status.PENDING) {
                initTask.cancel(true);
                initTask = null;
            }
            initError = null;
            initResult = null;
            initTask = new InitTask(initController);
            initTask.execute();
        }

        public boolean isInitializing() {
            // Reports false after onDestroy has cleared the controller.
            return initController != null && initController.isInitializing();
        }
    }
}

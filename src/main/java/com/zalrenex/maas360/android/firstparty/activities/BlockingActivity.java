/*
 * Blocking screen that receives an SDK auth status as an int extra and picks its message by
 * comparing that int with the ordinals of status enums. Upgrade-related statuses, and a shared
 * user who is not signed in, make the single action button visible. Tapping the button opens the
 * client's store listing or the sign-in launcher, and the activity finishes in every case. Any
 * other status shows text only, with the generic activation-blocked message as the fallback.
 */
package com.zalrenex.maas360.android.firstparty.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zalrenex.maas360.android.ipc.model.packageValidation.PackageValidationData;

import unnamed.IdResources;
import unnamed.LayoutResources;
import unnamed.Logger;
import unnamed.MaaS360Sdk;
import unnamed.MaasStatus;
import unnamed.NotActivatedException;
import unnamed.StringResources;

/**
 * UI shown to the user to show activation failure status.
 */
public class BlockingActivity extends Activity {

    public static final String TAG = BlockingActivity.class.getSimpleName();
    /**
     * Holds an ordinal from either MaasStatus or PackageAuthStatus, compared as a plain int. The
     * default -1 matches no ordinal, because ordinals start at 0.
     */
    public int authStatus = -1;
    public Button actionButton;

    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.blocking_ui_layout);
        Intent intent = getIntent();

        // When the extra is missing, authStatus stays -1, no branch in showStatusMessage matches,
        // and the activation-blocked message is shown.
        authStatus = intent.getIntExtra("SDK_AUTH_STATUS", -1);
        Logger.infoWithDetails(TAG, "Blocking Activity Shown ", getPackageName());
        Logger.infoWithDetails(TAG, "Auth Status " + authStatus);
        actionButton = (Button) findViewById(IdResources.actionButton);
        actionButton.setOnClickListener(new View.OnClickListener() {

            /* @see android.view.View.OnClickListener#onClick(android.view.View) */
            @Override
            public void onClick(View v) {
                // The same groups of statuses that showStatusMessage makes visible lead here to
                // the store or to sign-in; any other status only closes the screen.
                if ((MaasStatus.INVALID_SDK_VERSION.ordinal() == getAuthStatus(BlockingActivity.this))
                        || (MaasStatus.UNSUPPORTED_MAAS_VERSION.ordinal() == getAuthStatus(BlockingActivity.this))
                        || (PackageValidationData.PackageAuthStatus.UPGRADE_MAAS_APP.ordinal() == getAuthStatus(BlockingActivity.this))) {
                    openPlayStore(BlockingActivity.this);
                } else if (MaasStatus.SHARED_USER_NOT_SIGNED_IN.ordinal() == getAuthStatus(BlockingActivity.this)) {
                    openSignIn(BlockingActivity.this);
                }
                BlockingActivity.this.finish();
            }
        });
        // This has to run after actionButton is assigned above, because two branches set its text
        // and visibility.
        showStatusMessage();
    }

    /**
     * Shows the status message to the user based on the reason for blocking.
     */
    public final void showStatusMessage() {

        // The fallback message shown when no branch below matches, for example the -1 default.
        int resId = StringResources.maas_activation_blocked;

        if (MaasStatus.MAAS_NOT_INSTALLED.ordinal() == authStatus) {
            resId = StringResources.maas_not_installed;
        } else if (MaasStatus.MAAS_NOT_ENROLLED.ordinal() == authStatus) {
            resId = StringResources.maas_not_enrolled;
        } else if ((MaasStatus.INVALID_SDK_VERSION.ordinal() == authStatus)
                || (MaasStatus.UNSUPPORTED_MAAS_VERSION.ordinal() == authStatus)
                || (PackageValidationData.PackageAuthStatus.UPGRADE_MAAS_APP.ordinal() == authStatus)) {
            resId = StringResources.incorrect_agent_version;
            actionButton.setText(StringResources.upgrade);
            actionButton.setVisibility(View.VISIBLE);
        } else if (MaasStatus.SHARED_USER_NOT_SIGNED_IN.ordinal() == authStatus) {
            resId = StringResources.shared_user_not_signed_in_message;
            // The button takes the same string resource as the status message.
            actionButton.setText(resId);
            actionButton.setVisibility(View.VISIBLE);
        } else if (MaasStatus.MAAS_NOT_OPERATIONAL.ordinal() == authStatus) {
            resId = StringResources.maas_not_operational;
        } else if ((MaasStatus.MAAS_NOT_INITIALIZED.ordinal() == authStatus)
                || (MaasStatus.SDK_NOT_ACTIVATED.ordinal() == authStatus)
                || (MaasStatus.UNKNOWN_ERROR.ordinal() == authStatus)
                || (MaasStatus.APP_SIGNATURE_VALIDATION_PENDING.ordinal() == authStatus)
                || (MaasStatus.UNABLE_TO_CONNECT_MAAS.ordinal() == authStatus)) {
            // Several unrelated failure states share the generic activation-failed message.
            resId = StringResources.activation_failed;
        } else if (MaasStatus.AUTHENTICATION_FAILED.ordinal() == authStatus) {
            resId = StringResources.authentication_failed;
        } else if ((MaasStatus.SDK_ACTIVATION_BLOCKED.ordinal() == authStatus)
                || (MaasStatus.MAAS_CONTAINER_BLOCKED.ordinal() == authStatus)) {
            resId = StringResources.maas_activation_blocked;
        }

        ((TextView) findViewById(IdResources.blockingStatus)).setText(getString(resId));
    }

    public final void redirectToPlayStore() {
        Logger.infoWithDetails(TAG, "Redirecting to play store from Blocking Activity");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String clientId = "";
        try {
            // If the SDK is not activated, clientId stays empty and the store URI ends right after
            // id=.
            clientId = MaaS360Sdk.getInstance(true).getClientId();
        } catch (NotActivatedException e) {
            // ignore
        }
        intent.setData(Uri.parse("market://details?id=" + clientId));
        // The new-task flag lets the store open in its own task, apart from this activity's stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.errorWithDetails(TAG, "Play Store not found.");
            Toast.makeText(this, StringResources.play_store_not_available, Toast.LENGTH_LONG).show();
        }
    }

    public final void redirectToSignIn() {
        Logger.infoWithDetails(TAG, "Redirecting to sign-in from Blocking Activity");
        // The launch is an implicit intent with a custom action, and the container_key extra asks
        // the launcher for its sign-in flow.
        Intent launchIntent = new Intent("com.zalrenex.maas360.android.control.START_DELEGATOR_LAUNCHER");
        launchIntent.putExtra("container_key", "container_signin");
        try {
            // Request code 0; when no activity handles the action, the failure is only logged.
            startActivityForResult(launchIntent, 0);
        } catch (ActivityNotFoundException exception) {
            Logger.errorWithCauseAndDetails(TAG, exception, "Failure launching delegator activity");
        }
    }

    /**
     * Static forwarders used from the click listener, reading the status and calling the redirect
     * methods on the given activity.
     */
    public static int getAuthStatus(BlockingActivity activity) {
        return activity.authStatus;
    }

    public static void openPlayStore(BlockingActivity activity) {
        activity.redirectToPlayStore();
    }

    public static void openSignIn(BlockingActivity activity) {
        activity.redirectToSignIn();
    }
}

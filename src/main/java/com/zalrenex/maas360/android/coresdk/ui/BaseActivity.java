/*
 * Base screen that keeps a progress message and an alert message across recreation and turns them
 * into dialogs through the managed-dialog callback: id 1 is a spinner and id 2 is an alert with
 * one dismiss button. onCreate reads both messages back from the state bundle that
 * onSaveInstanceState writes under the same keys. It also binds the application object that
 * onDestroy later uses to drop this activity's UI handler. Pressing back broadcasts a cancel
 * action to the application and, half a second later, marks the application as being in the
 * background.
 */
package com.zalrenex.maas360.android.coresdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import unnamed.ControlApplication;
import unnamed.Logger;
import unnamed.MessageHandler;
import unnamed.StringResources;

public class BaseActivity extends Activity {

    public static final String TAG = "a";
    /**
     * Handler this activity registers with the application; onDestroy clears the application's
     * handler only when it is this same object.
     */
    public MessageHandler uiHandler;
    public ControlApplication app;
    public ProgressDialog progressDialog;
    public AlertDialog alertDialog;
    /**
     * Text for the progress and alert dialogs; both values survive recreation through the
     * saved-instance bundle.
     */
    public String progressMessage;
    public String alertMessage;

    /**
     * Launches compliance screen.
     *
     * @param type The policy type.
     * @return true if a compliance screen was started.
     */
    public boolean launchComplianceScreen(int type) {
        // Only type 9 produces an intent, so every other value leaves it null and the method
        // returns false without starting anything.
        Intent intent = null;

        if (type == 9) {
            intent = new Intent(BaseActivity.this, OutOfComplianceActivity.class);
            intent.putExtra("ERROR_MESSAGE", StringResources.ooc_no_selective_wipe);
        }

        if (intent != null) {
            startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        ControlApplication controlApp = ControlApplication.getInstance();
        // The cancel broadcast goes out before the activity finishes, so listeners inside the
        // application hear about it first.
        Intent intent = new Intent("ACTION_ACTIVATION_CANCELED");
        controlApp.sendBroadcastToSelf(intent);
        // The background flag is posted to the main looper 500 ms after the press. The activity
        // finishing through super.onBackPressed below is not held up by it.
        final Handler handler = new Handler(getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                controlApp.setAppInBackground(true);
            }
        }, 500);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.debugWithDetails(TAG, "BaseActivity onCreate savedInstanceState=" + savedInstanceState);

        // Hide the title bar in landscape mode.
        Configuration config = getResources().getConfiguration();
        // Android requires requestWindowFeature to be called before any content is added, which is
        // why it comes right after super.onCreate.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        // A null bundle means a fresh start, so both messages keep their null defaults and the
        // dialogs get no message text.
        if (savedInstanceState != null) {
            progressMessage = savedInstanceState.getString("progress_dialog_message");
            alertMessage = savedInstanceState.getString("alert_message");
        }
        app = (ControlApplication) getApplication();
        progressDialog = new ProgressDialog(BaseActivity.this);
        // Clearing the cancel listener means cancelling this dialog runs no callback.
        progressDialog.setOnCancelListener(null);
    }

    @Override
    public Dialog onCreateDialog(int id) {
        // The activity caches each dialog after its first creation, so the message is read only
        // when the dialog is first built. A later change to progressMessage does not reach a
        // dialog that already exists.
        switch (id) {
        case 1:
            Logger.debugWithDetails(TAG, "Creating Progress dialog");
            // This replaces the dialog built in onCreate, so the field afterwards refers to the
            // instance the activity manages.
            progressDialog = new ProgressDialog(BaseActivity.this);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setIndeterminate(true);
            if (progressMessage != null) {
                progressDialog.setMessage(progressMessage);
            }
            return progressDialog;

        case 2:
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            // The single button only dismisses the alert; it does not clear alertMessage.
            builder.setPositiveButton(getString(StringResources.ok), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            });

            if (alertMessage != null) {
                builder.setMessage(alertMessage);
            }

            alertDialog = builder.create();
            return alertDialog;

        default:
            return null;
        }
    }

    @Override
    public void onDestroy() {
        MessageHandler h = app.getUiHandler();
        // The handler is cleared only when the application still holds this activity's own
        // handler. A handler set later by another screen is left in place.
        if (uiHandler != null && h != null && uiHandler.equals(h)) {
            Logger.debugWithDetails(TAG, "Resetting ui handler to null for " + uiHandler.getName2());
            app.setUiHandler(null);
            uiHandler = null;
        }
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Keys match the ones onCreate reads; null messages are left out, and onCreate then reads
        // them back as null.
        if (progressMessage != null) {
            outState.putString("progress_dialog_message", progressMessage);
        }

        if (alertMessage != null) {
            outState.putString("alert_message", alertMessage);
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only logs: setIntent is not called, so getIntent keeps returning the intent that first
        // created the activity.
        Logger.debugWithDetails(TAG, "BaseActivity onNewIntent intent=" + intent);
    }
}

/*
 * Screen that asks the user to upgrade the app. It shows a message in a WebView, a button that
 * opens the store listing and, when cancelling is allowed, a spinner for putting off the next
 * prompt. onCreate wires the views and then applyIntentExtras reads the intent's flags and
 * message; onNewIntent repeats this when the activity is relaunched with new extras. A spinner
 * choice is written to private shared preferences through savePromptSettings. A postponing choice
 * or a back press sends FORCE_UPGRADE_DIALOG_CANCEL_ACTION to this package before the screen
 * closes.
 */
package com.zalrenex.maas360.android.utilities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

import unnamed.ArrayIds;
import unnamed.LayoutIds;
import unnamed.Logger;
import unnamed.StringIds;
import unnamed.ViewIds2;

public class ForceUpgradeActivity extends Activity {

    public static final String TAG = "ForceUpgradeActivity";
    public WebView webView;
    public boolean allowCancel = true;
    public boolean pureSoftBlockMode = false;
    public boolean spinnerVisible = false;
    public Spinner promptSpinner;
    public Button goToPlayStoreButton;
    //Array of time intervals corresponding to various spinner inputs of Days.
    public static long[] dayIntervalsMs = new long[] {-1L, 24*60*60*1000L, 3*24*60*60*1000L, 7*24*60*60*1000L};
    //Array of time intervals corresponding to various spinner inputs of Hours.
    public static long[] hourIntervalsMs = new long[] {-1L, 3*60*60*1000L, 6*60*60*1000L, 12*60*60*1000L};

    public class PromptSpinnerListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                int position, long id) {

            if (pureSoftBlockMode) {
                // The position indexes straight into one of the four-element tables. For example,
                // position 1 outside pure soft block mode stores 3 hours, which is 10,800,000 ms,
                // and position 0 in either mode stores -1 with the current time.
                savePromptSettings(dayIntervalsMs[position], System.currentTimeMillis());
            } else {
                savePromptSettings(hourIntervalsMs[position], System.currentTimeMillis());
            }

            //position 0 means prompt always; any other choice postpones the prompt,
            //so broadcast the cancel action and close.
            if (position != 0) {
                sendCancelBroadcast();
                finish();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
            // Both values become -1, so no view time is recorded either.
            savePromptSettings(-1L, -1L);
        }
    }

    /**
     * Store the settings provided in shared preference
     *
     * @param nextPromptInterval                Set selected next prompt time interval for spinner.
     * @param lastViewedFUActivity              Set last viewed time.
     */
    public final void savePromptSettings(long nextPromptInterval, long lastViewedFUActivity) {
        // Each save overwrites all three keys, including the current soft-block mode, and commit
        // writes them synchronously before returning.
        SharedPreferences sharedPref = getSharedPreferences("com.zalrenex.maas360.android.FORCE_UPGRADE_SHARED_PREF", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = sharedPref.edit();
        prefEdit.putLong("LAST_VIEWED_FORCED_UPGRADE_ACTIVITY", lastViewedFUActivity);
        prefEdit.putLong("NEXT_PROMPT_INTERVAL", nextPromptInterval);
        prefEdit.putBoolean("PURE_SOFT_BLOCK_MODE", pureSoftBlockMode);
        prefEdit.commit();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        applyIntentExtras(intent);
    }

    /**
     * Apply various parameters received from intent.
     *
     * @param intent
     */
    public final void applyIntentExtras(Intent intent) {
        // Missing extras fall back to a cancellable screen in hours mode.
        allowCancel = intent.getBooleanExtra("ALLOW_CANCEL", true);
        pureSoftBlockMode = intent.getBooleanExtra("PURE_SOFT_BLOCK_MODE", false);

        String encodedUpgradeMessage = intent.getStringExtra("UPGRADE_MSG");
        String decodedUpgradeMessage = "";
        if(! TextUtils.isEmpty(encodedUpgradeMessage)) {
            try {
                decodedUpgradeMessage = new String(Base64.decode(encodedUpgradeMessage, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
                Logger.errorWithCause(TAG, unsupportedEncodingException);
            } catch(Exception e) {
                Logger.errorWithCause(TAG, e);
            }
        }

        if (TextUtils.isEmpty(decodedUpgradeMessage)) {
            // The fallback picks the upgrade text when cancelling is allowed and the block text
            // otherwise.
            decodedUpgradeMessage = "<Html><Body><p><br><br><br><b>" +
                    (allowCancel ? getString(StringIds.upgrade_app_text) : getString(StringIds.block_app_to_upgrade)) +
                    "</b></p></Body></Html>";
        }
        webView.loadDataWithBaseURL(null, decodedUpgradeMessage, "text/html", null, null);
        if (allowCancel) {
            //Show Prompt Spinner.
            promptSpinner.setVisibility(View.VISIBLE);
            if (pureSoftBlockMode) {
                // The listener maps days options to dayIntervalsMs and hours options to
                // hourIntervalsMs by position, so each adapter's entries must follow the same
                // order as its table.
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, LayoutIds.utils_spinner_layout,
                        getResources().getStringArray(ArrayIds.postpone_prompt_by_days_options));
                promptSpinner.setAdapter(spinnerArrayAdapter);
            } else {
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, LayoutIds.utils_spinner_layout,
                        getResources().getStringArray(ArrayIds.postpone_prompt_by_hours_options));
                promptSpinner.setAdapter(spinnerArrayAdapter);
            }
        } else {
            //Hide Prompt Spinner.
            promptSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // Without allowCancel the back press is swallowed: the activity does not close and the
        // broadcast does not go out.
        if (allowCancel) {
            super.onBackPressed();
            sendCancelBroadcast();
        }
    }

    /**
     * Broadcasts the cancel action to this app's own package.
     */
    public final void sendCancelBroadcast() {
        Intent cancelBroadcastIntent = new Intent("FORCE_UPGRADE_DIALOG_CANCEL_ACTION");
        // setPackage limits delivery to receivers inside this app's own package.
        cancelBroadcastIntent.setPackage(getPackageName());
        sendBroadcast(cancelBroadcastIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.force_upgrade_activity_layout);
        setTitle(StringIds.force_upgrade_heading);

        webView = (WebView) findViewById(ViewIds2.upgrade_msg_webview);
        // Stops a touch outside the window from finishing the activity.
        setFinishOnTouchOutside(false);

        goToPlayStoreButton = (Button) findViewById(ViewIds2.go_to_playstore_link);
        goToPlayStoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMarket();
            }
        });

        promptSpinner = (Spinner)findViewById(ViewIds2.prompt_after_days_spinner);
        promptSpinner.setOnItemSelectedListener(new PromptSpinnerListener());

        // The restored visibility is applied first; applyIntentExtras runs after it and sets the
        // spinner's visibility again from allowCancel.
        if( savedInstanceState != null ) {
            restoreSpinnerState(savedInstanceState);
        }
        applyIntentExtras(getIntent());
    }


    /**
     * Open Play Store
     */
    public final void openMarket() {
        final String appPackageName = getApplication().getPackageName();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("market://details?id="+ appPackageName));
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anf) {
            Logger.errorWithDetails(TAG, "Market App not found.");
            Toast.makeText(this, StringIds.playstore_not_available, Toast.LENGTH_LONG).show();
            // When no store app can open the link, allowCancel is set so the user can at least
            // leave with the back key.
            allowCancel = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        savedInstanceState.putBoolean("SHOW_SPINNER", spinnerVisible );
        super.onSaveInstanceState(savedInstanceState);
    }

    public final void restoreSpinnerState(Bundle savedInstanceState){
        // getBoolean returns false when the key is absent, which hides the spinner.
        spinnerVisible = savedInstanceState.getBoolean("SHOW_SPINNER");
        if( spinnerVisible )
        {
            promptSpinner.setVisibility(View.VISIBLE);
        }
        else
        {
            promptSpinner.setVisibility(View.GONE);
        }
    }
}

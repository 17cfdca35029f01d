/*
 * Shows why the app is blocked. On each resume it registers a handler with ControlApplication that
 * closes the screen on message 104. It then picks a message from the stored selective wipe reason
 * or, if none is stored, from the ERROR_MESSAGE resource id extra. Messages with HTML links get
 * OutOfComplianceLinkSpan handlers, which launch the delegator for a shared-device sign-out and
 * open the agent otherwise. OK opens the agent's store page for an incorrect agent version and
 * acts as Back in every other case. With neither a wipe reason nor an error id, the activity
 * finishes at once.
 */
package com.zalrenex.maas360.android.coresdk.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.ControlApplication;
import unnamed.Logger;
import unnamed.MessageHandler;
import unnamed.ResourceIds;
import unnamed.ResourceLayouts;
import unnamed.StringResources;
import unnamed.StringUtils;
import unnamed.WipeReason;

/**
 * The activity shows why the agent is not compliant.
 */
@SuppressLint("HandlerLeak")
public class OutOfComplianceActivity extends BaseActivity {

    public static final String TAG = OutOfComplianceActivity.class.getSimpleName();
    public Button okButton;
    public TextView messageView;

    /**
     * Detects links in HTML and makes them clickable to auto launch delegator service
     *
     * @param textView The TextView to apply the links to
     * @param text HTML text to show
     * @param isSharedDevice whether a link click launches the delegator
     */
    public void applyLinks(TextView textView, String text, boolean isSharedDevice) {
        // Each URLSpan from the parsed HTML is replaced over the same range by an
        // OutOfComplianceLinkSpan. LinkMovementMethod is then set so that taps reach onClick.
        SpannableStringBuilder spannable = new SpannableStringBuilder(Html.fromHtml(text));

        int endIndex = spannable.length();
        URLSpan[] urls = spannable.getSpans(0, endIndex, URLSpan.class);
        if (urls != null && urls.length > 0) {
            for (URLSpan url : urls) {

                int start = spannable.getSpanStart(url);
                int end = spannable.getSpanEnd(url);
                spannable.setSpan(new OutOfComplianceLinkSpan(isSharedDevice), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Remove the old, "non-clickable" span
                spannable.removeSpan(url);
            }
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * When launchDelegator is true, a tap starts the delegator launcher with the container sign-in
     * key; otherwise it opens the agent.
     */
    public class OutOfComplianceLinkSpan extends ClickableSpan {

            public boolean launchDelegator;

            public OutOfComplianceLinkSpan(boolean launchDelegator) {
                this.launchDelegator = launchDelegator;
            }

            @Override
            public void onClick(View widget) {
                if (launchDelegator) {
                    Intent delegatorIntent = new Intent("com.zalrenex.maas360.android.control.START_DELEGATOR_LAUNCHER");
                    delegatorIntent.putExtra("container_key", "container_signin");

                    try {
                        startActivityForResult(delegatorIntent, 0);
                    } catch (ActivityNotFoundException e) {
                        Logger.errorWithCauseAndDetails(getTag(), e, "Failiure launching delegator activity");
                    }
                } else {
                    StringUtils.launchAgent(OutOfComplianceActivity.this);
                }
            }
    }

    /**
     * A stored wipe reason takes priority over the intent extra; the extra is read only when no
     * reason is stored.
     */
    public final void showWipeReason() {
        String selectiveWipeReason = ControlApplication.getInstance().getDaoService().getPreferenceStore().getValue("SELECTIVE_WIPE_REASON");
        Intent intent = getIntent();
        int errorMessageId = intent.getIntExtra("ERROR_MESSAGE", 0);
        boolean applyLinks = false;
        WipeReason wipeReason = null;
        if (StringUtils.isNotEmpty(selectiveWipeReason)) {
            // The stored text must exactly match a WipeReason constant name, because valueOf
            // throws for any other value.
            wipeReason = WipeReason.valueOf(selectiveWipeReason);
        }

        // A reason that matches none of the branches below leaves this empty; the empty text is
        // still shown and the screen stays open.
        String displayMessage = "";
        if (wipeReason != null) {
            if (WipeReason.ADMIN_ACTION.equals(wipeReason)) {
                displayMessage = getString(StringResources.selective_wipe_reason_admin_action_updated);
            } else if (WipeReason.PERSONA_OOC.equals(wipeReason)
                    || WipeReason.MDM_OOC.equals(wipeReason)) {
                displayMessage = getString(StringResources.selective_wipe_reason_ooc_clickableLink);
                applyLinks = true;
            } else if (WipeReason.WRONG_PIN.equals(wipeReason)) {
                displayMessage = getString(StringResources.selective_wipe_reason_wrong_pin);
            } else if (WipeReason.TIMEBOMB.equals(wipeReason)) {
                displayMessage = getString(StringResources.selective_wipe_reason_timebomb_new);
            } else if (WipeReason.SB_SERVICE_DISABLED.equals(wipeReason)) {
                displayMessage = getString(StringResources.sb_service_disabled);
            } else if (WipeReason.SHARED_DEVICE_SIGNED_OUT.equals(wipeReason)) {
                // Only this reason makes links launch the delegator, through the isSharedDevice
                // argument computed below.
                displayMessage = getString(StringResources.shared_user_signout_block);
                applyLinks = true;
            }

        } else if (errorMessageId != 0) {
            try {
                // An id that does not resolve to a string falls back to the container-blocked
                // message.
                displayMessage = getString(errorMessageId);
            } catch (Resources.NotFoundException e) {
                Logger.errorWithCauseAndDetails(TAG, e, "Resource not found. Id: " + errorMessageId + "Setting default display message.");
                displayMessage = getString(StringResources.container_blocked_clickableLink);
            }
            // Links are applied only when the result is the container-blocked text, whether the
            // caller asked for it or the fallback produced it.
            applyLinks = getString(StringResources.container_blocked_clickableLink).equals(displayMessage);
        } else {
            // With nothing to explain the screen closes, and the return skips writing to
            // messageView.
            finish();
            return;
        }

        if (applyLinks) {
            // wipeReason is null on the error-id path, so links there open the agent.
            applyLinks(messageView, displayMessage, WipeReason.SHARED_DEVICE_SIGNED_OUT.equals(wipeReason));
        } else {
            messageView.setText(displayMessage);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.out_of_compliance_layout);
        messageView = (TextView) findViewById(ResourceIds.not_compliant_text);
        okButton = (Button) findViewById(ResourceIds.btn_ok);
        final boolean incorrectAgentVersion;
        // Same extra key as showWipeReason, read once to fix what OK does; it applies even when a
        // wipe reason is the message shown.
        int errorTextId = getIntent().getIntExtra("ERROR_MESSAGE", 0);
        if (StringResources.incorrect_agent_version == errorTextId) {
            incorrectAgentVersion = true;
        } else {
            incorrectAgentVersion = false;
        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (incorrectAgentVersion) {
                    openMarket();
                } else {
                    // This class does not override onBackPressed, so OK here does whatever Back
                    // does in the base classes.
                    onBackPressed();
                }
            }
        });
    }

    private void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + StringUtils.getAgentPackageName()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.errorWithDetails(getTag(), "Market App not found.");
            Toast.makeText(OutOfComplianceActivity.this, StringResources.market_app_not_found, Toast.LENGTH_LONG).show();
            // When no store app handles the market URI, a toast is shown and the activity falls
            // back to Back.
            onBackPressed();
        }
    }

    /**
     * Handler used to receive message to dynamically finish an open OutOfComplianceActivity.
     *
     */
    public class FinishOnMessageHandler extends MessageHandler {
        public FinishOnMessageHandler() {
            super(FinishOnMessageHandler.class.getName());
        }

        @Override
        public void processMessage(Message msg) {
            switch (msg.what) {
                case 104:
                    OutOfComplianceActivity.this.finish();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Set up UI handler.
        uiHandler = new FinishOnMessageHandler();
        ControlApplication.getInstance().setUiHandler(uiHandler);

        // The message is recomputed on every resume, so a wipe reason stored while the screen was
        // hidden is picked up.
        showWipeReason();
    }

    public static String getTag(){
        return TAG;
    }

}

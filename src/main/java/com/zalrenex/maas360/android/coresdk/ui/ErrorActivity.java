/*
 * Shows a blocking error message chosen by the "errortext" string resource id extra and ends the
 * whole process whenever the screen is left. onCreate binds the views and decides from that id
 * whether OK opens the agent's store page or kills the process. onResume resolves the string and,
 * for known block messages, turns its HTML links into ErrorLinkSpan handlers. onStop, onDestroy
 * and onBackPressed each call Process.killProcess, so going home, going back or finishing brings
 * the app down instead of returning to it.
 */
package com.zalrenex.maas360.android.coresdk.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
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

import unnamed.Logger;
import unnamed.ResourceIds;
import unnamed.ResourceLayouts;
import unnamed.StringResources;
import unnamed.StringUtils;

/**
 * Shows a blocking error message. Leaving this screen kills the process.
 */
public class ErrorActivity extends Activity{
    public static final String TAG = ErrorActivity.class.getSimpleName();
    public TextView messageView;
    public Button okButton;

    /**
     * Detects links in HTML and makes them clickable to auto launch delegator service
     *
     * @param textView The TextView to apply the links to
     * @param text HTML text to show
     * @param isSharedDevice whether a link click launches the delegator
     */
    public void applyLinks(TextView textView, String text, boolean isSharedDevice) {
        // Html.fromHtml turns anchor tags into URLSpans, and the SpannableStringBuilder makes the
        // spans editable so each one can be swapped in place. For example, "<a href=x>Open</a>
        // now" gives one URLSpan over 0..4, which is replaced by an ErrorLinkSpan over 0..4.
        SpannableStringBuilder spannable = new SpannableStringBuilder(Html.fromHtml(text));

        int endIndex = spannable.length();
        URLSpan[] urls = spannable.getSpans(0, endIndex, URLSpan.class);
        if (urls != null && urls.length > 0) {
            for (URLSpan url : urls) {

                int start = spannable.getSpanStart(url);
                int end = spannable.getSpanEnd(url);
                spannable.setSpan(new ErrorLinkSpan(isSharedDevice), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // Remove the old, "non-clickable" span
                spannable.removeSpan(url);
            }
        }
        textView.setText(spannable);
        // LinkMovementMethod dispatches taps to ClickableSpan.onClick; without it the links render
        // but do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Click target for a rewritten link. The flag chooses between starting the delegator launcher
     * with the container sign-in key and opening the agent through StringUtils.launchAgent.
     */
    public class ErrorLinkSpan extends ClickableSpan {
        public boolean launchDelegator;

        public ErrorLinkSpan(boolean launchDelegator) {
            this.launchDelegator = launchDelegator;
        }

        @Override
        public void onClick(View widget) {
            if (launchDelegator) {
                Intent delegatorIntent = new Intent("com.zalrenex.maas360.android.control.START_DELEGATOR_LAUNCHER");
                delegatorIntent.putExtra("container_key", "container_signin");

                try {
                    // If nothing handles the action, ActivityNotFoundException is only logged, so
                    // the tap has no visible effect.
                    startActivityForResult(delegatorIntent, 0);
                } catch (ActivityNotFoundException e) {
                    Logger.errorWithCauseAndDetails(getTag(), e, "Failure launching delegator activity");
                }
            } else {
                StringUtils.launchAgent(ErrorActivity.this);
            }
        }
    }

    /**
     * Only these block strings get clickable links: container blocked, shared-user sign-out and
     * the out-of-compliance wipe reason. Any other text is shown plainly.
     */
    public final boolean isKnownBlockMessage(String message) {
        return getString(StringResources.container_blocked_clickableLink).equals(message) ||
                getString(StringResources.shared_user_signout_block).equals(message) ||
                getString(StringResources.selective_wipe_reason_ooc_clickableLink).equals(message) ||
                getString(StringResources.shared_user_signout_block).equals(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.out_of_compliance_layout);
        messageView = (TextView) findViewById(ResourceIds.not_compliant_text);
        okButton = (Button) findViewById(ResourceIds.btn_ok);
        final boolean incorrectAgentVersion;
        // The OK behaviour is fixed once here, from the same extra that onResume later turns into
        // text.
        int errorTextId = getIntent().getIntExtra("errortext", 0);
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
                    Logger.infoWithDetails(getTag(), "killing process on ok button pressed");
                    // Killing its own pid ends the app at once.
                    Process.killProcess(Process.myPid());
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        // Leaving the screen by finishing also ends the process.
        Process.killProcess(Process.myPid());
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The caller must supply a valid string resource id in "errortext"; it is resolved again
        // on every resume.
        String messageText = getString(getIntent().getIntExtra("errortext", 0));
        if (isKnownBlockMessage(messageText)) {
            // Passing false means links open the agent and never the delegator.
            applyLinks(messageView, messageText, false);
        } else {
            messageView.setText(messageText);
        }
    }

    @Override
    public void onStop() {
        // This also runs when openMarket or a link starts another activity that covers this one,
        // so the process ends once that activity is in front.
        Process.killProcess(Process.myPid());
        super.onStop();
    }

    private void openMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("market://details?id=" + StringUtils.getAgentPackageName()));
        // setFlags replaces any existing flags; NEW_DOCUMENT opens the store page as its own entry
        // in recents.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Logger.errorWithDetails(getTag(), "Market App not found.");
            Toast.makeText(ErrorActivity.this, StringResources.market_app_not_found, Toast.LENGTH_LONG).show();
            onBackPressed();
        }
    }

    public static String getTag(){
        return TAG;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never finishes the activity normally; it only kills the
        // process.
        Process.killProcess(Process.myPid());
    }

}

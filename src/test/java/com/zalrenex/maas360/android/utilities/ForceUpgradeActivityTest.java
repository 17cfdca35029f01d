package com.zalrenex.maas360.android.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.StringIds;
import unnamed.ViewIds2;

/**
 * The force-upgrade gate: a block the user may not postpone shows the blocking text and no
 * postpone choice; the agent's own message replaces the built-in text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ForceUpgradeActivityTest {

    @Test
    public void blockShowsItsTextAndNoPostponeChoice() {
        ForceUpgradeActivity activity = Robolectric.buildActivity(ForceUpgradeActivity.class,
                new Intent().putExtra("ALLOW_CANCEL", false)).setup().get();

        assertEquals(activity.getString(StringIds.force_upgrade_heading), activity.getTitle().toString());
        String page = shadowOf((WebView) activity.findViewById(ViewIds2.upgrade_msg_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains(activity.getString(StringIds.block_app_to_upgrade)));
        assertEquals(View.GONE, activity.findViewById(ViewIds2.prompt_after_days_spinner).getVisibility());
    }

    @Test
    public void agentMessageReplacesTheBuiltInText() {
        String message = "<p>Version 9 is required</p>";
        ForceUpgradeActivity activity = Robolectric.buildActivity(ForceUpgradeActivity.class, new Intent()
                .putExtra("UPGRADE_MSG", Base64.encodeToString(message.getBytes(), Base64.DEFAULT))).setup().get();

        assertEquals(message, shadowOf((WebView) activity.findViewById(ViewIds2.upgrade_msg_webview)).getLastLoadDataWithBaseURL().data);
        assertEquals(View.VISIBLE, activity.findViewById(ViewIds2.prompt_after_days_spinner).getVisibility());
    }
}

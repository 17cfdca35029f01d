package com.zalrenex.maas360.android.firstparty.activities;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.IdResources;
import unnamed.MaasStatus;
import unnamed.StringResources;

/**
 * The SDK blocking gate: the status the activation ended in picks the text, and an agent too old
 * for the SDK offers the upgrade.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockingActivityTest {

    private static BlockingActivity open(MaasStatus status) {
        return Robolectric.buildActivity(BlockingActivity.class,
                new Intent().putExtra("SDK_AUTH_STATUS", status.ordinal())).setup().get();
    }

    @Test
    public void statusPicksTheTextAndTheAction() {
        BlockingActivity notEnrolled = open(MaasStatus.MAAS_NOT_ENROLLED);
        assertEquals(notEnrolled.getString(StringResources.maas_not_enrolled),
                ((TextView) notEnrolled.findViewById(IdResources.blockingStatus)).getText().toString());

        BlockingActivity oldAgent = open(MaasStatus.INVALID_SDK_VERSION);
        Button action = oldAgent.findViewById(IdResources.actionButton);
        assertEquals(oldAgent.getString(StringResources.incorrect_agent_version),
                ((TextView) oldAgent.findViewById(IdResources.blockingStatus)).getText().toString());
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals(oldAgent.getString(StringResources.upgrade), action.getText().toString());

        BlockingActivity failed = open(MaasStatus.AUTHENTICATION_FAILED);
        assertEquals(failed.getString(StringResources.authentication_failed),
                ((TextView) failed.findViewById(IdResources.blockingStatus)).getText().toString());
    }
}

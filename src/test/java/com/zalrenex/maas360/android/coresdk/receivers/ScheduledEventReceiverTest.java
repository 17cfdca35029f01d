package com.zalrenex.maas360.android.coresdk.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import unnamed.AlarmHelper;
import unnamed.IntentChooserUtils;
import unnamed.IntentReceiver;
import unnamed.IntentReceiverDispatcher;

/** S4: the SDK's scheduled alarms reach the receiver each action is mapped to, with their extras. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledEventReceiverTest {
    final List<String> received = new ArrayList<String>();

    /** Takes the place of a mapped receiver and notes what reaches it. */
    class Recorder extends IntentReceiver {
        Recorder(String name) {
            super(name, AgentState.NONE);
        }

        @Override
        public void processMessage(Message message) {
            received.add(mName + " " + message.obj + " " + message.getData().getString("policy.marker"));
        }

        @Override
        public void handleIntent(Message message, String intentName) {
        }
    }

    @After
    public void restoreReceivers() {
        IntentReceiverDispatcher.registerReceivers();
    }

    @Test
    public void alarmsAreRoutedToTheirReceivers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IntentReceiverDispatcher.register(new Recorder("PersonaPolicyHandler2"));
        IntentReceiverDispatcher.register(new Recorder("UploadIntentReceiver"));
        IntentChooserUtils.scheduleAlarm(app, 0L, "FORCE_PERSONA_POLICY_DOWNLOAD", ScheduledEventReceiver.class,
                Collections.singletonMap("policy.marker", "7"));
        IntentChooserUtils.scheduleAlarm(app, 0L, "POSTPONE_DATA_UPLOAD_INTENT", ScheduledEventReceiver.class, null);
        AlarmHelper.executor.submit(() -> { }).get();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            alarm.operation.send();
        }
        shadowOf(Looper.getMainLooper()).idle();

        Collections.sort(received);
        assertEquals("[PersonaPolicyHandler2 FORCE_PERSONA_POLICY_DOWNLOAD 7, UploadIntentReceiver POSTPONE_DATA_UPLOAD_INTENT null]",
                received.toString());
    }
}

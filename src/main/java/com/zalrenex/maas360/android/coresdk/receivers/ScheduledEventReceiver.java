/*
 * Dispatches scheduled broadcasts by action string to other receivers through Broadcaster.
 * onReceive drops intents without an action, logs the action and calls handleIntent, which
 * compares the action with six fixed strings. The persona policy download goes to
 * PersonaPolicyHandler2 together with its extras. The heartbeat and token refresh actions go to
 * HeartbeatReceiver, and the three upload actions go to UploadIntentReceiver. Any other action is
 * ignored without a log entry.
 */
package com.zalrenex.maas360.android.coresdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.Broadcaster;
import unnamed.HeartbeatReceiver;
import unnamed.Logger;
import unnamed.PersonaPolicyHandler2;
import unnamed.UploadIntentReceiver;

/**
 * The ScheduledEventReceiver receives all scheduled events and forwards the
 * scheduled event to the mapped receiver.
 */
public class ScheduledEventReceiver extends BroadcastReceiver {

    public static final String TAG = ScheduledEventReceiver.class.getSimpleName();

    /**
     * Identify the action specified and forward the scheduled event to the mapped receiver.
     * 
     * @param intent
     */
    public final void handleIntent(Intent intent) {
        if ("FORCE_PERSONA_POLICY_DOWNLOAD".equals(intent
                .getAction())) {
            Broadcaster.sendToReceiverWithExtras(intent.getAction(),
                    PersonaPolicyHandler2.class.getSimpleName(), intent.getExtras());
        }else if ("FORCE_HEARTBEAT_INTENT".equals(intent.getAction())) {
        	Broadcaster.sendToReceiver(intent.getAction(),
        			HeartbeatReceiver.class.getSimpleName());
        }else if ("REFRESH_AUTH_TOKEN_INTENT".equals(intent.getAction())) {
            Broadcaster.sendToReceiver(intent.getAction(),
                    HeartbeatReceiver.class.getSimpleName());
        }else if ("POSTPONE_DATA_UPLOAD_INTENT".equals(intent.getAction())) {
        	Broadcaster.sendToReceiver(intent.getAction(),
        			UploadIntentReceiver.class.getSimpleName());
        }else if ("POSTPONE_HIGH_DATA_UPLOAD_INTENT".equals(intent.getAction())) {
        	Broadcaster.sendToReceiver(intent.getAction(),
        			UploadIntentReceiver.class.getSimpleName());
        }else if ("DATA_UPLOAD_INTENT".equals(intent.getAction())) {
            Broadcaster.sendToReceiver(intent.getAction(),
                    UploadIntentReceiver.class.getSimpleName());
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // TextUtils.isEmpty covers both a null action and an empty one, so neither reaches
        // handleIntent from here.
        if (TextUtils.isEmpty(intent.getAction())) {
            Logger.errorWithDetails(TAG, "No action specified");
            return;
        }
        Logger.infoWithDetails(TAG, "Received intent " + intent.getAction());
        handleIntent(intent);
    }

}

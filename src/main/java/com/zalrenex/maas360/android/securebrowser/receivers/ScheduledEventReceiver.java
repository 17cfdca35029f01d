/*
 * Broadcast receiver that logs and drops intents without an action and passes the rest to
 * handleIntent. handleIntent cleans cached files only for the ClearTempFileService action string;
 * any other action is logged and otherwise ignored.
 */
package com.zalrenex.maas360.android.securebrowser.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import unnamed.FileCleaner;
import unnamed.Logger;

public class ScheduledEventReceiver extends BroadcastReceiver {
    public static final String TAG = "ScheduledEventReceiver";

    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if(TextUtils.isEmpty(intent.getAction())) {
            Logger.errorWithDetails(TAG, "No action specified" );
            return;
        }
        Logger.infoWithDetails(TAG, "Received intent " + intent.getAction() );
        handleIntent(intent);
    }
    /**
     * Can also be called directly with an intent; the action must match the string exactly.
     */
    public final void handleIntent(Intent intent) {
        if("com.zalrenex.maas360.android.securebrowser.services.impl.ClearTempFileService".equals(intent.getAction())) {
            FileCleaner.cleanCache(intent);
        }
    }
}

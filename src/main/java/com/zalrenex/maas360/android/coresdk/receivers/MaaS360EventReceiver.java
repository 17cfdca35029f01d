package com.zalrenex.maas360.android.coresdk.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalrenex.maas360.android.ipc.model.Event;

import unnamed.CryptoUtils;
import unnamed.Logger;
import unnamed.MaaS360Sdk;
import unnamed.MaasMessage;
import unnamed.NotActivatedException;

/**
 * Receives the MDM agent's event broadcasts (MAAS360_BROADCAST_ACTION, REMOTE_MAAS_INTENT; the
 * event ordinal in MAAS360_BROADCAST_EVENT) and fetches the announced item from the agent, which
 * then reaches MaaSEventHandler.
 */
public class MaaS360EventReceiver extends BroadcastReceiver {
    public static final String TAG = "MaaS360EventReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Event event = CryptoUtils.getEventFromIntent(intent);
        if (event == null) {
            return;
        }
        Logger.infoWithDetails(TAG, "Event from MaaS : ", event.toString());
        try {
            // Events reach only an initialised SDK; before activation only INIT_SDK is taken.
            MaaS360Sdk sdk = MaaS360Sdk.getInstance(true);
            if (!MaaS360Sdk.isSdkActivated() && event != Event.INIT_SDK) {
                Logger.infoWithDetails(TAG, "SDK not activated, ignoring ", event.toString());
                return;
            }
            sdk.bindMaasService(new MaasMessage(event, null));
        } catch (NotActivatedException e) {
            Logger.warnWithDetails(TAG, "SDK not initialized, ignoring ", event.toString());
        }
    }
}

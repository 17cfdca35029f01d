/*
 * Copies the incoming broadcast, keeping its action, data and extras, and retargets the copy at
 * MaaS360SecureViewerCallbackProxyActivity. On Android 9 and lower it starts that activity; on
 * later versions it only logs an error.
 */
package com.zalrenex.maas360.android.coresdk.receivers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.zalrenex.maas360.android.coresdk.ui.MaaS360SecureViewerCallbackProxyActivity;

import unnamed.IntentEventReceiver;
import unnamed.Logger;

/**
 * Forwards secure viewer callbacks to {@link MaaS360SecureViewerCallbackProxyActivity}.
 */
public class MaaS360SecureViewerCallbackReceiver extends IntentEventReceiver {
	public static final String TAG = MaaS360SecureViewerCallbackReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		final Intent newIntent = new Intent(intent);
		newIntent.setComponent(new ComponentName(context, MaaS360SecureViewerCallbackProxyActivity.class));
		// NEW_TASK is required because the receiver's context is not an activity, and starting an
		// activity from it needs a new task.
		newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
			context.startActivity(newIntent);
		} else {
			Logger.errorWithDetails(TAG, "Broadcast receiver cannot open activity from Android Q");
		}
	}
}

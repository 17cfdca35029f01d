package com.zalrenex.maas360.copyblocker;

import android.content.Context;
import android.os.Handler;
import android.sec.clipboard.ClipboardExManager;
import android.sec.clipboard.data.ClipboardData;

import unnamed.Logger;

/**
 * The app's view of Samsung's extended clipboard: while the policy restricts copy and paste,
 * nothing is put on it or read from it; otherwise calls go to the device's manager.
 */
public class SamsungClipboardManager extends ClipboardExManager {
    public static final String TAG = "SamsungClipboardManager";
    public static SamsungClipboardManager instance;
    public final ClipboardExManager deviceClipboard;

    public SamsungClipboardManager(Context context, Handler handler, ClipboardExManager deviceClipboard) {
        super(context, handler);
        this.deviceClipboard = deviceClipboard;
    }

    public static SamsungClipboardManager getInstance() {
        return instance;
    }

    public static void setInstance(SamsungClipboardManager clipboardManager) {
        instance = clipboardManager;
    }

    @Override
    public boolean setData(Context context, ClipboardData data) {
        if (CustomClipboardManager.isRestricted()) {
            Logger.infoWithDetails(TAG, "Copy restricted by policy");
            return false;
        }
        return deviceClipboard.setData(context, data);
    }

    @Override
    public ClipboardData getData(Context context, int format) {
        return CustomClipboardManager.isRestricted() ? null : deviceClipboard.getData(context, format);
    }

    @Override
    public boolean hasData(Context context, int format) {
        return !CustomClipboardManager.isRestricted() && deviceClipboard.hasData(context, format);
    }
}

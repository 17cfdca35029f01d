package com.zalrenex.maas360.copyblocker;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ServiceManager;

import unnamed.Logger;

/**
 * The app's clipboard. While the policy restricts copy and paste, what the app copies is kept in
 * this app only and the system clipboard is neither written nor read; otherwise every call goes to
 * the system clipboard.
 */
public class CustomClipboardManager extends ClipboardManager {
    public static final String TAG = "CustomClipboardManager";
    public static CustomClipboardManager instance;
    public static ICopypasteRestrictChecker copyPasteRestrictChecker;
    public final ClipboardManager systemClipboard;
    /**
     * The clip copied in this app while copy and paste is restricted, kept for every manager the
     * application builds.
     */
    public static ClipData appClip;

    public CustomClipboardManager(Context context, ClipboardManager systemClipboard) throws ServiceManager.ServiceNotFoundException {
        super(context, new Handler(Looper.getMainLooper()));
        this.systemClipboard = systemClipboard;
    }

    public static CustomClipboardManager getInstance() {
        return instance;
    }

    public static void setInstance(CustomClipboardManager clipboardManager) {
        instance = clipboardManager;
    }

    public static void setCopyPasteRestrictChecker(ICopypasteRestrictChecker checker) {
        copyPasteRestrictChecker = checker;
    }

    public static boolean isRestricted() {
        return copyPasteRestrictChecker != null && copyPasteRestrictChecker.isDataProtectionRestrictCopyPaste();
    }

    @Override
    public void setPrimaryClip(ClipData clip) {
        if (isRestricted()) {
            Logger.infoWithDetails(TAG, "Copy restricted by policy, clip kept in the app");
            appClip = clip;
        } else {
            systemClipboard.setPrimaryClip(clip);
        }
    }

    @Override
    public ClipData getPrimaryClip() {
        return isRestricted() ? appClip : systemClipboard.getPrimaryClip();
    }

    @Override
    public boolean hasPrimaryClip() {
        return isRestricted() ? appClip != null : systemClipboard.hasPrimaryClip();
    }

    @Override
    public void clearPrimaryClip() {
        appClip = null;
        if (!isRestricted()) {
            systemClipboard.clearPrimaryClip();
        }
    }

    @Override
    public void setText(CharSequence text) {
        setPrimaryClip(ClipData.newPlainText(null, text));
    }

    @Override
    public CharSequence getText() {
        ClipData clip = getPrimaryClip();
        return clip == null || clip.getItemCount() == 0 ? null : clip.getItemAt(0).getText();
    }

    @Override
    public boolean hasText() {
        return getText() != null;
    }
}

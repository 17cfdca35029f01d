/*
 * Loads the native utilsHelper library once, when the class is initialised, unless the system
 * property skipLoadingUtilsHelper is set to a non-empty value. It exposes three of the library's
 * functions through public wrappers that return their results unchanged.
 */
package com.zalrenex.maas360.android.utilities;

import android.content.Context;
import android.text.TextUtils;

public class MaaS360AppUtilsNative {

    static {
        if(TextUtils.isEmpty(System.getProperty("skipLoadingUtilsHelper"))) {
            System.loadLibrary("utilsHelper");
        }
    }

    public String getSpk() {
        return spk();
    }

    public String getSck() {
        return sck();
    }

    public boolean verify(Context ctx, String signatureStr) {
        return ab(ctx, signatureStr);
    }

    private native String spk();

    private native String sck();

    private static native boolean ab(Context ctx, String signatureStr);
}

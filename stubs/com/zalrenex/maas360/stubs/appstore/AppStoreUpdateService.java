/*
 * Stand-in for the app store's in-app update service (the store app is not present here). Bound
 * with the action UpdateService.ACTION_BIND_UPDATE_SERVICE in the store's package, it answers every
 * update request with "no update available": the installed version code, and no intent to start
 * an update flow. Tests and the start register its binder for the store's component.
 */
package com.zalrenex.maas360.stubs.appstore;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import unnamed.AppUpdateInfo;
import unnamed.AppUpdateServiceStub;

/**
 * The store's update service: there is never an update to offer.
 */
public class AppStoreUpdateService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new StoreBinder(this);
    }

    /**
     * Answers update requests from the package manager's view of the installed app.
     */
    public static class StoreBinder extends AppUpdateServiceStub {
        public final Context context;

        public StoreBinder(Context context) {
            this.context = context;
        }

        @Override
        public Bundle requestUpdateInfo(String packageName) {
            Bundle answer = new Bundle();
            answer.putInt(AppUpdateInfo.KEY_AVAILABILITY, AppUpdateInfo.UPDATE_NOT_AVAILABLE);
            answer.putInt(AppUpdateInfo.KEY_VERSION_CODE, installedVersionCode(packageName));
            return answer;
        }

        /** The installed version code, or 0 when the package is not installed. */
        public int installedVersionCode(String packageName) {
            try {
                return (int) context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
            } catch (PackageManager.NameNotFoundException e) {
                return 0;
            }
        }
    }
}

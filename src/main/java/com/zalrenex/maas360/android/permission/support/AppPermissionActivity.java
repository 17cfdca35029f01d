package com.zalrenex.maas360.android.permission.support;

import android.app.Activity;
import android.os.Bundle;

import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.PermissionModel;

/**
 * Asks for the permissions of the PermissionModel in its extra permissionData
 * (PermissionHelper.createPermissionIntent2) and hands the answer to PermissionHelper, which calls
 * the model's registered callback.
 */
public class AppPermissionActivity extends Activity {
    public static final String TAG = "AppPermissionActivity";
    public PermissionModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            model = PermissionModel.fromBytes(getIntent().getByteArrayExtra("permissionData"));
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
            finish();
            return;
        }
        if (savedInstanceState == null) {
            PermissionHelper.startWorkflow(this, model, PermissionHelper.getCallback(model.getRequestCode()));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, permissions, grantResults, model);
    }
}

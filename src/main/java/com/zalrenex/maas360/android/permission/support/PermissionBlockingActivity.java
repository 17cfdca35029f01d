package com.zalrenex.maas360.android.permission.support;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

import unnamed.Logger;
import unnamed.PermissionHelper;
import unnamed.PermissionModel;
import unnamed.ResourceIds;

/**
 * Tells that a permission the app needs was denied (the PermissionModel in the extra
 * permissionData): with the extra showSettingBtn it offers the settings screen, else only Close.
 */
public class PermissionBlockingActivity extends Activity {
    public static final String TAG = "PermissionBlockingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionModel model;
        try {
            model = PermissionModel.fromBytes(getIntent().getByteArrayExtra("permissionData"));
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
            finish();
            return;
        }
        if (getIntent().getBooleanExtra("showSettingBtn", false)) {
            PermissionHelper.showSettingsDialog(this, model);
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle(model.getTitle())
                    .setMessage(model.getMessage())
                    .setNegativeButton(ResourceIds.close, (d, id) -> finish())
                    .create();
            dialog.setOnCancelListener(d -> finish());
            dialog.show();
        }
    }
}

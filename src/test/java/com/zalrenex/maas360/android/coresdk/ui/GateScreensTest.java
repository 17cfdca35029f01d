package com.zalrenex.maas360.android.coresdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zalrenex.maas360.android.permission.support.AppPermissionActivity;
import com.zalrenex.maas360.android.permission.support.PermissionBlockingActivity;
import com.zalrenex.maas360.android.securebrowser.presentation.DeviceActivationPendingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

import unnamed.ActivationViewIds;
import unnamed.ContextActionHandler;
import unnamed.ControlApplication;
import unnamed.ControlDatabaseHelper;
import unnamed.NotificationPermissionHelper;
import unnamed.PermissionHelper;
import unnamed.PermissionModel;
import unnamed.PermissionScreen;
import unnamed.ResourceIds;
import unnamed.StringResourceIds;
import unnamed.StringResources;
import unnamed.StringUtils;
import unnamed.WipeReason;

/**
 * The gate screens, each opened as the app's code opens it, with its texts: the error screen, the
 * activation-pending screen and the out-of-compliance screen it hands over to, the SSO mask and
 * the permission block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ControlApplication.class)
public class GateScreensTest {
    ControlApplication app;

    @Before
    public void setUp() {
        app = (ControlApplication) RuntimeEnvironment.getApplication();
        // The stored wipe reason lives in the control database, whose helper outlives a test.
        ControlDatabaseHelper.instance = null;
    }

    /** Builds the activity the app just started, with the intent it started it with. */
    <T extends Activity> T opened(Class<T> type, Activity from) {
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void errorScreenShowsTheActivationError() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        app.setCurrentActivity(current);
        StringUtils.showErrorActivity(StringResources.maas_not_enrolled);
        assertTrue(current.isFinishing());
        ErrorActivity error = opened(ErrorActivity.class, current);
        assertEquals(app.getString(StringResources.maas_not_enrolled), text(error, ResourceIds.not_compliant_text));
    }

    @Test
    public void activationPendingShowsProgressAndHandsOverToOutOfCompliance() {
        app.putListenerData("ActivationStatus", "5");
        DeviceActivationPendingActivity pending = Robolectric.buildActivity(DeviceActivationPendingActivity.class).setup().get();
        assertEquals(app.getString(StringResources.downloading_and_applying_policies_message),
                text(pending, ActivationViewIds.txt_configure));
        app.putListenerData("ActivationStatus", "9");
        app.getUiHandler().sendMessage(Message.obtain(null, 101));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(StringResources.applying_policies_message), text(pending, ActivationViewIds.txt_configure));

        app.getUiHandler().sendMessage(Message.obtain(null, 103));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pending.isFinishing());
        OutOfComplianceActivity ooc = opened(OutOfComplianceActivity.class, pending);
        assertEquals(app.getString(StringResources.ooc_no_selective_wipe), text(ooc, ResourceIds.not_compliant_text));
    }

    @Test
    public void outOfComplianceWipeReasonLinksToTheAgent() {
        app.setSelectiveWipeReason(WipeReason.MDM_OOC);
        OutOfComplianceActivity ooc = Robolectric.buildActivity(OutOfComplianceActivity.class).setup().get();
        Spanned message = (Spanned) ((TextView) ooc.findViewById(ResourceIds.not_compliant_text)).getText();
        assertFalse(message.toString().contains("<a"));
        assertEquals(1, message.getSpans(0, message.length(), ClickableSpan.class).length);
    }

    @Test
    public void outOfComplianceNamesTheStoredWipeReason() {
        app.setSelectiveWipeReason(WipeReason.SB_SERVICE_DISABLED);
        OutOfComplianceActivity ooc = Robolectric.buildActivity(OutOfComplianceActivity.class).setup().get();
        assertEquals(app.getString(StringResources.sb_service_disabled), text(ooc, ResourceIds.not_compliant_text));
    }

    @Test
    public void ssoMaskClosesWhenTheSsoCheckCompletes() {
        SSOMaskingActivity mask = Robolectric.buildActivity(SSOMaskingActivity.class).create().get();
        assertFalse(mask.isFinishing());
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(new Intent("SSO_CHECK_COMPLETE"));
        assertTrue(mask.isFinishing());
    }

    @Test
    public void permissionBlockShowsTheDeniedPermissionAndOffersSettings() throws Exception {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionModel model = new PermissionModel(PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN, 7,
                Collections.singletonList("android.settings.APPLICATION_DETAILS_SETTINGS"), null, null, "Camera needed", "Allow the camera");
        PermissionHelper.startBlockingActivity(current, PermissionModel.toBytes(model), true);
        opened(PermissionBlockingActivity.class, current);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Camera needed", shadowOf(dialog).getTitle().toString());
        assertEquals("Allow the camera", shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(ResourceIds.go_to_setting), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void permissionBlockSettingsButtonOpensTheAppDetails() throws Exception {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionModel model = new PermissionModel(PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN, 8,
                Collections.singletonList(Manifest.permission.CAMERA), null, null, "Camera needed", "Allow the camera");
        PermissionHelper.registerCallback(8, new ContextActionHandler() {
            public void apply(Context context, PermissionModel model) { }
            public void applyWithFlag(Context context, PermissionModel model, boolean override) { }
        });
        PermissionHelper.startBlockingActivity(current, PermissionModel.toBytes(model), true);
        Activity block = opened(PermissionBlockingActivity.class, current);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(block).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void permissionScreenWithOnlyApproximateLocationGrantedTellsTheCallerAndCloses() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        final boolean[] denied = new boolean[1];
        PermissionModel model = new PermissionModel(PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN, 1,
                Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION),
                "", "", "Location needed", "Allow location");
        current.startActivity(PermissionHelper.createPermissionIntent2(current, model, new ContextActionHandler() {
            public void apply(Context context, PermissionModel model) { }
            public void applyWithFlag(Context context, PermissionModel model, boolean showSettings) {
                denied[0] = true;
            }
        }));
        AppPermissionActivity screen = opened(AppPermissionActivity.class, current);
        screen.onRequestPermissionsResult(1, model.getPermissions(),
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(denied[0]);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void notificationPermissionFirstDenialShowsTheRationale() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        NotificationPermissionHelper.showNotificationRationale(current);
        AppPermissionActivity screen = opened(AppPermissionActivity.class, current);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        screen.onRequestPermissionsResult(6, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StringResourceIds.notification_permission_rationale_title), shadowOf(dialog).getTitle().toString());
        assertEquals(app.getString(StringResourceIds.notification_permission_rationale_msg), shadowOf(dialog).getMessage().toString());
    }
}

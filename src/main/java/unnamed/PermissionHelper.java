/*
 * Drives Android runtime permission requests for an activity and keeps per-permission denial
 * counts and flags in the premissionGroup shared preferences. startWorkflow finishes the activity,
 * runs the callback or asks the system. onRequestPermissionsResult later looks up the callback
 * registered for the request code and sorts the answers with groupResults, which also updates the
 * stored denial state. It then picks a first-deny or second-deny path by platform level. The
 * first-deny path shows a rationale dialog or notifies the callback; the second-deny path notifies
 * the callback with a flag for showing a settings button.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;

import com.zalrenex.maas360.android.permission.support.AppPermissionActivity;
import com.zalrenex.maas360.android.permission.support.PermissionBlockingActivity;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionHelper {

	public static final String TAG = "is0";
	/**
	 * Callbacks keyed by request code, filled by createPermissionIntent2 and read by
	 * onRequestPermissionsResult and the settings handlers; being a ConcurrentHashMap, a null code
	 * or callback makes put throw NullPointerException.
	 */
	public static final Map<Integer, ContextActionHandler> pendingCallbacks = new ConcurrentHashMap<>();

	/**
	 * A later call with the same code replaces the earlier callback.
	 */
	public static void registerCallback(Integer requestCode, ContextActionHandler callback) {
		pendingCallbacks.put(requestCode, callback);
	}

	public static ContextActionHandler getCallback(Integer requestCode) {
		return pendingCallbacks.get(requestCode);
	}

	public static void removeCallback(Integer requestCode) {
		pendingCallbacks.remove(requestCode);
	}

	/**
	 * Besides answering, a granted permission has its denial count and the flag read by
	 * isDoNotAskAgain reset, so earlier denials stop counting once the user grants.
	 */
	public static boolean checkAndRecordGranted(Context context, String permission) {
		if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
			SharedPreferences prefs =
				context.getSharedPreferences("premissionGroup", Context.MODE_PRIVATE);
			clearDenialState(permission, prefs);
			return true;
		}
		return false;
	}

	public static int getDenialCount(Context context, String permission) {
		SharedPreferences prefs =
			context.getSharedPreferences("premissionGroup", Context.MODE_PRIVATE);
		return getDenialCountFromPrefs(prefs, permission);
	}

	/**
	 * The count lives under the encoded permission name and is 0 when never stored; the flag read
	 * by isDoNotAskAgain lives under the same encoded name with the DNA_ prefix.
	 */
	public static int getDenialCountFromPrefs(SharedPreferences prefs, String permission) {
		return prefs.getInt(PrefKeyEncoder.encode(permission), 0);
	}

	public static String getDenialKey(String permission) {
		return "DNA_" + PrefKeyEncoder.encode(permission);
	}

	public static boolean isDoNotAskAgain(Context context, String permission) {
		SharedPreferences prefs =
			context.getSharedPreferences("premissionGroup", Context.MODE_PRIVATE);
		return prefs.getBoolean(getDenialKey(permission), false);
	}

	/**
	 * commit writes synchronously, so the reset is stored before the caller goes on.
	 */
	public static void clearDenialState(String permission, SharedPreferences prefs) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PrefKeyEncoder.encode(permission), 0);
		editor.putBoolean(getDenialKey(permission), false);
		editor.commit();
	}

	/**
	 * Returns the ungranted permissions in input order; granted ones have their denial state reset
	 * as a side effect.
	 */
	public static List<String> getUngrantedPermissions(Context context, String[] permissions) {
		List<String> list = new ArrayList<>();
		for (String permission : permissions) {
			if (!checkAndRecordGranted(context, permission)) {
				list.add(permission);
			}
		}
		return list;
	}

	/**
	 * Two or more permissions are requested directly, even if some are already granted, so their
	 * outcome is handled only after the system answers.
	 */
	public static void startWorkflow(Activity context, PermissionModel model, ContextActionHandler contextHandler) {
		if (model.getPermissions().length == 0) {
			AppLog.log(TAG, "Permission length is zero");
			context.finish();
		} else if (model.getPermissions().length == 1) {
			AppLog.log(TAG, "Single permission workflow");
			singlePermissionWorkflow(context, model, contextHandler);
		} else {
			AppLog.log(TAG, "Multi permission workflow");
			requestPermissionsNow(context, model);
		}
	}

	public static void singlePermissionWorkflow(Activity context, PermissionModel model,
		ContextActionHandler contextHandler) {
		// Already granted: the callback runs and the activity finishes without asking; otherwise
		// the system request is made.
		if (checkAndRecordGranted(context, model.getPermissions()[0])) {
			contextHandler.apply(context, model);
			context.finish();
		} else {
			requestPermissions(context, model);
		}
	}

	public static void requestPermissions(Activity context, PermissionModel model) {
		requestPermissionsNow(context, model);
	}

	public static void requestPermissionsNow(Activity context, PermissionModel model) {
		// The request code passed here is the key getCallback uses later, so it must match the
		// code the callback was registered under.
		ActivityCompat.requestPermissions(context, model.getPermissions(), model.getRequestCode());

	}

	public static boolean shouldShowRequestRationale(Activity context, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(context, permission);
	}

	public static void onRequestPermissionsResult(Activity context, String[] permissions,
		int[] grantResults, PermissionModel model) {
		AppLog.log(TAG, "Received response for permission " + model.getRequestCode());
		boolean requireToShowRationale = false;
		ContextActionHandler callback = getCallback(model.getRequestCode());
		if (callback != null) {

			// groupResults must run before the rationale checks because it updates the stored
			// counts and flags they read; when every answer is a grant it also calls
			// callback.apply itself.
			SparseArray<List<String>> results =
				groupResults(context, permissions, grantResults, model, callback);

			// True only with at least one grant and no denial, so an empty result also takes the
			// denied branch.
			if (isAllGrantedInResults(results)) {
				AppLog.log(TAG, "All permissions are granted");
				finishAfterDelay(context);
			} else {
				AppLog.log(TAG, "Permissions are not granted");

				// Setting requireToShowRationale makes handleFirstDeny skip the rationale dialog
				// and notify the callback instead, with the settings flag false.
				if (PermissionScreen.DO_NOT_SHOW_RATIONALE_SCREEN.equals(model.getRationaleMode())) {
					AppLog.log(TAG, "DO_NOT_SHOW_RATIONALE_SCREEN: Restrict rationale screen workflow, "
						+ "even though framework allows");
					requireToShowRationale = true;
				}

				// From API level R the framework's rationale answer decides first versus second
				// denial; below it the stored count and flag decide.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
					AppLog.log(TAG, "Android 11 and above");
					if (shouldShowRationale(context, permissions, grantResults)) {
						AppLog.log(TAG, "First Deny of the permission");
						handleFirstDeny(requireToShowRationale, context, callback, model);
					} else {
						AppLog.log(TAG, "Second Deny of the permission");
						handleSecondDenyAboveR(results, context, callback, model);
					}
				} else {
					AppLog.log(TAG, "Android 10 and below");

					if (shouldShowRationaleBelowR(context, permissions, grantResults)) {
						AppLog.log(TAG, "First Deny of the permission");
						handleFirstDeny(requireToShowRationale, context, callback, model);
					} else {
						AppLog.log(TAG, "Second Deny of the permission");
						handleSecondDenyBelowR(results, context, callback, model);
					}
				}

			}
		} else {
			AppLog.log(TAG, "Requested callback is null : " + model.getRequestCode());
			context.finish();
		}
	}

	public static boolean hasNoGrantedPermissions(SparseArray<List<String>> results) {
		// Index 0 is PackageManager.PERMISSION_GRANTED. A mix of granted and denied results gives
		// false.
		return results.get(0).isEmpty();
	}

	/**
	 * The settings flag passed to the callback is true when the framework no longer offers a
	 * rationale for the deciding permission.
	 */
	public static void handleSecondDenyAboveR(SparseArray<List<String>> results, Activity context,
		ContextActionHandler callback, PermissionModel model) {
		if (hasNoGrantedPermissions(results)) {
			// Only the first permission is checked
			boolean requireToShowSettings = !shouldShowRequestRationale(context, model.getPermissions()[0]);
			AppLog.log(TAG, "Second Deny block screen is required to show : " + requireToShowSettings);
			notifyCallbackAndFinish(context, model, callback, requireToShowSettings);
		} else {
			// A mix of grants and denials: the first denied permission decides.
			notifyCallbackAndFinish(context, model, callback,
				!shouldShowRequestRationale(context, results.get(PackageManager.PERMISSION_DENIED).get(0)));
		}
	}

	/**
	 * Reads the flag that recordDenial stored during groupResults instead of asking the framework.
	 */
	public static void handleSecondDenyBelowR(SparseArray<List<String>> results, Activity context,
		ContextActionHandler callback, PermissionModel model) {
		if (hasNoGrantedPermissions(results)) {
			// Only the first permission is checked
			boolean requireToShowSettings = isDoNotAskAgain(context, model.getPermissions()[0]);
			AppLog.log(TAG, "Second Deny block screen is required to show : " + requireToShowSettings);
			notifyCallbackAndFinish(context, model, callback, requireToShowSettings);
		} else {
			// A mix of grants and denials: the first denied permission decides.
			notifyCallbackAndFinish(context, model, callback,
				isDoNotAskAgain(context, results.get(PackageManager.PERMISSION_DENIED).get(0)));
		}
	}

	public static void notifyCallbackAndFinish(Activity context, PermissionModel model,
		ContextActionHandler callback, boolean showSettingsBtn) {
		callback.applyWithFlag(context, model, showSettingsBtn);
		finishAfterDelay(context);
	}

	public static void handleFirstDeny(boolean requireToShowRationale, Activity context,
		ContextActionHandler callback, PermissionModel model) {
		if (requireToShowRationale) {
			AppLog.log(TAG, "DO_NOT_SHOW_RATIONALE_SCREEN: First Deny");
			notifyCallbackAndFinish(context, model, callback, false);
		} else {
			AppLog.log(TAG, "SHOW_RATIONALE_SCREEN: showRationaleMessageDialog");
			showRationaleDialog(context, model);
		}
	}

	/**
	 * Touching outside does not dismiss the dialog, so it closes only through a button or a cancel
	 * such as back, and each of those finishes the activity.
	 */
	public static void showSettingsDialog(Activity context, PermissionModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(context.getString(ResourceIds.go_to_setting),
			(dialog, id) -> onSettingsDialogPositive(model, context, dialog, id));
		builder.setNegativeButton(context.getString(ResourceIds.close),
			(dialog, id) -> onSettingsDialogNegative(context, dialog, id));
		builder.setTitle(model.getTitle());
		builder.setMessage(model.getMessage());

		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(dialog1 -> onSettingsDialogCancel(context, dialog1));
		dialog.show();
	}

	/**
	 * Runs the callback registered for the model's request code after launching settings, then
	 * dismisses the dialog and finishes the activity.
	 */
	public static void onSettingsDialogPositive(PermissionModel model, Activity context, DialogInterface dialog,
		int id) {
		// Opens this app's details screen in system settings.
		context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
		getCallback(model.getRequestCode()).apply(context, model);
		dialog.dismiss();
		context.finish();
	}

	public static void onSettingsDialogNegative(Activity context, DialogInterface dialog, int id) {
		dialog.dismiss();
		context.finish();
	}

	public static void onSettingsDialogCancel(Activity context, DialogInterface dialog) {
		context.finish();
	}

	public static void launchSettingsAndFinish(Activity context, PermissionModel model) {
		context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
		getCallback(model.getRequestCode()).apply(context, model);
		context.finish();
	}

	/**
	 * The blocking screen gets the serialized model under permissionData, the same key
	 * showRationaleDialog and createPermissionIntent2 use, and the button flag under
	 * showSettingBtn.
	 */
	public static void startBlockingActivity(Context context, byte[] data, boolean showSettings) {
		Intent intent = new Intent(context, PermissionBlockingActivity.class);
		intent.putExtra("permissionData", data);
		intent.putExtra("showSettingBtn", showSettings);
		context.startActivity(intent);
	}

	/**
	 * A denied permission the app cannot do without: the blocking screen, with the settings button
	 * when showSettings.
	 */
	public static void handleDenial(Context context, PermissionModel model, boolean showSettings) throws java.io.IOException {
		// If toBytes throws, the exception reaches the caller and no screen starts.
		startBlockingActivity(context, PermissionModel.toBytes(model), showSettings);
	}

	public static void showRationaleDialog(Activity context, PermissionModel model) {
		PermissionRationaleDialog rationaleDialog = new PermissionRationaleDialog();

		Bundle bundle = new Bundle();
		// Any failure while serializing the model or showing the fragment is only logged, so no
		// dialog appears and the activity is left open.
		try {
			bundle.putByteArray("permissionData", PermissionModel.toBytes(model));
			rationaleDialog.setArguments(bundle);
			rationaleDialog.show(context.getFragmentManager(), "permissionTag");
		} catch (Exception e) {
			AppLog.logError(TAG, e, "Not able to create permission data");
		}
	}

	/**
	 * Behaves like showSettingsDialog, routing its buttons and cancel to the onSettingsPrompt
	 * handlers.
	 */
	public static void showSettingsPrompt(Activity context, PermissionModel model) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setPositiveButton(context.getString(ResourceIds.go_to_setting),
			(dialog, id) -> onSettingsPromptPositive(model, context, dialog, id));
		builder.setNegativeButton(context.getString(ResourceIds.close),
			(dialog, id) -> onSettingsPromptNegative(context, dialog, id));
		builder.setTitle(model.getTitle());
		builder.setMessage(model.getMessage());

		final Dialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(dialog1 -> onSettingsPromptCancel(context, dialog1));
		dialog.show();
	}

	public static void onSettingsPromptPositive(PermissionModel model, Activity context,
		DialogInterface dialog, int id) {
		context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null)));
		getCallback(model.getRequestCode()).apply(context, model);
		dialog.dismiss();
		context.finish();
	}

	public static void onSettingsPromptNegative(Activity context, DialogInterface dialog, int id) {
		dialog.dismiss();
		context.finish();
	}

	public static void onSettingsPromptCancel(Activity context, DialogInterface dialog) {
		context.finish();
	}

	public static void recordDenial(Activity context, String permission) {
		AppLog.logParts(TAG, "permission denied for ", permission);
		int count = getDenialCount(context, permission);
		SharedPreferences prefs = context
			.getSharedPreferences("premissionGroup", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// The flag turns true only from the second denial on, and only when the framework no
		// longer offers a rationale. Example: a first denial reads count 0 and stores flag false
		// and count 1; a second denial without rationale stores flag true and count 2.
		editor.putBoolean(getDenialKey(permission), (count > 0) && !shouldShowRequestRationale(context, permission));
		editor.putInt(PrefKeyEncoder.encode(permission), count + 1);
		editor.commit();
	}

	public static List<String> toList(String[] arr) {
		return new ArrayList<>(Arrays.asList(arr));
	}

	/**
	 * An empty array gives false, so a request with no answers is never treated as all granted.
	 */
	public static boolean allGranted(int[] grantResults) {
		if (grantResults.length < 1) {
			return false;
		}

		for (int x : grantResults) {
			if (x != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Both the granted and denied keys are always present in the returned array, so callers can
	 * get either without a null check; grantResults must be at least as long as permissions.
	 */
	public static SparseArray<List<String>> groupResults(Activity context, String[] permissions,
		int[] grantResults, PermissionModel model, ContextActionHandler callback) {
		SparseArray<List<String>> results = new SparseArray<>();
		results.put(PackageManager.PERMISSION_GRANTED, new ArrayList<>());
		results.put(PackageManager.PERMISSION_DENIED, new ArrayList<>());

		if (allGranted(grantResults)) {
			AppLog.log(TAG, "All permissions are granted");
			callback.apply(context, model);
			for (String permission : permissions) {
				clearDenialState(permission, context
					.getSharedPreferences("premissionGroup", Context.MODE_PRIVATE));
				results.get(PackageManager.PERMISSION_GRANTED).add(permission);
			}
		} else {
			AppLog.log(TAG, "Some permissions denied");
			results.put(PackageManager.PERMISSION_DENIED, new ArrayList<>());
			// Grants reset their denial state, while denials go through recordDenial, which raises
			// the stored count.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					results.get(PackageManager.PERMISSION_GRANTED).add(permissions[i]);
					clearDenialState(permissions[i], context.getSharedPreferences(
						"premissionGroup", Context.MODE_PRIVATE));
				} else {
					results.get(PackageManager.PERMISSION_DENIED).add(permissions[i]);
					recordDenial(context, permissions[i]);
				}
			}
		}
		return results;
	}

	/**
	 * True only when every requested permission was denied and still has a framework rationale;
	 * one grant or one denial without rationale makes it false, and an empty array gives true
	 * since 0 equals 0.
	 */
	public static boolean shouldShowRationale(Activity context, String[] permissions, int[] grantResults) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED
				&& shouldShowRequestRationale(context, permissions[i])) {
				list.add(permissions[i]);
			}
		}
		AppLog.log(TAG, "show rationale screen  : " + (list.size() == permissions.length));
		return list.size() == permissions.length;
	}

	/**
	 * Counts are read after groupResults stored this denial, so 1 marks the first recorded one.
	 * Example: first denial gives count 1 and flag false, so true; second denial gives count 2, so
	 * false.
	 */
	public static boolean shouldShowRationaleBelowR(Activity context, String[] permissions, int[] grantResults) {
		List<String> list = new ArrayList<>();
		for (int i = 0; i < permissions.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED
				&& getDenialCount(context, permissions[i]) == 1
				&& !isDoNotAskAgain(context, permissions[i])) {
				list.add(permissions[i]);
			}
		}
		AppLog.log(TAG, "show rationale screen  : " + (list.size() == permissions.length));
		return list.size() == permissions.length;
	}

	public static boolean isAllGrantedInResults(SparseArray<List<String>> results) {
		return !results.get(PackageManager.PERMISSION_GRANTED).isEmpty() && results
			.get(PackageManager.PERMISSION_DENIED).isEmpty();
	}

	/**
	 * Blocks the calling thread for 100 ms before finishing; an interrupt is logged and the
	 * activity still finishes.
	 */
	public static void finishAfterDelay(Activity context) {
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			AppLog.log(TAG, "Interrupted exception before killing of the app");
		}
		context.finish();
	}

	/**
	 * If serialization fails, the intent lacks permissionData, but the callback is still
	 * registered and the intent still returned.
	 */
	public static Intent createPermissionIntent2(Context context, PermissionModel model, ContextActionHandler callback) {
		AppLog.log(TAG, "createPermissionIntent()" + model.getRequestCode());
		Intent permissionIntent = new Intent(context, AppPermissionActivity.class);
		try {
			permissionIntent.putExtra("permissionData", PermissionModel.toBytes(model));
		} catch (Exception e) {
			AppLog.logError(TAG, e, "createPermissionIntent: unable to create permission model");
		}
		registerCallback(model.getRequestCode(), callback);
		return permissionIntent;
	}
}

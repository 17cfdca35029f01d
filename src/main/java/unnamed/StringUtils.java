/*
 * Static helpers for a browser app that works alongside a device-management agent. They cover
 * string and time formatting, query and checksum building, agent package lookup, and process
 * restarts. Several helpers read startup data, the policy marker, the persona policy CRC,
 * encryption info and the policy file from the agent's content provider through fixed content
 * URIs. Persona policy checks flow from checkPersonaPolicyAsync through isPersonaPolicyStale,
 * which compares provider values with the local preference store, to schedulePersonaPolicyUpdate.
 * SSO masking flows from checkSsoIfNeeded and handleRemoteLock into startSsoMaskingActivity. Agent
 * package data is cached in two static fields that later calls reuse.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zalrenex.maas360.android.coresdk.ui.ErrorActivity;
import com.zalrenex.maas360.android.coresdk.ui.SSOMaskingActivity;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class StringUtils {
    public static final String TAG = "gl";
    /**
     * Cached agent package name, filled lazily by getAgentPackageName; stays null after a failed
     * SDK lookup, so the next call tries again.
     */
    public static String cachedPackageName;
    /**
     * Cached agent PackageInfo, shared by getAgentPackageInfo, getAgentVersionCode and
     * isAgentVersionSupported; the latter resets it to null to force a fresh lookup.
     */
    public static PackageInfo cachedPackageInfo;
    
    /**
     * Treats null and "" alike; whitespace-only text counts as non-empty here, unlike
     * isBlankString.
     */
    public static boolean isNullOrEmpty(String psText) {
    	return psText == null || psText.length() == 0;
    }

    public static boolean isNotEmpty(String psText) {
        return !isNullOrEmpty(psText);
    }
    
    /**
     * Passes the string resource id as an int extra under "errortext", then finishes the current
     * activity so Back does not return to it. Both steps use the application's current activity,
     * so one must exist when this is called.
     */
    public static void showErrorActivity(int resourceId) {
        // Create intent to launch ErrorActivity
        ControlApplication loContext = ControlApplication.getInstance();
        Intent intent = new Intent(loContext, ErrorActivity.class);
        intent.putExtra("errortext", resourceId);
        loContext.getCurrentActivity().startActivity(intent);
        loContext.getCurrentActivity().finish();
    }
    
    public static String getTag() {
    	return TAG;
    }

    /**
     * Joins pairs as key=value with '&', URL-encoding both sides as UTF-8. A pair whose key or
     * value is null or empty is skipped entirely. For example, [("q","a b"), ("x","")] gives
     * "q=a+b". If encoding throws, the text built so far is returned.
     */
    public static String buildQueryString(List<Pair<String,String>> paramList) {
        StringBuilder sb = new StringBuilder();
        try {
            for(Pair<String,String> item : paramList) {
                String key = item.first;
                String value = item.second;
                if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                key = URLEncoder.encode(key, "utf-8");
                value = URLEncoder.encode(value, "utf-8");

                if (sb.length() > 0) {
                    sb.append("&");
                }

                sb.append(key);

                if(null != value) {
                    sb.append("=").append(value);
                }
            }
        } catch (UnsupportedEncodingException e) {
            Logger.errorWithDetails(TAG, "Exception while encoding data");
        }
        return sb.toString();
    }
    
	/**
	 * Parses text like "a, 1; b, 2" into a map split on ';' then ',', trimming both sides, and
	 * returns the value for psKeyStr: "b" gives "2". Entries without exactly one comma are
	 * dropped. A later duplicate key replaces an earlier one. A missing key returns null, not "".
	 */
	public static String parseKeyValue(String psKeyValues, String psKeyStr) {
		String loReturnStr = "";
		Map<String, String> loKeyValMap;
		String[] loKeys = psKeyValues.split(";");
		loKeyValMap = new HashMap<String, String>();
		for (int i = 0; i < loKeys.length; i++) {
			String[] laHost = loKeys[i].split(",");
			if (laHost != null && laHost.length == 2) {
				loKeyValMap.put(laHost[0].trim(), laHost[1].trim());
			}
		}
		loReturnStr = loKeyValMap.get(psKeyStr);
		return loReturnStr;
	}
	
	/**
	 * Writes three fixed product identifiers into the preference store, replacing any earlier
	 * values under those keys.
	 */
	public static void setBrowserProductNames() {
		PreferenceStore preferenceStore = ControlApplication.getInstance().getDaoService()
				.getPreferenceStore();
		preferenceStore.setValue("rpProductName", "SECURE_BROWSER");
		preferenceStore.setValue("dcProductName", "SecureBrowser");
		preferenceStore.setValue("MSID", "4");
	}
	
	/**
	 * Brings the activity's screen back to the front of its task, as it was.
	 */
	public static void bringToFront(Activity activity) {
		// FLAG_ACTIVITY_REORDER_TO_FRONT moves an existing instance of this activity class in the
		// task to the top instead of stacking a new one.
		Intent intent = new Intent(activity, activity.getClass());
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		activity.startActivity(intent);
	}

	/**
	 * Queries memory info for this process only, through a one-element pid array.
	 */
	public static void logMemoryUsage(String tag, Context context) {
		int pids[] = new int[1];
		pids[0] = Process.myPid();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(pids);
		if (memory == null) {
			return;
		}
		for (int i = 0; i < memory.length; i++) {
			// getTotalPss reports kilobytes, so dividing by 1024.0 logs megabytes: 51200 kB logs
			// 50.0.
			Logger.infoWithDetails(tag, "Current Memory usage "
					+ memory[i].getTotalPss() / 1024.0);
		}
	}
	
	/**
	 * Reads every row of the agent's startup-data table into a key-to-value map. A null or empty
	 * cursor yields an empty map, while any exception yields null, so callers must handle both. A
	 * duplicate key keeps the last row's value.
	 */
	public static Map<String, String> getStartUpData(Context context) {
		Cursor cursor = null;
		Map<String, String> map = new HashMap<String, String>();
		Uri uri = Uri
				.parse("content://com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider/"
						+ "BROWSER_START_UP_DATA");
		try {
			cursor = context.getContentResolver()
					.query(uri, null, null, null, null); 
			if (cursor != null && cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					map.put(cursor.getString(cursor
							.getColumnIndex("START_UP_DATA_KEY")),
							cursor.getString(cursor
									.getColumnIndex("START_UP_DATA_VALUE")));
				}
			}
		} catch (UnsupportedOperationException e) {
			Logger.warnWithDetails(TAG, e.getMessage(),
					" UnsupportedOperationException occurred while fetching start up data");
			return null;
		} catch (Exception e) {
			Logger.errorWithCauseAndDetails(TAG, e,
					" Exception occurred while fetching start up data");
			return null;
		} finally {
			// Closing in finally releases the cursor on both the normal and the exception paths.
			if (cursor != null) {
				cursor.close();
			}
		}
		return map;
	}

	/**
	 * Stores into the local preference store, not into the provider that getStartUpData reads.
	 */
	public static void putStartUpData(String key, String value) {
		ControlApplication.getInstance().getDaoService().getPreferenceStore()
				.setValue(key, value);
	}
	
	/**
	 * The delay is in milliseconds. The Timer's thread then kills this app's own process, so
	 * nothing after the delay runs in it.
	 */
	public static void killBrowserApp(int delay) {
		// killself
		Logger.infoWithDetails(TAG, "Killing browser app in " + delay);
		Timer t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				Logger.infoWithDetails(TAG, "Killed browser app");
				Process.killProcess(Process.myPid());
			}

		}, delay);
	}
	
	/**
	 * Waits up to timeoutMillis for a running wipe (WipeDataTask) to end.
	 */
	public static void waitForWipeTask(int timeoutMillis) {
		// Polls the static running flag every 50 ms until it clears or the deadline passes. A 1000
		// ms timeout means roughly 20 checks at most.
		long end = System.currentTimeMillis() + timeoutMillis;
		while (WipeDataTask.running && System.currentTimeMillis() < end) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Restores the interrupt flag before giving up early, so callers up the stack can
				// still see the interrupt.
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Records how the browser is to start next (0: normal start), in the listener data.
	 */
	public static void setLaunchState(int launchState) {
		ControlApplication.getInstance().putListenerData("LaunchState", String.valueOf(launchState));
	}

	/**
	 * A remote lock masks the given (else the current) activity and checks SSO at once.
	 */
	public static void handleRemoteLock(boolean locked, Activity activity) {
		// An unlock does nothing here; only a lock triggers the masking and the forced SSO check.
		if (locked) {
			checkSsoIfNeeded(true, activity != null ? activity : ControlApplication.getInstance().getCurrentActivity());
		}
	}

	/**
	 * Logs the compliance state and its violations, when given; no activation status stands for
	 * it.
	 */
	public static void updateComplianceState(boolean outOfCompliance, java.util.List<RootStatusListener.ViolationType> violations) {
		Logger.infoWithDetails(TAG, "Compliance state: out of compliance " + outOfCompliance, " violations " + violations);
	}

	/**
	 * Sets a one-shot RTC_WAKEUP alarm at now plus delay milliseconds that fires this package's
	 * launch intent. It is commonly paired with killBrowserApp to restart the app.
	 * FLAG_CANCEL_CURRENT replaces any earlier pending launch built from the same intent, so
	 * repeated calls leave only the latest alarm.
	 */
	public static void scheduleBrowserLaunch(Context context, int delay) {
		Logger.infoWithDetails(TAG, "Scheduling browser launch in: " + delay);
		String launcherClassName = context.getPackageName();
		PackageManager pkgManager = context.getPackageManager();
		Intent launcherIntent = pkgManager
				.getLaunchIntentForPackage(launcherClassName);
		launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pendingIntent = PendingIntentFactory.create(context, 0,
				launcherIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		if (pendingIntent != null) {
			if (alarmManager != null)
				alarmManager.set(AlarmManager.RTC_WAKEUP, System
						.currentTimeMillis() + delay, pendingIntent);
			else
				Logger.debugWithDetails(TAG, "Alarm manager is null ");
		}
	}



    /**
     * Starts the masking screen only when a parent activity exists and masking is enabled. Both an
     * inactive SDK and a missing masking activity are logged and swallowed.
     */
    public static void startSsoMaskingActivity(final Activity parentActivity) {
		try {
			if (parentActivity != null
					&& Maas360Helper.isSsoMaskingEnabled()) {
				Logger.debugWithDetails(TAG, "Starting masking activity");
                parentActivity.startActivity(new Intent(parentActivity, SSOMaskingActivity.class));
			}
		} catch (NotActivatedException e) {
			Logger.errorWithDetails(TAG, "SDK not activated");
		} catch(ActivityNotFoundException e) {
			Logger.warnWithDetails(TAG, "Masking activity not found");
		}
	}

	/**
	 * Returns now minus the timestamp in milliseconds, so a past time gives a positive value. A
	 * null argument makes getTime throw, which is caught, and the method then returns 0.
	 */
	public static long getTimeDifference(Timestamp time) {
		long currentTime = 0l;
		long timeDiff = 0l;
		try {
			currentTime = System.currentTimeMillis();
			long timestampMiliSeconds = time.getTime();
			timeDiff = currentTime - timestampMiliSeconds;
			Logger.debugWithDetails(TAG, "Time diff " + timeDiff + " "
					+ currentTime  + " " + timestampMiliSeconds);
		} catch (Exception exception) {
			Logger.errorWithCause(TAG, exception);
		}
		return timeDiff;
	}
    
    /**
     * Broadcasts a forced policy download addressed by PersonaPolicyHandler2's simple class name.
     * The stored policy marker travels along in the extras bundle.
     */
    public static void schedulePersonaPolicyUpdate(ControlApplication context) {
		String marker = context.getDaoService().getPreferenceStore()
				.getValue("policy.marker");
		Logger.debugWithDetails(TAG, "Scheduling Persona Policy update");
		Bundle bundle = new Bundle();
		bundle.putString("policy.marker", marker);
		Broadcaster.sendWithExtras("FORCE_PERSONA_POLICY_DOWNLOAD",
				PersonaPolicyHandler2.class.getSimpleName(), bundle);
	}
	
	/**
	 * Runs on a new thread, so the caller returns before the provider queries inside
	 * isPersonaPolicyStale finish.
	 */
	public static void checkPersonaPolicyAsync() {
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                final ControlApplication context = ControlApplication.getInstance();
                // With no persona policy data stored yet there is nothing to compare, so the check
                // ends here.
                if(TextUtils.isEmpty(context.getDaoService().getPreferenceStore()
                        .getValue("policy.persona.data"))) {
                    return;
                }
                if(isPersonaPolicyStale(context)) {
                    schedulePersonaPolicyUpdate(context);
                }
            }
        };
        Thread personaPolicyCheckRunner = new Thread(runnable);
        personaPolicyCheckRunner.start();
	}
	
	/**
	 * With a focused view the keyboard is hidden through its window token. Without one,
	 * toggleSoftInput is used, which shows the keyboard if it was hidden.
	 */
	public static void hideKeyboard(Context context, View focusedView) {
		if (context != null) {
			InputMethodManager imm = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (focusedView != null) {
				imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
			} else {
				imm.toggleSoftInput(0, 0);
			}
		}
	}
	
	/**
	 * Unlike areEqual, null and "" compare equal here: stringsEqual(null, "") is true while
	 * areEqual(null, "") is false.
	 */
	public static boolean stringsEqual(String str1, String str2) {
		String s1 = isNullOrEmpty(str1) ? "" : str1;
		String s2 = isNullOrEmpty(str2) ? "" : str2;
		return (s1.compareTo(s2) == 0);
	}

	/**
	 * Parses "MM-dd-yyyy HH:mm:ss" in the device's default time zone. A null or unparsable input
	 * returns null, with parse errors logged.
	 */
	public static Timestamp parseTimestamp(String timestamp) {
		Timestamp ts = null;

		if (timestamp != null) {
			try {
				final String TS_FORMAT = "MM-dd-yyyy HH:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(TS_FORMAT,
						Locale.US);
				Date date = sdf.parse(timestamp);
				ts = new Timestamp(date.getTime());
			} catch (Exception e) {
				Logger.errorWithCause(TAG, e);
			}
		}
		return ts;
	}

	/**
	 * True when both are null or both hold the same text.
	 */
	public static boolean areEqual(String first, String second) {
		return first == null ? second == null : first.equals(second);
	}

	/**
	 * The current time in the format of formatTimestamp.
	 */
	public static String getCurrentTime() {
		return formatTimestamp(new Timestamp(System.currentTimeMillis()));
	}

	/**
	 * Uses the same pattern and default time zone as parseTimestamp, so the two round-trip to
	 * whole seconds. A null input gives "".
	 */
	public static String formatTimestamp(Timestamp timestamp) {
		String ts = "";
		if (timestamp != null) {
			try {
				final String TS_FORMAT = "MM-dd-yyyy HH:mm:ss";
				SimpleDateFormat sdf = new SimpleDateFormat(TS_FORMAT,
						Locale.US);
				ts = sdf.format(timestamp);
			} catch (Exception e) {
				Logger.errorWithCause(TAG, e);
			}
		}
		return ts;
	}

    /**
     * This method will check policy and start masking activity
     * for the SSO.
     */
    public static void checkSsoIfNeeded(boolean force, Activity maskingActivity) {
        // Does nothing unless the device is enrolled and the control service is ready.
        final ControlApplication context = ControlApplication.getInstance();
        // Check if MDM is enrolled
        if (!Maas360Helper.isEnrolled() || !context.isControlServiceReady()) {
            return;
        }
        // Workplace security counts as not applied when no persona policy service exists yet.
        final boolean shouldApplyWorkplacePolicy = (context
                .getPersonaPolicyService() != null) ? context
                .getPersonaPolicyService().getPageSettings()
                .isWorkplaceSecurityApplied() : false;
                
        final boolean isAppInBackground = context.isAppInBackground();
        final boolean isInMultiWindow = MaskingManager.isMaskingEnabled();
        final boolean isAppVisible = AppInfoUtils.isAppVisible();
        
        Logger.debugWithDetails(TAG, "Checking SSO: shouldApplyWorkplacePolicy: ",
                shouldApplyWorkplacePolicy + " isAppInBackground - " +
                isAppInBackground, " isInMultiWindow - " + isInMultiWindow +
                " isAppVisible - " + isAppVisible);
        
        // From Android Q on, the multi-window case is tested first, so a visible foreground app in
        // multi-window is only masked, with no SSO check. Below Q, the foreground case wins, so
        // the multi-window masking branch is reached only while the app is in the background.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(shouldApplyWorkplacePolicy && isInMultiWindow && !isAppInBackground && isAppVisible) {
                startSsoMaskingActivity(context.getCurrentActivity());
            } else if(shouldApplyWorkplacePolicy && !isAppInBackground) {
                try {
                    // Start masking activity and check SSO
                    startSsoMaskingActivity(maskingActivity);
                    MaaS360Sdk.getInstance(true).checkSsoWithForce(force);
                } catch (NotActivatedException e) {
                    Logger.errorWithCause(TAG, e);
                }
            }
        } else if (shouldApplyWorkplacePolicy && !isAppInBackground) {
            try {
                // Start masking activity and check SSO
                startSsoMaskingActivity(maskingActivity);
                MaaS360Sdk.getInstance(true).checkSsoWithForce(force);
            } catch (NotActivatedException e) {
                Logger.errorWithCause(TAG, e);
            }
        } else if(shouldApplyWorkplacePolicy && isInMultiWindow && isAppVisible) {
            startSsoMaskingActivity(context.getCurrentActivity());
        }
    }

	/**
	 * CRC32 over the whole array, read in 128-byte chunks until read returns -1. An empty array
	 * gives 0. A null array throws inside the try, which is logged, and 0 is returned as well.
	 */
	public static long computeChecksum(byte[] resData) {
		long crc = 0;
		try {
			InputStream inputStream = new ByteArrayInputStream(resData);
			CheckedInputStream checkedInputStream = new CheckedInputStream(
					inputStream, new CRC32());

			byte[] buf = new byte[128];
			while (checkedInputStream.read(buf) >= 0) {
			}
			crc = checkedInputStream.getChecksum().getValue();
		} catch (Exception e) {
			Logger.errorWithDetails("CheckSum",
					"Exception while calculating checksum " + e);
		}
		return crc;
	}

	/**
	 * Formats as versionName(versionCode), for example "2.1(45)". Returns null if this package
	 * cannot be found.
	 */
	public static String getAppVersion() {
		String version = null;
		PackageManager packageManager = ControlApplication.getInstance().getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(ControlApplication.getInstance().getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			version = packageInfo.versionName + "(" + packageInfo.versionCode + ")";
		}  catch (PackageManager.NameNotFoundException e) {
			version = null;
		}
		return version;
	}

	public static Timestamp currentTimestamp() {
		Date date = new Date();
		Timestamp ts = new Timestamp(date.getTime());
		return ts;
	}

	public static String currentTimestampString() {
		return formatTimestamp(currentTimestamp());
	}

	/**
	 * Formats the current instant in GMT as yyyy-MM-dd'T'HH:mm:ss.SSSZ; the Z pattern writes the
	 * offset as +0000.
	 */
	public static String currentUtcTimestamp() {
		TimeZone tz = Calendar.getInstance(new SimpleTimeZone(0, "GMT"))
				.getTimeZone();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ",
				Locale.US);
		df.setCalendar(Calendar.getInstance(tz));
		return df.format(new Date());
	}

    /**
     * If enrolled, the name comes from the SDK; otherwise it comes from the installed agent
     * package. An empty string is cached when no agent is installed, so that lookup is not
     * repeated.
     */
    public static String getAgentPackageName() {
        if(cachedPackageName == null) {
            if(Maas360Helper.isEnrolled()) {
                try {
                   final MaaS360Sdk sdkInstance =  MaaS360Sdk.getInstance(false);
                   if(sdkInstance != null) {
                        cachedPackageName = sdkInstance.getMaasPackageName();
                   }
                } catch (NotActivatedException e) {
                    Logger.errorWithCause(TAG, e);
                }
            } else {
                final PackageInfo packageInfo = getAgentPackageInfo();
                if(packageInfo != null) {
                    cachedPackageName = packageInfo.packageName;
                } else {
                    cachedPackageName = "";
                }
            }
        }
        return cachedPackageName;
    }

    /**
     * Tries each known agent package kind in the package manager. Kinds that are not installed
     * throw NameNotFoundException and are skipped. A null result is not cached, so the next call
     * searches again.
     */
    public static PackageInfo getAgentPackageInfo() {
        if(cachedPackageInfo == null) {
            final PackageManager packageManager = ControlApplication.getInstance().getPackageManager();
            for(AppInfoUtils.MaasAppPackage packageKind: AppInfoUtils.MaasAppPackage.values()) {
                try {
                    cachedPackageInfo = packageManager.getPackageInfo(
                            packageKind.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    //Continue on error and try next packageName
                }
            }
        }
        return cachedPackageInfo;
    }

    /**
     * Returns -1 when no agent package is installed.
     */
    public static int getAgentVersionCode() {
        final PackageInfo packageInfo = getAgentPackageInfo();
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return -1;
    }
    
    /**
     * Sends the marker key as the selection arguments with a null selection, leaving row matching
     * to the provider, and reads the value column of the first row only. Any failure is logged and
     * yields null.
     */
    public static String getPolicyMarker(Context context) {
		String marker = null;
		String[] whereArgs = { "policy.marker" };
		Uri uri = Uri.parse("content://com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider/"
				+ "USER_PROFILE_DAO_SEGMENT");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null,
					whereArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				marker = cursor.getString(cursor
						.getColumnIndex("START_UP_DATA_VALUE"));
				Logger.infoWithDetails(TAG, " marker received is ", marker);
			}
		} catch (Exception e) {
			Logger.warnWithDetails(TAG, e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return marker;
	}
    
    /**
     * Same query as getPolicyMarker but with the CRC key, and it also checks that the first row's
     * key column names the CRC. A row for another key yields null rather than a wrong value.
     */
    public static String getPersonaPolicyCrc(Context context) {
        String crc = null;
        String[] whereArgs = { "persona_policy_CRC" };
        Uri uri = Uri.parse("content://com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider/"
                + "USER_PROFILE_DAO_SEGMENT");
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, null,
                    whereArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                final String keyName = cursor.getString(cursor
                        .getColumnIndex("START_UP_DATA_KEY"));
                if ("persona_policy_CRC".equals(keyName)) {
                    crc = cursor.getString(cursor
                            .getColumnIndex("START_UP_DATA_VALUE"));
                }
            }
        } catch (Exception e) {
            Logger.warnWithDetails(TAG, e.toString(), e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return crc;
    }

	/**
	 * Builds an EncryptionSpec from the first row's value blob. A missing row, a null or empty
	 * blob, or any exception gives null, which openPersonaPolicyStream treats as the default-key
	 * path.
	 */
	public static EncryptionSpec getPersonaPolicyEncryptionInfo(
			Context context) {
		EncryptionSpec encryptionInfo = null;
		Uri uri = Uri
				.parse("content://com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider/"
						+ "PERSONA_POLICY_ENCRYPTION_INFO_SEGMENT");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null && cursor.moveToFirst()) {
				byte[] blob = cursor.getBlob(cursor
						.getColumnIndex("START_UP_DATA_VALUE"));
				if (blob != null && blob.length > 0) {
					encryptionInfo = new EncryptionSpec(blob);
					Logger.infoWithDetails(TAG,
							"Persona policy encryption info fetched from MaaS");
				}
			}
		} catch (Exception e) {
			Logger.warnWithDetails(TAG, e.toString());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return encryptionInfo;
	}

	/**
	 * Opens the policy file read-only through the provider. With a spec, decryption is streamed
	 * through DecryptingInputStream. Without one, the whole file is read as text, decrypted with
	 * the default key and served from memory.
	 */
	public static InputStream openPersonaPolicyStream(Context context,
			EncryptionSpec encryptionInfo) {
		Logger.infoWithDetails(TAG, "Getting persona policy file from MaaS");
		InputStream inputStream = null;
		try {
			Uri uri = Uri
					.parse("content://com.zalrenex.maas360.android.control.dao.provider.firstpartyappdataprovider/"
							+ "persona_policy");
			ParcelFileDescriptor parcel = context.getContentResolver()
					.openFileDescriptor(uri, "r");
            ParcelFileDescriptor.AutoCloseInputStream wrappedStream = new ParcelFileDescriptor.AutoCloseInputStream(
                    parcel);
			if (encryptionInfo != null) {
				inputStream = new DecryptingInputStream(wrappedStream,
						encryptionInfo);
			} else {
				// Null is returned if reading or decoding fails
				inputStream = wrappedStream;
				// inputStream already points at wrappedStream here, so if reading or decrypting
				// throws, the catch block closes the file descriptor's stream.
				String fileContents = StreamUtils.readStream(wrappedStream);
				inputStream = new ByteArrayInputStream(
						CryptoUtil.decryptWithDefaultKey(fileContents).getBytes());
			}
			Logger.infoWithDetails(TAG, "Persona policy file fetched from MaaS");
		} catch (Exception exception) {
			Logger.errorWithCause(TAG, exception);
			StreamUtils.closeQuietly(inputStream);
			inputStream = null;
		}

		return inputStream;
	}

	/**
	 * A non-empty MAAS_SERVERS value from ServerUrls always wins. Otherwise the environment code
	 * is looked up in the built-in code-to-URL table, parsed the same way as parseKeyValue. An
	 * unknown code, such as "99", returns null.
	 */
	public static String getServerUrl(String psEnvironment) {
        String lsServerUrl = ServerUrls.getValue("MAAS_SERVERS");
		if(isNotEmpty(lsServerUrl)) {
		    return lsServerUrl;
		}
        String list = ("01, https://prod.mdm.example;  "
				+ "10, https://staging.mdm.example; "
				+ "11, http://203.0.113.11:8180; "
				+ "20, https://bq1.mdm.example; "
				+ "21, https://iq1.mdm.example; "
				+ "22, https://bq3.mdm.example; "
				+ "23,https://iq2.mdm.example; "
				+ "30, http://cloud-test.mdm.example:8180; "
				+ "31, https://id1.mdm.example; "
				+ "32, https://id2.mdm.example; "
				+ "33, https://id3.mdm.example; "
				+ "34, https://id4.mdm.example; "
				+ "35, https://id5.mdm.example; "
				+ "40, http://203.0.113.40:8180; "
				+ "41, https://iq1.mdm.example; "
				+ "50, https://test11g.mdm.example; "
				+ "52, https://id2.mdm.example;");

		Map<String, String> loKeyValMap;
		String[] loKeys = list.split(";");
		loKeyValMap = new HashMap<String, String>();
		for (int i = 0; i < loKeys.length; i++) {
			String[] laHost = loKeys[i].split(",");
			if (laHost != null && laHost.length == 2) {
				loKeyValMap.put(laHost[0].trim(), laHost[1].trim());
			}
		}
		return loKeyValMap.get(psEnvironment);
	}

	/**
	 * Joins a fixed prefix, the English app name, "-Android/" and the version name. A missing
	 * package leaves the version empty, so the string ends in "/".
	 */
	public static String getUserAgent() {
		Context context = ControlApplication.getInstance();
		String lsName = context.getString(StringResources.english_app_name);
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(),
					PackageManager.GET_META_DATA).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.errorWithDetails(TAG, "Name not found" + e);
			versionName = "";
		}

		String result = "MaaS360-" + lsName + "-Android/" + versionName;
		return result;
	}

	/**
	 * An installed agent below the minimum version code is unsupported. The cache is cleared then,
	 * so a later call reads fresh package info, for example after the agent is updated. No agent
	 * installed counts as supported.
	 */
	public static boolean isAgentVersionSupported() {
        PackageInfo packageInfo = getAgentPackageInfo();
        if ((packageInfo != null) && (packageInfo.versionCode < 600500096)) {
            cachedPackageInfo = null;
            return false;
        }
        return true;
    }

    public static boolean isPersonaPolicyStale(ControlApplication context) {
        final PreferenceStore preferenceStore = context.getDaoService().getPreferenceStore();
        try {

            // From agent state 525 on, staleness is decided by CRC. A null CRC from the provider
            // means not stale, and any other value differing from the stored one means stale.
            if (Maas360Helper.getState() >= 525) {
                final String crcFromResponse = getPersonaPolicyCrc(context.getApplicationContext());
                Logger.infoWithDetails(TAG, "Persona policy CRC from MaaS:", crcFromResponse);
                final String currentCrc = preferenceStore.getValue("policy.persona.crc");
                Logger.infoWithDetails(TAG, "Current Persona policy CRC:", currentCrc);
                return crcFromResponse != null && !crcFromResponse.equals(currentCrc);
            } else {
                final String policyName = Maas360Helper.getPolicy().getName();
                final String policyVersion = Maas360Helper.getPolicy().getVersion();
                final String savedPolicyName = preferenceStore.getValue("policy.persona.name");
                final int savedPolicyVersion = preferenceStore.getInt("policy.persona.version");
                // Below that state, a changed policy name or version means stale. The saved
                // version is an int compared as text, so saved 3 matches policy version "3".
                return (policyName != null && ! policyName.equals(savedPolicyName))
                        || !String.valueOf(savedPolicyVersion).equals(policyVersion);
            }
        } catch (NotActivatedException e) {
            // If the SDK is not activated, the policy counts as not stale.
            Logger.errorWithCause(TAG, e);
        }
        return false;
    }

	/**
	 * True when the text is null or holds only whitespace.
	 */
	public static boolean isBlankString(String text) {
		// Unlike isNullOrEmpty, "  " counts as blank here.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * Opens the store page of the MDM agent app.
	 */
	public static void openAppStore(Activity context) {
		// The store URI uses getAgentPackageName. If that is empty, the page opened has no app id.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + getAgentPackageName()));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app handles market: links, the user sees a long toast instead of a crash.
			Logger.errorWithDetails(TAG, "Market App not found.");
			Toast.makeText(context, StringResources.market_app_not_found, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Returns true only after the agent's launch intent has been started. A missing launch intent
	 * or any exception returns false.
	 */
	public static boolean launchAgent(Activity context) {
		PackageManager packageManager = context.getPackageManager();
		Intent agentIntent = null;

		try {
			agentIntent = packageManager.getLaunchIntentForPackage(getAgentPackageName());
			if (agentIntent == null) {
				Logger.errorWithDetails(TAG,"MaaS360 Agent launcher acitvity not found.");
				return false;
			}

			// Marks the launch with a boolean extra and then applies a push-right transition to
			// this activity's exit.
			agentIntent.putExtra("isBackFromFirstPartyApp", true);
			context.startActivity(agentIntent);
			context.overridePendingTransition(AnimationRes.push_right_in,
				AnimationRes.push_right_out);
			return true;
		} catch (Exception ex) {
			Logger.errorWithDetails(TAG, "MaaS360 Agent not installed!");
		}
		return false;
	}
}

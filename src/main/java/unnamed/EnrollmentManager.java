/*
 * Checks a stored registration status and, if the device is not registered, completes
 * registration. It schedules an auth-token refresh alarm, marks activation and registration
 * status, records the registration time and the agent version, and broadcasts completion. It then
 * forces a heartbeat and posts a status message to the UI handler. All state goes through the
 * ControlApplication singleton captured at construction.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.zalrenex.maas360.android.coresdk.receivers.ScheduledEventReceiver;

import java.sql.Timestamp;

public class EnrollmentManager implements RegistrationService {

    public static final String TAG = "s51";
    public final ControlApplication appContext;

    public EnrollmentManager() {
        appContext = ControlApplication.getInstance();
    }

	@Override
	public void start() {
		Logger.infoWithDetails(TAG, "Check registration");
		Logger.debugWithDetails(TAG, "\nMaas Registration :" + isRegistered());

		// start never clears or resets a status that already counts as registered.
		if (!isRegistered()) {
            completeRegistration();
		}
	}

	public void sendEnrollmentStatus() {
		final Handler enrollmentHandler = appContext.getUiHandler();
		if (enrollmentHandler != null) {
			// Posts what=101 with zero arguments. With no UI handler, the status is only logged.
			Message msg = Message.obtain(enrollmentHandler, 101, 0, 0);
			enrollmentHandler.sendMessage(msg);
		} else {
			Logger.warnWithDetails(TAG, "UI Handler null, cannot send back enrollment status");
		}
	}

	public final boolean isRegistered() {
		String registrationStatus = appContext.getListenerData("RegistrationStatus");
		Logger.infoWithDetails(TAG, " Registration status is ", registrationStatus);
		// Null, empty or "3" count as unregistered. Any other value, including the "1" written
		// below, counts as registered.
		return !StringUtils.isNullOrEmpty(registrationStatus) && registrationStatus.compareTo("3") != 0;
	}

    public final void completeRegistration()
    {
        Logger.infoWithDetails(TAG, "Scheduling auth token refresh after 30 minutes.");
        // 1000 × 60 × 30 is 1,800,000 ms, which is thirty minutes.
        IntentChooserUtils.scheduleAlarm(appContext, 1000L * 60 * 30, "REFRESH_AUTH_TOKEN_INTENT", ScheduledEventReceiver.class, null);
        appContext.putListenerData("ActivationStatus", "5");
        // After this write, isRegistered returns true, so a later start does not repeat
        // registration.
        appContext.putListenerData("RegistrationStatus", "1");

        SettingsStore2 settingsStore  = appContext.getDaoService().getSettingsStore();
        settingsStore.putString("REGISTRATION_TIME", StringUtils.formatTimestamp(new Timestamp(System.currentTimeMillis())));
        settingsStore.putInt("FIRST_AGENT_INSTALL_VERSION", StringUtils.getAgentVersionCode());

        Logger.debugWithDetails(TAG, "Sending registration complete intent broadcast");
        appContext.getControlService().broadcastRegistrationComplete();

        Logger.infoWithDetails(TAG, "Doing a force heartbeat after registration");
        SharedPreferences sharedPrefs = appContext.getSharedPreferences("alarmEventsHistoryPreferences", Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putLong("heartBeat", System.currentTimeMillis());
        // commit() writes synchronously, so the heartbeat time is stored before the
        // force-heartbeat broadcast goes out.
        editor.commit();
        Broadcaster.sendBroadcast("FORCE_HEARTBEAT_INTENT", HeartbeatReceiver.class.getSimpleName());
        sendEnrollmentStatus();
    }
}

/*
 * Keeps a waiting screen up while the device finishes activation, showing a status line based on
 * the "ActivationStatus" value held by the application. onCreate registers the screen as a policy
 * listener and hands a FinishListener to the policy facade, and onDestroy takes both back. While
 * the screen is resumed, a StatusHandler is registered with the application, and the message codes
 * it receives either refresh the status text or close the screen. A registration failure reported
 * to the FinishListener also closes it.
 */
package com.zalrenex.maas360.android.securebrowser.presentation;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.zalrenex.maas360.android.coresdk.ui.BaseActivity;

import unnamed.ActivationLayoutRes;
import unnamed.ActivationViewIds;
import unnamed.ControlApplication;
import unnamed.Logger;
import unnamed.MessageHandler;
import unnamed.BrowserController;
import unnamed.PolicyFacadeImpl;
import unnamed.PolicyListener;
import unnamed.RegistrationCallback;
import unnamed.SecureBrowserPolicy;
import unnamed.StringResources;
import unnamed.StringUtils;

@SuppressLint("HandlerLeak")
public class DeviceActivationPendingActivity extends BaseActivity implements PolicyListener {

	public static final String logTag = DeviceActivationPendingActivity.class.getSimpleName();
	public TextView statusText;
	
	/**
	 * Reacts only to registration failure by closing the pending screen; a successful registration
	 * leaves the screen for StatusHandler messages to close.
	 */
	public class FinishListener implements RegistrationCallback {

		@Override
		public void onRegistered() {

		}

		@Override
		public void onFailure(RegistrationFailureReason failureReason) {
			DeviceActivationPendingActivity.this.finish();
		}
		
	}
	
	/**
	 * Maps the stored activation status to a message: "4" shows configuring, "5" shows downloading
	 * and applying, and "9" shows applying. A null, empty or any other value leaves the current
	 * text as it is. compareTo returning 0 here means the two strings are equal.
	 */
	public final void updateStatusText() {
		final String actSt = ControlApplication.getInstance().getListenerData("ActivationStatus");
		Logger.infoWithDetails(logTag," activation status is " + actSt);
		if (!StringUtils.isNullOrEmpty(actSt)) {
			if (actSt.compareTo("4") == 0) {
				statusText.setText(getString(StringResources.configuring_secure_browser));
			} else if (actSt.compareTo("5") == 0) {
				statusText.setText(getString(StringResources.downloading_and_applying_policies_message));
			} else if (actSt.compareTo("9") == 0) {
				statusText.setText(getString(StringResources.applying_policies_message));
			}
		}
	}
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registration happens before super.onCreate, and onDestroy undoes both calls, so the
		// listener and the FinishListener stay attached for the activity's whole life.
		BrowserController policyFacade = PolicyFacadeImpl.getInstance();
		policyFacade.addListener(this);
		policyFacade.trackEvent(new FinishListener());
		Logger.infoWithDetails(logTag," on create called ");
		super.onCreate(savedInstanceState);

		setContentView(ActivationLayoutRes.device_activation_pending_layout);
		statusText = (TextView) findViewById(ActivationViewIds.txt_configure);
		// Runs only after statusText is bound, because updateStatusText writes to it directly.
		updateStatusText();
	}

	@Override
	public void onDestroy() {
		BrowserController policyFacade = PolicyFacadeImpl.getInstance();
		policyFacade.removeListener(this);
		// Passes null where onCreate passed the FinishListener, so the facade no longer holds a
		// callback into this activity.
		policyFacade.trackEvent(null);
		super.onDestroy();
	}

	public class StatusHandler extends MessageHandler {

		public StatusHandler() {
			super(StatusHandler.class.getName());
		}

		/**
		 * 100 logs the compliance state and then finishes. 101 only refreshes the text. 103
		 * opens the compliance screen and then finishes. 105 finishes. Any other code is ignored.
		 */
		@Override
		public void processMessage(Message msg) {
			int requestCode = msg.what;
			Logger.infoWithDetails(logTag," request code is " + requestCode);
			switch (requestCode) {
			case 100:
				StringUtils.updateComplianceState(false, null);
				finish();
				break;
			case 101:
				updateStatusText();
				break;
			case 105:
				finish();
				break;
			case 103:
				DeviceActivationPendingActivity.this.launchComplianceScreen(9);
				finish();
				break;
			default:
				break;
			}

		}
	}
	
	@Override
	public void onResume() {
		Logger.infoWithDetails(logTag," on resume called ");
		super.onResume();
		// A fresh handler is created on every resume and set on the application, so messages sent
		// through the application reach the current instance.
		uiHandler = new StatusHandler();
		((ControlApplication) getApplication()).setUiHandler(uiHandler);

	}

	@Override
	public void onStop() {
		super.onStop();
		Logger.infoWithDetails(logTag, "onstop called");
	}

	@Override
	public void onPolicyUpdated(
			SecureBrowserPolicy updatedPolicy,
			boolean overriddenStateChange) {
		// Only logs; a policy change does not alter this screen.
		Logger.infoWithDetails(logTag,"on policy change is triggerred");
	}

}

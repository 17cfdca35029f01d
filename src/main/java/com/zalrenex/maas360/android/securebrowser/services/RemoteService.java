/*
 * Bound service through which another app sends commands to the browser over the
 * RemoteCommandInterface binder. onBind returns a plain Binder, which exposes no commands, when no
 * command bundle came with the intent. It does the same when the browser is not initialized and
 * the named command is not a wipe command. onBind also starts initialization on a background
 * thread if it has not started yet. Each executeCommand call first verifies the caller and handles
 * the two wipe commands specially. It then decrypts the bundle in place with the shared secret and
 * dispatches to handleCommand. Results come back as a map with a result code and, on some
 * failures, an error code.
 */
package com.zalrenex.maas360.android.securebrowser.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.securebrowser.presentation.application.BrowserApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import unnamed.AppInfoUtils;
import unnamed.CallerVerifier;
import unnamed.CipherUtils;
import unnamed.ControlApplication;
import unnamed.MaaSActivationHandler;
import unnamed.Logger;
import unnamed.NotActivatedException;
import unnamed.RemoteCommandInterface;
import unnamed.InterAppSecretStore;
import unnamed.StringUtils;
import unnamed.MaaS360Sdk;

public class RemoteService extends Service {

    public static final String RESULT_CODE = "result_code";
    public static final String ERROR_CODE = "error_code";
    public static final String RESULT_FAILURE = "failure";
    public static final String RESULT_SUCCESS = "success";

    public static final String DECRYPTION_EXCEPTION = "decryption_exception";
    /**
     * Error code to be returned when an empty bundle is received.
     */
    public static final String EMPTY_BUNDLE = "empty_bundle";

    /**
     * Read when the service object is constructed; the Application's attachBaseContext, which sets
     * the instance, runs before any service in the process is created.
     */
    public BrowserApplication application = BrowserApplication.getInstance();
    public final static String BROWSER_COMMAND_BUNDLE = "browser_command_bundle";
    public final static String BROWSER_COMMAND_NAME = "browser_command_name";

    public static final String TAG = "RemoteService";

    public RemoteCommandInterface.Stub binder = new RemoteCommandInterface.Stub() {

        @Override
        public Map executeCommand(String command, Bundle bundle) {

            Logger.infoWithDetails(getTag(), "Received command: " + command);
            Map map = new HashMap();

            // Callers that fail verification get only a failure code, before any wipe handling,
            // decryption or command dispatch.
            boolean calledByLocalApp = CallerVerifier
                    .isValidCaller(getApplicationContext());
            if (!calledByLocalApp) {
                String packageName = AppInfoUtils
                        .getCallerPackageName(application);
                Logger.warnWithDetails(getTag(), "Caller " + packageName
                        + "is not valid");
                map.put(RemoteService.RESULT_CODE, RemoteService.RESULT_FAILURE);
                return map;
            }

			/*
			 * A selective wipe request is not processed while the browser is not activated.
			 */
			 if (TextUtils.equals("selective_wipe",
						command)) {
					// Success is reported even though nothing is processed; once the browser is
					// initialized, the request goes on to decryption and processSelectiveWipe.
					if (!application.getBrowser().isInitialized()) {
						Logger.infoWithDetails(getTag(), "SDK activation is not " +
										"complete, not processing selective wipe status change ");
						map.put(RemoteService.RESULT_CODE, RemoteService.RESULT_SUCCESS);
						return map;
					}
			 } else if (TextUtils.equals("revoke_selective_wipe",
					 command)) {
			    // The revoke command never reaches decryption or handleCommand. The browser app is
			    // killed only when it is in the foreground, the wait for the wipe task always
			    // happens, and success is returned.
			    if (!ControlApplication.getInstance().isAppInBackground()) {
			        StringUtils.killBrowserApp(3000);
                }
	            StringUtils.waitForWipeTask(2000);
	            map.put(RemoteService.RESULT_CODE, RemoteService.RESULT_SUCCESS);
				return map;
	        }
            // Decryption replaces values in the caller's bundle, so handleCommand receives the
            // decrypted values; a failed decryption returns failure with the decryption error
            // code.
            if (!decryptBundle(bundle)) {
                Logger.errorWithDetails(getTag(),
                        "Issue during bundle decryption. Returning failure");
                map.put(RemoteService.RESULT_CODE,
                        RemoteService.RESULT_FAILURE);
                map.put(RemoteService.ERROR_CODE,
                        RemoteService.DECRYPTION_EXCEPTION);
                return map;
            }
            return handleCommand(command, bundle);
        }
    };

    /**
     * Handle received command.
     */
    public Map handleCommand(String command, Bundle bundle) {
        Map map = new HashMap();
        
        // selective_wipe is the only command dispatched; every other name yields a failure code.
        if ("selective_wipe".equals(command)) {
            return processSelectiveWipe(bundle);
        }

        Logger.infoWithDetails(TAG, "Invalid command received");
        map.put(RemoteService.RESULT_CODE, RemoteService.RESULT_FAILURE);
        return map;
    }

    /**
     * Handle selective wipe.
     */
    public Map<String, String> processSelectiveWipe(Bundle bundle) {
        HashMap<String, String> result = new HashMap<String, String>();
        MaaS360SelectiveWipeStatus status = new MaaS360SelectiveWipeStatus();
        try {
            // Any exception while reading, parsing or handling the status is caught below and
            // reported as failure with the EMPTY_BUNDLE error code.
            byte[] buffer = bundle.getByteArray("selective_wipe_status_byte_array");
            // The SDK's current error code is passed along with the raw bytes when the status is
            // parsed.
            MaaS360Sdk activationHandler = MaaS360Sdk.getInstance(true);
            status.readFromString(buffer, activationHandler.getErrorCode());
            MaaSActivationHandler.getInstance().handleSelectiveWipeStatus(status);
            result.put(RemoteService.RESULT_CODE, RemoteService.RESULT_SUCCESS);
        }  catch (Exception e) {
            Logger.errorWithCauseAndDetails(TAG, e,
                    "Exception while reading selective wipe status from MaaS");
            result.put(RemoteService.RESULT_CODE, RemoteService.RESULT_FAILURE);
            result.put(RemoteService.ERROR_CODE, RemoteService.EMPTY_BUNDLE);
        }
        return result;
    }

    /**
     * Decrypts the String and byte[] values of the bundle in place with the shared secret.
     */
    public boolean decryptBundle(Bundle bundle) {
        try {
            MaaS360Sdk activationHandler = MaaS360Sdk.getInstance(true);
            String secretKey = InterAppSecretStore.getSecret(activationHandler.getApplicationContext(),
                    activationHandler.getSdkPackageName());
            // An empty or null secret stops the method before any value is touched, so the bundle
            // is left as received.
            if(TextUtils.isEmpty(secretKey)) {
                Logger.errorWithDetails(TAG, "Shared secret is empty. This is probably because of a selective wipe. Cannot proceed. Data will be wiped");
                return false;
            }
            //Make a copy of the keyset to avoid ConcurrentModificationException
            for (final String key : new HashSet<String>(bundle.keySet())) {
                // Strings go through decryptHex and byte arrays through decryptBytes; values of
                // any other type are left unchanged.
                final Object value = bundle.get(key);
                try {
                    if (value instanceof String) {
                        bundle.putString(key,
                                CipherUtils.decryptHex((String) value, secretKey));
                    } else if(value instanceof byte[]) {
                        bundle.putByteArray(key,
                                CipherUtils.decryptBytes((byte[]) value, secretKey));
                    }
                } catch (Exception e) {
                    // On the first value that fails, that key is overwritten with an empty string
                    // and the method stops. Keys handled earlier stay decrypted and later ones
                    // stay untouched.
                    bundle.putString(key, "");
                    Logger.errorWithCauseAndDetails(TAG, e,
                            "Decryption failed");
                    return false;
                }
            }
        } catch (NotActivatedException nae) {
            // A NotActivatedException is reported as failure; other exceptions thrown outside the
            // per-value loop propagate to the caller.
            Logger.errorWithCauseAndDetails(TAG, nae,
                    "Decryption failed");
            return false;
        }
        return true;
    }
    
    @Override
    public IBinder onBind(Intent intent) {
        Bundle bundle = intent.getBundleExtra(BROWSER_COMMAND_BUNDLE);
        // A missing or empty command bundle gets a plain Binder, which carries no command
        // interface.
        if (bundle == null || bundle.isEmpty()) {
            return new Binder();
        }
        String commandName = bundle.getString(BROWSER_COMMAND_NAME);

        Logger.infoWithDetails(TAG, "Command being sent by agent is: " + commandName);
        // Initialization runs on a new thread so that onBind does not block, and the
        // isInitializing check keeps a second run from starting while one is in progress.
        if(!application.getBrowser().isInitialized() && !application.getBrowser().isInitializing()) {
        	Logger.infoWithDetails(TAG, "Starting browser initialization as its not initialized");
        	new Thread(new Runnable() {
        		@Override
        		public void run() {
        			application.getBrowser().initialize();
        		}
        	}).start();
        }

        /*
         * Only selective wipe commands are served while the browser is not initialized.
         */
		if (!application.getBrowser().isInitialized()
				&& !"selective_wipe".equals(commandName) && !"revoke_selective_wipe"
				.equals(commandName)) {
			Logger.infoWithDetails(TAG, "Browser not activated, sending empty binder");
			return new Binder();
		}
		// Every accepted client gets the same shared binder instance. Wipe commands get it even
		// before initialization completes, and executeCommand then decides per command.
		return binder;
    }

    public static String getTag() {
        return TAG;
    }
}

/*
 * Handles the binding to a remote service. Once connected, the binder is wrapped as a
 * RemoteService and performAuthentication runs on a single shared worker thread. When the SDK is
 * not activated or the last event is a policy event, it sends the encrypted client id and secret
 * through queryItems and decodes a status, details and an optional version. It then fails,
 * schedules a retry or continues, depending on the status. Next it reuses or exchanges a
 * per-package shared secret and passes it to onSessionReady. It always unbinds at the end,
 * rebinding only after a decryption failure. RetryEventTask's static counts limit how often an
 * event is resent.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.zalrenex.maas360.android.ipc.model.Event;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.BadPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MaasServiceConnection provides a callback when the service is available. The internal
 * methods call the MaaS service method 'queryItems' to exchange key and authenticate.  If Authentication fails,
 * {@link MaaS360Sdk} is notified. If authentication succeeds, then call the {@link #onSessionReady}
 * override to get the callback.
 */
public abstract class MaasServiceConnection implements ServiceConnection {

	public static final String TAG = "xi0";
	/**
	 * A single thread shared by all instances, so authentications for different connections run
	 * one after another, off the thread that delivers onServiceConnected.
	 */
	public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
	
	/**
	 * Set true on connect and false on disconnect; the NullPointerException handler in
	 * performAuthentication reads it to tell a dropped service apart from other failures.
	 */
	public boolean bound;

	/**
	 * This method is called once the connection to MaaS is authenticated.
	 * @param client The SDK instance.
	 * @param secret The secret used to have a valid authenticated connection.
	 * @param service The remote interface to MaaS that can be used to send service commands.
	 */
	public abstract void onSessionReady(final MaaS360Sdk client, String secret, RemoteService service) throws RemoteException;
	/**
	 * Consulted throughout performAuthentication to decide whether the handshake runs, which
	 * blocked statuses are tolerated and which event to retry.
	 */
	public abstract Event getLastEvent();
	
	/**
     * Task that resends an event through a new MaaS connection, up to a retry limit.
     */
    public static class RetryEventTask implements Runnable {
        public Event event;
        public MaaS360Sdk client;

        /**
         * Static and shared by every task, keyed by event. Each run raises the count once before
         * rebinding, so an event is resent at most six times: runs see the count as absent, 1, 2,
         * 3, 4 and 5, and store 1 through 6. The next run sees 6 > 5 and stops.
         */
        public static Map<Event, Integer> retryCounts = Collections.synchronizedMap(new HashMap<Event, Integer>());


        /**
         * Parameterized constructor.
         *
         * @param event The event to retry
         * @param client The SDK instance used to resend the event
         */
        public RetryEventTask(final Event event, final MaaS360Sdk client) {
            super();
            this.event = event;
            this.client = client;
        }

        /**
         * Clears all retry counts for {@link Event#INIT_SDK}, otherwise only the count of the given event.
         */
        public static void resetRetries(final Event event) {
            // INIT_SDK clears the counts of every event, not only its own.
            if (Event.INIT_SDK ==  event) {
                retryCounts.clear();
            } else {
                RetryEventTask.retryCounts.remove(event);
            }
        }

        @Override
        public void run() {
            // The check, read and increment happen under the map's own lock, so two tasks for the
            // same event cannot both act on the same count; the rebind happens outside the lock.
            synchronized (retryCounts) {
            if (retryCounts.get(this.event) != null && retryCounts.get(this.event) > 5) {
                Logger.errorWithDetails(TAG, "Event " + this.event, " retry exceeded max retries count");
                return;
            }
            Integer eventCountInt = retryCounts.get(this.event);
            int eventCount = (eventCountInt == null) ? 0 : eventCountInt;
            RetryEventTask.retryCounts.put(this.event, ++eventCount);
            }
            Logger.infoWithDetails(TAG, "Retrying : " + this.event);
            // A later successful authentication clears the count through resetRetries.
            this.client.bindMaasService(new MaasMessage(this.event, null));
        }
    }

	public final void performAuthentication(final ComponentName name, final RemoteService service) {
		MaaS360Sdk client = null;
		boolean rebind = false;
		try {
			client = MaaS360Sdk.getInstance(true);
			// Starts as success so that, when the handshake below is skipped, a stored secret is
			// reused and no key exchange is forced.
			int maasStatus = MaasStatus.AUTHENTICATION_SUCCESSFUL.ordinal();
			// The handshake runs only when the SDK is not yet activated or the last event is a
			// policy event; otherwise control goes straight to the shared-secret step.
			if(!MaaS360Sdk.isSdkActivated() || CryptoUtils.isPolicyEvent(getLastEvent())) {
				byte[] baseKey = KeyMaterial.Base.get();
				String errorDetails = "INVALID_SDK_VERSION";
				String[] authResults = service.queryItems(	CryptoUtils.encryptAes(baseKey, client.getClientId().getBytes()), 
															CryptoUtils.encryptAes(baseKey, client.getClientSecret().getBytes()), 
															840);
				// A null or empty reply is taken to mean the remote side is too old to answer this
				// call.
				if (authResults == null || authResults.length == 0)	{
					Logger.errorWithDetails(TAG, "MaaS360 version is less than 5.10");
					client.onAuthenticationFailed(name.getPackageName(), MaasStatus.INVALID_SDK_VERSION, "INVALID_SDK_VERSION");
					return;
				}

				// Reply layout: element 0 is the status ordinal and element 1 the details text,
				// both AES-encrypted with the base key; a third element, when present, holds JSON
				// with the version.
				maasStatus = Integer.valueOf(new String(CryptoUtils.decryptAes(baseKey, authResults[0])));
				String statusDetails = new String(CryptoUtils.decryptAes(baseKey, authResults[1]));
				int maasVersion = 0;
				
				if (authResults.length == 3) {
					try {
						JSONObject jsObject = new JSONObject(new String(CryptoUtils.decryptAes(baseKey, authResults[2])));
						maasVersion = jsObject.getInt("IPC_LIB_VERSION");	
					} catch (JSONException e) {
						// On a JSON error maasVersion stays 0 and goes through the minimum-version
						// check like any other value.
						Logger.errorWithDetails(TAG, e.getMessage());
					}					
				} else {
					// Default version when MaaS returns no version info
					maasVersion = 510;
				}
				
				client.setErrorCode(maasVersion);
				
				// A version below client.getConfigFlags() replaces the reported status with
				// INVALID_SDK_VERSION and leaves errorDetails at its initial text; only a passing
				// version lets the remote details be reported.
				if (maasVersion < client.getConfigFlags()) {
					Logger.errorWithDetails(TAG, "MaaS360 version is: " + maasVersion 
							+ " But minimum allowed MaaS version is: " + client.getConfigFlags());
					maasStatus = MaasStatus.INVALID_SDK_VERSION.ordinal();
				} else {
					errorDetails = statusDetails;
				}
				
				// Auto-activation is switched on only for the not-operational status, and it is
				// set before any branch below can return.
				client.setAutoActivate(maasStatus == MaasStatus.MAAS_NOT_OPERATIONAL.ordinal());
				// Both success statuses skip this block. Otherwise the first three branches pair a
				// status with its matching last event and only log, falling through to the secret
				// setup.
				if (maasStatus != MaasStatus.AUTHENTICATION_SUCCESSFUL.ordinal() && 
					maasStatus != MaasStatus.AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED.ordinal()) {
					if (maasStatus == MaasStatus.MAAS_CONTAINER_BLOCKED.ordinal() && 
							Event.SELECTIVE_WIPE_STATUS_CHANGE == getLastEvent()) {
						Logger.infoWithDetails(TAG, "Container blocked. Selective wipe status update event.");
					} else if (maasStatus == MaasStatus.MAAS_NOT_ENROLLED.ordinal() && 
								Event.REMOVE_MDM_CONTROL == getLastEvent()) {
						Logger.infoWithDetails(TAG, "Container blocked. Removed MDM contol update event.");
					} else if (maasStatus == MaasStatus.SHARED_USER_NOT_SIGNED_IN.ordinal() && 
								Event.SHARED_DEVICE_LOGIN_STATUS_CHANGE == getLastEvent()) {
						Logger.infoWithDetails(TAG, "Container blocked. Shared user login update event.");
					} else if (maasStatus == MaasStatus.MAAS_NOT_OPERATIONAL.ordinal()) {
						Logger.warnWithDetails(TAG, "Maas not operational as Database not ready.");
						// For the two PIN events the code continues to the secret setup despite
						// the not-operational status; any other event reports it and stops.
						if(Event.PROMPT_FOR_PIN == getLastEvent() || Event.SHOW_PIN_EXPIRY_NOTIFICATION == getLastEvent()) {
							// Continue with the shared secret setup
						} else {
							client.onMaasNotOperational(name.getPackageName(), maasStatus);
							return;
						}
					} else if (maasStatus < MaasStatus.values().length && 
							CryptoUtils.isMaasUnavailable(MaasStatus.values()[maasStatus]) &&
							CryptoUtils.isPolicyEvent(getLastEvent())) {
						// Unavailability during a policy event is retried after 5000 ms on the
						// main looper instead of being reported; the ordinal bound check guards
						// the values() lookup in this condition.
						new Handler(client.getApplicationContext().getMainLooper())
							.postDelayed(new RetryEventTask(getLastEvent(), client), 5000);
						return;
					} else {
						Logger.errorWithDetails(TAG, client.getApplicationContext().getPackageName(),
						" is not authorized");
						client.onAuthenticationFailed(name.getPackageName(), MaasStatus.values()[maasStatus], errorDetails);
						return;
					}
				} else {
					Logger.infoWithDetails(TAG, "Auth success. Status : " + maasStatus);
				}
			}
			// Secrets are stored per remote package name.
			String existingSecret = InterAppSecretStore.getSecret( 
					client.getApplicationContext(), name.getPackageName());
            
            String sharedSecret;
            // A new exchange runs when no secret is stored or the status asks for one; a stored
            // secret with plain AUTHENTICATION_SUCCESSFUL is reused as is.
            if( TextUtils.isEmpty( existingSecret )
                    || (maasStatus == MaasStatus.AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED.ordinal())) {
                Logger.infoWithDetails(TAG, "Exchanging key.");
				sharedSecret = exchangeSharedSecret(service);
				InterAppSecretStore.setSecret( client.getApplicationContext(), name.getPackageName(), sharedSecret);
				Logger.debugWithDetails(TAG, "Saved shared secret for ", name.getPackageName());	
			} else {
				sharedSecret = existingSecret;
				Logger.debugWithDetails(TAG, "Found existing shared secret for ", name.getPackageName());
			}
			
			// Create the connection with the secret.
			onSessionReady(client, sharedSecret, service);
            // Counts are reset only after onSessionReady returns without throwing.
            RetryEventTask.resetRetries(getLastEvent());
		} catch (RemoteException e){
			Logger.errorWithCause(TAG, e);
			client.onAuthenticationFailed(name.getPackageName(), MaasStatus.UNABLE_TO_CONNECT_MAAS, "UNABLE_TO_CONNECT");
		} catch (NotActivatedException e) {
			Logger.errorWithCause(TAG, e);
			client.onAuthenticationFailed(name.getPackageName(), MaasStatus.SDK_NOT_ACTIVATED, "SDK_NOT_ACTIVATED");
		} catch (BadPaddingException e) {
			Logger.errorWithCause(TAG, e);
			// Undecryptable data is treated as stale stored secrets. All are cleared and a rebind
			// starts over once the finally block has unbound this connection.
			InterAppSecretStore.clearSecret(client.getApplicationContext());
			Logger.infoWithDetails(TAG, "Corrupt data. Retry connection to MaaS");
			rebind = true;
			return;
		} catch(NullPointerException e) {
			// After a disconnect a NullPointerException is only logged, because the service went
			// away; while still bound it is reported as UNKNOWN_ERROR.
			if (!bound) {
				Logger.warnWithDetails(TAG, "MaaS may have died : ", e.getMessage());
			} else {
				Logger.errorWithCause(TAG, e);
				client.onAuthenticationFailed(name.getPackageName(), MaasStatus.UNKNOWN_ERROR, "UNKNOWN_ERROR");
			}
		} catch (final Exception e) {
			Logger.errorWithCause(TAG, e);
			client.onAuthenticationFailed(name.getPackageName(), MaasStatus.UNKNOWN_ERROR, "UNKNOWN_ERROR");
		} finally {
			// This runs on every path, including the early returns, so each attempt ends by
			// unbinding; an IllegalArgumentException from an already unbound connection is only
			// logged.
			try {
				client.getApplicationContext().unbindService(this);
			} catch (IllegalArgumentException e) {
				Logger.warnWithDetails(TAG, e.getMessage());
			}
			// Rebinding with this same connection happens after the unbind, so the retry starts
			// again from onServiceConnected.
			if (rebind) {
				client.bindMaasService(this);
			}
		}
	}

	public final String exchangeSharedSecret(RemoteService service) throws RemoteException {
		Logger.debugWithDetails(TAG, "Exchanging keys to arrive at Shared Secret");
		String secret = CryptoUtils.generateRandomId();
		// The local random id is sent Base64-encoded, and the reply is Base64-decoded into the
		// remote part.
		byte[] encodedBytes = Base64.encode(secret.getBytes(), Base64.DEFAULT);
        byte[] decodedBytes = service.processBytes(encodedBytes);
        String maasSecret = new String(Base64.decode(decodedBytes, Base64.DEFAULT));
        // The secret is the base key bytes as a string, then the remote part, then the local id,
        // in that order; reordering would give a different secret.
        return new String(KeyMaterial.Base.get()) + maasSecret + secret;
	}
	
	@Override
	public void onServiceConnected(final ComponentName name, final IBinder service) {
		Logger.debugWithDetails(TAG, "Connected to MaaS app : ", name.getPackageName());
		// Marked bound before the work is queued, so the NullPointerException handler treats the
		// connection as live until onServiceDisconnected.
		bound = true;
		final RemoteService remoteService = RemoteService.RemoteServiceStub.asInterface(service);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				performAuthentication(name, remoteService);
			}
		};
		EXECUTOR.submit(r);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.infoWithDetails(TAG, "Disconnected service from MaaS");
		bound = false;
	}
}

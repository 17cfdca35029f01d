package unnamed;

import android.os.RemoteException;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360IPCEncryptionInfo;

import javax.crypto.BadPaddingException;

/**
 * A connection to the agent made for one event. INIT_SDK fetches everything the agent holds for
 * the app, applies it and activates the SDK, or reports a failure when an item can't be decrypted;
 * any other event fetches the item it announces and dispatches it to the listeners.
 */
public class MaasMessage extends MaasServiceConnection {
    public static final String TAG = "MaasMessage";
    /** The events INIT_SDK fetches, in this order (policy first). */
    public static final Event[] INIT_EVENTS = {
            Event.POLICY_CHANGE, Event.APP_CONFIG_UPDATE, Event.BROWSER_APP_CONFIG_UPDATE,
            Event.DOCS_APP_CONFIG_UPDATE, Event.PIM_APP_CONFIG_UPDATE, Event.KIOSK_APP_CONFIG_UPDATE,
            Event.FIRST_PARTY_APP_CONTEXT_CHANGE, Event.CONTEXT_CHANGE, Event.USER_INFO_CHANGE,
            Event.DEVICE_IDENTITY_ATTRIBUTE_CHANGE, Event.DEVICE_SECURITY_INFO_CHANGE,
            Event.DEVICE_NETWORK_STATE_UPDATE, Event.MAAS_SUPPORT_INFO_UPDATE,
            Event.SELECTIVE_WIPE_STATUS_CHANGE};

    public final Event event;
    /** Gateway id of a MAAS360_GATEWAY_STATUS_CHANGE event, else null. */
    public final String gatewayId;

    public MaasMessage(Event event, String gatewayId) {
        this.event = event;
        this.gatewayId = gatewayId;
    }

    @Override
    public Event getLastEvent() {
        return event;
    }

    @Override
    public void onSessionReady(MaaS360Sdk client, String secret, RemoteService service) throws RemoteException {
        try {
            if (event == Event.INIT_SDK) {
                MaaS360IPCEncryptionInfo encryptionInfo = MaaSEventHandler.fetchIpcEncryptionInfo(service, secret);
                client.setEncryptionInfo(encryptionInfo);
                client.applyEncryptionInfo(encryptionInfo);
                for (Event initEvent : INIT_EVENTS) {
                    // An item the agent doesn't hold is skipped: the handlers take non-null items.
                    IMaaS360Parcelable item = fetch(client, secret, service, initEvent);
                    if (item != null) {
                        MaaSEventHandler.notifyListeners(item, initEvent, true);
                    }
                }
                client.onSdkActivated();
                return;
            }
            switch (event) {
                case PROMPT_FOR_PIN:
                    MaaSEventHandler.promptPin(service, secret, true);
                    return;
                case SHOW_PIN_EXPIRY_NOTIFICATION:
                    MaaSEventHandler.showPinExpiryNotification(service, secret);
                    return;
                case CONTAINER_SSO_LOCK_UPDATE:
                    MaaSEventHandler.checkSso(service, secret, true, true);
                    MaaSEventHandler.dispatchEvent(null, event);
                    return;
                case FORCE_AUTHENTICATION:
                    MaaSEventHandler.dispatchEvent(fetch(client, secret, service, Event.POLICY_CHANGE), Event.POLICY_CHANGE);
                    return;
                case GATEWAY_WEBSITE_AUTH_CANCEL:
                    MaaSEventHandler.dispatchEvent(null, event);
                    return;
                default:
                    // A missing remove-MDM-control status counts as removal; any other missing
                    // item is not dispatched.
                    IMaaS360Parcelable item = fetch(client, secret, service, event);
                    if (item != null || event == Event.REMOVE_MDM_CONTROL) {
                        MaaSEventHandler.dispatchEvent(item, event);
                    } else {
                        Logger.warnWithDetails(TAG, "No item from MaaS for event ", event.toString());
                    }
            }
        } catch (BadPaddingException e) {
            Logger.errorWithCauseAndDetails(TAG, e, "Unable to read item of event ", String.valueOf(event));
            // Without its items the SDK is not activated: the app is told that the start failed.
            if (event == Event.INIT_SDK) {
                client.onAuthenticationFailed(client.getSdkPackageName(), MaasStatus.UNKNOWN_ERROR, "UNKNOWN_ERROR");
            }
        }
    }

    /**
     * Fetches the item an event announces.
     */
    public IMaaS360Parcelable fetch(MaaS360Sdk client, String secret, RemoteService service, Event itemEvent)
            throws RemoteException, BadPaddingException {
        switch (itemEvent) {
            case POLICY_CHANGE: return MaaSEventHandler.fetchPolicy(service, secret);
            case APP_CONFIG_UPDATE: return MaaSEventHandler.fetchAppConfig(service, secret);
            case BROWSER_APP_CONFIG_UPDATE: return MaaSEventHandler.fetchBrowserAppConfig(service, secret);
            case DOCS_APP_CONFIG_UPDATE: return MaaSEventHandler.fetchDocsAppConfig(service, secret);
            case PIM_APP_CONFIG_UPDATE: return MaaSEventHandler.fetchPimAppConfig(service, secret);
            case KIOSK_APP_CONFIG_UPDATE: return MaaSEventHandler.fetchKioskAppConfig(service, secret);
            case FIRST_PARTY_APP_CONTEXT_CHANGE: return MaaSEventHandler.fetchFirstPartyAppContext(service, secret);
            case CONTEXT_CHANGE:
            case SHARED_DEVICE_LOGIN_STATUS_CHANGE: return MaaSEventHandler.fetchContext(service, secret);
            case USER_INFO_CHANGE: return MaaSEventHandler.fetchUserInfo(service, secret);
            case DEVICE_IDENTITY_ATTRIBUTE_CHANGE: return MaaSEventHandler.fetchDeviceIdentityAttributes(service, secret);
            case DEVICE_SECURITY_INFO_CHANGE: return MaaSEventHandler.fetchDeviceSecurityInfo(service, secret);
            case DEVICE_NETWORK_STATE_UPDATE: return MaaSEventHandler.fetchDeviceNetworkState(service, secret);
            case MAAS_SUPPORT_INFO_UPDATE: return MaaSEventHandler.fetchSupportInfo(service, secret);
            case SELECTIVE_WIPE_STATUS_CHANGE: return MaaSEventHandler.fetchSelectiveWipeStatus(service, secret);
            case REMOVE_MDM_CONTROL: return MaaSEventHandler.fetchRemoveMdmControlStatus(service, secret);
            case THIRD_PARTY_CERT_PINNING_INFO_CHANGE: return MaaSEventHandler.fetchCertPinningInfo(service, secret);
            case MAAS360_GATEWAY_STATUS_CHANGE:
                return MaaSEventHandler.fetchGatewayConnectionInfo(service, secret, client, gatewayId);
            default:
                Logger.warnWithDetails(TAG, "No item for event ", String.valueOf(itemEvent));
                return null;
        }
    }
}

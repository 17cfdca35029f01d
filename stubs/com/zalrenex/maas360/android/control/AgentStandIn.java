package com.zalrenex.maas360.android.control;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceNetworkState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayConnectionInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360RemoveMDMControlStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SupportInfo;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import unnamed.BlockReason;
import unnamed.CryptoUtils;
import unnamed.KeyMaterial;
import unnamed.MaasStatus;
import unnamed.RemoteCommandInterface;
import unnamed.RemoteService;

/**
 * STAND-IN for the MDM agent app (another app on a managed device, not available here). It plays
 * the agent's side of the SDK: the AIDL service the SDK binds ({@link #binder}), the data its
 * content provider answers ({@link AgentProvider}), its event broadcasts ({@link #broadcast}) and
 * its commands to the app's command service ({@link #sendCommand}). It answers from the data it
 * holds, and accepts the app's activation as an enrolled device's agent would: the client id and
 * secret must be the ones registered for the app. The browser-service entitlement
 * (MaaS360Policy.isSecureBrowserEnabled) and the feature entitlements (sb.urlfiltering,
 * sb.intranetAccess, sb.xfe) are licence checks: this stand-in reports them NOT granted, always.
 * The host (tests, the start) installs its package, binder and provider under Robolectric.
 */
public class AgentStandIn {
    public static final String PACKAGE = "com.zalrenex.maas360.android.control";
    public static final String SERVICE = PACKAGE + ".ipc.service.MaaS360RemoteService";
    public static final String SERVICE_ACTION = PACKAGE + ".InvokeMaaS360RemoteService";
    public static final String AUTHORITY = PACKAGE + ".dao.provider.firstpartyappdataprovider";
    /** An agent version the SDK accepts and tells of pinning failures (600741000 or later). */
    public static final int VERSION_CODE = 600741000;
    /** IPC version of this agent: every model field is written. */
    public static final int IPC_LIB_VERSION = 840;
    public static final String[] FEATURE_ENTITLEMENTS = {"sb.urlfiltering", "sb.intranetAccess", "sb.xfe"};

    public final Context app;
    public final String clientId;
    public final String clientSecret;
    public boolean enrolled = true;
    public boolean containerLocked;
    /** Shared secret agreed with the app; null until the key exchange. */
    public String sharedSecret;
    public final Map<Event, IMaaS360Parcelable> items = new HashMap<Event, IMaaS360Parcelable>();
    /** Rows of the user profile and start-up data segments of the provider. */
    public final Map<String, String> userProfile = new HashMap<String, String>();
    /** The persona policy file (a policy-details XML) the provider serves, or null. */
    public String personaPolicy;
    /**
     * Requests the app made that the agent only records (PIN prompts, SSO times, gateway, pinning
     * failures).
     */
    public final List<String> requests = new ArrayList<String>();
    public final RemoteService.RemoteServiceStub binder = new Binder();

    /**
     * The agent of an enrolled device with the app (package of app) registered under the given
     * client credentials, holding a default policy, context, support info and wipe status.
     */
    public AgentStandIn(Context app, String clientId, String clientSecret) {
        this.app = app;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        MaaS360Policy policy = new MaaS360Policy();
        policy.name = "Default Persona Policy";
        policy.version = "1";
        policy.copyPasteAllowed = true;
        policy.saveAsAllowed = true;
        policy.shareAllowed = true;
        policy.printAllowed = true;
        items.put(Event.POLICY_CHANGE, policy);
        items.put(Event.CONTEXT_CHANGE, new MaaS360Context(false, true, "30000001", "STANDIN-CSN-1",
                "user1", "example.com", "user1@example.com", true, MaaS360Context.DeviceOwnership.CORPORATE, false, false, PACKAGE, "user1@example.com",
                "Agent", false, MaaS360Context.EnrollmentType.DO));
        items.put(Event.MAAS_SUPPORT_INFO_UPDATE, new MaaS360SupportInfo("1", "ALLOW", 0, ""));
        items.put(Event.SELECTIVE_WIPE_STATUS_CHANGE, new MaaS360SelectiveWipeStatus(false, false, null));
        items.put(Event.REMOVE_MDM_CONTROL, new MaaS360RemoveMDMControlStatus(false));
        items.put(Event.DEVICE_NETWORK_STATE_UPDATE, new MaaS360DeviceNetworkState(false, "US"));
        // The browser's configuration: no gateway and no hosts through it until one is set.
        items.put(Event.BROWSER_APP_CONFIG_UPDATE, new MaaS360BrowserAppConfig(false, false, null, new HashMap<String, String>(),
                new ArrayList<String>(), new ArrayList<String>(), null, null));
        // The customer entitlements in the app's stored form (a JSON array of ns, name, isEnabled).
        StringBuilder entitlements = new StringBuilder("[");
        for (String feature : FEATURE_ENTITLEMENTS) {
            entitlements.append(entitlements.length() == 1 ? "" : ",").append("{\"ns\":\"").append(feature)
                    .append("\",\"name\":\"").append(feature).append("\",\"isEnabled\":false}");
        }
        userProfile.put("authEntitlements", entitlements.append("]").toString());
        // The key the agent generates for the app's encrypted databases at enrollment.
        byte[] dbKey = new byte[16];
        new java.security.SecureRandom().nextBytes(dbKey);
        StringBuilder dbKeyHex = new StringBuilder();
        for (byte b : dbKey) {
            dbKeyHex.append(String.format("%02x", b & 0xff));
        }
        userProfile.put("SECURE_DB_KEY", dbKeyHex.toString());
        userProfile.put("persona_policy_CRC", "1");
        userProfile.put("policy.marker", "1");
        // The device's key with the management server (made up for the stand-in): the app signs its
        // web-service requests with it.
        userProfile.put("SecurityKey", "STANDIN-SECURITY-KEY-1");
        StringBuilder plist = new StringBuilder("<plist version=\"1.0\"><dict><key>PolicyData</key><array>"
                + "<dict><key>PayloadIdentifier</key><string>com.maas360.entitlement</string><key>Entitlements</key><array>");
        for (String feature : FEATURE_ENTITLEMENTS) {
            plist.append("<dict><key>ns</key><string>").append(feature).append("</string><key>enabled</key><false/></dict>");
        }
        plist.append("</array></dict></array></dict></plist>");
        personaPolicy = "<personaPolicyDetails><policyId>1</policyId><policyName>Default Persona Policy</policyName>"
                + "<policyVersion>1</policyVersion><data>" + plist.toString().replace("&", "&amp;").replace("<", "&lt;")
                + "</data></personaPolicyDetails>";
    }

    /**
     * The item the agent holds for an event. The policy always reports the browser service as not
     * enabled for the customer (licence check).
     */
    public IMaaS360Parcelable item(Event event) {
        IMaaS360Parcelable item = items.get(event == Event.SHARED_DEVICE_LOGIN_STATUS_CHANGE ? Event.CONTEXT_CHANGE : event);
        if (item instanceof MaaS360Policy) {
            ((MaaS360Policy) item).secureBrowserEnabled = false;
        }
        return item;
    }

    /**
     * Announces an event to the app (the agent's broadcast, limited to the app's package).
     */
    public void broadcast(Event event) {
        Intent intent = new Intent("MAAS360_BROADCAST_ACTION");
        intent.putExtra("MAAS360_BROADCAST_EVENT", event.ordinal());
        intent.setPackage(app.getPackageName());
        app.sendBroadcast(intent);
    }

    /**
     * Sends a selective wipe (or its revocation) to the app's command service, given the binder the
     * app's service returned for the command. The status goes in the bundle encrypted with the
     * shared secret, as the app's service expects.
     */
    public Map sendCommand(IBinder appCommandBinder, boolean enforce, BlockReason reason) throws Exception {
        MaaS360SelectiveWipeStatus status = new MaaS360SelectiveWipeStatus(enforce, false, enforce ? reason : null);
        items.put(Event.SELECTIVE_WIPE_STATUS_CHANGE, status);
        Bundle bundle = new Bundle();
        if (enforce) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(sharedSecret.getBytes(), "AES"));
            bundle.putByteArray("selective_wipe_status_byte_array", cipher.doFinal(status.writeToString()));
        }
        return RemoteCommandInterface.Stub.asInterface(appCommandBinder)
                .executeCommand(enforce ? "selective_wipe" : "revoke_selective_wipe", bundle);
    }

    /**
     * The agent's service.
     */
    public class Binder extends RemoteService.RemoteServiceStub {
        @Override
        public String[] queryItems(String clientIdIn, String clientSecretIn, int sdkVersion) {
            byte[] key = KeyMaterial.Base.get();
            MaasStatus status;
            String details;
            try {
                String id = new String(CryptoUtils.decryptAes(key, clientIdIn));
                String secret = new String(CryptoUtils.decryptAes(key, clientSecretIn));
                if (!enrolled) {
                    status = MaasStatus.MAAS_NOT_ENROLLED;
                    details = "Device not enrolled";
                } else if (!clientId.equals(id) || !clientSecret.equals(secret)) {
                    status = MaasStatus.AUTHENTICATION_FAILED;
                    details = "Unknown client";
                } else if (isContainerBlocked()) {
                    status = MaasStatus.MAAS_CONTAINER_BLOCKED;
                    details = "Container blocked";
                } else if (sharedSecret == null) {
                    status = MaasStatus.AUTHENTICATION_SUCCESSFUL_KEY_EXCHANGE_NEEDED;
                    details = "Key exchange needed";
                } else {
                    status = MaasStatus.AUTHENTICATION_SUCCESSFUL;
                    details = "Authenticated";
                }
            } catch (Exception e) {
                status = MaasStatus.AUTHENTICATION_FAILED;
                details = "Unreadable credentials";
            }
            return new String[] {
                    CryptoUtils.encryptAes(key, String.valueOf(status.ordinal()).getBytes()),
                    CryptoUtils.encryptAes(key, details.getBytes()),
                    CryptoUtils.encryptAes(key, ("{\"IPC_LIB_VERSION\":" + IPC_LIB_VERSION + "}").getBytes())};
        }

        @Override
        public byte[] processBytes(byte[] data) {
            String appPart = new String(Base64.decode(data, Base64.DEFAULT));
            String agentPart = CryptoUtils.generateRandomId();
            sharedSecret = new String(KeyMaterial.Base.get()) + agentPart + appPart;
            return Base64.encode(agentPart.getBytes(), Base64.DEFAULT);
        }

        @Override
        public void flush() {
            requests.add("promptPin");
        }

        @Override
        public void clearAll() {
            requests.add("pinExpiryNotification");
        }

        @Override
        public void sendSsoTime(String[] message) {
            requests.add("ssoTime");
        }

        @Override
        public boolean hasNames(String[] message) {
            return containerLocked;
        }

        @Override public String[] getStoredNames() { return answer(Event.APP_CONFIG_UPDATE); }
        @Override public String[] getActiveNames() { return answer(Event.BROWSER_APP_CONFIG_UPDATE); }
        @Override public String[] getAllNames() { return answer(Event.DEVICE_IDENTITY_ATTRIBUTE_CHANGE); }
        @Override public String[] getCachedNames() { return answer(Event.DEVICE_SECURITY_INFO_CHANGE); }
        @Override public String[] getGroupNames() { return answer(Event.DOCS_APP_CONFIG_UPDATE); }
        @Override public String[] getRecentNames() { return answer(Event.FIRST_PARTY_APP_CONTEXT_CHANGE); }
        @Override public String[] getOptions() { return answer(Event.KIOSK_APP_CONFIG_UPDATE); }
        @Override public String[] getExcludedNames() { return answer(Event.DEVICE_NETWORK_STATE_UPDATE); }
        @Override public String[] getLabels() { return null; }
        @Override public String[] getSettings() { return answer(Event.POLICY_CHANGE); }
        @Override public String[] getPendingNames() { return answer(Event.MAAS_SUPPORT_INFO_UPDATE); }
        @Override public String[] getTags() { return answer(Event.PIM_APP_CONFIG_UPDATE); }
        @Override public String[] getDefaults() { return answer(Event.REMOVE_MDM_CONTROL); }
        @Override public String[] getFavorites() { return answer(Event.SELECTIVE_WIPE_STATUS_CHANGE); }
        @Override public String[] getHistoryNames() { return answer(Event.THIRD_PARTY_CERT_PINNING_INFO_CHANGE); }
        @Override public String[] getNamesList() { return answer(Event.USER_INFO_CHANGE); }

        /** The context, with no clipboard key. */
        @Override
        public String[] getFlags() {
            return answer(Event.CONTEXT_CHANGE);
        }

        /** The gateway session the agent holds (see setGatewaySession); none by default. */
        @Override
        public String[] filterNames(String[] message) {
            requests.add("gatewayInfo");
            return answer(Event.MAAS360_GATEWAY_STATUS_CHANGE);
        }

        @Override
        public void addNames(String[] message) {
            requests.add("websiteCredentialPrompt");
        }

        @Override
        public void setPolicy(String url, int flags) {
            requests.add("untrustedSitePrompt " + url);
        }

        @Override
        public void setBlockedNames(String[] message) {
            requests.add("gatewayDisconnect");
        }

        /** A connect request: the agent announces the gateway's state when it holds a session. */
        @Override
        public void sendMessage(String[] message) {
            requests.add("gatewayStatus");
            if (items.containsKey(Event.MAAS360_GATEWAY_STATUS_CHANGE)) {
                broadcast(Event.MAAS360_GATEWAY_STATUS_CHANGE);
            }
        }

        /** An item encrypted with the shared secret; nothing before the key exchange. */
        public String[] answer(Event event) {
            if (sharedSecret == null) {
                return null;
            }
            return CryptoUtils.buildParcelableMessage(sharedSecret, item(event));
        }
    }

    /**
     * Sets up a connected enterprise gateway session, which the agent hands over when the app asks
     * for its gateway: direct to the gateway at url, with its session key, init vector and auth
     * token.
     */
    public void setGatewaySession(String gatewayId, String url, byte[] sessionKey, byte[] initVector, String authToken)
            throws Exception {
        items.put(Event.MAAS360_GATEWAY_STATUS_CHANGE, gatewayInfo(gatewayId, MaaS360GatewayConnectionInfo.GatewayState.CONNECTED,
                url, Base64.encodeToString(sessionKey, Base64.NO_WRAP), Base64.encodeToString(initVector, Base64.NO_WRAP), authToken));
    }

    /**
     * The agent's gateway status for one gateway, in the form the agent sends it: its state, direct
     * to url, with the session key and init vector (Base64) and the auth token.
     */
    public static MaaS360GatewayConnectionInfo gatewayInfo(String gatewayId, MaaS360GatewayConnectionInfo.GatewayState state,
            String url, String sessionKey, String initVector, String authToken) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(gatewayId);
        out.writeInt(state.ordinal());
        out.writeInt(MaaS360GatewayConnectionInfo.GatewayConnectionMode.DIRECT.ordinal());
        out.writeObject(url);
        out.writeObject(sessionKey);
        out.writeObject(initVector);
        out.writeObject(null);
        out.writeObject(authToken);
        out.writeObject(new ArrayList<String>());
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeBoolean(false);
        out.writeObject(new ArrayList<byte[]>());
        out.writeObject(new ArrayList<byte[]>());
        out.writeObject(null);
        out.writeObject(null);
        out.flush();
        MaaS360GatewayConnectionInfo session = new MaaS360GatewayConnectionInfo();
        session.readFromString(bytes.toByteArray(), IPC_LIB_VERSION);
        return session;
    }

    public boolean isContainerBlocked() {
        IMaaS360Parcelable status = items.get(Event.SELECTIVE_WIPE_STATUS_CHANGE);
        return status instanceof MaaS360SelectiveWipeStatus
                && ((MaaS360SelectiveWipeStatus) status).isSelectiveWipeEnforced()
                && ((MaaS360SelectiveWipeStatus) status).isBlockContainerOnWipe();
    }
}

/*
 * Takes update events that arrive over IPC and passes each one to a handler for its type. Each
 * handler stores the new value on the MaaS360Sdk instance and pushes it into RestrictionSettings
 * or the BrowserSessionAdapter. It then tells the optional client listener and the
 * ListenerNotifier returned by getWipeHandler. notifyListeners is the one switch that casts the
 * parcelable to the type the Event carries. The isFetchRequest flag it receives lets the policy,
 * app config and security info handlers skip their duplicate checks. The fetch methods read an
 * encrypted String array from RemoteService and pass its first two entries, with additionalInfo
 * and the SDK error code, to ParcelableDeserializer. checkSso and performSsoCall send SSO-time
 * messages built by CryptoUtils and record the lock state the remote side returns.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zalrenex.maas360.android.ipc.model.Event;
import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360BrowserAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360CertPinningInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceNetworkState;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DocsAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayConnectionInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360GatewayGuid;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360IPCEncryptionInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360KioskAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360PIMAppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360RemoveMDMControlStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SSOTime;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SupportInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;

import java.util.HashSet;
import java.util.Set;

import javax.crypto.BadPaddingException;

/**
 * Handle broadcast events here.
 */
public class MaaSEventHandler {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public static final String TAG = "pi0";

    /**
     * Notifies the registered client listener.
     */
    public static void handleFirstPartyAppContext(MaaS360Sdk agentConfig,
                                                  MaaS360FirstPartyAppContext maaS360FirstPartyAppContext) {
        // The SDK is updated before the client listener is called, and the context is passed on
        // even when it is null. When no client listener is registered, only the SDK call runs.
        agentConfig.notifyFirstPartyContext(maaS360FirstPartyAppContext);
        if (agentConfig.getClientListener() != null) {
            agentConfig.getClientListener().onFirstPartyAppContextChanged(maaS360FirstPartyAppContext);
        }
    }

    /**
     * Cancel Auth Request
     */
    public static void handleGatewayWebsiteAuthCancel(MaaS360Sdk agentConfig) {
        // The cast assumes getEnterpriseGateway returns a BrowserSessionAdapter; any other gateway
        // type throws ClassCastException here. Cancelling carries no payload: observers are only
        // told that something changed.
        BrowserSessionAdapter browserSessionAdapter =
                (BrowserSessionAdapter) agentConfig.getEnterpriseGateway();
        browserSessionAdapter.notifyObservers();
    }

    /**
     * Notifies the registered client listener.
     */
    public static void handleKioskAppConfig(MaaS360Sdk agentConfig,
                                            MaaS360KioskAppConfig maaS360KioskAppConfig) {
        // Same order as the other config handlers: first the SDK, then the client listener if one
        // is registered. There is no null or duplicate filtering for kiosk config.
        agentConfig.notifyKioskConfig(maaS360KioskAppConfig);
        if (agentConfig.getClientListener() != null) {
            agentConfig.getClientListener().onKioskAppConfigChanged(maaS360KioskAppConfig);
        }
    }

    /**
     * Stores the support info when it differs from the current one.
     */
    public static void handleSupportInfo(MaaS360Sdk agentConfig,
                                         MaaS360SupportInfo maaS360SupportInfo) {
        MaaS360SupportInfo existingMaaS360SupportInfo = agentConfig.getSupportInfo();
        // A null update is ignored. equals is called on the new object, so a null stored value
        // counts as different and is replaced. setSupportInfo runs only when the value really
        // changes.
        if (maaS360SupportInfo != null && !maaS360SupportInfo.equals(existingMaaS360SupportInfo)) {
            agentConfig.setSupportInfo(maaS360SupportInfo);
        }
    }

    /**
     * Notify the client listener about the PIM app config update.
     */
    public static void handlePimAppConfig(MaaS360Sdk agentConfig,
                                          MaaS360PIMAppConfig maaS360PIMAppConfig) {
        agentConfig.notifyPimConfig(maaS360PIMAppConfig);
        if (agentConfig.getClientListener() != null) {
            agentConfig.getClientListener().onPimAppConfigChanged(maaS360PIMAppConfig);
        }
    }

    /**
     * Applies a policy. A null policy is logged and dropped. On a broadcast (isFetchPolicy false),
     * a policy that isDuplicatePolicy reports as matching the stored one is logged and not
     * applied. Otherwise the policy is stored, its flags are copied into RestrictionSettings, the
     * rooted-device check runs, the whitelist is rebuilt, and the browser adapter and wipe handler
     * are updated. Fetched policies are applied without the duplicate check but never reach the
     * client listener.
     */
    public static void handlePolicy(MaaS360Sdk agentConfig, MaaS360Policy maaS360Policy,
                                    boolean isFetchPolicy) {
        if (maaS360Policy == null) {
            Logger.warnWithDetails(TAG, "Ignoring null policy update");
            return;
        }
        // Read before setPolicy so the browser adapter below can be given both the previous policy
        // and the new one. The previous policy is null when no policy has been stored yet.
        MaaS360Policy existingPolicy = agentConfig.getPolicy();
        // For fetch request, we don't need to check for duplicate policy.
        if (!isFetchPolicy && existingPolicy != null
                && existingPolicy.isDuplicatePolicy(maaS360Policy)) {
            Logger.warnWithDetails(TAG, "Ignoring extraneous policy update : " + " " + maaS360Policy.getName()
                    + "  Version - "
                    + maaS360Policy.getVersion()
            );
        } else {
            agentConfig.setPolicy(maaS360Policy);

            // The policy reports permissions while RestrictionSettings stores restrictions, so
            // most boolean flags are inverted. For example, isCopyPasteAllowed true gives
            // setCopyPasteRestricted(false).
            RestrictionSettings
                    .getInstance()
                    .setCopyPasteRestricted(!maaS360Policy.isCopyPasteAllowed());

            RestrictionSettings
                    .getInstance()
                    .setSaveAsRestricted(!maaS360Policy.isSaveAsAllowed());

            RestrictionSettings
                    .getInstance()
                    .setShareRestricted(!maaS360Policy.isShareAllowed());

            // Screenshot permission is a FeatureState rather than a boolean. Only DISABLED turns
            // the restriction on; every other state leaves screenshots unrestricted.
            RestrictionSettings
                    .getInstance()
                    .setScreenshotRestricted(maaS360Policy.isScreenshotAllowed() == FeatureState.DISABLED);

            RestrictionSettings
                    .getInstance()
                    .setRestrictRootedDevice(maaS360Policy.shouldRestrictRootedDevice());

            RestrictionSettings
                    .getInstance()
                    .setRestrictNotificationsOnLock(maaS360Policy.isRestrictNotificationsOnLock());

            RestrictionSettings
                    .getInstance()
                    .setPrintRestricted(!maaS360Policy.isPrintAllowed());

            RestrictionSettings
                    .getInstance()
                    .setSecureViewerEnabled(maaS360Policy.isSecureViewerEnabled());

            RestrictionSettings
                    .getInstance()
                    .setSecureEditorEnabled(maaS360Policy.isSecureEditorEnabled());

            RestrictionSettings
                    .getInstance()
                    .setSecureEmailEnabled(maaS360Policy.isSecureEmailEnabled());

            RestrictionSettings
                    .getInstance()
                    .setSecureBrowserEnabled(maaS360Policy.isSecureBrowserEnabled());

            // The rooted-device restriction is applied only when all four hold: security info is
            // available, the device is rooted, enforcement is enabled, and the policy asks for
            // rooted devices to be restricted. A NotActivatedException thrown in this block is
            // logged, and the rest of the policy is still applied.
            try {
                MaaS360DeviceSecurityInfo securityInfo =
                        Maas360Helper.getDeviceSecurityInfo();

                if (securityInfo != null) {
                    if (securityInfo.isDeviceRooted()) {
                        if (agentConfig.getPolicyHandler().isEnforcementEnabled()) {
                            if (maaS360Policy.shouldRestrictRootedDevice()) {
                                Logger.infoWithDetails(TAG,
                                        "Device rooted and restriction is on."
                                                + " Applying rooted device restriction."
                                );
                                AppCleanup.applyRootedDeviceRestriction(agentConfig.getApplicationContext());
                            }
                        }
                    }
                }

            } catch (NotActivatedException e) {
                Logger.warnWithDetails(TAG, "Handle Policy update. SDK not activated");
            }

            // A new set is built for each applied policy, so the whitelist depends only on this
            // policy and the current package names. HashSet collapses repeats; for example, if the
            // policy already lists the app's own package, it appears once.
            Set<String> whiteListSet = new HashSet<String>();


            String sdkPackage = agentConfig.getSdkPackageName();
            String maaS360Package = AppInfoUtils.getMaaS360PackageName(agentConfig.getMaasPackageName());
            String maaS360EmailPackage = AppInfoUtils.getEmailPackageName(agentConfig.getMaasPackageName());
            String maaS360BrowserPackage = AppInfoUtils.getBrowserPackageName(agentConfig.getMaasPackageName());
            if (sdkPackage != null) {
                whiteListSet.add(sdkPackage);
            }
            whiteListSet.add(maaS360Package);
            whiteListSet.add(maaS360EmailPackage);
            whiteListSet.add(maaS360BrowserPackage);

            if (maaS360Policy.getWhiteListedApps() != null) {
                whiteListSet.addAll(maaS360Policy.getWhiteListedApps());
            }

            // Add the app's own package name to the whitelisted apps list.
            whiteListSet.add(agentConfig.getApplicationContext().getApplicationInfo().packageName);

            // At this point the set holds the SDK package (when non-null), the three packages
            // derived from getMaasPackageName, the policy's whitelisted apps, and the app's own
            // package.
            RestrictionSettings.getInstance().setWhiteListedApps(whiteListSet);


            RestrictionSettings
                    .getInstance()
                    .setRestrictImportFromCamera(maaS360Policy.isRestrictImportFromCamera());

            RestrictionSettings
                    .getInstance()
                    .setRestrictImportFromGallery(maaS360Policy.isRestrictImportFromGallery());

            RestrictionSettings
                    .getInstance()
                    .setRestrictImportFromSDCard(maaS360Policy.isRestrictImportFromSDCard());

            RestrictionSettings
                    .getInstance()
                    .setAllowImportFromApps(maaS360Policy.isAllowImportFromApps());

            RestrictionSettings
                    .getInstance()
                    .setFileImportAllowedApps(maaS360Policy.getFileImportAllowedApps());

            RestrictionSettings
                    .getInstance()
                    .setRestrictImport(maaS360Policy.isRestrictImport());

            RestrictionSettings
                    .getInstance()
                    .setWorkplaceApps(maaS360Policy.getWorkplaceApps());

            // The adapter receives the new policy together with the one it replaces, so it can
            // react to differences. The wipe handler is told only after all the restriction
            // settings above are written.
            BrowserSessionAdapter browserSessionAdapter =
                    (BrowserSessionAdapter) agentConfig.getEnterpriseGateway();
            browserSessionAdapter.updatePolicy(maaS360Policy, existingPolicy);
            agentConfig.getWipeHandler().notifyPolicy(maaS360Policy);
        }

        // This check is outside the else branch. A duplicate broadcast policy is therefore not
        // re-applied, but it is still reported to the client listener. Fetch results are never
        // reported.
        if (agentConfig.getClientListener() != null && !isFetchPolicy) {
            agentConfig.getClientListener().onPolicyChanged(maaS360Policy);
        }
    }


    /**
     * Notify the listeners about the {@link MaaS360SelectiveWipeStatus}.
     */
    public static void handleSelectiveWipeStatus(final MaaS360Sdk agentConfig,
                                                 MaaS360SelectiveWipeStatus maaS360SelectiveWipeStatus) {

        // A null status is logged and nothing is stored or notified.
        if (maaS360SelectiveWipeStatus == null) {
            Logger.warnWithDetails(TAG, "Received null for selective wipe status update");
            return;
        }
        // The status is stored and sent to the ListenerNotifier before any wipe or block happens,
        // so listeners see the status first.
        agentConfig.setSelectiveWipeStatus(maaS360SelectiveWipeStatus);

        final boolean isContainerWiped = maaS360SelectiveWipeStatus.isSelectiveWipeEnforced();
        ListenerNotifier listenerNotifier = agentConfig.getWipeHandler();
        listenerNotifier.notifySelectiveWipeStatus(maaS360SelectiveWipeStatus);
        // The wipe and block flags are checked independently, so one status can do both. In that
        // case the data is wiped first, then the SDK is deactivated with the same reason and
        // CONTAINER_BLOCKED is sent.
        if (isContainerWiped) {
            agentConfig.wipeSdkData(maaS360SelectiveWipeStatus.getSelectiveWipeReason());
        }

        final boolean shouldBlockContainer = maaS360SelectiveWipeStatus.isBlockContainerOnWipe();
        if (shouldBlockContainer) {
            agentConfig.deactivate(maaS360SelectiveWipeStatus.getSelectiveWipeReason());
            listenerNotifier.notifyContainerStatus(ContainerStatus.CONTAINER_BLOCKED);
        }

    }

    /**
     * Stores the {@link MaaS360CertPinningInfo} and reloads it.
     */
    public static void handleCertPinningInfo(MaaS360Sdk agentConfig,
                                             MaaS360CertPinningInfo maaS360CertPinningInfo) {
        // A null info is ignored. The reload runs after the new info is stored so that it picks up
        // the new values.
        if (maaS360CertPinningInfo != null) {
            agentConfig.setCertPinningInfo(maaS360CertPinningInfo);
            AppContextManager.getInstance().reloadCertPinningInfo();
        }
    }


    /**
     * Dispatch the received Event to the listeners.
     */
    public static void dispatchEvent(IMaaS360Parcelable iMaaS360Parcelable, Event event) {
        // Broadcast events always arrive as non-fetch updates, so the duplicate checks in the
        // policy, app config and security info handlers stay active on this path.
        notifyListeners(iMaaS360Parcelable, event, false);
    }

    /**
     * Notify the Config objects about the various events that occur in the app.
     */
    public static void notifyListeners(final IMaaS360Parcelable iMaaS360Parcelable,
                                       final Event event,
                                       final boolean isFetchRequest) {
        // The SDK instance and its ListenerNotifier are looked up once and shared by every case
        // below.
        final MaaS360Sdk agent = MaaS360Sdk.getInstance(true);
        ListenerNotifier listenerNotifier = agent.getWipeHandler();

        Logger.debugWithDetails(TAG, "Notifying listeners for event  : ", event.toString());
        // Each case casts the parcelable to the type its event carries, and a mismatched type
        // throws ClassCastException. A null parcelable passes the cast, and each handler decides
        // how to treat it. Events without a case fall to default and are ignored.
        switch (event) {
            case APP_CONFIG_UPDATE:
                handleAppConfig(agent, (MaaS360AppConfig) iMaaS360Parcelable, isFetchRequest);
                break;
            case FIRST_PARTY_APP_CONTEXT_CHANGE:
                handleFirstPartyAppContext(agent,
                        (MaaS360FirstPartyAppContext) iMaaS360Parcelable);
                break;
            case REMOVE_MDM_CONTROL:
                // A null status is treated the same as one reporting MDM control removed: the SDK
                // is deactivated with DEACTIVATED_MAAS and REMOVED_MDM_CONTROL is sent. Only a
                // non-null status that reports control still in place leaves the container as it
                // is.
                if (((MaaS360RemoveMDMControlStatus) iMaaS360Parcelable) == null
                        || ((MaaS360RemoveMDMControlStatus) iMaaS360Parcelable)
                        .isMDMControlRemoved()) {
                    agent.deactivate(BlockReason.DEACTIVATED_MAAS);
                    listenerNotifier.notifyContainerStatus(ContainerStatus.REMOVED_MDM_CONTROL);
                }
                break;

            case DEVICE_IDENTITY_ATTRIBUTE_CHANGE:
                // Identity attributes and user info are stored and then sent to the
                // ListenerNotifier without any null or duplicate check.
                final MaaS360DeviceIdentityAttributes maaS360DeviceIdentityAttributes =
                        (MaaS360DeviceIdentityAttributes) iMaaS360Parcelable;
                agent.setDeviceIdentityAttributes(maaS360DeviceIdentityAttributes);
                listenerNotifier.notifyDeviceIdentityAttributes(maaS360DeviceIdentityAttributes);
                break;


            case USER_INFO_CHANGE:
                final MaaS360UserInfo maaS360UserInfo =
                        (MaaS360UserInfo) iMaaS360Parcelable;
                agent.setUserInfo(maaS360UserInfo);
                listenerNotifier.notifyUserInfo(maaS360UserInfo);
                break;

            case POLICY_CHANGE:
                handlePolicy(agent, (MaaS360Policy) iMaaS360Parcelable, isFetchRequest);
                break;

            case PIM_APP_CONFIG_UPDATE:
                handlePimAppConfig(agent, (MaaS360PIMAppConfig) iMaaS360Parcelable);
                break;

            case DOCS_APP_CONFIG_UPDATE:
                // Docs config goes only to the SDK; unlike PIM and kiosk config, no client
                // listener callback is made.
                agent.notifyDocsConfig((MaaS360DocsAppConfig) iMaaS360Parcelable);
                break;

            case BROWSER_APP_CONFIG_UPDATE:
                handleBrowserAppConfig(agent, (MaaS360BrowserAppConfig) iMaaS360Parcelable);
                break;

            case CONTAINER_SSO_LOCK_UPDATE:
                // The event payload is not read; handleContainerSsoLock takes the lock state from
                // the SDK.
                handleContainerSsoLock(agent);
                break;
            case CONTEXT_CHANGE:
                // Context changes and shared-device login changes share one handler, which may
                // deactivate a shared device when no user is signed in.
                handleContext(agent, (MaaS360Context) iMaaS360Parcelable);
                break;

            case SHARED_DEVICE_LOGIN_STATUS_CHANGE:
                handleContext(agent, (MaaS360Context) iMaaS360Parcelable);
                break;

            case SELECTIVE_WIPE_STATUS_CHANGE:
                handleSelectiveWipeStatus(agent,
                        (MaaS360SelectiveWipeStatus) iMaaS360Parcelable);
                break;

            case DEVICE_NETWORK_STATE_UPDATE:
                handleDeviceNetworkState(agent, (MaaS360DeviceNetworkState) iMaaS360Parcelable);
                break;

            case DEVICE_SECURITY_INFO_CHANGE:
                handleDeviceSecurityInfo(agent,
                        (MaaS360DeviceSecurityInfo) iMaaS360Parcelable,
                        isFetchRequest
                );
                break;

            case MAAS360_GATEWAY_STATUS_CHANGE:
                // Gateway status is handled inline by casting the gateway to BrowserSessionAdapter
                // and passing it the new connection info.
                BrowserSessionAdapter browserSessionAdapter =
                        (BrowserSessionAdapter) agent.getEnterpriseGateway();
                browserSessionAdapter.updateGatewayConnectionInfo(
                        (MaaS360GatewayConnectionInfo) iMaaS360Parcelable);
                break;

            case GATEWAY_WEBSITE_AUTH_CANCEL:
                handleGatewayWebsiteAuthCancel(agent);
                break;

            case MAAS_SUPPORT_INFO_UPDATE:
                handleSupportInfo(agent, (MaaS360SupportInfo) iMaaS360Parcelable);
                break;

            case THIRD_PARTY_CERT_PINNING_INFO_CHANGE:
                handleCertPinningInfo(agent, (MaaS360CertPinningInfo) iMaaS360Parcelable);
                break;

            case KIOSK_APP_CONFIG_UPDATE:
                handleKioskAppConfig(agent, (MaaS360KioskAppConfig) iMaaS360Parcelable);
                break;

            default:
                break;
        }
    }

    /**
     * Prompt for PIN
     */
    public static void promptPin(RemoteService remoteService,
                                 String additionalInfo,
                                 boolean isAuthenticationEnabled) throws RemoteException {
        Logger.infoWithDetails(TAG, "Prompting for PIN from SDK.");
        remoteService.flush();
    }

    /**
     * Show notification for PIN expiry
     */
    public static void showPinExpiryNotification(RemoteService remoteService,
                                                 String additionalInfo) throws RemoteException {
        Logger.infoWithDetails(TAG, "Showing notification for PIN expiry from SDK.");
        remoteService.clearAll();
    }

    /**
     * Starts masking the current running activity.
     */
    public static void showCurrentActivity(MaaS360Sdk agentConfig) {
        // When no activity is current, a warning is logged and nothing is masked.
        Activity activity = agentConfig.getCurrentActivity();
        if (activity != null) {
            MaskingManager.startMasking(activity);
        } else {
            Logger.warnWithDetails(TAG, "Unable to retrieve current running activity");
        }
    }

    /**
     * Initiate a check for SSO.
     */
    public static void checkSso(RemoteService remoteService,
                                String additionalInfo,
                                boolean isAuthenticationEnabled, boolean checkBounded) {

        // agentConfig starts as null so the finally block can tell whether getInstance succeeded.
        // If it threw NotActivatedException, there is no pending flag to clear.
        MaaS360Sdk agentConfig = null;
        try {
            agentConfig = MaaS360Sdk.getInstance(false);
            // If we are here, the Sdk is already active.
            if (isAuthenticationEnabled
                    || checkBounded
                    || AppInfoUtils.isAppInForeground(agentConfig.getApplicationContext())) {
                // The SSO check runs only when authentication is enabled, checkBounded is set, or
                // the app is in the foreground. ssoPending stays true for the whole exchange, and
                // the finally block clears it on every exit, including failures.
                agentConfig.setSsoPending(true);
                // This timestamp is sent to the remote side and also recorded as the last SSO
                // check time. performSsoCall takes its own separate timestamp.
                long currentTime = System.currentTimeMillis();
                String[] requestBytes =
                        CryptoUtils.buildParcelableMessage(additionalInfo,
                                new MaaS360SSOTime(currentTime));

                // The SSO time is sent first. performSsoCall then asks the remote service for the
                // lock status. The order matters because the lock state is taken only from the
                // second call.
                remoteService.sendSsoTime(requestBytes);
                Logger.infoWithDetails(TAG, "SSO remote call complete.");
                boolean newLockStatus =
                        performSsoCall(remoteService, additionalInfo);
                // The lock state and check time are stored only if both remote calls succeed. Any
                // other exception is logged with its message and swallowed, which leaves the
                // previous lock state and check time in place.
                agentConfig.setContainerLocked(newLockStatus, true);
                agentConfig.setLastSsoCheckTime(currentTime);
            } else {
                Logger.infoWithDetails(TAG, "Not in foreground.");
            }
        } catch (NotActivatedException e) {
            Logger.warnWithDetails(TAG, "Check for SSO : SDK not active");
        } catch (Exception e) {
            Logger.errorWithDetails(TAG, e.getMessage());
        } finally {
            if (agentConfig != null) {
                agentConfig.setSsoPending(false);
            }
        }
    }

    /**
     * Fetch our AppConfig.
     */
    public static MaaS360AppConfig fetchAppConfig(RemoteService remoteService,
                                                  String additionalInfo) throws RemoteException {
        // Fetch pattern shared by the methods below: a null or empty response returns null after a
        // log line. Otherwise entries 0 and 1 go to ParcelableDeserializer, so a non-empty
        // response is expected to hold at least two entries.
        String[] encryptedObject = remoteService.getStoredNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "MaaS360AppConfig response is null.");
            return null;
        }

        // The result is cast to the expected type, so a response that deserializes to a different
        // model throws ClassCastException.
        return (MaaS360AppConfig) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetch the {@link MaaS360BrowserAppConfig}
     */
    public static MaaS360BrowserAppConfig fetchBrowserAppConfig(RemoteService remoteService,
                                                                String additionalInfo) throws RemoteException {
        // Same fetch pattern, reading the response from getActiveNames and casting the result to
        // MaaS360BrowserAppConfig.
        String[] encryptedObject = remoteService.getActiveNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360BrowserAppConfig"
                    + " response is null.");
            return null;
        }


        return (MaaS360BrowserAppConfig) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }


    /**
     * Perform an SSO call to check for the status of SSO
     */
    public static boolean performSsoCall(RemoteService remoteService, String additionalInfo) throws RemoteException {
        // Wraps the current time in a MaaS360SSOTime and encrypts it with additionalInfo, in the
        // same way as the SSO time message in checkSso.
        long currentTime = System.currentTimeMillis();
        String[] requestBytes =
                CryptoUtils.buildParcelableMessage(additionalInfo, new MaaS360SSOTime(currentTime)
                );
        // The boolean returned by hasNames is passed straight back to the caller; checkSso stores
        // it as the new container lock state.
        return remoteService.hasNames(requestBytes);
    }

    /**
     * Fetch the {@link MaaS360DeviceIdentityAttributes}
     */
    public static MaaS360DeviceIdentityAttributes fetchDeviceIdentityAttributes(
            RemoteService remoteService,
            String additionalInfo) throws RemoteException {
        // Reads identity attributes from getAllNames. An empty or null response gives null, which
        // callers must handle.
        String[] encryptedObject = remoteService.getAllNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360DeviceIdentityAttributes"
                    + " response is null.");
            return null;
        }


        return (MaaS360DeviceIdentityAttributes) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360DeviceSecurityInfo}
     */
    public static MaaS360DeviceSecurityInfo fetchDeviceSecurityInfo(RemoteService remoteService,
                                                                    String additionalInfo) throws RemoteException {
        // Reads security info from getCachedNames and uses the same two-entry deserialization as
        // the other fetchers.
        String[] encryptedObject = remoteService.getCachedNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "MaaS360DeviceSecurityInfo response is null.");
            return null;
        }

        return (MaaS360DeviceSecurityInfo) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360DocsAppConfig}
     */
    public static MaaS360DocsAppConfig fetchDocsAppConfig(RemoteService remoteService,
                                                          String additionalInfo) throws RemoteException {
        // Reads docs config from getGroupNames. Its log text mentions an app context, but the
        // result is cast to MaaS360DocsAppConfig.
        String[] encryptedObject = remoteService.getGroupNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360DocsAppContext"
                    + " response is null.");
            return null;
        }

        return (MaaS360DocsAppConfig) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360FirstPartyAppContext}
     */
    public static MaaS360FirstPartyAppContext fetchFirstPartyAppContext(
            RemoteService remoteService,
            String additionalInfo) throws RemoteException {
        // Reads the first-party app context from getRecentNames. A missing response gives null.
        String[] encryptedObject = remoteService.getRecentNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360FPAppContext"
                    + " response is null.");
            return null;
        }

        return (MaaS360FirstPartyAppContext) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360KioskAppConfig}
     */
    public static MaaS360KioskAppConfig fetchKioskAppConfig(RemoteService remoteService,
                                                            String additionalInfo) throws RemoteException {
        // Reads kiosk config from getOptions with the same null-or-empty check and two-entry
        // deserialization.
        String[] encryptedObject = remoteService.getOptions();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360KioskAppConfig"
                    + " response is null.");
            return null;
        }

        return (MaaS360KioskAppConfig) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360Context}
     */
    public static MaaS360Context fetchContext(RemoteService remoteService,
                                              String additionalInfo) throws RemoteException, BadPaddingException {
        // Besides the context, this response may carry a third entry holding the encrypted
        // clipboard key. BadPaddingException from decrypting that key is passed to the caller.
        String[] encryptedObject = remoteService.getFlags();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360Context"
                    + " response is null.");
            return null;
        }

        MaaS360Context maaS360Context = (MaaS360Context) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());

        // When the context deserializes to null, the method returns before the clipboard key is
        // handled, so the stored clipboard key is left unchanged.
        if (maaS360Context == null) {
            return null;
        }

        String clipboardText;
        // Looks for an extra item containing the encrypted clipboard key
        if (encryptedObject.length >= 3) {
            // A response with exactly two entries never reaches this point, so ClipboardHelper
            // keeps its previous key. With three or more entries, the key is always replaced.
            String clipboardKey = encryptedObject[2];
            if (!TextUtils.isEmpty(clipboardKey)) {
                // The key is decrypted with AES, using the bytes of additionalInfo as key
                // material. Both getBytes and new String use the platform default charset.
                clipboardText = new String(CryptoUtils.decryptAes(additionalInfo.getBytes(),
                        clipboardKey));
            } else {
                Logger.warnWithDetails(TAG, "Empty clipboard key");
                // An empty third entry still resets the clipboard key, in this case to an empty
                // string.
                clipboardText = "";
            }

            ClipboardHelper.setClipboardKey(clipboardText);
        }

        return maaS360Context;
    }

    /**
     * Fetches the {@link MaaS360DeviceNetworkState}
     */
    public static MaaS360DeviceNetworkState fetchDeviceNetworkState(RemoteService remoteService,
                                                                    String additionalInfo) throws RemoteException {
        // Reads the network state from getExcludedNames. Its log text names a gateway config, but
        // the result is cast to MaaS360DeviceNetworkState.
        String[] encryptedObject = remoteService.getExcludedNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "MaaS360GatewayConfig response is null.");
            return null;
        }

        return (MaaS360DeviceNetworkState) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360GatewayConnectionInfo}
     */
    public static MaaS360GatewayConnectionInfo fetchGatewayConnectionInfo(
            RemoteService remoteService,
            String additionalInfo,
            MaaS360Sdk config,
            String gatewayId) throws RemoteException {
        // Unlike most fetchers, this one sends a request first: the gateway id is wrapped in a
        // MaaS360GatewayGuid and encrypted with additionalInfo.
        MaaS360GatewayGuid maaS360GatewayGuid = new MaaS360GatewayGuid(gatewayId);
        String[] requestBytes =
                CryptoUtils.buildParcelableMessage(additionalInfo, maaS360GatewayGuid);
        // filterNames returns the encrypted connection info for that gateway. It is deserialized
        // in the same way as the other responses.
        String[] encryptedObject = remoteService.filterNames(requestBytes);
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "MaaS360GatewayConnectionInfo response is null.");
            return null;
        }

        return (MaaS360GatewayConnectionInfo) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360IPCEncryptionInfo}
     */
    public static MaaS360IPCEncryptionInfo fetchIpcEncryptionInfo(
            RemoteService remoteService,
            String additionalInfo) throws RemoteException {
        // Reads IPC encryption info from getLabels. Its own deserialization still uses
        // additionalInfo and the SDK error code.
        String[] encryptedObject = remoteService.getLabels();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "MaaS360IPCEncryptionInfo response is null.");
            return null;
        }

        return (MaaS360IPCEncryptionInfo) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360Policy}
     */
    public static MaaS360Policy fetchPolicy(RemoteService remoteService,
                                            String additionalInfo) throws RemoteException {
        // Reads the policy from getSettings. The result is only returned here; applying it is done
        // by handlePolicy.
        String[] encryptedObject = remoteService.getSettings();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360Policy response is null.");
            return null;
        }

        return (MaaS360Policy) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360SupportInfo}
     */
    public static MaaS360SupportInfo fetchSupportInfo(
            RemoteService remoteService,
            String additionalInfo) throws RemoteException {
        // Reads support info from getPendingNames. A missing response gives null after a log line.
        String[] encryptedObject = remoteService.getPendingNames();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "MaaS360SupportInfo response is null.");
            return null;
        }

        return (MaaS360SupportInfo) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360PIMAppConfig}
     */
    public static MaaS360PIMAppConfig fetchPimAppConfig(RemoteService remoteService,
                                                        String additionalInfo) throws RemoteException {
        // Reads PIM config from getTags with the shared null-or-empty check.
        String[] encryptedObject = remoteService.getTags();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, MaaS360PIMAppContext"
                    + " response is null.");
            return null;
        }

        return (MaaS360PIMAppConfig) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360RemoveMDMControlStatus}
     */
    public static MaaS360RemoveMDMControlStatus fetchRemoveMdmControlStatus(
            RemoteService remoteService,
            String additionalInfo) throws RemoteException {
        // Unlike the other fetchers, an empty or null response returns null here without writing a
        // log line.
        String[] encryptedObject = remoteService.getDefaults();
        if (encryptedObject == null || encryptedObject.length == 0) {
            return null;
        }


        return (MaaS360RemoveMDMControlStatus) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360SelectiveWipeStatus}
     */
    public static MaaS360SelectiveWipeStatus fetchSelectiveWipeStatus(
            RemoteService remoteService,
            String additionalInfo) throws RemoteException {
        // Reads the selective wipe status from getFavorites. A missing response gives null after a
        // log line.
        String[] encryptedObject = remoteService.getFavorites();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "Some error in MaaS, "
                    + "MaaS360SelectiveWipeStatus response is null.");
            return null;
        }


        return (MaaS360SelectiveWipeStatus) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360CertPinningInfo}
     *
     * @return {@link MaaS360CertPinningInfo}, an empty one if the response is missing
     */
    public static MaaS360CertPinningInfo fetchCertPinningInfo(RemoteService remoteService,
                                                             String additionalInfo) throws RemoteException {
        String[] encryptedObject = remoteService.getHistoryNames();
        if (encryptedObject == null || encryptedObject.length == 0) {

            Logger.infoWithDetails(TAG, "Some error in MaaS, "
                    + "MaaS360CertPinningInfo response is null.");
            // A missing response returns a new, empty MaaS360CertPinningInfo instead of null, so
            // callers receive an object on this path.
            return new MaaS360CertPinningInfo();
        }

        return (MaaS360CertPinningInfo) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }

    /**
     * Fetches the {@link MaaS360UserInfo}
     */
    public static MaaS360UserInfo fetchUserInfo(RemoteService remoteService,
                                                String additionalInfo) throws RemoteException {
        // Reads user info from getNamesList with the shared null-or-empty check and two-entry
        // deserialization.
        String[] encryptedObject = remoteService.getNamesList();
        if (encryptedObject == null || encryptedObject.length == 0) {
            Logger.infoWithDetails(TAG, "MaaS360UserInfo response is null.");
            return null;
        }

        return (MaaS360UserInfo) ParcelableDeserializer.deserialize(encryptedObject[0],
                encryptedObject[1],
                additionalInfo,
                MaaS360Sdk.getInstance(true).getErrorCode());
    }


    /**
     * Notify the client listener about {@link MaaS360BrowserAppConfig} changes.
     */
    public static void handleBrowserAppConfig(MaaS360Sdk agentConfig,
                                              MaaS360BrowserAppConfig maaS360BrowserAppConfig) {

        // The current config is read before notifyBrowserConfig so the adapter can be given both
        // the previous config and the new one.
        MaaS360BrowserAppConfig existingMaaS360BrowserAppConfig =
                agentConfig.getBrowserAppConfig();
        // An update equal to the stored config is dropped: neither the adapter nor the client
        // listener is called. equals is called on the incoming config.
        if (maaS360BrowserAppConfig.equals(existingMaaS360BrowserAppConfig)) {
            return;
        }
        // Order of updates: the SDK first, then the gateway adapter with the old and new config,
        // then the client listener if one is registered.
        agentConfig.notifyBrowserConfig(maaS360BrowserAppConfig);
        BrowserSessionAdapter browserSessionAdapter =
                (BrowserSessionAdapter) agentConfig.getEnterpriseGateway();
        browserSessionAdapter.updateBrowserAppConfig(maaS360BrowserAppConfig, existingMaaS360BrowserAppConfig);

        if (agentConfig.getClientListener() != null) {
            agentConfig.getClientListener().onBrowserAppConfigChanged(maaS360BrowserAppConfig);
        }

    }


    /**
     * Stores a new app config and sends it to the ListenerNotifier. A broadcast equal to the
     * stored config is logged and dropped. A fetch is always applied, even when it matches what is
     * stored.
     */
    public static void handleAppConfig(MaaS360Sdk agentConfig,
                                       MaaS360AppConfig maaS360AppConfig,
                                       boolean isFetchRequest) {
        MaaS360AppConfig existingMaaS360AppConfig = agentConfig.getAppConfig();
        // When nothing is stored yet, there is no comparison. By the equals contract, a null
        // update does not match a stored config, so it is stored and passed on.
        if (!isFetchRequest && existingMaaS360AppConfig != null
                && existingMaaS360AppConfig.equals(maaS360AppConfig)) {
            Logger.warnWithDetails(TAG, "Ignoring extraneous app config update");
            return;
        }
        agentConfig.setAppConfig(maaS360AppConfig);
        agentConfig.getWipeHandler().notifyAppConfig(maaS360AppConfig);
    }

    /**
     * Reacts to a lock-state change using the lock state already stored on the SDK. It either
     * masks the current activity, starts an SSO check, or does neither, and always reports the
     * lock state to the ListenerNotifier.
     */
    public static void handleContainerSsoLock(MaaS360Sdk agentConfig) {
        boolean isContainerLocked = agentConfig.isContainerLocked();
        final boolean isAppInForeground =
                AppInfoUtils.isAppInForeground(agentConfig.getApplicationContext());
        // The multi-window flag is taken from whether masking is enabled, not from an activity
        // query.
        boolean isInMultiWindowMode = MaskingManager.isMaskingEnabled();
        boolean isAppVisible = AppInfoUtils.isAppVisible();
        Logger.debugWithDetails(TAG, "isContainerLocked - " + isContainerLocked,
                " isAppInForeground - " + isAppInForeground,
                " isInMultiWindowMode - " + isInMultiWindowMode,
                " isAppVisible - " + isAppVisible
        );

        // Both branches below need the container to be locked and the restrict device wipe setting
        // to be on. If either is false, only the final lock-status notification runs.
        boolean isRestrictDeviceWipeEnabled =
                agentConfig.getPolicyHandler().isRestrictDeviceWipeEnabled();
        // On Android Q and above, masking takes priority but needs foreground, visibility and
        // masking all true; otherwise foreground alone triggers checkSso. For example, locked,
        // restricted and in the foreground with masking off gives checkSso.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (isContainerLocked
                    && isRestrictDeviceWipeEnabled
                    && isInMultiWindowMode
                    && isAppInForeground
                    && isAppVisible) {
                MaaSEventHandler.showCurrentActivity(agentConfig);
            } else if (isContainerLocked
                    && isRestrictDeviceWipeEnabled
                    && isAppInForeground) {
                Maas360Helper.checkSso();
            }
        } else {
            // Below Q the priority is reversed: foreground triggers checkSso first. Masking runs
            // only in the background, and then it needs masking enabled and the app visible. For
            // example, locked, restricted, in the background, masking on and visible gives
            // masking.
            if (isContainerLocked
                    && isRestrictDeviceWipeEnabled
                    && isAppInForeground) {
                Maas360Helper.checkSso();
            } else if (isContainerLocked
                    && isRestrictDeviceWipeEnabled
                    && isInMultiWindowMode
                    && isAppVisible) {
                MaaSEventHandler.showCurrentActivity(agentConfig);
            }
        }

        ListenerNotifier listenerNotifier =
                agentConfig.getWipeHandler();

        // Sent on every call, whichever branch ran above or none.
        listenerNotifier.notifyContainerLockStatus(isContainerLocked);
    }

    /**
     * Stores the context and notifies listeners, then deactivates the SDK when the device is
     * shared and no user is signed in.
     */
    public static void handleContext(MaaS360Sdk agentConfig, MaaS360Context context) {
        // The context is stored and broadcast before the null check, so a null update still
        // replaces the stored context and reaches listeners.
        agentConfig.setMaasContext(context);
        ListenerNotifier listenerNotifier = agentConfig.getWipeHandler();
        listenerNotifier.notifyContext(context);
        if (context == null) {
            Logger.warnWithDetails(TAG, "Received null update for shared device status update.");
            return;
        }
        // Only shared devices can be deactivated here. A non-shared device is left active even
        // when isUserSignedIn is false.
        if ((context.isSharedDevice() && !context.isUserSignedIn())) {
            Logger.infoWithDetails(TAG, "Shared device. User not signed in. Selective wipe data.");
            agentConfig.deactivate(BlockReason.SHARED_DEVICE_SIGNED_OUT);
            listenerNotifier.notifyContainerStatus(ContainerStatus.SHARED_DEVICE_SIGNED_OUT);
        }
    }

    /**
     * Replaces the stored network state with no null or duplicate check, and passes the transition
     * to the gateway adapter.
     */
    public static void handleDeviceNetworkState(MaaS360Sdk agentConfig,
                                                MaaS360DeviceNetworkState
                                                        currentDeviceNetworkState) {
        // Read before setDeviceNetworkState so the adapter receives the old state next to the new
        // one.
        MaaS360DeviceNetworkState existingMaaS360DeviceNetworkState =
                agentConfig.getDeviceNetworkState();
        agentConfig.setDeviceNetworkState(currentDeviceNetworkState);
        BrowserSessionAdapter browserSessionAdapter =
                (BrowserSessionAdapter) agentConfig.getEnterpriseGateway();
        browserSessionAdapter.updateDeviceNetworkState(
                currentDeviceNetworkState,
                existingMaaS360DeviceNetworkState
        );
    }

    /**
     * Applies a security info update. A null update is logged and dropped. A broadcast equal to
     * the stored info is logged and dropped. Otherwise the update is stored and recorded, the
     * rooted-device rule is applied, and the ListenerNotifier is told.
     */
    public static void handleDeviceSecurityInfo(MaaS360Sdk agentConfig,
                                                MaaS360DeviceSecurityInfo
                                                        maaS360DeviceSecurityInfo,
                                                boolean isFetchRequest) {
        if (maaS360DeviceSecurityInfo == null) {
            Logger.warnWithDetails(TAG, "Ignoring null device security info update");
            return;
        }
        MaaS360DeviceSecurityInfo existingMaaS360DeviceSecurityInfo =
                agentConfig.getDeviceSecurityInfo();
        // A fetch always passes this check. Unlike handlePolicy, a dropped duplicate here also
        // skips the listener notification at the end.
        if (!isFetchRequest
                && existingMaaS360DeviceSecurityInfo != null
                && existingMaaS360DeviceSecurityInfo.equals(maaS360DeviceSecurityInfo)) {

            Logger.warnWithDetails(TAG, "Ignoring extraneous device security info update.");
            return;
        }


        // The SDK value is stored before the try block, so it is updated even if getPolicy then
        // throws NotActivatedException.
        agentConfig.setDeviceSecurityInfo(maaS360DeviceSecurityInfo);
        try {
            MaaS360Policy maaS360Policy =
                    Maas360Helper.getPolicy();
            // This runs after getPolicy. If getPolicy throws NotActivatedException,
            // DeviceSecurityInfoStore is not updated, but the SDK value above and the listener
            // notification below still are.
            DeviceSecurityInfoStore.update(maaS360DeviceSecurityInfo);

            // The restriction needs all four: a policy, its rooted-device rule on, a rooted
            // device, and enforcement enabled. This is the same test handlePolicy makes from the
            // policy side.
            if (maaS360Policy != null) {
                if (maaS360Policy.shouldRestrictRootedDevice()) {
                    if (maaS360DeviceSecurityInfo.isDeviceRooted()) {
                        if (agentConfig.getPolicyHandler().isEnforcementEnabled()) {
                            Logger.infoWithDetails(TAG,
                                    "Device rooted and restriction is on."
                                            + " Applying rooted device restriction.");
                            AppCleanup.applyRootedDeviceRestriction(agentConfig.getApplicationContext());
                        }
                    }
                }
            }
        } catch (NotActivatedException e) {
            Logger.warnWithDetails(TAG, "Handle device security update. SDK not activated");
        }
        // Outside the try block, so listeners receive the new info even when the SDK was not
        // activated.
        ListenerNotifier listenerNotifier = agentConfig.getWipeHandler();
        listenerNotifier.notifyDeviceSecurityInfo(maaS360DeviceSecurityInfo);
    }
}

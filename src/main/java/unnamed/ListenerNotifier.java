package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360AppConfig;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Context;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceIdentityAttributes;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360Policy;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360SelectiveWipeStatus;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360UserInfo;

/**
 * The app's listener of the SDK (passed to {@link MaaS360Sdk#initialize}): activation outcome and
 * what the agent delivers.
 */
public interface ListenerNotifier {
    void onActivationSucceeded();

    void onActivationFailed(MaasStatus status, String message);

    void onStatusUpdated(ConnectionState connectionState);

    void onOldVersionDetected(int version);

    /** App data was wiped for the reason given. */
    void notifyWiped(BlockReason blockReason);

    void notifyAppConfig(MaaS360AppConfig appConfig);

    void notifyContainerLockStatus(boolean locked);

    void notifyContext(MaaS360Context context);

    void notifyContainerStatus(ContainerStatus status);

    void notifyDeviceIdentityAttributes(MaaS360DeviceIdentityAttributes attributes);

    void notifyUserInfo(MaaS360UserInfo userInfo);

    void notifySelectiveWipeStatus(MaaS360SelectiveWipeStatus selectiveWipeStatus);

    void notifyDeviceSecurityInfo(MaaS360DeviceSecurityInfo securityInfo);

    void notifyPolicy(MaaS360Policy policy);
}

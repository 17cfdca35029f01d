package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360DeviceSecurityInfo;

/**
 * The latest device security info the agent reported while the SDK was activated.
 */
public class DeviceSecurityInfoStore {
    public static volatile MaaS360DeviceSecurityInfo securityInfo;

    public static void update(MaaS360DeviceSecurityInfo info) {
        securityInfo = info;
    }
}

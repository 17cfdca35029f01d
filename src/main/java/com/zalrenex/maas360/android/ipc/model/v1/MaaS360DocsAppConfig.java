package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.Logger;

/**
 * Configuration the agent holds for its documents app: which document sources go through the
 * enterprise gateway.
 */
public class MaaS360DocsAppConfig implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360DocsAppConfig";

    private boolean mGatewayForCMISEnabled;
    private boolean mGatewayForIBMConnEnabled;
    private boolean mGatewayForISPEnabled;
    private boolean mGatewayForWFSEnabled;

    public MaaS360DocsAppConfig() {
    }

    public MaaS360DocsAppConfig(boolean cmis, boolean ibmConn, boolean isp, boolean wfs) {
        mGatewayForCMISEnabled = cmis;
        mGatewayForIBMConnEnabled = ibmConn;
        mGatewayForISPEnabled = isp;
        mGatewayForWFSEnabled = wfs;
    }

    public boolean isMaaS360GatewayForCMISEnabled() {
        return mGatewayForCMISEnabled;
    }

    public boolean isMaaS360GatewayForIBMConnEnabled() {
        return mGatewayForIBMConnEnabled;
    }

    public boolean isMaaS360GatewayForISPEnabled() {
        return mGatewayForISPEnabled;
    }

    public boolean isMaaS360GatewayForWFSEnabled() {
        return mGatewayForWFSEnabled;
    }

    @Override
    public void readFromString(byte[] data, int protocolVersion) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        mGatewayForCMISEnabled = ois.readBoolean();
        mGatewayForIBMConnEnabled = ois.readBoolean();
        mGatewayForISPEnabled = ois.readBoolean();
        mGatewayForWFSEnabled = ois.readBoolean();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeBoolean(mGatewayForCMISEnabled);
            oos.writeBoolean(mGatewayForIBMConnEnabled);
            oos.writeBoolean(mGatewayForISPEnabled);
            oos.writeBoolean(mGatewayForWFSEnabled);
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
}

package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import unnamed.Logger;

/**
 * The id of an enterprise gateway, sent to the agent to ask for (or drop) its connection.
 */
public class MaaS360GatewayGuid implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360GatewayGuid";

    private String mGatewayGuid;
    private boolean mForceReconnect;

    public MaaS360GatewayGuid() {
    }

    public MaaS360GatewayGuid(String gatewayGuid) {
        mGatewayGuid = gatewayGuid;
    }

    public MaaS360GatewayGuid(String gatewayGuid, boolean forceReconnect) {
        mGatewayGuid = gatewayGuid;
        mForceReconnect = forceReconnect;
    }

    public String getGatewayGuid() {
        return mGatewayGuid;
    }

    public boolean isForceReconnect() {
        return mForceReconnect;
    }

    @Override
    public void readFromString(byte[] data, int protocolVersion) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }
        };
        mGatewayGuid = (String) ois.readObject();
        mForceReconnect = ois.readBoolean();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mGatewayGuid);
            oos.writeBoolean(mForceReconnect);
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
}

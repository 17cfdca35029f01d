package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import unnamed.Logger;

/**
 * Configuration the agent holds for its mail (PIM) app, as key/value settings.
 */
public class MaaS360PIMAppConfig implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360PIMAppConfig";

    private Map<String, String> mSettings = new HashMap<String, String>();

    public MaaS360PIMAppConfig() {
    }

    public MaaS360PIMAppConfig(Map<String, String> settings) {
        mSettings = settings;
    }

    public Map<String, String> getSettings() {
        return mSettings;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFromString(byte[] data, int protocolVersion) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
        mSettings = (Map<String, String>) ois.readObject();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(new HashMap<String, String>(mSettings));
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MaaS360PIMAppConfig && Objects.equals(mSettings, ((MaaS360PIMAppConfig) other).mSettings);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(mSettings);
    }
}

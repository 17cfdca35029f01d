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
 * The encryption key and IV (Base64) the agent hands the app for its encryption APIs.
 */
public class MaaS360IPCEncryptionInfo implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360IPCEncryptionInfo";

    private String mEncodedEncKey;
    private String mEncodedIv;

    public MaaS360IPCEncryptionInfo() {
    }

    public MaaS360IPCEncryptionInfo(String encodedEncKey, String encodedIv) {
        mEncodedEncKey = encodedEncKey;
        mEncodedIv = encodedIv;
    }

    public String getEncodedEncKey() {
        return mEncodedEncKey;
    }

    public String getEncodedIv() {
        return mEncodedIv;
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
        mEncodedEncKey = (String) ois.readObject();
        mEncodedIv = (String) ois.readObject();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mEncodedEncKey);
            oos.writeObject(mEncodedIv);
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
}

/*
 * Holds one flag for whether MDM control was removed and converts it to and from a byte array with
 * Java object streams. The writer adds no version marker, so the reader depends on the
 * sourceVersion its caller passes.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.Logger;

public class MaaS360RemoveMDMControlStatus implements IMaaS360Parcelable{
    
    private static final String loggerName = "MaaS360RemoveMDMControlStatus";

    private boolean mIsMDMControlRemoved;

    public MaaS360RemoveMDMControlStatus() {
    }
    
    public MaaS360RemoveMDMControlStatus(boolean isMDMControlRemoved) {
        this.mIsMDMControlRemoved = isMDMControlRemoved;
    }
    
    public boolean isMDMControlRemoved() {
        return mIsMDMControlRemoved;
    }

    @Override
    public void readFromString(byte[] data, int sourceVersion) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        
        // Below version 500 nothing is read and the flag keeps its default, false.
        if (sourceVersion >= 500) {
            mIsMDMControlRemoved = ois.readBoolean();
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bai = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bai);
            oos.writeBoolean(mIsMDMControlRemoved);
            oos.flush();
            return bai.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        // Reached only after serialization threw and the error was logged; callers get null
        // instead of an exception.
        return null;
    }
}

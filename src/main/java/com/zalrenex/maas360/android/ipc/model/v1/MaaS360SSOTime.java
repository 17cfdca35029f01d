/*
 * Wraps the last active session time as a long and serializes it to a byte array with an object
 * stream, reading it back only when the sender's version is 500 or higher.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.Logger;

public class MaaS360SSOTime implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360SSOTime";

    /*
     * Time of the last active session.
     */
    private long mTime;

    public MaaS360SSOTime() {
    }

    public MaaS360SSOTime(long time) {
        mTime = time;
    }

    /**
     * @return Time when the session was last active.
     */
    public long getLastActiveTime() {
        return mTime;
    }

    @Override
    public void readFromString(byte[] source, int sourceVersion)
            throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(source);
        ObjectInputStream ois = new ObjectInputStream(bais);

        // For older sources mTime keeps its default of 0, so getLastActiveTime returns 0.
        if (sourceVersion >= 500) {
            mTime = ois.readLong();
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bai = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bai);
            // This single long is the whole payload, matching the one readLong in readFromString.
            oos.writeLong(mTime);
            oos.flush();

            return bai.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        // Null signals a logged serialization failure, not a time of zero.
        return null;
    }

}

/*
 * Carries one analytics session record (date, name, count, duration and network) and converts it
 * to and from a byte array with Java object serialization. writeToString always writes all five
 * fields. readFromString reads the first four from protocol 530, and network only from 575.
 */
package com.zalrenex.maas360.android.ipc.model.analytics;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;

import unnamed.Logger;

@Deprecated
public class MaaS360AnalyticsSession implements IMaaS360Parcelable,
        Serializable {
    private static final String loggerName = MaaS360AnalyticsSession.class
            .getSimpleName();
    private static final long serialVersionUID = 7325930146160096916L;
    private String date;
    private String name;
    private int count;
    private long duration;
    private String network;

    public MaaS360AnalyticsSession() {
    }

    @Override
    public void readFromString(byte[] data, int protocolVersion)
            throws IOException, ClassNotFoundException {
        final ByteArrayInputStream bais = new ByteArrayInputStream(data);
        final ObjectInputStream ois = new ObjectInputStream(bais) {
            // Only a descriptor named java.lang.String is accepted; any other class in the data
            // raises InvalidClassException.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }
        };

        // Order must match writeToString: date, name, count as an int, then duration as a long.
        if(protocolVersion >= 530) {
            date = (String) ois.readObject();
            name = (String) ois.readObject();
            count = ois.readInt();
            duration = ois.readLong();
        }
        
        // With a version from 530 to 574, the trailing network string that writeToString emits is
        // left unread and network keeps its prior value. At 575 or above it must be present, or
        // the read fails with an IOException.
        if(protocolVersion >= 575) {
            network = (String) ois.readObject();
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(date);
            oos.writeObject(name);
            oos.writeInt(count);
            oos.writeLong(duration);
            // Written with no version condition; a null network is written as a null reference.
            oos.writeObject(network);
            // Flush so the primitive count and duration still buffered in oos reach baos; any
            // failure is logged and the method returns null.
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {       
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }

    public MaaS360AnalyticsSession(String date, String name, int count, long duration, String network) {
        this.date = date;
        this.name = name;
        this.count = count;
        this.duration = duration;
        this.network = network;
    }

    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public long getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }
    
    public String getNetwork() {
    	return network;
    }
}

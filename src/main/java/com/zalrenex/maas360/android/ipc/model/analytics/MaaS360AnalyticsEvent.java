/*
 * Carries one analytics event (a date, a name and a count) and converts it to and from a byte
 * array with Java object serialization. The fields are written in a fixed order that
 * readFromString mirrors.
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
public class MaaS360AnalyticsEvent implements IMaaS360Parcelable, Serializable {
    private static final String loggerName = MaaS360AnalyticsEvent.class
            .getSimpleName();
    private static final long serialVersionUID = 7960886409562578930L;
    private String date;
    private String name;
    private int count;
    
    public MaaS360AnalyticsEvent() {
    }
    
    @Override
    public void readFromString(byte[] data, int protocolVersion)
            throws IOException, ClassNotFoundException {
        final ByteArrayInputStream bais = new ByteArrayInputStream(data);
        final ObjectInputStream ois = new ObjectInputStream(bais) {
            // Rejects every class descriptor not named java.lang.String; the expected fields are
            // strings and a primitive int, so any other class in the data raises
            // InvalidClassException.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }
        };
        
        // Below 530 nothing past the header is read and the fields keep their current values. At
        // 530 or above the data must hold date, name and count in exactly the order writeToString
        // writes them.
        if(protocolVersion >= 530) {
            date = (String) ois.readObject();
            name = (String) ois.readObject();
            count = ois.readInt();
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
            // Flush moves buffered block data into baos before toByteArray; on failure the error
            // is logged and null is returned.
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {       
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
    public MaaS360AnalyticsEvent(String date, String name, int count){
        this.date = date;
        this.name = name;
        this.count = count;
    }
    public int getCount() {
        return count;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }   
}

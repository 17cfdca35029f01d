/*
 * Carries one analytics setting as a name and value pair of strings and converts it to and from a
 * byte array with Java object serialization, writing name then value.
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
public class MaaS360AnalyticsSetting implements IMaaS360Parcelable, Serializable {
    private static final long serialVersionUID = 365082604354665088L;
    private static final String loggerName = MaaS360AnalyticsEvent.class
            .getSimpleName();
    private String name;
    private String value;

    public MaaS360AnalyticsSetting() {
    }
    
    @Override
    public void readFromString(byte[] data, int protocolVersion)
            throws IOException, ClassNotFoundException {
        final ByteArrayInputStream bais = new ByteArrayInputStream(data);
        final ObjectInputStream ois = new ObjectInputStream(bais) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Any class descriptor other than java.lang.String raises InvalidClassException,
                // since only two strings are expected.
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }
        };
        
        // Below 530 the data is not read past its header and both fields keep their current
        // values. Otherwise name is read before value, matching the write order.
        if(protocolVersion >= 530) {
            name = (String) ois.readObject();
            value = (String) ois.readObject();
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(name);
            oos.writeObject(value);
            // Flush is needed so bytes still buffered in the object stream reach baos; any failure
            // is logged and null is returned.
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {       
            Logger.errorWithCause(loggerName, e);
        }
        return null;      
    }
    /**
     * A null name or value is allowed and round-trips as null.
     */
    public MaaS360AnalyticsSetting(String name, String value){
        this.name = name;
        this.value = value;
    }
    public String getName() {
        return name;
    }
    public String getValue() {
        return value;
    }
}

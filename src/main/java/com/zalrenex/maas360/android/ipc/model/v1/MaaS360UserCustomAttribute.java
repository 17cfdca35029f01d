/*
 * Holds a user custom attribute's display name, key, value and type as four strings. It travels
 * two ways: readFromString and writeToString move the four strings through an object stream in a
 * fixed order. Because it is Serializable, the whole object is also written with writeObject
 * inside MaaS360UserInfo's attribute map, whose reader allows this one class.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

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

public class MaaS360UserCustomAttribute implements IMaaS360Parcelable, Serializable {

    /**
     * Default Java serialization checks this value against the one in the stream, so changing it
     * makes previously serialized attributes unreadable.
     */
    private static final long serialVersionUID = -3039686398658520705L;
    private static final String loggerName = "MaaS360UserCustomAttribute";

    private String displayName;
    private String key;
    private String value;
    private String type;

    /**
     * Returns the display name for the User custom attribute.
     * @return the display name.
     */
    public String getDisplayName() {
        return displayName;
    }
    /**
     * Returns the key for the User custom attribute.
     * @return the key.
     */
    public String getKey() {
        return key;
    }
    /**
     * Returns the type for the User custom attribute.
     * @return the type.
     */
    public String getType() {
        return type;
    }
    /**
     * Returns the value for the User custom attribute.
     * @return value.
     */
    public String getValue() {
        return value;
    }

    public MaaS360UserCustomAttribute() {
    }

    public MaaS360UserCustomAttribute(String displayName, String key, String value, String type) {
        super();
        this.displayName = displayName;
        this.key = key;
        this.value = value;
        this.type = type;
    }

    @Override
    public void readFromString(byte[] data, int sourceVersion) throws
    IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Only strings and nulls are expected, and they carry no class descriptor, so any
                // other object type is rejected here.
                throw new InvalidClassException(desc.getName(), "Unsupported class");
            }
        };
        // Reads in the same order writeToString writes: display name, key, value, type. For
        // versions below 525 all four stay null.
        if (sourceVersion >= 525) {
            displayName = (String) ois.readObject();
            key = (String) ois.readObject();
            value = (String) ois.readObject();
            type = (String) ois.readObject();
        }

    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bai = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bai);
            oos.writeObject(displayName);
            oos.writeObject(key);
            oos.writeObject(value);
            oos.writeObject(type);
            oos.flush();

            return bai.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        // Null is returned only after a logged serialization failure.
        return null;
    }


}

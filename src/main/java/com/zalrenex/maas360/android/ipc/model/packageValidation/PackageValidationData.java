/*
 * Holds a package name with a validity flag and an optional authentication status, and converts
 * the name and flag to and from a byte array with Java object serialization. validationStatus is
 * not part of the byte form. It is set only by the three-argument constructor or
 * setValidationStatus, and a read leaves it unchanged.
 */
package com.zalrenex.maas360.android.ipc.model.packageValidation;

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
 * Package Model for Package Name and its validation result.
 *
 */
public final class PackageValidationData implements IMaaS360Parcelable {

    private static final String loggerName = PackageValidationData.class
            .getSimpleName();
    
    /**
     * The authentication status of the package.
     *
     */
    public enum PackageAuthStatus {

        /**
         * Package authenticated successfully.
         */
        AUTHENTICATION_SUCCESSFUL,

        /**
         * Package authentication failed.
         */
        AUTHENTICATION_FAILED,

        UPGRADE_MAAS_APP;
    }

    private String packageName;
    private boolean isValid;
    private PackageAuthStatus validationStatus;

    public PackageValidationData() {
    }

    /**
     * Leaves validationStatus null.
     */
    public PackageValidationData(boolean isValid, String packageName) {
        this.isValid = isValid;
        this.packageName = packageName;
    }

    public PackageValidationData(boolean isValid, String packageName,
            PackageAuthStatus validationStatus) {
        this.isValid = isValid;
        this.packageName = packageName;
        this.validationStatus = validationStatus;
    }

    public boolean getIsValid() {
        return this.isValid;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public PackageAuthStatus getValidationStatus() {
        return this.validationStatus;
    }

    public void setValidationStatus(PackageAuthStatus validationStatus) {
        this.validationStatus = validationStatus;
    }

    @Override
    public void readFromString(byte[] data, int protocolVersion)
            throws IOException, ClassNotFoundException {
        final ByteArrayInputStream bais = new ByteArrayInputStream(data);
        final ObjectInputStream ois = new ObjectInputStream(bais) {
            // Only a descriptor named java.lang.String is accepted; the boolean is a primitive and
            // needs no class lookup.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
                }
                return super.resolveClass(desc);
            }
        };
        // Below 535 neither field is read. The name must come before the boolean, as writeToString
        // writes them.
        if (protocolVersion >= 535) {
            packageName = (String) ois.readObject();
            isValid = ois.readBoolean();
        }
        
    }

    @Override
    public byte[] writeToString() {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);
            
            oos.writeObject(packageName);
            oos.writeBoolean(isValid);
            // Flushing before toByteArray makes the buffered boolean part of the result; on
            // failure the error is logged and null is returned.
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {

        // For packageName "pkg" and isValid true this gives "pkg is valid ? : true"; a null name
        // prints as null.
        return packageName + " is valid ? : " + isValid;
    }

}

/*
 * Carries an app's version code, status, blocked-status time and upgrade message across IPC as
 * object-stream bytes. Equality and hashing use only the status and version code, so two records
 * that differ only in time or message count as equal. The reader expects the four fields in the
 * order the writer emits them and refuses any serialized class.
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

import unnamed.HashBuilder;
import unnamed.Logger;

/**
 * Carries the app status information.
 */
public class MaaS360SupportInfo implements IMaaS360Parcelable{

    private static final String loggerName = "MaaS360SupportInfo";
    private String versionCode;
    private String appStatus;
    private long blockedStatusReceivedTime;
    /**
     * Starts as an empty string, so an instance built with the no-argument constructor and fed
     * data older than version 525 returns "" rather than null; a null written by the sender still
     * reads back as null.
     */
    private String upgradeMsg = "";
    
    public MaaS360SupportInfo() {
    }
    
    /**
     * MaaS360SupportInfo constructor<br/>
     * @param versionCode The version code of the app.
     * @param appStatus The status of the app.
     * @param blockedStatusReceivedTime The time the blocked status was received.
     * @param upgradeMsg The upgrade message for the app.
     */
    public MaaS360SupportInfo(String versionCode, String appStatus, long blockedStatusReceivedTime, String upgradeMsg) {
        this.versionCode = versionCode;
        this.appStatus = appStatus;
        this.blockedStatusReceivedTime = blockedStatusReceivedTime;
        this.upgradeMsg = upgradeMsg;
    }
    
    public String getVersionCode() {
        return versionCode;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public long getBlockedStatusReceivedTime() {
        return blockedStatusReceivedTime;
    }
    
    /**
     * This method gets the upgrade message for this MaaS360SupportInfo.
     * @return the upgrade message for the application.
     */
    public String getUpgradeMsg() {
    	return upgradeMsg;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        
        if (!(other instanceof MaaS360SupportInfo)) {
            return false;
        }
        
        MaaS360SupportInfo otherSupportInfo = (MaaS360SupportInfo) other;
        
        // Each field is compared null-safely: two nulls match, while one null against a value does
        // not.
        return ((this.appStatus == null ? otherSupportInfo.appStatus == null : this.appStatus.equals(otherSupportInfo.appStatus)) && 
            (this.versionCode == null ? otherSupportInfo.versionCode == null : this.versionCode.equals(otherSupportInfo.versionCode)));
    }
    
    @Override
    public int hashCode() {
        HashBuilder hashBuilder = new HashBuilder(17, 31);
        // Fed exactly the two fields that equals compares, so equal objects get equal hash codes.
        hashBuilder.append(appStatus).append(versionCode);
        return hashBuilder.toHashCode();
    }
    @Override
    public void readFromString(byte[] data, int sourceVersion) throws
            IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                // Strings and nulls travel as stream primitives without a class descriptor, so
                // they never reach this method; any other object in the stream fails here with
                // InvalidClassException.
                throw new InvalidClassException(desc.getName(), "Unsupported class");
            }
        };

        // The four reads must stay in the same order as the writes in writeToString; below version
        // 525 every field keeps its default.
        if (sourceVersion >= 525) {
            versionCode = (String) ois.readObject();
            appStatus = (String) ois.readObject();
            blockedStatusReceivedTime = ois.readLong();
            upgradeMsg = (String) ois.readObject();
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bai = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bai);
            oos.writeObject(versionCode);
            oos.writeObject(appStatus);
            oos.writeLong(blockedStatusReceivedTime);          
            oos.writeObject(upgradeMsg);
            
            oos.flush();
            return bai.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
    
}

/*
 * Bundles three lists of analytics records (settings, sessions and events) into one byte array and
 * back using Java object serialization. writeToString writes the three lists as whole objects in a
 * fixed order, and readFromString reads them back in that same order. The record objects therefore
 * travel by default field serialization rather than through their own byte methods.
 */
package com.zalrenex.maas360.android.ipc.model.analytics;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.List;

import unnamed.Logger;

@Deprecated
public class MaaS360AnalyticsData implements IMaaS360Parcelable {

    private static final String loggerName = MaaS360AnalyticsSession.class
            .getSimpleName();
    /**
     * Neither byte method writes or reads this field, so it does not survive a round trip.
     */
    private String applicationId;
    private List<MaaS360AnalyticsSetting> maaS360AnalyticsSettingList;
    private List<MaaS360AnalyticsSession> maaS360AnalyticsSessionList;
    private List<MaaS360AnalyticsEvent> maaS360AnalyticsEventList;

    public MaaS360AnalyticsData() {
    }
    
    @Override
    public void readFromString(byte[] data, int protocolVersion)
            throws IOException, ClassNotFoundException {
        final ByteArrayInputStream bais = new ByteArrayInputStream(data);
        final ObjectInputStream ois = new ObjectInputStream(bais) {
            // Loads the named class, then accepts it only if it is one of the three record classes
            // or a Collection whose class name starts with java.util.; anything else raises
            // InvalidClassException.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                Class<?> cls = super.resolveClass(desc);
                if (cls == MaaS360AnalyticsSetting.class || cls == MaaS360AnalyticsSession.class
                        || cls == MaaS360AnalyticsEvent.class
                        || (Collection.class.isAssignableFrom(cls) && cls.getName().startsWith("java.util."))) {
                    return cls;
                }
                throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
            }
        };
        
        // The constructor above has already read the stream header, so empty or non-serialized
        // data throws IOException even below 530. Below 530 the lists keep their prior values.
        if(protocolVersion >= 530) {
            // The casts check only for List, not element type, so a java.util set passes the
            // filter but fails here with ClassCastException.
            maaS360AnalyticsSettingList = (List<MaaS360AnalyticsSetting>) ois.readObject();
            maaS360AnalyticsSessionList = (List<MaaS360AnalyticsSession>) ois.readObject();
            maaS360AnalyticsEventList = (List<MaaS360AnalyticsEvent>) ois.readObject();
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final ObjectOutputStream oos = new ObjectOutputStream(baos);

            oos.writeObject(maaS360AnalyticsSettingList);
            oos.writeObject(maaS360AnalyticsSessionList);
            oos.writeObject(maaS360AnalyticsEventList);            
            
            // Flush moves bytes still buffered in oos into baos before toByteArray; any failure is
            // logged and the method returns null.
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {       
            Logger.errorWithCause(loggerName, e);
        }
        return null;
        
    }

    /**
     * Stores the list references as given; null lists are written as null references and read back
     * as null.
     */
    public MaaS360AnalyticsData(List<MaaS360AnalyticsSetting> maaS360AnalyticsSettingList, List<MaaS360AnalyticsSession> maaS360AnalyticsSessionList, List<MaaS360AnalyticsEvent> maaS360AnalyticsEventList){
        this.maaS360AnalyticsSettingList = maaS360AnalyticsSettingList;
        this.maaS360AnalyticsSessionList = maaS360AnalyticsSessionList;
        this.maaS360AnalyticsEventList = maaS360AnalyticsEventList;
    }
    
    public String getApplicationId() {
        return applicationId;
    }

    public List<MaaS360AnalyticsEvent> getMaaS360AnalyticsEventList() {
        return maaS360AnalyticsEventList;
    }

    public List<MaaS360AnalyticsSession> getMaaS360AnalyticsSessionList() {
        return maaS360AnalyticsSessionList;
    }

    public List<MaaS360AnalyticsSetting> getMaaS360AnalyticsSettingList() {
        return maaS360AnalyticsSettingList;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }
}

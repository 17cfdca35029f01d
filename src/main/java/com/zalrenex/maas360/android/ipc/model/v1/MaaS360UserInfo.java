package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.Logger;

public class MaaS360UserInfo implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360UserInfo";

    private String mUserDN;
    private List<String> mUserGroups;
    private String mUsername;
    private Map<String, MaaS360UserCustomAttribute> mUserCustomAttributeMap = new HashMap<String, MaaS360UserCustomAttribute>();

    /**
     * Returns the DN of the user.
     * @return user DN.
     */
    public String getUserDN() {
        return mUserDN;
    }

    /**
     * Returns the list of groups to which the user belongs.
     * @return List of groups to which user belongs.
     */
    public List<String> getUserGroups() {
        return mUserGroups;
    }

    /**
     * Returns the username of the user.
     * @return the username.
     */
    public String getUsername() {
        return mUsername;
    }

    /**
     * Returns the user custom attributes of the user.
     * @return {@link Map} of user custom attribute keys to their info.
     */
    public Map<String, MaaS360UserCustomAttribute> getUserCustomAttributeMap() {
        return mUserCustomAttributeMap;
    }

    /**
     * MaaS360UserInfo constructor<br/>
     * @param userDN Indicates the DN of the user.
     * @param userGroups Indicates the list of groups to which user belongs.
     * @param username Indicates the username of the user.
     * @param userCustomAttributes User custom attributes keyed by attribute key.
     */
    public MaaS360UserInfo(String userDN, List<String> userGroups,String username
            , Map<String, MaaS360UserCustomAttribute> userCustomAttributes ) {
        this.mUserDN = userDN;
        this.mUserGroups = Collections.unmodifiableList(userGroups);
        this.mUsername = username;
        this.mUserCustomAttributeMap = userCustomAttributes;
    }

    public MaaS360UserInfo() {
    }

    @Override
    public void readFromString(byte[] data, int sourceVersion) throws
    IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                if (!MaaS360UserCustomAttribute.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unsupported class");
                }
                return super.resolveClass(desc);
            }
        };

        if (sourceVersion >= 500) {
            mUserDN = (String) ois.readObject();
            int groupCount = ois.readInt();
            mUserGroups = new ArrayList<String>(groupCount);
            for (int i = 0; i < groupCount; i++) {
                mUserGroups.add((String) ois.readObject());
            }
        }

        if(sourceVersion >= 525 ) {
            mUsername = (String)ois.readObject();		
            int mapSize = ois.readInt();
            if(mapSize>0) {
                for (int i = 0; i < mapSize; i++) {
                    String key = (String)ois.readObject();
                    MaaS360UserCustomAttribute value = (MaaS360UserCustomAttribute)ois.readObject(); 
                    mUserCustomAttributeMap.put(key, value);
                }
            }
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bai = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bai);
            oos.writeObject(mUserDN);
            oos.writeInt(mUserGroups.size());
            for (String group : mUserGroups) {
                oos.writeObject(group);
            }
            oos.writeObject(mUsername);
            if (mUserCustomAttributeMap != null) {
                Set<String> keys = mUserCustomAttributeMap.keySet();
                oos.writeInt(mUserCustomAttributeMap.size());
                for(String key: keys){
                    oos.writeObject(key);
                    oos.writeObject(mUserCustomAttributeMap.get(key));
                }
            } else {
                oos.writeInt(0);//So that at read time there is zero value
            }
            oos.flush();

            return bai.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }

    public String toDisplayString(){
        return "UserDN: " + mUserDN + ", UserGroups: " + mUserGroups + ", Username: " + mUsername + ", UserCustomAttributeMap: " + mUserCustomAttributeMap;
    }

}

package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import unnamed.Logger;
import unnamed.BlockReason;

public class MaaS360SelectiveWipeStatus implements IMaaS360Parcelable{

    private static final String loggerName = "MaaS360SelectiveWipeStatus";
    
    private boolean mIsSelectiveWipeEnforced;
    private boolean mIsBlockContainerOnSelectiveWipe;
    private BlockReason mReason;
    
    public MaaS360SelectiveWipeStatus() {
    }
    
    /**
     * MaaS360SelectiveWipeStatus constructor.<br/>
     * @param isSelectiveWipeEnforced Indicates if selective wipe is enforced.
     * @param isBlockContainerOnWipe Indicates if container is blocked on selective wipe.
     * @param selectiveWipeReason the reason for the selective wipe.
     */
    public MaaS360SelectiveWipeStatus(boolean isSelectiveWipeEnforced, boolean isBlockContainerOnWipe
            , BlockReason selectiveWipeReason) {
        this.mIsSelectiveWipeEnforced = isSelectiveWipeEnforced;
        this.mIsBlockContainerOnSelectiveWipe = isBlockContainerOnWipe;
        this.mReason = selectiveWipeReason;
    }
    
    /**
     * @return the boolean indicating if selective wipe is enforced.
     */
    public boolean isSelectiveWipeEnforced() {
        return mIsSelectiveWipeEnforced;
    }
    
    /**
     * @return if container is blocked on selective wipe. 
     */
    public boolean isBlockContainerOnWipe() {
        return mIsBlockContainerOnSelectiveWipe;
    }
    
    /**
     * @return The reason for the selective wipe, or null if it is not enforced.
     */
    public BlockReason getSelectiveWipeReason() {
        return mReason;
    }

    @Override
    public void readFromString(byte[] data, int sourceVersion) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        ObjectInputStream ois = new ObjectInputStream(bais);
        
        if (sourceVersion >= 500) {
            mIsSelectiveWipeEnforced = ois.readBoolean();
            mIsBlockContainerOnSelectiveWipe = ois.readBoolean();

            if (mIsSelectiveWipeEnforced) {
                mReason = BlockReason.values()[ois.readInt()];
            } else {
                mReason = null;
            }
        }
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream bai = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bai);
            oos.writeBoolean(mIsSelectiveWipeEnforced);           
            oos.writeBoolean(mIsBlockContainerOnSelectiveWipe);

            if(mIsSelectiveWipeEnforced)
                oos.writeInt(mReason.ordinal());
            
            oos.flush();
            return bai.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
    
}

/*
 * Carries device security and compliance state, including reasons for being out of compliance and
 * a log level, between applications as Java-serialized bytes. writeToString writes every field in
 * one fixed order, and readFromString reads them back in version-gated blocks at 500, 510 and 532.
 * Enum fields travel as ordinal ints. equals and hashCode treat the reason list as unordered, and
 * they stay consistent because both depend only on which reasons are present.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import android.util.Log;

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
import java.util.HashSet;
import java.util.List;

import unnamed.FeatureState;
import unnamed.HashBuilder;
import unnamed.Logger;
import unnamed.PasscodeStatus;

/**
 * Used for transferring secured device details from one application to another
 *
 */
public class MaaS360DeviceSecurityInfo implements IMaaS360Parcelable {
	
	private static final String loggerName = MaaS360DeviceSecurityInfo.class.getSimpleName();
	
	private boolean mIsDeviceRooted;
	private PasscodeStatus mDevicePassCodeStatusCompliant;
	private FeatureState mHardwareEncryptionEnabled;
	private boolean mIsMasterKeyVulnerabilityPresent;
	private boolean mIsInCompliance;
	private List<String> mOocReasons;
	private boolean mIsContainerBlockOnOOC;
	private boolean mIsPolicyCompliant;
	private boolean mIsRulesCompliant;
	/**
	 * Starts at Log.INFO and keeps that value when a peer below version 532 sends no log level.
	 */
	private int mLogLevel = Log.INFO;

	public MaaS360DeviceSecurityInfo() {
		
	}
	
	/**
	 * Check if two list contain same number of entry and also same elements. 
	 * Note: Order of elements is not checked.
	 * @param list1
	 * @param list2
	 * @return true if the lists are equal else false
	 */
	private boolean areListsEqual(List<String> list1, List<String> list2) {
		// Sizes and mutual containment are checked, so duplicates are not counted: ["a","a","b"]
		// and ["a","b","b"] both have size 3 and contain each other, so they compare equal.
		if (list1 == null && list2 == null) {
			return true;
		} else if (list1 != null && list2 == null) {
			return false;
		} else if (list1 == null && list2 != null) {
			return false;
		} else {
			if (list1.size() != list2.size()) {
				return false;
			} else {
				return list1.containsAll(list2) && list2.containsAll(list1);
			}
		}
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == null) {
			result = false;
		} else if (!(o instanceof MaaS360DeviceSecurityInfo)) {
			result = false;
		} else {
			MaaS360DeviceSecurityInfo other = (MaaS360DeviceSecurityInfo) o;
			// The enum fields are compared by reference, which is enough because each enum
			// constant has a single instance.
			result = other.mDevicePassCodeStatusCompliant == mDevicePassCodeStatusCompliant &&
						other.mIsDeviceRooted == mIsDeviceRooted &&
						other.mHardwareEncryptionEnabled == mHardwareEncryptionEnabled &&
						other.mIsMasterKeyVulnerabilityPresent == mIsMasterKeyVulnerabilityPresent &&
						other.mIsInCompliance == mIsInCompliance &&
						other.mIsPolicyCompliant == mIsPolicyCompliant &&
						other.mIsRulesCompliant == mIsRulesCompliant &&
						other.mIsContainerBlockOnOOC == mIsContainerBlockOnOOC &&
						areListsEqual(other.mOocReasons, mOocReasons) &&
						other.mLogLevel == mLogLevel;
		}
		return result;
	}
	
	@Override
	public int hashCode() {
		final int initialPrimeNumber = 17;
		final int contributingPrimeNumber = 31;
		HashBuilder builder = new HashBuilder(initialPrimeNumber, contributingPrimeNumber);
		// Hashing a HashSet of the reasons ignores their order, so two objects that areListsEqual
		// accepts produce the same element set and the same hash.
		builder.addObject(mDevicePassCodeStatusCompliant)
				.addBoolean(mIsDeviceRooted)
				.addObject(mHardwareEncryptionEnabled)
				.addBoolean(mIsMasterKeyVulnerabilityPresent)
				.addBoolean(mIsInCompliance)
				.addBoolean(mIsPolicyCompliant)
				.addBoolean(mIsRulesCompliant)
				.addBoolean(mIsContainerBlockOnOOC)
				.addObject(mOocReasons == null ? null : new HashSet<String>(mOocReasons))
				.addInt(mLogLevel);
	  
		return builder.build();
	}

	@Override
	public void readFromString(byte[] recvdBytesFromPeer, int version) throws IOException, ClassNotFoundException {
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(recvdBytesFromPeer);
		ObjectInputStream inputStream = new ObjectInputStream(byteInputStream) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
				}
				return super.resolveClass(desc);
			}
		};

		// The fields are read in the same order writeToString writes them; moving either side
		// alone shifts every later value.
		if(version >= 500) {
			mIsDeviceRooted = inputStream.readBoolean();
			// Both ints index straight into the enum constants, so an out-of-range value throws
			// ArrayIndexOutOfBoundsException.
			mDevicePassCodeStatusCompliant = PasscodeStatus.values()[inputStream.readInt()];
			mHardwareEncryptionEnabled = FeatureState.values()[inputStream.readInt()];
			mIsMasterKeyVulnerabilityPresent = inputStream.readBoolean();
			mIsInCompliance = inputStream.readBoolean();
			// A count of 0 gives an empty list, while a negative count makes the ArrayList
			// constructor throw IllegalArgumentException.
			int oocReasonsCount = inputStream.readInt();
			mOocReasons = new ArrayList<String>(oocReasonsCount);
			for(int index = 0; index < oocReasonsCount; index++) {
				mOocReasons.add((String) inputStream.readObject());
			}
			mIsContainerBlockOnOOC = inputStream.readBoolean();
		}

		if(version >= 510) {
			mIsPolicyCompliant = inputStream.readBoolean();
			mIsRulesCompliant = inputStream.readBoolean();
		}
		
		if((version >= 532)) {
			mLogLevel = inputStream.readInt();
		}
	}
	
	public String toDisplayString() {
		return "DeviceRooted: " + mIsDeviceRooted + ", PasscodeStatus: " + mDevicePassCodeStatusCompliant
				+ ", HardwareEncryption: " + mHardwareEncryptionEnabled 
				+ ", MasterVulnerability: " + mIsMasterKeyVulnerabilityPresent
				+ ", InCompliance: " + mIsInCompliance + ", OOCReasons: " + mOocReasons + ", ContainerBlockOnOOC: " + mIsContainerBlockOnOOC
				+ ", IsPolicyCompliant: " + mIsPolicyCompliant + ", IsRulesCompliant: " + mIsRulesCompliant + ", LogLevel: " + mLogLevel;
	}

	@Override
	public byte[] writeToString() {
		try{ 
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		    ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
		    objectOutputStream.writeBoolean(mIsDeviceRooted);
		    // A null passcode status or encryption state makes ordinal() throw, and the catch
		    // below returns null after logging.
		    objectOutputStream.writeInt(mDevicePassCodeStatusCompliant.ordinal());
		    objectOutputStream.writeInt(mHardwareEncryptionEnabled.ordinal());
		    objectOutputStream.writeBoolean(mIsMasterKeyVulnerabilityPresent);
		    objectOutputStream.writeBoolean(mIsInCompliance);
		    // A null reason list is written as count 0 and reads back as an empty list, so after a
		    // round trip null becomes empty, and equals treats those two as different.
		    if(mOocReasons == null) {
		    	objectOutputStream.writeInt(0);
		    } else {
		    	objectOutputStream.writeInt(mOocReasons.size());
		    	for(String reason : mOocReasons) {
		    		objectOutputStream.writeObject(reason);
		    	}
		    }
		    objectOutputStream.writeBoolean(mIsContainerBlockOnOOC);
		    objectOutputStream.writeBoolean(mIsPolicyCompliant);
		    objectOutputStream.writeBoolean(mIsRulesCompliant);
		    objectOutputStream.writeInt(mLogLevel);
		    objectOutputStream.flush();
		    return outputStream.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(loggerName, e);
			return null;
		}
	}
	
	public MaaS360DeviceSecurityInfo(boolean isDeviceRooted, PasscodeStatus devicePassCodeStatusCompliant, FeatureState hardwareEncryptionEnabled,
									boolean isMasterKeyVulnerabilityPresent, boolean isInCompliance, List<String> oocReasons,
									boolean isContainerBlockOnOOC, boolean isPolicyCompliant, boolean isRulesCompliant,
									int logLevel) {
		mIsDeviceRooted = isDeviceRooted;
		mDevicePassCodeStatusCompliant = devicePassCodeStatusCompliant;
		mHardwareEncryptionEnabled = hardwareEncryptionEnabled;
		mIsMasterKeyVulnerabilityPresent = isMasterKeyVulnerabilityPresent;
		mIsInCompliance = isInCompliance;
		// The list is wrapped without copying, so the caller's later changes still show through; a
		// null argument makes the wrapper throw NullPointerException.
		mOocReasons = Collections.unmodifiableList(oocReasons);
		mIsContainerBlockOnOOC = isContainerBlockOnOOC;
		mIsPolicyCompliant = isPolicyCompliant;
		mIsRulesCompliant = isRulesCompliant;
		mLogLevel = logLevel;
	}

	/**
	 * @return status for device passcode
	 */
	public PasscodeStatus devicePasscodeStatusCompliant() {
		return mDevicePassCodeStatusCompliant;
	}
	
	/**
	 * 
	 * @return the log level
	 */
	public int getLogLevel() {
		return mLogLevel;
	}
	
	/**
	 * @return reasons for OOC
	 */
	public List<String> getOocReasons() {
		// The list is read-only when it comes from the constructor but is a modifiable ArrayList
		// after readFromString.
		return mOocReasons;
	}
	
	/**
	 * @return state of the hardware encryption feature
	 */
	public FeatureState hardwareEncryptionEnabled() {
		return mHardwareEncryptionEnabled;
	}
	
	/**
	 * @return true if container should be blocked on OOC else false
	 */
	public boolean isContainerBlockOnOOC() {
		return mIsContainerBlockOnOOC;
	}
	
	/**
	 * 
	 * @return true if device is rooted else false
	 */
	public boolean isDeviceRooted() {
		return mIsDeviceRooted;
	}
	
	/**
	 * @return true if device is in compliance else false
	 */
	public boolean isInCompliance() {
		return mIsInCompliance;
	}
	
	/**
	 * 
	 * @return true if vulnerability is present else false
	 */
	public boolean isMasterKeyVulnerabilityPresent() {
		return mIsMasterKeyVulnerabilityPresent;
	}
	
	/**
	 * @return true if the device is policy compliant else false
	 */
	public boolean isPolicyCompliant() {
		return mIsPolicyCompliant;
	}

	/**
	 * @return true if the device is rule compliant else false
	 */
	public boolean isRulesCompliant() {
		return mIsRulesCompliant;
	}

}

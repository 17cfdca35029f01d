/*
 * Carries device identity, user and enrollment details between applications as Java-serialized
 * bytes. writeToString always writes every field in one fixed order. readFromString reads them
 * back in that same order, but in version-gated blocks, so a peer at an older version reads only a
 * leading part of the stream. Enum fields travel as their ordinal ints, which ties the wire format
 * to the order of the constants in DeviceOwnership and EnrollmentType. New fields can only be
 * appended at the end of both methods under a new version gate.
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

import unnamed.Logger;

/**
 * Used for transferring Device Identification and context related details from
 * one application to another
 */
public class MaaS360Context implements IMaaS360Parcelable {

	private static final String loggerName = MaaS360Context.class.getSimpleName();
	
	private String mBillingId;
	private String mCsn;
	private String mUsername;
	private String mDomain;
	private String mEmailAddress;
	private boolean mIsMDM;
	private DeviceOwnership mDeviceOwnership;
	private boolean mIsMailboxManaged;
	private boolean mIsOnPrem;
	private boolean mIsSharedDevice;
	private boolean mIsUserSignedIn;
	private String mMaaS360PackageName;
	private String mUPN;
	private String mBrandedMaasAppName;
	private boolean mIsNetworkCallsBlocked;
	private EnrollmentType mEnrollmentType;

	public MaaS360Context() {

	}

	@Override
	public void readFromString(byte[] recvdBytesFromPeer, int version)
			throws IOException, ClassNotFoundException {
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(recvdBytesFromPeer);
		// Only String is allowed because every other value here is written with writeBoolean or
		// writeInt as block data, which never passes through resolveClass; a null String is also
		// written as a null marker and needs no class.
		ObjectInputStream inputStream = new ObjectInputStream(byteInputStream) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
				}
				return super.resolveClass(desc);
			}
		};

		// Each block adds fields in write order, and a field outside the reached blocks keeps its
		// current value, null or false on a new instance. For example, version 521 reads the first
		// three blocks, ending with the UPN, and leaves the branded name, the network flag and the
		// enrollment type untouched.
		if (version >= 500) {
			mBillingId = (String) inputStream.readObject();
			mCsn = (String) inputStream.readObject();
			mUsername = (String) inputStream.readObject();
			mDomain = (String) inputStream.readObject();
			mEmailAddress = (String) inputStream.readObject();
			mIsMDM = inputStream.readBoolean();
			// The int is used directly as an index into the constants, so an out-of-range value
			// throws ArrayIndexOutOfBoundsException out of this method.
			mDeviceOwnership = DeviceOwnership.values()[inputStream.readInt()];
			mIsMailboxManaged = inputStream.readBoolean();
			mIsOnPrem = inputStream.readBoolean();
		}

		if (version >= 510) {
			mIsSharedDevice = inputStream.readBoolean();
			mIsUserSignedIn = inputStream.readBoolean();
			mMaaS360PackageName = (String) inputStream.readObject();
		}

		if (version >= 521) {
			mUPN = (String) inputStream.readObject();
		}
		
		if (version >= 555) {
			mBrandedMaasAppName = (String) inputStream.readObject();
		}
		
		if (version >= 650) {
			mIsNetworkCallsBlocked = inputStream.readBoolean();
		}
		
		if (version >= 700) {
			int enrollmentType = inputStream.readInt();
			// A negative value marks a missing enrollment type: -1 becomes null, while 5 becomes
			// SPS.
			mEnrollmentType = enrollmentType >= 0 ? EnrollmentType.values()[enrollmentType] : null;
		}

	}

	public String toDisplayString() {
		return "BillingId: " + mBillingId + ", CSN: " + mCsn + ", UserName: "
				+ mUsername + ", Domain: " + mDomain + ", EmailAddress: "
				+ mEmailAddress + ", IsMDM: " + mIsMDM + ", Ownership: "
				+ mDeviceOwnership + ", MailBoxManaged: " + mIsMailboxManaged
				+ ", IsSharedDevice: " + mIsSharedDevice + ", IsUserSignedIn: "
				+ mIsUserSignedIn + ", UPN: " + mUPN + ", BrandedMaasAppName: " 
				+ mBrandedMaasAppName + ", MaaS360PackageName: " + mMaaS360PackageName 
				+ ", isNetworkCallsBlocked: " + mIsNetworkCallsBlocked 
				+ ", EnrollmentType: " + mEnrollmentType;
	}

	@Override
	public byte[] writeToString() {
		try {
			// Every field is written regardless of the reader's version; a reader at version 510
			// stops after the package name and leaves the UPN and everything after it unread in
			// the buffer.
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					outputStream);
			objectOutputStream.writeObject(mBillingId);
			objectOutputStream.writeObject(mCsn);
			objectOutputStream.writeObject(mUsername);
			objectOutputStream.writeObject(mDomain);
			objectOutputStream.writeObject(mEmailAddress);
			objectOutputStream.writeBoolean(mIsMDM);
			// A null ownership makes the ordinal call throw, and the catch below turns that into a
			// logged null result.
			objectOutputStream.writeInt(mDeviceOwnership.ordinal());
			objectOutputStream.writeBoolean(mIsMailboxManaged);
			objectOutputStream.writeBoolean(mIsOnPrem);
			objectOutputStream.writeBoolean(mIsSharedDevice);
			objectOutputStream.writeBoolean(mIsUserSignedIn);
			objectOutputStream.writeObject(mMaaS360PackageName);
			objectOutputStream.writeObject(mUPN);
			objectOutputStream.writeObject(mBrandedMaasAppName);
			objectOutputStream.writeBoolean(mIsNetworkCallsBlocked);
			// -1 stands in for a null enrollment type so readFromString can map it back to null.
			objectOutputStream.writeInt(mEnrollmentType != null ? mEnrollmentType.ordinal() : -1);
			objectOutputStream.flush();
			return outputStream.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(loggerName, e);
			return null;
		}
	}

	/**
	 * The first two parameters are the shared-device and signed-in flags, which come before the
	 * identity strings here, unlike the field and wire order.
	 */
	public MaaS360Context(boolean isSharedDevice, boolean isUserSignedIn,
			String billingId, String csn, String username, String domain,
			String emailAddress, boolean isMDM,
			DeviceOwnership deviceOwnership, boolean isMailboxManaged,
			boolean isOnPrem, String maaS360PackageName, String upn, String BrandedMaaSAppName, 
			boolean isNetworkCallsBlocked, EnrollmentType enrollmentType) {
		mBillingId = billingId;
		mCsn = csn;
		mUsername = username;
		mDomain = domain;
		mEmailAddress = emailAddress;
		mIsMDM = isMDM;
		mDeviceOwnership = deviceOwnership;
		mIsMailboxManaged = isMailboxManaged;
		mIsOnPrem = isOnPrem;
		mIsUserSignedIn = isUserSignedIn;
		mIsSharedDevice = isSharedDevice;
		mMaaS360PackageName = maaS360PackageName;
		mUPN = upn;
		mBrandedMaasAppName = BrandedMaaSAppName;
		mIsNetworkCallsBlocked = isNetworkCallsBlocked;
		mEnrollmentType = enrollmentType;
	}

	public String getBillingId() {
		return mBillingId;
	}

	/**
	 * @return branded name of the MaaS360 App.
	 */
	public String getBrandedAppName() {
		return mBrandedMaasAppName;
	}

	/**
	 * @return CSN of the Device
	 */
	public String getDeviceCsn() {
		return mCsn;
	}

	/**
	 * @return DeviceOwnership, the queried device ownership
	 */
	public DeviceOwnership getDeviceOwnership() {
		return mDeviceOwnership;
	}

	/**
	 * @return MaaS360 domain
	 */
	public String getDomain() {
		return mDomain;
	}

	/**
	 * @return email address on the device
	 */
	public String getEmailAddress() {
		return mEmailAddress;
	}

	/**
	 * Get enrollment Type of the device	
	 * 
	 * @return enrollmentType	
	 */
	public EnrollmentType getEnrollmentType() {	
		return mEnrollmentType;	
	}

	/**
	 * @return MaaS360 package name of the device
	 */
	public String getMaaS360PackageName() {
		return mMaaS360PackageName;
	}

	/**
	 * @return UPN
	 */
	public String getUPN() {
		return mUPN;
	}
	
	/**
	 * @return username
	 */
	public String getUsername() {
		return mUsername;
	}

	/**
	 * @return true if this is MDM Customer
	 */
	public boolean isMDMCustomer() {
		return mIsMDM;
	}

	/**
	 * @return true if mailbox is managed on the device
	 */
	public boolean isMailboxManaged() {
		return mIsMailboxManaged;
	}

	/**
	 * @return true if network calls from the device are not permitted
	 */
	public boolean isNetworkCallsBlocked() {
		return mIsNetworkCallsBlocked;
	}

	/**
	 * @return true is this is a on premise device
	 */
	public boolean isOnPrem() {
		return mIsOnPrem;
	}

	/**
	 * @return true if this is a shared device
	 */
	public boolean isSharedDevice() {
		return mIsSharedDevice;
	}

	/**
	 * @return returns true if this user is signed in
	 */
	public boolean isUserSignedIn() {
		return mIsUserSignedIn;
	}

	/**
	 * Ownership of the device
	 */
	public static enum DeviceOwnership {
		CORPORATE, PERSONAL, CORPORATE_SHARED, UNKNOWN, CORPORATE_THIRD_PARTY
	}

	/**
	 * EnrollmentType Enum to know the Enrollment Type of the Device
	 */
	public static enum EnrollmentType {
		DO,
		PO,
		COPE_DO,
		COPE_PO,
		MDM_DA, 
		SPS
	}
}

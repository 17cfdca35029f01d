/*
 * Carries two network facts, whether the device is on the corporate network and the current
 * country code, between applications as Java-serialized bytes. writeToString writes the flag and
 * then the code, and readFromString reads them in that order for peers at version 515 or later.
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
 * Used for transferring device network state details from one application to another
 *
 */
public class MaaS360DeviceNetworkState implements IMaaS360Parcelable {
	
	private static final String LOG_TAG = MaaS360DeviceNetworkState.class.getSimpleName();
	
	private boolean mIsInCorpNetwork;
	private String mCurrentCountryCode;

	public MaaS360DeviceNetworkState() {
		
	}

	@Override
	public void readFromString(byte[] recvdBytesFromPeer, int version) throws IOException, ClassNotFoundException {
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(recvdBytesFromPeer);
		// Only String can resolve, which covers the country code; the flag is block data that
		// never passes through resolveClass.
		ObjectInputStream inputStream = new ObjectInputStream(byteInputStream) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
				}
				return super.resolveClass(desc);
			}
		};

		// Below version 515 nothing is read, so both fields keep their current values, false and
		// null on a new instance.
		if(version >= 515) {
			mIsInCorpNetwork = inputStream.readBoolean();
			mCurrentCountryCode = (String) inputStream.readObject();
		}
	}

	@Override
	public byte[] writeToString() {
		try{ 
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
			objectOutputStream.writeBoolean(mIsInCorpNetwork);
			// A null country code is written as a null marker and reads back as null.
			objectOutputStream.writeObject(mCurrentCountryCode);
			objectOutputStream.flush();
			return outputStream.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(LOG_TAG, e);
			return null;
		}
	}
	
	public MaaS360DeviceNetworkState(boolean isInCorpNetwork, String currentCountryCode) {
		mIsInCorpNetwork = isInCorpNetwork;
		mCurrentCountryCode = currentCountryCode;
	}

	public String getCurrentCountryCode() {
		return mCurrentCountryCode;
	}

	public boolean isInCorpNetwork() {
		return mIsInCorpNetwork;
	}

}

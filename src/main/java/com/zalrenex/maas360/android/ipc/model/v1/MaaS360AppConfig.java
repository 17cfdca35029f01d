/*
 * Wraps an opaque configuration payload as raw bytes with no serialization step. Reading and the
 * byte constructor copy the given array, and writing hands it back. equals compares payload
 * contents, and hashCode is built from the payload alone.
 */
package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.util.Arrays;

import unnamed.HashBuilder;

/**
 * MaaS360 App Config.
 * 
 */

public class MaaS360AppConfig implements IMaaS360Parcelable {

	private byte[] mConfigPayload;

	public MaaS360AppConfig() {
	}

	@Override
	public void readFromString(byte[] data, int protocolVersion) {
		// Ignores protocolVersion; a null data array throws NullPointerException.
		mConfigPayload = new byte[data.length];
		System.arraycopy(data, 0, mConfigPayload, 0, data.length);
	}

	@Override
	public byte[] writeToString() {
		// Returns the internal array itself, so changes made by the caller alter this object;
		// returns null if no payload was set.
		return mConfigPayload;
	}

	/**
	 * Constructor.
	 * 
	 * @param data
	 *            byte array containing the config payload.
	 */
	public MaaS360AppConfig(byte[] data) {
		mConfigPayload = new byte[data.length];
		System.arraycopy(data, 0, mConfigPayload, 0, data.length);
	}

	@Override
	public boolean equals(Object object) {
		if(object == null || !(object instanceof MaaS360AppConfig)) {
			return false;
		}

		MaaS360AppConfig rhs = (MaaS360AppConfig)object;
		return Arrays.equals(mConfigPayload, rhs.mConfigPayload);
	}

	public byte[] getConfig() {
		return mConfigPayload;
	}

	@Override
	public int hashCode() {
		HashBuilder builder = new HashBuilder(17, 31);
		builder.appendByteArray(mConfigPayload);

		return builder.toHashCode();
	}
}

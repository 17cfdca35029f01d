/*
 * Carries an arbitrary set of string key-value pairs between applications as Java-serialized
 * bytes. writeToString writes the pair count and then each key followed by its value.
 * readFromString reads the same layout for peers at version 500 or later and adds the pairs to the
 * map this instance already holds.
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
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import unnamed.Logger;

/**
 * 
 * Used for transferring Device Identification and context related details from
 * one application to another
 * 
 */
public class MaaS360DeviceIdentityAttributes implements IMaaS360Parcelable {

	private static final String loggerName = MaaS360Context.class
			.getSimpleName();

	private Map<String, String> mKeyValuePairs = new HashMap<String, String>();

	public MaaS360DeviceIdentityAttributes() {

	}

	@Override
	public void readFromString(byte[] recvdBytesFromPeer, int version)
			throws IOException, ClassNotFoundException {
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(
				recvdBytesFromPeer);
		// Only String is allowed: the count is block data, and a null key or value is written as a
		// null marker that needs no class.
		ObjectInputStream inputStream = new ObjectInputStream(byteInputStream) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
				}
				return super.resolveClass(desc);
			}
		};

		// Pairs are added to the existing map, not a fresh one, so a duplicate key keeps the last
		// value read, and a zero or negative count adds nothing.
		if (version >= 500) {
			int keysCount = inputStream.readInt();
			for (int index = 0; index < keysCount; index++) {
				String key = (String) inputStream.readObject();
				String value = (String) inputStream.readObject();

				mKeyValuePairs.put(key, value);
			}
		}
	}

	public String toDisplayString() {
		return "KeyValuePairs: " + mKeyValuePairs + ", ";
	}

	@Override
	public byte[] writeToString() {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			ObjectOutputStream objectOutputStream = new ObjectOutputStream(
					outputStream);
			objectOutputStream.writeInt(mKeyValuePairs.size());
			// Pairs follow the map's iteration order, which the reader does not rely on since it
			// only puts each pair back by key.
			for (String key : mKeyValuePairs.keySet()) {
				objectOutputStream.writeObject(key);
				objectOutputStream.writeObject(mKeyValuePairs.get(key));
			}

			objectOutputStream.flush();
			return outputStream.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(loggerName, e);
			return null;
		}
	}

	/**
	 * The given map is kept as is and backs every later read, write and lookup.
	 */
	public MaaS360DeviceIdentityAttributes(Map<String, String> keyValuesMap) {
		this.mKeyValuePairs = keyValuesMap;
	}

	/**
	 * Returns the map's own key view, so it reflects later changes to the map.
	 */
	public Set<String> getKeySet() {
		return mKeyValuePairs.keySet();
	}

	public String getValue(String key) {

		return mKeyValuePairs.get(key);
	}
}

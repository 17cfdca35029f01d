/*
 * Holds the display options for one app item (a show flag, name and icon branding flags, and a
 * branded name). It converts them to and from a byte array with Java object serialization from
 * protocol 595.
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
import java.io.Serializable;

import unnamed.Logger;

public class KioskAppItem implements IMaaS360Parcelable, Serializable{
	
	private static final String loggerName = KioskAppItem.class.getSimpleName();
	private static final long serialVersionUID = -15575935935440768L;
	private boolean showAppOnContainer;
	private boolean isNameBranded;
	private String brandedName;
	private boolean isIconBranded;
	
	public KioskAppItem(boolean showAppOnContainer, boolean isNameBranded, String brandedName, boolean isIconBranded){
		this.showAppOnContainer = showAppOnContainer;
		this.isNameBranded = isNameBranded;
		this.brandedName = brandedName;
		this.isIconBranded = isIconBranded;
	}

	@Override
	public void readFromString(byte[] data, int protocolVersion) throws IOException, ClassNotFoundException {
		final ByteArrayInputStream bais = new ByteArrayInputStream(data);
		final ObjectInputStream ois = new ObjectInputStream(bais) {
			// Accepts only a descriptor named java.lang.String; the three flags are primitives, so
			// no other class is expected in the data.
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!String.class.getName().equals(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class");
				}
				return super.resolveClass(desc);
			}
		};

		// The wire order is the three booleans (show, name-branded, icon-branded) and then
		// brandedName, which differs from the constructor's parameter order. Read and write must
		// keep this same order. Below 595 nothing is read.
		if(protocolVersion >= 595) {
			showAppOnContainer = ois.readBoolean();
			isNameBranded = ois.readBoolean();
			isIconBranded = ois.readBoolean();
			brandedName = (String) ois.readObject();
		}
	}

	@Override
	public byte[] writeToString() {
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeBoolean(showAppOnContainer);
			oos.writeBoolean(isNameBranded);
			oos.writeBoolean(isIconBranded);
			oos.writeObject(brandedName);
			// Flush before toByteArray so the buffered booleans are included; a failure is logged
			// and null is returned.
			oos.flush();
			return baos.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(loggerName, e);
		}
		return null;
	}

	/**
	 * Leaves all flags false and brandedName null.
	 */
	public KioskAppItem() {
	}

	public String getBrandedName() {
		return brandedName;
	}

	public boolean getIsIconBranded() {
		return isIconBranded;
	}

	public boolean getIsNameBranded() {
		return isNameBranded;
	}

	public boolean isShowAppOnContainer() {
		return showAppOnContainer;
	}
}

/*
 * Bundles what a website credential prompt needs, namely a gateway identifier, server host, auth
 * type, realm, error code and sub-error code, and converts it to and from object-stream bytes. The
 * writer always emits all six values. The reader takes the first five from version 575 on and the
 * sub-error code only from 585 on, so the layout and the version gates must change together.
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

public class MaaS360WebSiteCredPromptParam implements IMaaS360Parcelable {

	private static final String loggerName = "MaaS360WebSiteCredPromptParam";

	private String mGatewayIdentifier;
	private int mErrorCode;
	private String mServerHost;
	private String mAuthType;
	private String mRealm;
	private int mSubErrorCode;

	/**
	 * MaaS360WebSiteCredPromptParam constructor.<br/>
	 * 
	 * @param gatewayIdentifier
	 *            Indicates the gateway identifier.
	 * @param errorCode
	 *            Indicates the error code.
	 * @param serverHost
	 *            Indicates the server host.
	 * @param authType
	 *            Indicates the authentication type.
	 * @param realm
	 *            Indicates the authentication realm.
	 * @param subErrorCode
	 *            Indicates the sub error code.
	 */
	public MaaS360WebSiteCredPromptParam(String gatewayIdentifier,
			int errorCode, String serverHost, String authType, String realm,
			int subErrorCode) {
		this.mGatewayIdentifier = gatewayIdentifier;
		this.mErrorCode = errorCode;
		this.mServerHost = serverHost;
		this.mAuthType = authType;
		this.mRealm = realm;
		this.mSubErrorCode = subErrorCode;
	}

	public MaaS360WebSiteCredPromptParam() {
	}

	/**
	 * @return the gatewayIdentifier.
	 */
	public String getGatewayIdentifier() {
		return mGatewayIdentifier;
	}

	/**
	 * @return the int error code.
	 */
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * @return the serverHost.
	 */
	public String getServerHost() {
		return mServerHost;
	}

	/**
	 * @return the authType.
	 */
	public String getAuthType() {
		return mAuthType;
	}

	public String getRealm() {
		return mRealm;
	}

	/**
	 * @return the int sub error code.
	 */
	public int getSubErrorCode() {
		return mSubErrorCode;
	}

	@Override
	public void readFromString(byte[] data, int sourceVersion)
			throws IOException,
			ClassNotFoundException {
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		ObjectInputStream ois = new ObjectInputStream(bais) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				// Only the four strings are read as objects, and strings skip class resolution, so
				// any other serialized class is refused.
				throw new InvalidClassException(desc.getName(), "Unsupported class");
			}
		};

		// The stream order starts with the error code, unlike the constructor's parameter order;
		// these reads must mirror writeToString exactly.
		if (sourceVersion >= 575) {
			mErrorCode = ois.readInt();
			mGatewayIdentifier = (String) ois.readObject();
			mServerHost = (String) ois.readObject();
			mAuthType = (String) ois.readObject();
			mRealm = (String) ois.readObject();
		}
		// For example, a source at version 580 yields the first five fields while mSubErrorCode
		// stays 0; a source below 575 leaves every field at its default.
		if (sourceVersion >= 585) {
			mSubErrorCode = ois.readInt();
		}
	}

	@Override
	public byte[] writeToString() {
		try {
			ByteArrayOutputStream bai = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bai);
			oos.writeInt(mErrorCode);
			oos.writeObject(mGatewayIdentifier);
			oos.writeObject(mServerHost);
			oos.writeObject(mAuthType);
			oos.writeObject(mRealm);
			// Written last, so a reader gated below 585 stops before it without misreading the
			// earlier fields.
			oos.writeInt(mSubErrorCode);
			oos.flush();
			return bai.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(loggerName, e);
		}
		// Null means serialization threw and the error was logged.
		return null;
	}

}

/*
 * Holds browser settings (two feature flags, a default gateway, a region-to-gateway map, allowed
 * and blocked host lists, and certificate data with its password) and converts them to and from a
 * byte array. writeToString writes each field in a fixed order, encoding the map and lists as a
 * count followed by their entries. readFromString rebuilds them in that order from protocol 515,
 * reading the certificate fields only from 640. equals and hashCode both cover all eight fields.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.EqualsBuilder;
import unnamed.HashBuilder;
import unnamed.Logger;

/**
 * Model class containing different configuration related to MaaS360 Browser App
 */
public class MaaS360BrowserAppConfig implements IMaaS360Parcelable{

	private static final String LOG_TAG = MaaS360BrowserAppConfig.class.getSimpleName();
	private boolean mIsSecureBrowserPropertyEnabled;
	private boolean mMaaS360GatewayForIntranetAccessEnabled;
	private String mDefaultMaaS360EnterpriseGateway;
	/**
	 * Read back as a new HashMap, so entry order from writing is not kept, and duplicate keys in
	 * the data leave the last value.
	 */
	private Map<String,String> mRegionalMaaS360EnterpriseGateways;
	private List<String> mProxyAllowedList;
	private List<String> mProxyBlockedList;
	private byte[] certDataForCertBasedAuth;
	private String certPasswordForCertBasedAuth;

	public boolean isSecureBrowserPropertyEnabled() {
		return mIsSecureBrowserPropertyEnabled;
	}

	public boolean isMaaS360GatewayForIntranetAccessEnabled() {
		return mMaaS360GatewayForIntranetAccessEnabled;
	}

	public String getDefaultMaaS360EnterpriseGateway() {
		return mDefaultMaaS360EnterpriseGateway;
	}
	
	public Map<String, String> getRegionalMaaS360EnterpriseGateways() {
		return mRegionalMaaS360EnterpriseGateways;
	}

	public List<String> getProxyAllowedList() {
		return mProxyAllowedList;
	}

	public List<String> getProxyBlockedList() {
		return mProxyBlockedList;
	}

	public byte[] getCertDataForCertBasedAuth() {
		return certDataForCertBasedAuth;
	}

	public String getCertPasswordForCertBasedAuth() {
		return certPasswordForCertBasedAuth;
	}

	/**
	 * Leaves the map and lists null; writeToString on such an instance fails on them and returns
	 * null.
	 */
	public MaaS360BrowserAppConfig() {
	}

	/**
	 * Stores the map, lists and certificate array by reference, without copying.
	 */
	public MaaS360BrowserAppConfig(boolean isSecureBrowserPropertyEnabled,
								   boolean intranetAccessEnabled,
								   String defaultEnterpriseGateway,
								   Map<String, String> regionalMappings,
								   List<String> proxyAllowedList,
								   List<String> proxyBlockedList,
								   byte[] certDataForCertBasedAuth,
								   String certPasswordForCertBasedAuth) {
		mIsSecureBrowserPropertyEnabled = isSecureBrowserPropertyEnabled;
		mMaaS360GatewayForIntranetAccessEnabled = intranetAccessEnabled;
		mDefaultMaaS360EnterpriseGateway = defaultEnterpriseGateway;
		mRegionalMaaS360EnterpriseGateways = regionalMappings;
		mProxyAllowedList = proxyAllowedList;
		mProxyBlockedList = proxyBlockedList;
		this.certDataForCertBasedAuth = certDataForCertBasedAuth;
		this.certPasswordForCertBasedAuth = certPasswordForCertBasedAuth;
	}

	@Override
	public void readFromString(byte[] data, int protocolVersion)
			throws IOException, ClassNotFoundException {
		final ByteArrayInputStream bais = new ByteArrayInputStream(data);
		final ObjectInputStream ois = new ObjectInputStream(bais) {
			// Accepts only descriptors for byte[] and String, the two object types the format
			// holds; the counts and flags are primitives read from block data.
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				final String name = desc.getName();
				if (!byte[].class.getName().equals(name) && !String.class.getName().equals(name)) {
					throw new InvalidClassException(name, "Unexpected class");
				}
				return super.resolveClass(desc);
			}
		};
		// Below 515 nothing past the stream header is read and all fields keep their prior values.
		if (protocolVersion >= 515) {
            mIsSecureBrowserPropertyEnabled = ois.readBoolean();
			mMaaS360GatewayForIntranetAccessEnabled = ois.readBoolean();
            mDefaultMaaS360EnterpriseGateway = (String) ois.readObject();
            // Each map and list is replaced by a fresh collection before its entries are read, so
            // earlier contents never mix with new ones.
            mRegionalMaaS360EnterpriseGateways = new HashMap<String, String>();
            // A count of zero or less reads no entries; a count larger than the entries present
            // ends in an IOException once the data runs out.
            int regionalMappingSize = ois.readInt();
            for(int i = 0; i < regionalMappingSize; ++i) {
            	String key = (String) ois.readObject();
            	String value = (String) ois.readObject();
            	mRegionalMaaS360EnterpriseGateways.put(key, value);
            }
            mProxyAllowedList = new ArrayList<String>();
            int pAllowedListSize = ois.readInt();
            for(int i = 0; i < pAllowedListSize; ++i) {
            	String allowedHost = (String) ois.readObject();
            	mProxyAllowedList.add(allowedHost);
            }

            mProxyBlockedList = new ArrayList<String>();
            int pBlockedListSize = ois.readInt();
            for(int i = 0; i < pBlockedListSize; ++i) {
            	String blockedHost = (String) ois.readObject();
            	mProxyBlockedList.add(blockedHost);
            }

			// From 515 to 639 the certificate data and password keep their prior values, and the
			// two trailing objects that writeToString emits are left unread.
			if(protocolVersion >= 640) {
				certDataForCertBasedAuth = (byte[]) ois.readObject();
				certPasswordForCertBasedAuth = (String) ois.readObject();
			}
		}
	}

	@Override
	public byte[] writeToString() {
		try {
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();
			final ObjectOutputStream oos = new ObjectOutputStream(baos);

			oos.writeBoolean(mIsSecureBrowserPropertyEnabled);
			oos.writeBoolean(mMaaS360GatewayForIntranetAccessEnabled);
			oos.writeObject(mDefaultMaaS360EnterpriseGateway);
			// Write order must mirror readFromString: flags, default gateway, map size and
			// key/value pairs, allowed count and hosts, blocked count and hosts, then certificate
			// data and password. For a map of two entries, this section is the int 2 followed by
			// four strings.
			Set<String> key = mRegionalMaaS360EnterpriseGateways.keySet();
			oos.writeInt(key.size());
			for(String k : key) {
				oos.writeObject(k);
				oos.writeObject(mRegionalMaaS360EnterpriseGateways.get(k));
			}

			oos.writeInt(mProxyAllowedList.size());
			for(String allowedList : mProxyAllowedList) {
				oos.writeObject(allowedList);
			}

			oos.writeInt(mProxyBlockedList.size());
			for(String blockedList : mProxyBlockedList) {
				oos.writeObject(blockedList);
			}
			// The certificate fields are written whatever version the reader uses; a null array or
			// password is written as a null reference.
			oos.writeObject(certDataForCertBasedAuth);
			oos.writeObject(certPasswordForCertBasedAuth);
			// Flush before toByteArray so buffered primitive data is included; a null map or list
			// makes this block throw, which is logged and gives null.
			oos.flush();
			return baos.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(LOG_TAG, e);
		}
		return null;
	}

	@Override
    public boolean equals(Object object) {
    	if(object == null) {
	    	return false;
	    }

	    if(!(object instanceof MaaS360BrowserAppConfig)) {
	    	return false;
	    }
	    // Compares the other object's values through its getters, in the same set and order of
	    // fields that hashCode uses.
	    MaaS360BrowserAppConfig rhs = (MaaS360BrowserAppConfig)object;
		EqualsBuilder builder = new EqualsBuilder();
		builder.appendBoolean(mIsSecureBrowserPropertyEnabled, rhs.isSecureBrowserPropertyEnabled())
				.appendBoolean(mMaaS360GatewayForIntranetAccessEnabled, rhs.isMaaS360GatewayForIntranetAccessEnabled())
				.appendObject(mDefaultMaaS360EnterpriseGateway, rhs.getDefaultMaaS360EnterpriseGateway())
				.appendObject(mRegionalMaaS360EnterpriseGateways, rhs.getRegionalMaaS360EnterpriseGateways())
				.appendObject(mProxyAllowedList, rhs.getProxyAllowedList())
				.appendObject(mProxyBlockedList, rhs.getProxyBlockedList())
				.appendByteArray(certDataForCertBasedAuth, rhs.getCertDataForCertBasedAuth())
				.appendObject(certPasswordForCertBasedAuth, rhs.getCertPasswordForCertBasedAuth());
		return builder.isEquals();
    }

	@Override
    public int hashCode() {
		// Hashes the same eight fields, in the same order, that equals compares.
		HashBuilder builder = new HashBuilder(17, 31);
	    builder.appendBoolean(mIsSecureBrowserPropertyEnabled)
				.appendBoolean(mMaaS360GatewayForIntranetAccessEnabled)
				.appendObject(mDefaultMaaS360EnterpriseGateway)
				.appendObject(mRegionalMaaS360EnterpriseGateways)
				.appendObject(mProxyAllowedList)
				.appendObject(mProxyBlockedList)
				.appendByteArray(certDataForCertBasedAuth)
				.appendObject(certPasswordForCertBasedAuth);
	    return builder.toHashCode();  
    }
}

/*
 * Carries a certificate-pinning flag, a list of URL-to-certificate pins and a list of proxy
 * certificates between applications as Java-serialized bytes. writeToString writes the flag and
 * then both lists, and readFromString reads them back in that same order, so the two methods must
 * change together. Reading goes through a stream that refuses any class outside a short
 * allow-list. Bytes from a peer below version 532 carry nothing: both lists come back empty.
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
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Logger;

/**
 * Used for transferring Cert Pinning Info from one application to another
 */
public class MaaS360CertPinningInfo implements IMaaS360Parcelable {
	
	private static final String LOG_TAG = MaaS360CertPinningInfo.class.getSimpleName();
	
	private List<CertPinningInfo> mCertPinningInfoList;
	private boolean mCertPinningEnabled;
	private List<X509Certificate> mProxyPinningCerts;

	public MaaS360CertPinningInfo() {
		mCertPinningInfoList = new ArrayList<CertPinningInfo>();
		mProxyPinningCerts = new ArrayList<X509Certificate>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readFromString(byte[] recvdBytesFromPeer, int version) throws IOException, ClassNotFoundException {
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(recvdBytesFromPeer);
		// Each class descriptor is resolved and then checked against isExpectedClass, so a class
		// outside the allow-list fails with InvalidClassException before any object of it is
		// built.
		ObjectInputStream inputStream = new ObjectInputStream(byteInputStream) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				Class<?> cls = super.resolveClass(desc);
				if (isExpectedClass(cls)) {
					return cls;
				}
				throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
			}
		};
		// Both lists are replaced before the version check, so even an older peer's bytes leave
		// this instance with fresh empty lists rather than earlier contents.
		mCertPinningInfoList = new ArrayList<CertPinningInfo>();
		mProxyPinningCerts = new ArrayList<X509Certificate>();
		if(version < 532) {
			return;
		} else {
			mCertPinningEnabled = inputStream.readBoolean();
			mCertPinningInfoList = (List<CertPinningInfo>) inputStream.readObject();
			mProxyPinningCerts = (List<X509Certificate>) inputStream.readObject();
		}
	}
	
	/**
	 * The allow-list matches what the lists serialize into: java.util collections for the lists,
	 * CertPinningInfo for each pin, and Certificate$CertificateRep, the form Java serializes
	 * certificates as, which itself holds a String type and a byte[] encoding.
	 */
	private static boolean isExpectedClass(Class<?> cls) {
		return cls == String.class
				|| cls == byte[].class
				|| cls == CertPinningInfo.class
				|| "java.security.cert.Certificate$CertificateRep".equals(cls.getName())
				|| (Collection.class.isAssignableFrom(cls) && cls.getName().startsWith("java.util."));
	}

	@Override
    public String toString() {
    	return "Enabled: " + mCertPinningEnabled + "\nCerts: " + mCertPinningInfoList + "\nProxy Certs: " + mProxyPinningCerts + "\n";
	}

	@Override
	public byte[] writeToString() {
		// Any failure while serializing is logged and becomes a null result instead of an
		// exception.
		try{ 
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		    ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
		    objectOutputStream.writeBoolean(mCertPinningEnabled);
		    objectOutputStream.writeObject(mCertPinningInfoList);
		    objectOutputStream.writeObject(mProxyPinningCerts);
		    objectOutputStream.flush();
		    return outputStream.toByteArray();
		} catch (Exception e) {
			Logger.errorWithCause(LOG_TAG, e);
			return null;
		}
	}
	
	/**
	 * The lists are stored as given, without copying, so later changes by the caller show up in
	 * the getters and in writeToString.
	 */
	public MaaS360CertPinningInfo(boolean certPinningEnabled, List<CertPinningInfo> certPinningInfoList, List<X509Certificate> proxyPinningCerts) {
		mCertPinningEnabled = certPinningEnabled;
		mCertPinningInfoList = certPinningInfoList;
		mProxyPinningCerts = proxyPinningCerts;
	}

	public List<CertPinningInfo> getCertPinningInfoList() {
		return mCertPinningInfoList;
	}
	
	public List<X509Certificate> getProxyPinningCerts() {
		return mProxyPinningCerts;
	}
	
	public boolean isCertPinningEnabled() {
		return mCertPinningEnabled;
	}

	/**
	 * One pin pairing a URL with its expected certificate; it travels by default Java
	 * serialization inside the enclosing list, so its serialVersionUID must stay fixed for peers
	 * to read it.
	 */
	public static class CertPinningInfo implements Serializable {
		
		private static final long serialVersionUID = -2299649028510233456L;
		
		private String mPinningUrl;
		private X509Certificate mPinningCert;
		
		public CertPinningInfo(String url, X509Certificate cert) {
			mPinningUrl = url;
			mPinningCert = cert;
		}

		@Override
		public String toString() {
			return "URL: " + mPinningUrl + "\n" + "Cert: " + mPinningCert.toString();
		}
		
		public X509Certificate getPinningCert() {
			return mPinningCert;
		}

		public String getPinningUrl() {
			return mPinningUrl;
		}
	}
}

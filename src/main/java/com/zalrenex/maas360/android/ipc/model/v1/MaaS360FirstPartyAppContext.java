package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Logger;

/**
 * What the agent tells its own (first-party) apps: the management server addresses and, when
 * pinning is on, the certificates (DER) those servers must present.
 */
public class MaaS360FirstPartyAppContext implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360FirstPartyAppContext";

    private String mServicesURL;
    private String mAuthServerURL;
    private ArrayList<String> mDownloadServerURL = new ArrayList<String>();
    private boolean mMaaSPinningEnabled;
    private ArrayList<byte[]> mMaaSPinningCerts = new ArrayList<byte[]>();
    private ArrayList<byte[]> mProxyPinningCerts = new ArrayList<byte[]>();

    public MaaS360FirstPartyAppContext() {
    }

    public MaaS360FirstPartyAppContext(String servicesURL, String authServerURL, ArrayList<String> downloadServerURL,
                                       boolean maaSPinningEnabled, ArrayList<byte[]> maaSPinningCerts) {
        mServicesURL = servicesURL;
        mAuthServerURL = authServerURL;
        mDownloadServerURL = downloadServerURL;
        mMaaSPinningEnabled = maaSPinningEnabled;
        mMaaSPinningCerts = maaSPinningCerts;
    }

    public String getServicesURL() {
        return mServicesURL;
    }

    public String getAuthServerURL() {
        return mAuthServerURL;
    }

    public ArrayList<String> getDownloadServerURL() {
        return mDownloadServerURL;
    }

    public boolean isMaaSPinningEnabled() {
        return mMaaSPinningEnabled;
    }

    /**
     * The pinned certificates; one that can't be read is left out.
     */
    public List<X509Certificate> getMaaSPinningCerts() {
        return MaaS360GatewayConnectionInfo.certificates(mMaaSPinningCerts);
    }

    /**
     * The certificates (DER) the SSL proxy must present; one that can't be read is left out.
     */
    public List<X509Certificate> getProxyPinningCerts() {
        return MaaS360GatewayConnectionInfo.certificates(mProxyPinningCerts);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void readFromString(byte[] data, int protocolVersion) throws IOException, ClassNotFoundException {
        ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> cls = super.resolveClass(desc);
                if (cls == byte[].class || (Collection.class.isAssignableFrom(cls) && cls.getName().startsWith("java.util."))) {
                    return cls;
                }
                throw new InvalidClassException(desc.getName(), "Unexpected class in stream");
            }
        };
        mServicesURL = (String) ois.readObject();
        mAuthServerURL = (String) ois.readObject();
        mDownloadServerURL = (ArrayList<String>) ois.readObject();
        mMaaSPinningEnabled = ois.readBoolean();
        mMaaSPinningCerts = (ArrayList<byte[]>) ois.readObject();
        mProxyPinningCerts = (ArrayList<byte[]>) ois.readObject();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mServicesURL);
            oos.writeObject(mAuthServerURL);
            oos.writeObject(mDownloadServerURL);
            oos.writeBoolean(mMaaSPinningEnabled);
            oos.writeObject(mMaaSPinningCerts);
            oos.writeObject(mProxyPinningCerts);
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
}

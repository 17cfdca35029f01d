package com.zalrenex.maas360.android.ipc.model.v1;

import com.zalrenex.maas360.android.ipc.model.IMaaS360Parcelable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import unnamed.Logger;

/**
 * The agent's enterprise-gateway connection for one gateway id: its state, how to reach it
 * (direct or through the relay), the session key material and tokens, the trusted sites, the
 * pinning certificates (DER) and the client certificate.
 */
public class MaaS360GatewayConnectionInfo implements IMaaS360Parcelable {

    private static final String loggerName = "MaaS360GatewayConnectionInfo";

    public enum GatewayConnectionMode {
        DIRECT, RELAY
    }

    public enum GatewayState {
        NOT_CONNECTED, CONNECTING, CONNECTED, CANCELLED, FAILED, FAILED_AUTH, FAILED_TIMESTAMP,
        FAILED_BLOCKED, FAILED_TIMED_OUT, FAILED_NO_CONNECTION, FAILED_CERT_DOWNLOAD, FAILED_CERT_AUTH
    }

    private String mGatewayConnectionGuid;
    private GatewayState mState = GatewayState.NOT_CONNECTED;
    private GatewayConnectionMode mGatewayConnectionMode = GatewayConnectionMode.DIRECT;
    private String mGatewayConnectionUrl;
    private String mSessionKey;
    private String mInitVector;
    private String mRelayAuthToken;
    private String mGatewayAuthToken;
    private ArrayList<String> mSSLTrustedSites = new ArrayList<String>();
    private boolean mGatewayAuthCert;
    private boolean mDeviceCertUsedForAuth;
    private boolean mGatewayPinningEnabled;
    private ArrayList<byte[]> mGatewayPinningCerts = new ArrayList<byte[]>();
    private ArrayList<byte[]> mProxyPinningCerts = new ArrayList<byte[]>();
    private String mClientCertificate;
    private String mClientCertificatePwd;

    public MaaS360GatewayConnectionInfo() {
    }

    public void setGatewayConnectionGuid(String gatewayConnectionGuid) {
        mGatewayConnectionGuid = gatewayConnectionGuid;
    }

    public String getGatewayConnectionGuid() {
        return mGatewayConnectionGuid;
    }

    public GatewayState getState() {
        return mState;
    }

    public GatewayConnectionMode getGatewayConnectionMode() {
        return mGatewayConnectionMode;
    }

    public String getGatewayConnectionUrl() {
        return mGatewayConnectionUrl;
    }

    public String getSessionKey() {
        return mSessionKey;
    }

    public String getInitVector() {
        return mInitVector;
    }

    public String getRelayAuthToken() {
        return mRelayAuthToken;
    }

    public String getGatewayAuthToken() {
        return mGatewayAuthToken;
    }

    public List<String> getSSLTrustedSites() {
        return mSSLTrustedSites;
    }

    public boolean isGatewayAuthCert() {
        return mGatewayAuthCert;
    }

    public boolean isDeviceCertUsedForAuth() {
        return mDeviceCertUsedForAuth;
    }

    public boolean isGatewayPinningEnabled() {
        return mGatewayPinningEnabled;
    }

    public List<X509Certificate> getGatewayPinningCerts() {
        return certificates(mGatewayPinningCerts);
    }

    public List<X509Certificate> getProxyPinningCerts() {
        return certificates(mProxyPinningCerts);
    }

    public String getClientCertificate() {
        return mClientCertificate;
    }

    public String getClientCertificatePwd() {
        return mClientCertificatePwd;
    }

    /**
     * The certificates of the DER blobs; one that can't be read is left out.
     */
    public static List<X509Certificate> certificates(List<byte[]> ders) {
        List<X509Certificate> certs = new ArrayList<X509Certificate>();
        for (byte[] der : ders) {
            try {
                certs.add((X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream(der)));
            } catch (Exception e) {
                Logger.errorWithCause(loggerName, e);
            }
        }
        return certs;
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
        mGatewayConnectionGuid = (String) ois.readObject();
        mState = GatewayState.values()[ois.readInt()];
        mGatewayConnectionMode = GatewayConnectionMode.values()[ois.readInt()];
        mGatewayConnectionUrl = (String) ois.readObject();
        mSessionKey = (String) ois.readObject();
        mInitVector = (String) ois.readObject();
        mRelayAuthToken = (String) ois.readObject();
        mGatewayAuthToken = (String) ois.readObject();
        mSSLTrustedSites = (ArrayList<String>) ois.readObject();
        mGatewayAuthCert = ois.readBoolean();
        mDeviceCertUsedForAuth = ois.readBoolean();
        mGatewayPinningEnabled = ois.readBoolean();
        mGatewayPinningCerts = (ArrayList<byte[]>) ois.readObject();
        mProxyPinningCerts = (ArrayList<byte[]>) ois.readObject();
        mClientCertificate = (String) ois.readObject();
        mClientCertificatePwd = (String) ois.readObject();
    }

    @Override
    public byte[] writeToString() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            oos.writeObject(mGatewayConnectionGuid);
            oos.writeInt(mState.ordinal());
            oos.writeInt(mGatewayConnectionMode.ordinal());
            oos.writeObject(mGatewayConnectionUrl);
            oos.writeObject(mSessionKey);
            oos.writeObject(mInitVector);
            oos.writeObject(mRelayAuthToken);
            oos.writeObject(mGatewayAuthToken);
            oos.writeObject(mSSLTrustedSites);
            oos.writeBoolean(mGatewayAuthCert);
            oos.writeBoolean(mDeviceCertUsedForAuth);
            oos.writeBoolean(mGatewayPinningEnabled);
            oos.writeObject(mGatewayPinningCerts);
            oos.writeObject(mProxyPinningCerts);
            oos.writeObject(mClientCertificate);
            oos.writeObject(mClientCertificatePwd);
            oos.flush();
            return baos.toByteArray();
        } catch (Exception e) {
            Logger.errorWithCause(loggerName, e);
        }
        return null;
    }
}

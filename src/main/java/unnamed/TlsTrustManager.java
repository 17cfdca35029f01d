/*
 * Builds TLS trust that accepts a certificate chain when either the primary trust manager or a
 * backup built from one bundled certificate accepts it. createSSLContext puts a
 * CertificateTrustManager first and the createKeyStore store second into a TLS SSLContext. Any
 * failure there is logged and returned as null. createLegacySSLContext does this only up to
 * Android 7.1 and returns null otherwise.
 */
package unnamed;

import android.os.Build;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * X509 TrustManager that checks certificates with a primary trust manager first
 * and falls back to a trust manager built from a custom keystore.
 */
public class TlsTrustManager implements X509TrustManager {

    public static final String TAG = "zr0";

    /**
     * Holds the caller's primary manager, which is the platform default only when the caller
     * passed null.
     */
    public X509TrustManager systemTrustManager;
    public X509TrustManager customTrustManager;

    /**
     * Creates a trust manager from the given primary trust manager and backup keystore.
     *
     * @param backupKeyStore The trusted Certificate KeyStore to use when the primary trust manager fails
     * @param clientEndpointSecurityTrustManager The primary TrustManager; the default one is used when null
     * @throws NoSuchAlgorithmException if either trust manager could not be created
     */
    public TlsTrustManager(KeyStore backupKeyStore, X509TrustManager clientEndpointSecurityTrustManager) throws KeyStoreException, NoSuchAlgorithmException {
        systemTrustManager = clientEndpointSecurityTrustManager;

        if (systemTrustManager == null) {
            // A null keystore makes the factory use the platform's default trusted certificates.
            systemTrustManager = getDefaultTrustManager(null);
        }

        if (backupKeyStore != null) {
            customTrustManager = getDefaultTrustManager(backupKeyStore);
        }

        // A null backupKeyStore therefore always ends in this exception, as does a factory that
        // yields no X509TrustManager.
        if (customTrustManager == null || systemTrustManager == null) {
            throw new NoSuchAlgorithmException("Couldn't initialize");
        }
    }

    /**
     * Creates Custom TrustManager-backed SSLContext. If error occurred, returns null
     */
    public static SSLContext createSSLContext() {
        try {
            TrustManager[] trustManagers = null;
            SSLContext selectedSSLContext = SSLContext.getInstance("TLS");

            X509TrustManager clientEndpointSecurityTrustManager = new CertificateTrustManager(null, false);

            // May return null or an empty store when loading failed. A null store makes the
            // constructor throw, and the catch below turns that into a null result.
            KeyStore backupKeyStore = createKeyStore();

            trustManagers = new TrustManager[]{new TlsTrustManager(backupKeyStore, clientEndpointSecurityTrustManager)};
            // Null key managers and null randomness make SSLContext use the installed providers'
            // defaults.
            selectedSSLContext.init(null, trustManagers, null);

            return selectedSSLContext;
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException ex) {
            Logger.errorWithCauseAndDetails(TAG, ex, "createSSLContext Exception");
        }

        return null;
    }

    public static KeyStore createKeyStore() {
        final String type = KeyStore.getDefaultType();
        KeyStore backupKeyStore = null;
        try {

            backupKeyStore = KeyStore.getInstance(type);
            // load(null, null) creates an empty store. Entries cannot be set until the store is
            // loaded.
            backupKeyStore.load(null, null);

            // Add the certificate
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cert;
            // try-with-resources closes the asset stream even when parsing fails.
            try (InputStream is = ControlApplication.getInstance().getAssets().open("isrg-root-x1-cross-signed.pem")) {
                cert = (X509Certificate) cf.generateCertificate(is);
            }

            backupKeyStore.setCertificateEntry("xcross-x1", cert);
        } catch (Exception ex) {
            // Every failure is swallowed, so the result is null if getInstance failed, or else an
            // empty store.
            Logger.errorWithCause(TAG, ex);
        }
        return backupKeyStore;
    }

    /**
     * Creates the custom SSL Context on Android 7.1 and below; returns null on newer versions.
     */
    public static SSLContext createLegacySSLContext() {
        // N_MR1 is API level 25.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            return TlsTrustManager.createSSLContext();
        }

        return null;
    }

    public final X509TrustManager getDefaultTrustManager(KeyStore keyStore) throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(keyStore);
        // Returns the first X509TrustManager the factory yields, or null if it yields none.
        for (TrustManager trustManager : factory.getTrustManagers()) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    @Override
    public void checkClientTrusted(
            java.security.cert.X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        try {
            systemTrustManager.checkClientTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            // The backup is tried only after a CertificateException. The primary's exception is
            // dropped, and only the backup's is logged and rethrown.
            try {
                customTrustManager.checkClientTrusted(x509Certificates, s);
            } catch (CertificateException ce) {
                Logger.infoWithDetails(TAG, "CustomX509TrustManager: checkClientTrusted: ", ce.getMessage());
                throw ce;
            }
        }
    }

    @Override
    public void checkServerTrusted(
            java.security.cert.X509Certificate[] x509Certificates, String s)
            throws CertificateException {
        try {
            systemTrustManager.checkServerTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            try {
                customTrustManager.checkServerTrusted(x509Certificates, s);
            } catch (CertificateException ce) {
                Logger.infoWithDetails(TAG, "CustomX509TrustManager: checkServerTrusted: ", ce.getMessage());
                throw ce;
            }
        }
    }

    @Override
    public java.security.cert.X509Certificate[] getAcceptedIssuers() {
        // Primary issuers come first, then the backup's. Duplicates are kept.
        List<X509Certificate> x509Certificates = new ArrayList<X509Certificate>(Arrays.asList(systemTrustManager.getAcceptedIssuers()));
        x509Certificates.addAll(Arrays.asList(customTrustManager.getAcceptedIssuers()));
        return x509Certificates.toArray(new X509Certificate[0]);
    }
}

package unnamed;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks server chains with the platform's trusted certificates. A chain whose leaf is the given
 * trusted certificate is accepted as well; with pinning on, only that certificate is accepted, or,
 * without one, only a chain holding a certificate the registered source pins for the host.
 */
public class CertificateTrustManager implements X509TrustManager {
    public static final String TAG = "CertificateTrustManager";
    public final X509Certificate trustedCertificate;
    public final boolean pin;
    public final X509TrustManager systemTrustManager;

    public CertificateTrustManager(X509Certificate trustedCertificate, boolean pin) {
        this.trustedCertificate = trustedCertificate;
        this.pin = pin;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            this.systemTrustManager = found;
        } catch (Exception e) {
            throw new SslInitException("No platform trust manager", e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (trustedCertificate != null && chain != null && chain.length > 0 && trustedCertificate.equals(chain[0])) {
            return;
        }
        HistorySource source = AppContextManager.getInstance().pinningSource;
        if (pin && (trustedCertificate != null || source != null && !isPinned(source, chain))) {
            Logger.errorWithDetails(TAG, "Pinned certificate check failed for ", SslSettings.getCurrentHost());
            if (source != null) {
                source.setQuery(SslSettings.getCurrentHost());
            }
            throw new CertificateException("Server certificate is not the pinned certificate of " + SslSettings.getCurrentHost());
        }
        systemTrustManager.checkServerTrusted(chain, authType);
    }

    /**
     * False when the source pins certificates for the current host (or for every host) and the
     * chain holds none of them.
     */
    public static boolean isPinned(HistorySource source, X509Certificate[] chain) {
        boolean pinnedHost = false;
        for (PinnedCertificates pinned : source.getItems()) {
            List<X509Certificate> certificates = pinned.certificatesByHost != null
                    ? pinned.certificatesByHost.get(SslSettings.getCurrentHost()) : pinned.certificates;
            if (certificates != null) {
                pinnedHost = true;
                if (chain != null && !Collections.disjoint(certificates, Arrays.asList(chain))) {
                    return true;
                }
            }
        }
        return !pinnedHost;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}

/*
 * Apache HTTP TrustStrategy that accepts a chain only when its first certificate equals the
 * certificate of the session from Maas360Helper.getSession(); an empty chain, a mismatch or a
 * NotActivatedException gives false.
 */
package unnamed;

import org.apache.http.conn.ssl.TrustStrategy;

import java.security.cert.X509Certificate;

public class CertificateTrustChecker implements TrustStrategy {
    public static final String TAG = "zj0";

    @Override
    public boolean isTrusted(X509Certificate[] certChain, String cert) {
        boolean result = false;
        try {
            // Keeps the checked exception reachable for the compiler.
            if (false) {
                throw (NotActivatedException) null;
            }
            if (certChain.length > 0) {
                X509Certificate serverCertificate = certChain[0];
                BrowserSessionAdapter session = (BrowserSessionAdapter) Maas360Helper.getSession();
                X509Certificate enterpriseCertificate = session.getCertificate();
                // Certificate.equals compares encoded bytes, so only an identical certificate
                // matches, and a null leaf never does.
                if (serverCertificate != null && serverCertificate.equals(enterpriseCertificate)) {
                    result = true;
                }
            }
        } catch (NotActivatedException exception) {
            Logger.errorWithCauseAndDetails(TAG, exception, "Exception in checking if cert is trusted");
        }
        return result;
    }
}

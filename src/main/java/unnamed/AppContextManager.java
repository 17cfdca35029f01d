package unnamed;

import com.zalrenex.maas360.android.ipc.model.v1.MaaS360CertPinningInfo;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's certificate-pinning context: the proxy pinning certificates the agent delivered.
 */
public class AppContextManager {
    public static final String TAG = "AppContextManager";
    public static final AppContextManager INSTANCE = new AppContextManager();

    public volatile boolean certPinningEnabled;
    public volatile List<X509Certificate> proxyPinningCerts = new ArrayList<X509Certificate>();
    public volatile HistorySource pinningSource;

    public static AppContextManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the source of the pinned certificates; it also hears of each failed pinning check.
     */
    public void register(HistorySource source) {
        pinningSource = source;
        reloadCertPinningInfo();
    }

    public void unregister(HistorySource source) {
        if (pinningSource == source) {
            pinningSource = null;
        }
        reloadCertPinningInfo();
    }

    /**
     * Takes the pinning info the SDK holds now.
     */
    public void reloadCertPinningInfo() {
        MaaS360CertPinningInfo info = MaaS360Sdk.getInstance(true).getCertPinningInfo();
        certPinningEnabled = info != null && info.isCertPinningEnabled();
        List<X509Certificate> certs = info == null ? null : info.getProxyPinningCerts();
        proxyPinningCerts = certs == null ? new ArrayList<X509Certificate>() : certs;
        Logger.infoWithDetails(TAG, "Cert pinning enabled: " + certPinningEnabled, ", certificates: " + proxyPinningCerts.size());
    }
}

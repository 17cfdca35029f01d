package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.zalrenex.maas360.android.control.AgentStandIn;
import com.zalrenex.maas360.android.ipc.model.v1.MaaS360FirstPartyAppContext;

import java.math.BigInteger;
import java.net.URL;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;

import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

import org.bouncycastle.x509.X509V1CertificateGenerator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J15: a failed pinned TLS check, in the app's trust manager, for one of the agent's pinned servers
 * raises the user notification, at most once in ten minutes, and tells the agent each time.
 */
@RunWith(RobolectricTestRunner.class)
public class CertPinningNotifierTest {

    @Test
    public void failedPinnedCheckRaisesNotification() throws Exception {
        ControlApplication app = ControlApplication.getInstance();
        AgentStandIn agent = HeartbeatUploadTest.activate(app);
        AppConfigManager.instance.setFirstPartyContext(new MaaS360FirstPartyAppContext("https://services.example.test/",
                "https://auth.example.test/", new ArrayList<String>(Arrays.asList("https://dl.example.test")), true,
                new ArrayList<byte[]>(Arrays.asList(selfSigned("CN=pinned").getEncoded()))));
        // The last notification was long ago.
        app.getDaoService().getSettingsStore().putLong("BROWSER_CERT_PINING_FAIL_NOTIF_TIME", 0L);
        CertPinningNotifier.instance = null;
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Pinning turned on: the notifier is registered as the source of pinned certificates.
        ProxyManagerImpl.instance.setEnabled(true);
        X509TrustManager trustManager = new CertificateTrustManager(null, true);
        X509Certificate[] chain = {selfSigned("CN=dl.example.test")};

        try {
            // A host that nothing pins fails the platform check only: no notification.
            SslSettings.end(new URL("https://other.example.test/"));
            assertThrows(CertificateException.class, () -> trustManager.checkServerTrusted(chain, "RSA"));
            assertNull(shadowOf(notifications).getNotification("CERT_PINNING", 38));

            SslSettings.end(new URL("https://dl.example.test/file.pdf"));
            assertThrows(CertificateException.class, () -> trustManager.checkServerTrusted(chain, "RSA"));
            assertNotNull(shadowOf(notifications).getNotification("CERT_PINNING", 38));
            // A second failure within ten minutes reaches the agent but raises no notification.
            notifications.cancelAll();
            assertThrows(CertificateException.class, () -> trustManager.checkServerTrusted(chain, "RSA"));
            assertNull(shadowOf(notifications).getNotification("CERT_PINNING", 38));
            assertEquals(2, Collections.frequency(agent.requests, "pinningFailure"));
        } finally {
            ProxyManagerImpl.instance.setEnabled(false);
        }
    }

    private static X509Certificate selfSigned(String name) throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X509V1CertificateGenerator generator = new X509V1CertificateGenerator();
        generator.setSerialNumber(BigInteger.ONE);
        generator.setIssuerDN(new X500Principal(name));
        generator.setSubjectDN(new X500Principal(name));
        generator.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
        generator.setNotAfter(new Date(System.currentTimeMillis() + 3600000L));
        generator.setPublicKey(keys.getPublic());
        generator.setSignatureAlgorithm("SHA256WithRSA");
        return generator.generate(keys.getPrivate());
    }
}

package unnamed;

import org.apache.http.conn.ssl.AbstractVerifier;

import javax.net.ssl.SSLException;

public class LocalhostAwareHostnameVerifier extends AbstractVerifier {
    @Override
    public void verify(String str, String[] strArr, String[] strArr2) throws SSLException {
        // A loopback host is accepted only when exactly one name, "localhost", is given.
        // Everything else goes to verifyHostname.
        if (isLoopbackHost(str) && strArr != null && strArr.length == 1 && "localhost".equals(strArr[0])) {
            return;
        }
        super.verify(str, strArr, strArr2, false);
    }

    private static boolean isLoopbackHost(String host) {
        return "localhost".equalsIgnoreCase(host)
                || "127.0.0.1".equals(host)
                || "::1".equals(host)
                || "[::1]".equals(host);
    }
}

package unnamed;

public class DefaultClient extends BaseHttpClient {
    public static ConnectionSetup buildClient(HostnameVerifierSpec hostnameVerifierSpec) {
        ConnectionSetup setup;
        try {
            // If setup with CertificateTrustChecker throws, this falls back to the default
            // hostname verifier and a null trust checker. The exception is not logged.
            setup = HttpClientSupport.createDefaultClient(hostnameVerifierSpec, new CertificateTrustChecker());
        } catch (Exception e) {
            setup = HttpClientSupport.createDefaultClient(BaseSocketFactory.DEFAULT_HOSTNAME_VERIFIER, null);
        }
        return setup;
    }

    public DefaultClient() {
        super(createDefaultClient());
    }

    @Deprecated
    public DefaultClient(ConnectionSetup connectionSetup) {
        super(connectionSetup);
    }

    public static ConnectionSetup createDefaultClient() {
        return buildClient(new LocalhostAwareHostnameVerifier());
    }
}

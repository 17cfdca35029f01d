package unnamed;

import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

/**
 * Certificates pinned for one category of servers: per host, or one list for every host (the
 * SSL proxy).
 */
public class PinnedCertificates {
    public final AppCategory category;
    public final Map<String, List<X509Certificate>> certificatesByHost;
    public final List<X509Certificate> certificates;

    public PinnedCertificates(AppCategory category, Map<String, List<X509Certificate>> certificatesByHost) {
        this.category = category;
        this.certificatesByHost = certificatesByHost;
        this.certificates = null;
    }

    public PinnedCertificates(AppCategory category, List<X509Certificate> certificates) {
        this.category = category;
        this.certificatesByHost = null;
        this.certificates = certificates;
    }
}

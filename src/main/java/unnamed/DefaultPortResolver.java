/*
 * Picks the port for an HttpHost: an explicit positive port wins, and otherwise the scheme gives a
 * default.
 */
package unnamed;

import org.apache.http.HttpHost;
import org.apache.http.conn.SchemePortResolver;
import org.apache.http.conn.UnsupportedSchemeException;
import org.apache.http.util.Args;

/**
 * Resolver for default ports of target hosts based on the scheme.
 */
    public class DefaultPortResolver implements SchemePortResolver {

    public static final DefaultPortResolver INSTANCE = new DefaultPortResolver();

    @Override
    public int resolve(final HttpHost httpHost) throws UnsupportedSchemeException {
        Args.notNull(httpHost, "HTTP host");
        final int port = httpHost.getPort();
        // A port of 0 or below counts as unset; HttpHost uses -1 when none was given.
        if (port > 0) {
            return port;
        }
        final String name = httpHost.getSchemeName();
        // Scheme matching ignores case, so "HTTPS" gives 443. Any other scheme, such as ftp,
        // throws UnsupportedSchemeException.
        if (name.equalsIgnoreCase("http")) {
            return 80;
        } else if (name.equalsIgnoreCase("https")) {
            return 443;
        } else {
            throw new UnsupportedSchemeException(name
                    + " protocol is not supported");
        }
    }

}

package unnamed;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.impl.auth.NTLMScheme;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * Both methods ignore their argument and return a new NTLMScheme on each call.
 */
public class DefaultFactory implements AuthSchemeFactory, AuthSchemeProvider {
    @Override
    public AuthScheme newInstance(HttpParams request) {
        return new NTLMScheme();
    }

    @Override
    public AuthScheme create(HttpContext context) {
        return new NTLMScheme();
    }
}

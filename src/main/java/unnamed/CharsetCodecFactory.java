/*
 * Supplies HTTP Basic authentication schemes through two interfaces: the parameter-based factory
 * interface and the context-based provider interface.
 */
package unnamed;

import org.apache.http.auth.AuthScheme;
import org.apache.http.auth.AuthSchemeFactory;
import org.apache.http.auth.AuthSchemeProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.nio.charset.Charset;

public class CharsetCodecFactory implements AuthSchemeFactory, AuthSchemeProvider  {

    public final Charset charset;

    public CharsetCodecFactory(Charset charset) {
        super();
        this.charset = charset;
    }

    public CharsetCodecFactory() {
        this(null);
    }

    @Override
    public AuthScheme newInstance(HttpParams m) {
        return new BasicScheme();
    }

    /**
     * Unlike newInstance, this passes the stored charset to the scheme. With the no-argument
     * constructor that charset is null.
     */
    @Override
    public AuthScheme create(HttpContext connFactory) {
        return new BasicScheme(this.charset);
    }


}

/*
 * Base for HTTP auth schemes whose challenges carry name=value parameters such as realm.
 * parseChallenge parses header elements from the given position and replaces the stored parameters
 * with lowercase-keyed entries. getParameter and getRealm then look them up regardless of case.
 * The charset defaults to ASCII and is used for credentials when the request parameters name none.
 */
package unnamed;

import org.apache.http.Consts;
import org.apache.http.HeaderElement;
import org.apache.http.HttpRequest;
import org.apache.http.auth.MalformedChallengeException;
import org.apache.http.impl.auth.AuthSchemeBase;
import org.apache.http.message.BasicHeaderValueParser;
import org.apache.http.message.ParserCursor;
import org.apache.http.util.CharArrayBuffer;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public abstract class RealmAuthScheme extends AuthSchemeBase {

    public final Charset charset;
    public final Map<String, String> params;

    public RealmAuthScheme(final Charset charset) {
        super();
        this.params = new HashMap<String, String>();
        this.charset = charset != null ? charset : Consts.ASCII;
    }

    @Override
    public String getRealm() {
        return getParameter("realm");
    }

    @Override
    public void parseChallenge(
            final CharArrayBuffer byteArrayBuffer,
            final int pos, final int beginIndex) throws MalformedChallengeException {
        final HeaderElement[] elements = BasicHeaderValueParser.INSTANCE.parseElements(
                byteArrayBuffer, new ParserCursor(pos, byteArrayBuffer.length()));
        // An empty challenge is rejected before the clear, so parameters from an earlier challenge
        // survive.
        if (elements.length == 0) {
            throw new MalformedChallengeException("Authentication challenge is empty");
        }
        this.params.clear();
        for (final HeaderElement element : elements) {
            // A later element with the same name overwrites an earlier one, and a name without a
            // value is stored with a null value.
            this.params.put(element.getName().toLowerCase(Locale.ENGLISH), element.getValue());
        }
    }

    public String getCredentialCharset(final HttpRequest request) {
        String charset = (String) request.getParams().getParameter(
                "http.auth.credential-charset");
        // A charset set in the request parameters overrides the scheme's own charset.
        if (charset == null) {
            charset = getCharset().name();
        }
        return charset;
    }

    public Charset getCharset() {
        return charset;
    }

    public String getParameter(final String name) {
        if (name == null) {
            return null;
        }
        return this.params.get(name.toLowerCase(Locale.ENGLISH));
    }

    public Map<String, String> getParameters() {
        // Returns the live map, so changes by callers affect later lookups.
        return this.params;
    }
}

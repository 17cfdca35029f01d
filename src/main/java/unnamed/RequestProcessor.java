/*
 * Extends the HTTP client's auth scheme with a method that builds a request header from
 * credentials, request and context.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.auth.AuthScheme;
import org.apache.http.protocol.HttpContext;

public abstract interface RequestProcessor extends AuthScheme {
	Header process(Credentials credentials, HttpRequest request, HttpContext context) throws SdkException;
}

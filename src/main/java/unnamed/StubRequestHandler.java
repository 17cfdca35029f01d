/*
 * Redirect strategy whose getDefault returns null. Both interface methods execute throw null,
 * which raises a NullPointerException on every call.
 */
package unnamed;

import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.client.RedirectStrategy;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.protocol.HttpContext;

@Deprecated
public class StubRequestHandler implements RedirectStrategy {
  public RequestPolicy getDefault() {
    return null;
  }

  @Override
  public boolean isRedirected(HttpRequest request, HttpResponse response, HttpContext context) {
    throw null;
  }

  @Override
  public HttpUriRequest getRedirect(HttpRequest request, HttpResponse response, HttpContext context) {
    throw null;
  }
}

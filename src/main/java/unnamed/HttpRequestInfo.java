/*
 * Exposes a request's method, its URI string and a ProtocolVersion.
 */
package unnamed;

import org.apache.http.ProtocolVersion;

public interface HttpRequestInfo {

  ProtocolVersion getUri();

  String getUriString();

  String getMethod();
}

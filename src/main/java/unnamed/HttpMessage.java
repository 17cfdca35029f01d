/*
 * Declares an HTTP message's operations: reading, adding, replacing and removing headers by name,
 * listing all headers, and getting or setting the deprecated HttpParams. Headers use the Apache
 * HttpCore Header type.
 */
package unnamed;

import org.apache.http.Header;
import org.apache.http.HeaderIterator;
import org.apache.http.ProtocolVersion;
import org.apache.http.params.HttpParams;

public interface HttpMessage {
  ProtocolVersion getParams();

  @Deprecated
  HttpParams getLegacyParams();

  Header getFirstHeader(String header);

  Header[] getAllHeaders();

  HeaderIterator getContentHeader();

  @Deprecated
  void setLegacyParams(HttpParams params);

  void setHeaders(Header[] headers);

  Header[] getHeaders(String headerName);

  void addHeader(Header header);

  void addHeaderValue(String headerName, String headerValue);

  void removeHeaders(String headerName);

  boolean containsHeader(String headerName);

  Header getLastHeader(String headerName);

  void setHeader(String headerName, String headerValue);
}

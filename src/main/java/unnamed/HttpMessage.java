package unnamed;

/**
 * Header and parameter access for an HTTP message. The legacy params pair is deprecated alongside
 * getParams.
 */
public interface HttpMessage {
  ProtocolVersion2 getParams();

  @Deprecated
  ConnectionRequest getLegacyParams();

  HeaderLine getFirstHeader(String header);

  HeaderItem[] getAllHeaders();

  HeaderLine getContentHeader();

  @Deprecated
  void setLegacyParams(ConnectionRequest params);

  void setHeaders(HeaderItem[] headers);

  /**
   * Returns every header with this name, while getFirstHeader and getLastHeader return a single
   * one.
   */
  HeaderItem[] getHeaders(String headerName);

  void addHeader(HeaderItem header);

  void addHeaderValue(String headerName, String headerValue);

  void removeHeaders(String headerName);

  boolean containsHeader(String headerName);

  HeaderItem getLastHeader(String headerName);

  void setHeader(String headerName, String headerValue);
}

package unnamed;

/**
 * Request line accessors: the method and the URI, also available as text.
 */
public interface HttpRequestInfo {

  ProtocolVersion2 getUri();

  String getUriString();

  String getMethod();
}

package unnamed;

/**
 * This interface declares the methods that a connection handler must implement.
 */
public interface ConnectionHandler {

  /**
   * Adds a transfer session listener to the handler.
   *
   * @param transferSession a transfer session listener
   */
  void addListener(TransferSession transferSession);

  /**
   * The interface defines no order between disconnect and reset, and does not say whether calling
   * either twice is allowed.
   */
  void disconnect();

  /**
   * Gets the session used for communication.
   *
   * @return session used for communication
   */
  public Session getSession();

  /**
   * Gets the token stored in the connection handler.
   *
   * @return the token stored in the connection handler
   */
  String getToken();

  /**
   * @param record    the record
   * @param policy    the cache policy to use with the request
   */
  void requestAccess(SessionRecord record, CacheValue policy);

  /**
   * Kept separate from disconnect; each implementation decides what state it clears.
   */
  void reset();

  /**
   * Sends a request for the given record.
   *
   * @param record    the record to send
   * @param policy    the cache policy to use with the request
   */
  void sendRequest(SessionRecord record, CacheValue policy, String errorKey);

}

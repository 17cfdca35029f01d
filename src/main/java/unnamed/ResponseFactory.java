package unnamed;

@Deprecated
public abstract interface ResponseFactory
{
  /**
   * Deprecated factory that builds one EntityStore per ConnectionRequest.
   */
  public abstract EntityStore create(ConnectionRequest paramConnectionRequest);
}

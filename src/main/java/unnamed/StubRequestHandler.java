package unnamed;

@Deprecated
public class StubRequestHandler implements RequestHandler {
  public RequestPolicy getDefault() {
    return null;
  }

  @Override
  public boolean isRedirected(OutgoingRequest request, IncomingResponse response, HttpClientWrapper context) {
    throw null;
  }

  @Override
  public UriRequest getRedirect(OutgoingRequest request, IncomingResponse response, HttpClientWrapper context) {
    throw null;
  }
}

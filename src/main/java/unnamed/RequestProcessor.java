package unnamed;

/**
 * Handler that builds a header item for a request, throwing SdkException on failure.
 */
public abstract interface RequestProcessor extends RequestHandler {
	HeaderItem process(Credentials credentials, HttpRequest request, HttpContext context) throws SdkException;
}

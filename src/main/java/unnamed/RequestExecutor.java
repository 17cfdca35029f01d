package unnamed;

/**
 * Represents an executor of HTTP requests on the client side.
 */
public interface RequestExecutor {

    /**
     * Sends the request to the target host and returns the response.
     */
    ClientResponse execute(
            HttpHost target,
            HttpRequest request,
            HttpContext context) throws ProcessingException2;

}

package unnamed;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.protocol.HttpContext;

/**
 * Represents an executor of HTTP requests on the client side.
 */
public interface RequestExecutor {

    /**
     * Sends the request to the target host and returns the response.
     */
    CloseableHttpResponse execute(
            HttpHost target,
            HttpRequest request,
            HttpContext context) throws HttpException;

}

/*
 * Runs a fixed chain of HTTP request interceptors on outgoing requests and response interceptors
 * on incoming responses, in array order. The constructor copies both arrays, so later changes to
 * the caller's arrays do not alter the chain. A null array becomes an empty one, which makes
 * processing in that direction a no-op.
 */
package unnamed;

import org.apache.http.HttpException;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.HttpProcessor;

import java.io.IOException;


public final class CompositeHandler implements HttpProcessor {

    public final HttpRequestInterceptor[] requestHandlers;
    public final HttpResponseInterceptor[] responseHandlers;

    public CompositeHandler(final HttpRequestInterceptor[] requestHandlers,
                            final HttpResponseInterceptor[] responseHandlers) {
        // Only the array is copied; the interceptor objects themselves are shared with the caller.
        if (requestHandlers != null) {
            final int count = requestHandlers.length;
            this.requestHandlers = new HttpRequestInterceptor[count];
            System.arraycopy(requestHandlers, 0, this.requestHandlers, 0, count);
        } else {
            this.requestHandlers = new HttpRequestInterceptor[0];
        }
        if (responseHandlers != null) {
            final int count = responseHandlers.length;
            this.responseHandlers = new HttpResponseInterceptor[count];
            System.arraycopy(responseHandlers, 0, this.responseHandlers, 0, count);
        } else {
            this.responseHandlers = new HttpResponseInterceptor[0];
        }
    }

    @Override
    public void process(final HttpRequest request, final HttpContext context) throws HttpException, IOException {
        // Each interceptor sees the request after the earlier ones have run; an exception from one
        // stops the loop and skips the interceptors after it.
        for (final HttpRequestInterceptor requestHandler : requestHandlers) {
            requestHandler.process(request, context);
        }
    }

    @Override
    public void process(final HttpResponse response, final HttpContext context) throws HttpException, IOException {
        for (final HttpResponseInterceptor responseHandler : responseHandlers) {
            responseHandler.process(response, context);
        }
    }

}

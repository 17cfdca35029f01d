/*
 * Holds two ordered lists, one of request interceptors and one of response interceptors, and acts
 * as an HttpProcessor. Processing a request runs each request interceptor in insertion order, and
 * processing a response does the same with the response list. Null interceptors are dropped when
 * added, and the index getters return null outside the list bounds. clone builds a new registry
 * whose lists hold the same interceptor objects.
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
import java.util.ArrayList;
import java.util.List;

/**
 * Stores and manages HTTP interceptors for use with protocol processors.
 *
 */
@Deprecated
public final class InterceptorRegistry implements HttpProcessor, Cloneable {

    public final List<HttpRequestInterceptor> requestInterceptors;
    public final List<HttpResponseInterceptor> responseInterceptors;

    public InterceptorRegistry() {
        super();
        this.requestInterceptors = new ArrayList<HttpRequestInterceptor>();
        this.responseInterceptors = new ArrayList<HttpResponseInterceptor>();
    }

    @Override
    public void process(HttpRequest request, HttpContext context) throws HttpException, IOException {
        // Runs in insertion order. The first HttpException or IOException propagates, and the
        // remaining interceptors are skipped.
        for (HttpRequestInterceptor i : this.requestInterceptors) {
            i.process(request, context);
        }
    }

    @Override
    public void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        for (HttpResponseInterceptor i : this.responseInterceptors) {
            i.process(response, context);
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Uses the constructor instead of super.clone(), so the final list fields of the copy are
        // new ArrayLists and are not shared with this instance.
        InterceptorRegistry clone = new InterceptorRegistry();
        copyInterceptorsTo(clone);
        return clone;
    }

    public void copyInterceptorsTo(InterceptorRegistry clone) {
        // Clearing first makes the target an exact copy rather than an append. The interceptor
        // objects themselves are shared by reference.
        clone.requestInterceptors.clear();
        clone.requestInterceptors.addAll(this.requestInterceptors);
        clone.responseInterceptors.clear();
        clone.responseInterceptors.addAll(this.responseInterceptors);
    }

    public HttpRequestInterceptor getRequestInterceptor(int index) {
        HttpRequestInterceptor interceptor = null;
        // An index of -1 or of size() returns null instead of throwing IndexOutOfBoundsException.
        if ((index >= 0) && (index < this.requestInterceptors.size())) {
            interceptor = (HttpRequestInterceptor) this.requestInterceptors.get(index);
        }
        return interceptor;
    }

    public HttpResponseInterceptor getResponseInterceptor(int index) {
        HttpResponseInterceptor interceptor = null;
        if ((index >= 0) && (index < this.responseInterceptors.size())) {
            interceptor = (HttpResponseInterceptor) this.responseInterceptors.get(index);
        }
        return interceptor;
    }

    public final void addRequestInterceptor(HttpRequestInterceptor interceptor) {
        appendRequestInterceptor(interceptor);
    }

    public final void addResponseInterceptor(HttpResponseInterceptor interceptor) {
        appendResponseInterceptor(interceptor);
    }

    public void appendRequestInterceptor(HttpRequestInterceptor interceptor) {
        // A null interceptor is ignored, so it never reaches the processing loop or the counts.
        if (interceptor == null) {
            return;
        }
        this.requestInterceptors.add(interceptor);
    }

    public void appendResponseInterceptor(HttpResponseInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }
        this.responseInterceptors.add(interceptor);
    }

    public int getRequestInterceptorCount() {
        return this.requestInterceptors.size();
    }

    public int getResponseInterceptorCount() {
        return this.responseInterceptors.size();
    }
}

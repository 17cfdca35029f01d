/*
 * Adds Expect: 100-continue to outgoing HTTP requests that carry a body, unless the request
 * already has an Expect header. A request parameter can switch this on or off, and the
 * constructor's setting is used when the parameter is absent.
 */
package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.ProtocolVersion;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

/**
 * 协议拦截器：对带有非空实体且协议版本高于 HTTP/1.0 的请求，
 * 在请求尚无 Expect 头时添加“Expect: 100-continue”。
 */
public class RequestExpectContinue implements HttpRequestInterceptor {

    /**
     * 请求参数 http.protocol.expect-continue 未设置时使用的默认值。
     */
    public final boolean useExpectContinue;

    /**
     * 构造客户端协议拦截器。
     *
     * @param useExpectContinue true表示使用<tt>expect - continue</tt>
     *                          握手。
     *
     */
    public RequestExpectContinue(boolean useExpectContinue) {
        this.useExpectContinue = useExpectContinue;
    } // 构造函数

    /**
     * @deprecated use {@link RequestExpectContinue#RequestExpectContinue(boolean)}.
     */
    @Deprecated
    public RequestExpectContinue() {
        // Defaults to not using the handshake unless the request parameter says otherwise.
        this(false);
    } // 构造函数

    @Override
    public void process(final HttpRequest request, final HttpContext context) {
        Args.notNull(request, "HTTP request");

        // 如果消息头已经包含Expect头字段，则跳过
        if (request.containsHeader("Expect")) {
            return;
        }

        // The body is read through ConfigurableSource.getConfig, so requests of any other type are
        // left unchanged.
        if (!(request instanceof ConfigurableSource)) {
            return;
        }

        // 协议版本高于 HTTP/1.0 并且有消息主体
        final ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
        final HttpEntity entity = ((ConfigurableSource) request).getConfig();
        // Example: an HTTP/1.1 request with content length 10 qualifies, but an HTTP/1.0 one does
        // not. Any nonzero length counts as a body, negative lengths included.
        if (entity != null &&
                entity.getContentLength() != 0 && !ver.lessEquals(HttpVersion.HTTP_1_0)) {
            final boolean active = request.getParams().getBooleanParameter("http.protocol.expect-continue", this
                    .useExpectContinue);
            if (active) {
                request.addHeader("Expect", "100-continue");
            }
        }
    } // 处理(请求)

}

package unnamed;

import java.util.Locale;

public class BasicHttpResponse extends HttpMessage2 implements HttpResponse {

    /**
     * statusline must not be null, since its accessors are called right after it is stored.
     * Version, code and reason are copied so the line can be rebuilt later.
     */
    public BasicHttpResponse(final StatusLine statusline,
                             final ReasonPhraseCatalog2 catalog,
                             final Locale locale) {
        super();
        this.statusLine = Args.h(statusline, "Status line");
        this.protocolVersion = statusline.a();
        this.statusCode     = statusline.b();
        this.reasonPhrase   = statusline.c();
        this.reasonCatalog  = catalog;
        this.locale         = locale;
    }

    /**
     * Rebuilds the status line only when it has been cleared. It falls back to HttpVersion.i when
     * there is no version, and to the catalog lookup when there is no reason phrase. The result is
     * kept for later calls.
     */
    @Override
    public StatusLine l() {
        if (this.statusLine == null) {
            this.statusLine = new BasicStatusLine
                ((this.protocolVersion != null) ? this.protocolVersion : HttpVersion.i,
                 this.statusCode,
                 (this.reasonPhrase != null)
                 ? this.reasonPhrase : getReason(statusCode));
        }
        return this.statusLine;
    }

    @Override
    public ProtocolVersion2 a() {
        return this.protocolVersion;
    }

    @Override
    public HttpEntity c() {
        return this.entity;
    }


    @Override
    public void t(final HttpEntity entity) {
        this.entity = entity;
    }

    /**
     * Calls l(), so printing a response can create and cache its status line.
     */
    @Override
    public String toString() {
        return l() + " " + headers;
    }


    /**
     * Returns null when there is no catalog. Without a locale, the JVM default locale is used.
     */
    public String getReason(final int code) {
        return this.reasonCatalog != null ?
            this.reasonCatalog.getReason
            (code, (this.locale != null) ? this.locale : Locale.getDefault()) :
            null;
    }


    /** The status line of this response. */
    public StatusLine statusLine;

    /** The protocol version of the status line. */
    public ProtocolVersion2 protocolVersion;

    /** The status code of the status line. */
    public int     statusCode;

    /** The reason phrase of the status line. */
    public String  reasonPhrase;

    /** The response entity, if any. */
    public HttpEntity entity;

    /** The reason phrase catalog, if the status line is created on demand. */
    public final ReasonPhraseCatalog2 reasonCatalog;

    /** The locale for looking up reason phrases, if any. */
    public Locale locale;
}

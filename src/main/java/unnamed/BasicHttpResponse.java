package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.message.AbstractHttpMessage;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.util.Args;

import java.util.Locale;

public class BasicHttpResponse extends AbstractHttpMessage implements HttpResponse {

    /**
     * statusline must not be null, since its accessors are called right after it is stored.
     * Version, code and reason are copied so the line can be rebuilt later.
     */
    public BasicHttpResponse(final StatusLine statusline,
                             final org.apache.http.ReasonPhraseCatalog catalog,
                             final Locale locale) {
        super();
        this.statusLine = Args.notNull(statusline, "Status line");
        this.protocolVersion = statusline.getProtocolVersion();
        this.statusCode     = statusline.getStatusCode();
        this.reasonPhrase   = statusline.getReasonPhrase();
        this.reasonCatalog  = catalog;
        this.locale         = locale;
    }

    /**
     * Rebuilds the status line only when it has been cleared. It falls back to HttpVersion.HTTP_1_1 when
     * there is no version, and to the catalog lookup when there is no reason phrase. The result is
     * kept for later calls.
     */
    @Override
    public StatusLine getStatusLine() {
        if (this.statusLine == null) {
            this.statusLine = new BasicStatusLine
                ((this.protocolVersion != null) ? this.protocolVersion : HttpVersion.HTTP_1_1,
                 this.statusCode,
                 (this.reasonPhrase != null)
                 ? this.reasonPhrase : getReason(statusCode));
        }
        return this.statusLine;
    }

    @Override
    public ProtocolVersion getProtocolVersion() {
        return this.protocolVersion;
    }

    @Override
    public HttpEntity getEntity() {
        return this.entity;
    }


    @Override
    public void setEntity(final HttpEntity entity) {
        this.entity = entity;
    }

    /**
     * Calls getStatusLine(), so printing a response can create and cache its status line.
     */
    @Override
    public String toString() {
        return getStatusLine() + " " + headergroup;
    }


    @Override
    public void setStatusLine(final StatusLine statusline) {
        this.statusLine = Args.notNull(statusline, "Status line");
        this.protocolVersion = statusline.getProtocolVersion();
        this.statusCode = statusline.getStatusCode();
        this.reasonPhrase = statusline.getReasonPhrase();
    }

    @Override
    public void setStatusLine(final ProtocolVersion ver, final int code) {
        setStatusLine(ver, code, null);
    }

    /** Clears the status line, so getStatusLine rebuilds it from the new parts. */
    @Override
    public void setStatusLine(final ProtocolVersion ver, final int code, final String reason) {
        Args.notNegative(code, "Status code");
        this.statusLine = null;
        this.protocolVersion = ver;
        this.statusCode = code;
        this.reasonPhrase = reason;
    }

    @Override
    public void setStatusCode(final int code) {
        setStatusLine(this.protocolVersion, code, null);
    }

    @Override
    public void setReasonPhrase(final String reason) {
        this.statusLine = null;
        this.reasonPhrase = reason;
    }

    @Override
    public Locale getLocale() {
        return this.locale;
    }

    @Override
    public void setLocale(final Locale locale) {
        this.locale = Args.notNull(locale, "Locale");
        this.statusLine = null;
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
    public ProtocolVersion protocolVersion;

    /** The status code of the status line. */
    public int     statusCode;

    /** The reason phrase of the status line. */
    public String  reasonPhrase;

    /** The response entity, if any. */
    public HttpEntity entity;

    /** The reason phrase catalog, if the status line is created on demand. */
    public final org.apache.http.ReasonPhraseCatalog reasonCatalog;

    /** The locale for looking up reason phrases, if any. */
    public Locale locale;
}

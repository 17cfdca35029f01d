package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseFactory;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.impl.EnglishReasonPhraseCatalog;
import org.apache.http.message.BasicStatusLine;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.Args;

import java.util.Locale;

/**
 * Basic implementation of an {@link HttpResponseFactory}.
 * This factory creates {@link HttpResponse} objects from
 * {@link StatusLine} objects. Reason phrases are obtained from
 * a {@link org.apache.http.ReasonPhraseCatalog}. The phrase catalog can be set.
 * If you don't instantiate this class with a catalog,
 * it will load {@link EnglishReasonPhraseCatalog} as the catalog
 * and {@link Locale#getDefault()} as the locale.
 *
 * @see org.apache.http.ReasonPhraseCatalog
 */
public class ReasonPhraseCatalog implements HttpResponseFactory {

  /**
   * The default instance of this factory.
   * All default settings are in effect.
   * This instance can be used because there is no mutable state
   * after the instanciation in the constructor.
   */
  public final static
      ReasonPhraseCatalog DEFAULT = new ReasonPhraseCatalog();

  /** The reason phrase catalog. */
  public final org.apache.http.ReasonPhraseCatalog catalog;


  /**
   * A null catalog is rejected here, so newStatusLine never sees one.
   */
  public ReasonPhraseCatalog(org.apache.http.ReasonPhraseCatalog catalog) {
    super();
    this.catalog = Args.notNull(catalog, "Reason phrase catalog");
  }

  /**
   * Constructs a factory for {@link HttpResponse HttpResponse}
   * using the {@link EnglishReasonPhraseCatalog default catalog}.
   */
  public ReasonPhraseCatalog() {
    this(EnglishReasonPhraseCatalog.INSTANCE);
  }


  /**
   * Determines the locale of the response.
   * The implementation in this class always returns the default locale.
   *
   * @return the locale for looking up reason phrases
   */
  public Locale getLocale(HttpContext context) {
    // Ignores context and reads the default locale on each call, so a later Locale.setDefault
    // affects later responses; subclasses can override to choose per request.
    return Locale.getDefault();
  }


  /** Builds the status line from the version, the code and the catalog's reason phrase. */
  @Override
  public HttpResponse newHttpResponse(ProtocolVersion ver, int status, HttpContext context) {
      Args.notNull(ver, "HTTP version");
      final Locale loc = getLocale(context);
      final String reason = catalog.getReason(status, loc);
      return new BasicHttpResponse(new BasicStatusLine(ver, status, reason), catalog, loc);
  }

  @Override
  public HttpResponse newHttpResponse(StatusLine statusline, HttpContext context) {
      // The status line is checked before the response is built; catalog and locale go to
      // BasicHttpResponse for the reason phrase lookup.
      Args.notNull(statusline, "Status line");
      return new BasicHttpResponse(statusline, catalog, getLocale(context));
  }

}

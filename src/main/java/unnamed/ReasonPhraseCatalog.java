package unnamed;

import java.util.Locale;

/**
 * Basic implementation of an {@link HttpResponseFactory}.
 * This factory creates {@link HttpResponse} objects from
 * {@link StatusLine} objects. Reason phrases are obtained from
 * a {@link ReasonPhraseCatalog2}. The phrase catalog can be set.
 * If you don't instantiate this class with a catalog,
 * it will load {@link ReasonPhrases} as the catalog
 * and {@link Locale#getDefault()} as the locale.
 *
 * @see ReasonPhraseCatalog2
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
  public final ReasonPhraseCatalog2 catalog;


  /**
   * A null catalog is rejected here, so newStatusLine never sees one.
   */
  public ReasonPhraseCatalog(ReasonPhraseCatalog2 catalog) {
    super();
    this.catalog = Args.notNull(catalog, "Reason phrase catalog");
  }

  /**
   * Constructs a factory for {@link HttpResponse HttpResponse}
   * using the {@link ReasonPhrases default catalog}.
   */
  public ReasonPhraseCatalog() {
    this(ReasonPhrases.DEFAULT);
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


  @Override
  public HttpResponse newStatusLine(StatusLine statusline, HttpContext context) {
      // The status line is checked before the response is built; catalog and locale go to
      // BasicHttpResponse for the reason phrase lookup.
      Args.notNull(statusline, "Status line");
      return new BasicHttpResponse(statusline, catalog, getLocale(context));
  }

}

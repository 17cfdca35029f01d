package unnamed;

/**
 * Implementers must also provide everything HttpRequest declares.
 */
public interface ConfigurableSource extends HttpRequest {

    HttpEntity getConfig();

    boolean isEnabled();
}

/*
 * An HttpRequest that also supplies an HttpEntity and an enabled flag.
 */
package unnamed;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;

public interface ConfigurableSource extends HttpRequest {

    HttpEntity getConfig();

    boolean isEnabled();
}

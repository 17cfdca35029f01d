package unnamed;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScheme;

/**
 * Holds at most one AuthScheme for each HttpHost key.
 */
public interface ResourceStore {

    void put(HttpHost host, AuthScheme job);

    void remove(HttpHost host);

    AuthScheme get(HttpHost host);



}

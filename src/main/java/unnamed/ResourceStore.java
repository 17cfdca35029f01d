package unnamed;

/**
 * Holds at most one RequestHandler for each HttpHost key.
 */
public interface ResourceStore {

    void put(HttpHost host, RequestHandler job);

    void remove(HttpHost host);

    RequestHandler get(HttpHost host);



}

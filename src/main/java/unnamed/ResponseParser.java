package unnamed;

import java.net.HttpURLConnection;

/**
 * Reads a server response from an open connection into the implementing resource.
 */
public interface ResponseParser {
    void parseResponse(HttpURLConnection connection);
}

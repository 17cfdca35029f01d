/*
 * Supplies a map of string keys to string values through getHeaders.
 */
package unnamed;

import java.util.Map;

public interface HeaderProvider {
    Map<String, String> getHeaders();
}

package unnamed;

import java.util.Map;

/**
 * Context values that can be read as a map of strings.
 */
public interface ReadOnlyContextMap {

    Map<String, String> toMap();
}

/*
 * Header provider that supplies no headers, returning null instead of a map.
 */
package unnamed;

import java.util.Map;

public class NullHeaderProvider implements HeaderProvider {
    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}

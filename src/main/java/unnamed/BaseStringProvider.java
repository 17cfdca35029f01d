package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the per-language string tables: each subclass fills messages and actionLabels in its
 * constructor.
 */
public class BaseStringProvider implements MessageProvider {
    public Map<String, String> messages = new HashMap<>();
    public Map<String, String> actionLabels = new HashMap<>();

    @Override
    public String getMessage(String key) {
        return messages.get(key);
    }
}

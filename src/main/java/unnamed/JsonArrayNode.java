package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A JSON array: an ordered list of nodes.
 */
public final class JsonArrayNode extends JsonNode {
    public final List<JsonNode> elements = new ArrayList<>();
}

/*
 * Builds a map from each child element's Name and Value attributes. A later child with the same
 * Name overwrites an earlier one.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the Name/Value attribute pairs of an XML node's children
 */
public class NameValueMap extends XmlUtils {
    private static final long serialVersionUID = 8011969081798974371L;
    public Map<String, String> values = new HashMap<String, String>();

    /**
     * Children whose getAttributes returns null, such as text nodes, are skipped. Every element
     * child must carry both Name and Value, since a missing one gives null from getNamedItem.
     */
    public static NameValueMap fromXml(Node node) {
        NameValueMap params = new NameValueMap();
        NodeList paramNodeList = node.getChildNodes();
        for (int i = 0; i < paramNodeList.getLength(); i++) {
            Node paramNode = paramNodeList.item(i);
            NamedNodeMap paramItems = paramNode.getAttributes();

            if (null != paramItems) {

                Node nameNode = paramItems.getNamedItem(("Name"));
                Node paramNameNode = paramItems.getNamedItem("Value");

                params.put(nameNode.getTextContent(), paramNameNode.getTextContent());
            }
        }

        return params;
    }

    public void put(String name, String paramvalue) {
        values.put(name, paramvalue);
    }

    /**
     * Returns the backing map itself, so changes made through it alter this object.
     */
    public Map<String, String> getValues() {
        return values;
    }
}

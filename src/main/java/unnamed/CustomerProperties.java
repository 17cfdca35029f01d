/*
 * Parses an XML string into a name-to-value property map and exposes its maasRootId entry, which
 * alone decides equality and hash code. load creates the instance, parses with XmlUtils.parseXml
 * and fills properties from the first properties element. A parse failure is logged and leaves
 * properties null, so getMaasRootId then returns null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CustomerProperties extends XmlUtils {

    private static final long serialVersionUID = 7548430946733104878L;
    public static final String TAG = "vm";

    public Map<String, String> properties;

    /**
     * Only the first element with the given tag is read. Every descendant property element beneath
     * it adds an entry built from its first name and value children. A repeated name keeps the
     * last value, a missing child gives a null key or value, and no matching tag gives an empty
     * map.
     */
    public static Map<String, String> readPropertyMap(Document document, String propertyName) {
        NodeList properties = document.getElementsByTagName(propertyName);
        Map<String, String> propertyMap = new HashMap<>();

        if (properties.getLength() > 0) {
            Element propTag = (Element) properties.item(0);
            NodeList propChildren = propTag.getElementsByTagName("property");
            for (int i = 0; i < propChildren.getLength(); i++) {
                Element property = (Element) propChildren.item(i);
                propertyMap.put(getChildText(property, "name"), getChildText(property, "value"));
            }
        }

        return propertyMap;
    }

    public static String getChildText(Element element, String name) {
        NodeList child = element.getElementsByTagName(name);
        if (child.getLength() > 0) {
            return ((Element) child.item(0)).getTextContent();
        }
        return null;
    }

    public static CustomerProperties load(String mProperties) {
    	CustomerProperties customerProperties = null;
        try {
        	customerProperties = new CustomerProperties();
        	Document document = XmlUtils.parseXml(mProperties);
        	customerProperties.properties = CustomerProperties.readPropertyMap(document, "properties");
        } catch (Exception e) {
        	Logger.errorWithCause(TAG, e);
        }

        return customerProperties;
    }

	public String getMaasRootId() {
		if (properties != null) {
			return properties.get("maasRootId");
		}
		return null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof CustomerProperties)) {
			return false;
		}
		CustomerProperties customerProperties = (CustomerProperties) obj;
		String maasRootId = this.getMaasRootId();
		// Two instances whose root ids are both null are equal, which matches hashCode returning 0
		// for null.
		return maasRootId == null ? customerProperties.getMaasRootId() == null : maasRootId.equals(customerProperties.getMaasRootId());
	}

	@Override
	public String toString() {
		return "CustomerProperties [propertyMap=" + properties + "]";
	}

	public Map<String, String> getPropertyMap() {
		return properties;
	}

	@Override
	public int hashCode() {
		String maasRootId = getMaasRootId();
		return maasRootId == null ? 0 : maasRootId.hashCode();
	}
}

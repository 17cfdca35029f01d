/*
 * Serializes a list of Action objects into an ActionResults XML string. toXml builds one
 * ActionResult element for each action, carrying its ID, its type and a status param. When an
 * action holds a non-empty result string, toXml parses it with parseXml and copies each child of
 * its root into a data element as a named param. The finished DOM is turned into text by
 * XmlUtils.toXmlString and logged. toXml reads the actions field at call time, so changes made to
 * the list after construction still show in the output.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ActionResultXmlBuilder
{
    /**
     * Log tag passed to each Logger call in this class.
     */
    public static final String TAG;
    public List<Action> actions;
    
    static {
        TAG = "e2";
    }
    
    public ActionResultXmlBuilder(final List<Action> actions) {
        this.actions = actions;
    }
    
    /**
     * Returns the first top-level node of the parsed document, which is the root element when the
     * text starts directly with it; a SAX or IO failure during parsing yields null instead of an
     * exception.
     */
    public final Node parseXml(final String xml) {
        final DocumentBuilderFactory instance = DocumentBuilderFactory.newInstance();
        // Do not resolve external entities from the parsed action data
        try {
            instance.setFeature("http://xml.org/sax/features/external-general-entities", false);
            instance.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        }
        catch (ParserConfigurationException ex) {}
        DocumentBuilder documentBuilder = null;
        try {
            documentBuilder = instance.newDocumentBuilder();
        }
        catch (ParserConfigurationException ex) {}
        final StringReader sr = new StringReader(xml);
        final InputSource inputSource = new InputSource(sr);
        try {
            final NodeList childNodes = documentBuilder.parse(inputSource).getChildNodes();
            if (childNodes != null) {
                return childNodes.item(0);
            }
        }
        catch (SAXException | IOException ex2) {}
        return null;
    }
    
    /**
     * Returns null when the list is empty or no DocumentBuilder can be created; otherwise returns
     * the serialized document.
     */
    public String toXml() {
        final int size = this.actions.size();
        String s = null;
        if (size == 0) {
            return null;
        }
        try {
            final Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            final Element element = document.createElement("ActionResults");
            for (int n = 0; n < size; n++) {
                final Action action = this.actions.get(n);
                final Element element2 = document.createElement("ActionResult");
                element2.setAttribute("ID", action.getActionId());
                element2.setAttribute("type", String.valueOf(action.getActionType()));
                final Element element3 = document.createElement("param");
                element3.setAttribute("name", "status");
                element3.setTextContent(action.getActionStatus());
                element2.appendChild(element3);
                // Only a non-empty result string gets a data element; a null or "" result leaves
                // the ActionResult with just its status param.
                if (action.getActionResult() != null && action.getActionResult().length() > 0) {
                    Logger.debugWithDetails(TAG, "Action Data:" + action.getActionResult());
                    final Node root = this.parseXml(action.getActionResult());
                    final NodeList childNodes = root == null ? null : root.getChildNodes();
                    final Element element4 = document.createElement("data");
                    // Example: a result of <r><p name="k">v</p></r> yields <data><param
                    // name="k">v</param></data>, copying each child's name attribute and full text
                    // content; a null root leaves data empty.
                    for (int i = 0; childNodes != null && i < childNodes.getLength(); i++) {
                        final Node item = childNodes.item(i);
                        final Element element5 = document.createElement("param");
                        element5.setAttribute("name", item.getAttributes().getNamedItem("name").getTextContent());
                        element5.appendChild(document.createTextNode(item.getTextContent()));
                        element4.appendChild(element5);
                    }
                    element2.appendChild(element4);
                }
                element.appendChild(element2);
            }
            document.appendChild(element);
            s = XmlUtils.toXmlString(document);
            Logger.infoWithDetails(TAG, "Action Response xml :" + s);
        }
        catch (ParserConfigurationException ex) {
            Logger.errorWithCause(TAG, ex);
        }
        return s;
    }
}

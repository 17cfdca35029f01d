package unnamed;

import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Parses the XML form of a property list (plist, dict, array, string, data, integer, real, true,
 * false, date). The DOCTYPE is not fetched.
 */
public class XmlPlistParser {

    public static PropertyListObject parse(InputStream is) throws IOException, ParserConfigurationException, SAXException, ParseException {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setValidating(false);
        factory.setNamespaceAware(false);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
        Document document = builder.parse(is);
        Element root = document.getDocumentElement();
        if ("plist".equals(root.getTagName())) {
            List<Element> children = elements(root);
            if (children.isEmpty()) {
                throw new ParseException("The plist holds no value", 0);
            }
            root = children.get(0);
        }
        return parseElement(root);
    }

    public static List<Element> elements(Node parent) {
        List<Element> result = new ArrayList<Element>();
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                result.add((Element) child);
            }
        }
        return result;
    }

    public static PropertyListObject parseElement(Element element) throws ParseException {
        String tag = element.getTagName();
        String text = element.getTextContent();
        switch (tag) {
            case "dict": {
                LocaleMessage dict = new LocaleMessage();
                List<Element> children = elements(element);
                for (int i = 0; i + 1 < children.size(); i += 2) {
                    if (!"key".equals(children.get(i).getTagName())) {
                        throw new ParseException("Expected <key>, found <" + children.get(i).getTagName() + ">", 0);
                    }
                    dict.put(children.get(i).getTextContent(), parseElement(children.get(i + 1)));
                }
                return dict;
            }
            case "array": {
                List<Element> children = elements(element);
                ArrayTerm array = new ArrayTerm(children.size());
                for (int i = 0; i < children.size(); i++) {
                    array.terms[i] = parseElement(children.get(i));
                }
                return array;
            }
            case "string":
            case "date":
                return new PolicyString(text);
            case "data":
                return new MessageText(Base64.decode(text.trim(), Base64.DEFAULT));
            case "integer":
                return new PolicyBoolean(Long.parseLong(text.trim()));
            case "real":
                return new PolicyBoolean(Double.parseDouble(text.trim()));
            case "true":
                return new PolicyBoolean(true);
            case "false":
                return new PolicyBoolean(false);
            default:
                throw new ParseException("Unknown property list element <" + tag + ">", 0);
        }
    }
}

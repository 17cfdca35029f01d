/*
 * Static helpers that turn an XML string into a DOM Document and a Document back into a string,
 * both through the standard JAXP factories.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public abstract class XmlUtils implements Serializable {
  private static final long serialVersionUID = -424709948473707121L;

  public static Document parseXml(String responseXml) throws IOException, ParserConfigurationException, SAXException {
    DocumentBuilderFactory docBuilderFac = DocumentBuilderFactory.newInstance();
    // The features are set before newDocumentBuilder so the builder is created with them applied.
    try {
      // keep external entities out of parsed documents
      docBuilderFac.setFeature("http://xml.org/sax/features/external-general-entities", false);
      docBuilderFac.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    }
    catch (ParserConfigurationException ignored) {
      // the platform parser does not support these features
    }
    DocumentBuilder        docBuilder    = docBuilderFac.newDocumentBuilder();
    // Parses from UTF-8 bytes, so the parser decodes as UTF-8 unless the XML declaration names
    // another encoding.
    InputStream inputStream = new ByteArrayInputStream(responseXml.getBytes("UTF8"));
    Document parsedDoc = docBuilder.parse(inputStream);

    return parsedDoc;
  }

  public static String toXmlString(Document doc) {
    // Stays the empty string if serialization fails for any reason.
    String str = "";

    try {
      Transformer        transformer   = TransformerFactory.newInstance().newTransformer();
      DOMSource          source        = new DOMSource(doc);
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      StreamResult       result        = new StreamResult(baos);
      transformer.transform(source, result);
      str = new String(baos.toByteArray(), "UTF-8");
    }
    catch (Exception e) {
    }

    return(str);
  }
}

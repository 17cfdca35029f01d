package com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies;

import com.zalrenex.maas360.android.webservices.resources.v10.AbstractWebserviceResource;

import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import unnamed.QueryParams;

/**
 * One persona policy: its id, name and version and its data (a property list), with the CRC the
 * agent reports for it. The agent's persona policy file and the stored copy are this XML:
 * &lt;personaPolicyDetails&gt;&lt;policyId/&gt;&lt;policyName/&gt;&lt;policyVersion/&gt;&lt;data/&gt;&lt;/personaPolicyDetails&gt;.
 * As a web-service request it fetches the policy with that id.
 */
public class PersonaPolicyDetails extends AbstractWebserviceResource {
    public static final String ROOT = "personaPolicyDetails";

    public String policyId;
    public String policyName;
    public int policyVersion;
    public String data;
    public String crc;

    @Override
    public String getRequestType() {
        return "PERSONA_POLICY_DETAILS";
    }

    @Override
    public String getEndPointWithQuery(String baseUrl, QueryParams queryParams) {
        return baseUrl + "/device-apis/policies/1.0/personaPolicy/" + getBillingId() + "/" + policyId;
    }

    @Override
    public String getXmlRootTag() {
        return ROOT;
    }

    /**
     * Reads the policy-details XML.
     */
    public void parserXML(InputStream is) throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is);
        Element root = document.getDocumentElement();
        policyId = text(root, "policyId");
        policyName = text(root, "policyName");
        String version = text(root, "policyVersion");
        policyVersion = version == null ? 0 : Integer.parseInt(version.trim());
        data = text(root, "data");
    }

    public static String text(Element root, String tag) {
        for (Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && tag.equals(((Element) child).getTagName())) {
                return child.getTextContent();
            }
        }
        return null;
    }

    /**
     * Writes the policy-details XML that parserXML reads.
     */
    public String toXML() throws Exception {
        Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element root = document.createElement(ROOT);
        document.appendChild(root);
        String[][] fields = {{"policyId", policyId}, {"policyName", policyName},
                {"policyVersion", String.valueOf(policyVersion)}, {"data", data}};
        for (String[] field : fields) {
            Element element = document.createElement(field[0]);
            element.setTextContent(field[1] == null ? "" : field[1]);
            root.appendChild(element);
        }
        StringWriter out = new StringWriter();
        javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        transformer.transform(new DOMSource(document), new StreamResult(out));
        return out.toString();
    }

    public String getPolicyId() {
        return policyId;
    }

    public void setPolicyId(String policyId) {
        this.policyId = policyId;
    }

    public String getPolicyName() {
        return policyName;
    }

    public int getPolicyVersion() {
        return policyVersion;
    }

    public String getData() {
        return data;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }
}

/*
 * Parses an XML response string into an ActionsResponse whose actions list holds one Action per
 * "Action" element. The string is parsed twice: once into a DOM that is walked for actions, and
 * once by XmlResponse.parse2, which supplies the type, success flag and params. Each Action starts
 * with status "EXECUTING" and takes its type from the "type" attribute. Its name, ID, priority and
 * publish time come from named "param" children of the first "actionParameters" element. The first
 * "data" element is re-serialized into the action's data string. Any exception is logged and ends
 * parsing early.
 */
package unnamed;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ActionsResponse extends XmlResponse {

    private static final long serialVersionUID = -2087591063709110895L;

    /**
     * Tag passed to every Logger call in this class.
     */
    public static final String TAG = "d2";

    public List<Action> actions;

    public ActionsResponse(String type, boolean success) {
        super(type, success);

    }

    /**
     * Returns null when parse2 gives null or when an exception is thrown before the response
     * exists. If a later step throws, the response is returned with actions still null, because
     * setActions is reached only after the whole loop.
     */
    public static ActionsResponse parseActions(String responseString) {
        ActionsResponse actionsResponse = null;
        try {
            Document document = XmlUtils.parseXml(responseString);
            XmlResponse xmlResponse = XmlResponse.parse2(responseString);
            if (xmlResponse != null) {
                actionsResponse = new ActionsResponse(xmlResponse.getType(), xmlResponse.isSuccess());
                actionsResponse.setParams(xmlResponse.getParams());
                List<Action> actions = new ArrayList<>();
                // Searches the whole document at any depth, so Action elements nested anywhere are
                // collected, in document order.
                NodeList actionsList = document.getElementsByTagName("Action");
                for (int i = 0; i < actionsList.getLength(); i++) {
                    Node actionNode = actionsList.item(i);
                    Action action;
                    if (actionNode.getNodeType() == Node.ELEMENT_NODE) {

                        action = new Action();
                        // Every parsed action starts as "EXECUTING", whatever the XML says.
                        action.setActionStatus("EXECUTING");

                        Element actionElement = (Element) actionNode;
                        Node actionTypeNode = actionNode.getAttributes().getNamedItem("type");
                        if (actionTypeNode != null) {
                            String actionTypeString = actionTypeNode.getTextContent();
                            if (!StringUtils.isNullOrEmpty(actionTypeString)) {
                                // A non-numeric type such as "abc" throws NumberFormatException,
                                // which aborts the whole parse through the outer catch.
                                action.setActionType(Integer.parseInt(actionTypeString));
                            }
                        }

                        // Both lookups match descendants at any depth, and only the first match of
                        // each is used below.
                        NodeList actionParamList = actionElement.getElementsByTagName("actionParameters");
                        NodeList dataParamList = actionElement.getElementsByTagName("data");
                        Logger.debugWithDetails(TAG, "Actions Params Node length " + actionParamList.getLength());
                        Logger.debugWithDetails(TAG, "Data Params Node length " + dataParamList.getLength());
                        if (actionParamList.getLength() > 0) {
                            Node actionParamNode1 = actionParamList.item(0);
                            Logger.debugWithDetails(TAG, actionParamNode1.getNodeName());
                            if (actionParamNode1.getNodeType() == Node.ELEMENT_NODE) {
                                Element actionParamElement = (Element) actionParamNode1;
                                Logger.debugWithDetails(TAG, actionParamElement.getNodeName());
                                NodeList paramsList = actionParamElement.getElementsByTagName("param");
                                for (int j = 0; j < paramsList.getLength(); j++) {
                                    Node paramNode = paramsList.item(j);
                                    NamedNodeMap attributes = paramNode.getAttributes();
                                    String value = paramNode.getTextContent();
                                    // Defaults to an empty name, so a param without a name
                                    // attribute matches no branch and is ignored.
                                    String name = "";
                                    if (attributes != null) {
                                        Node nameNode = attributes.getNamedItem("name");
                                        if (nameNode != null) {
                                            name = nameNode.getTextContent();
                                        }
                                    }
                                    // Names match exactly and case-sensitively, and unknown names
                                    // are skipped. If a name repeats, the later param overwrites
                                    // the earlier value. For example, param name="Priority" with
                                    // text "5" sets priority 5.
                                    if (name.compareTo("ActionName") == 0) {
                                        action.setActionName(value);
                                    } else if (name.compareTo("ID") == 0) {
                                        action.setActionId(value);
                                    } else if (name.compareTo("Priority") == 0) {
                                        if (!StringUtils.isNullOrEmpty(value)) {
                                            // An empty Priority is skipped, but non-numeric text
                                            // throws and ends the parse like a bad type attribute.
                                            int actionPriority = Integer.valueOf(value);
                                            action.setActionPriority(actionPriority);
                                        }
                                    } else if (name.compareTo("Date") == 0) {
                                        action.setPublishTime(value);

                                    }

                                }

                            }
                        }

                        if (dataParamList.getLength() > 0) {
                            Node actionParamNode1 = dataParamList.item(0);
                            if (actionParamNode1.getNodeType() == Node.ELEMENT_NODE) {
                                StringWriter stringWriter = new StringWriter();
                                // Serializes the data element itself, so the stored string
                                // includes its own tags and all of its children as XML text.
                                TransformerFactory.newInstance().newTransformer().transform(new DOMSource(actionParamNode1), new StreamResult(stringWriter));
                                action.setActionData(stringWriter.toString());
                            }
                        }
                        actions.add(action);
                    }

                }
                actionsResponse.setActions(actions);
            }
        } catch (Exception e) {
            Logger.errorWithCause(TAG, e);
        }
        return actionsResponse;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }
}

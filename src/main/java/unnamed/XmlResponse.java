/*
 * Models a server reply sent as XML: a Response element with Type and Status attributes, an
 * optional Params block turned into a NameValueMap, and ErrorCode and ErrorString elements whose
 * Value attribute holds the data. parse2 turns a string into a DOM Document through parseXml and
 * passes it to parseDocument. Both methods log exceptions through Logger and swallow them,
 * returning null or whatever had been built instead of throwing.
 */
package unnamed;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlResponse extends XmlUtils {

  public static final String TAG = XmlResponse.class.getSimpleName();

  private static final long serialVersionUID = 2852486709039293361L;

  public static final String ERROR_CODE = "ErrorCode";
  public static final String ERROR_STRING = "ErrorString";
  public static final String PARAMS_TAG = "Params";
  public static final String RESPONSE_STATUS = "Status";
  public static final String RESPONSE_TAG = "Response";
  public static final String RESPONSE_TYPE = "Type";
  public static final String REQUEST_SUCCESS_STATUS = "RequestSuceeded";
  public static final String VALUE = "Value";

  public String type;
  public boolean success;
  public NameValueMap params;
  public int errorCode;
  public String errorString;

  public XmlResponse(final String type, final boolean success) {
    this.type = type;
    this.success = success;
    this.params = null;
  }

  /**
   * Returns null when the string cannot be parsed into a Document; otherwise returns
   * parseDocument's result.
   */
  public static XmlResponse parse2(final String aXML) {

    XmlResponse response = null;
    try {
      final Document document = parseXml(aXML);
      response = parseDocument(document);
    } catch (final Exception ex) {
      Logger.errorWithCause(TAG, ex);
    }

    return response;
  }

  public static XmlResponse parseDocument(final Document aDocument) {
    XmlResponse response = null;
    try {
      // find the response tag
      final NodeList responseTagList = aDocument.getElementsByTagName(RESPONSE_TAG);

      // Without any Response element the method returns null; with several, only the first is
      // read.
      if ((responseTagList != null) && (responseTagList.getLength() > 0)) {
        // expect only one response tag
        final Node responseNode = responseTagList.item(0);

        // try to find the params tag and values
        final NodeList paramList = aDocument.getElementsByTagName(PARAMS_TAG);
        NameValueMap params = null;
        // getElementsByTagName searches the whole document, so the first Params element anywhere
        // is used, not only one nested in Response.
        if ((paramList != null) && (paramList.getLength() > 0)) {
          final Node paramsNode = paramList.item(0);

          if (paramsNode != null) {
            params = NameValueMap.fromXml(paramsNode);
          }
        }

        // get the attributes from the response tag
        final NamedNodeMap attributeMap = responseNode.getAttributes();
        // Defaults when attributes are missing: an empty type and a failed status.
        String type = "";
        boolean status = false;
        if (attributeMap != null) {
          Node typeNode = attributeMap.getNamedItem(RESPONSE_TYPE);
          if (typeNode != null) {
            type = typeNode.getTextContent();
          }

          Node statusNode = attributeMap.getNamedItem(RESPONSE_STATUS);
          if (statusNode != null) {
            // Boolean.valueOf yields true only for "true" in any letter case; for example "True"
            // gives true, while "1" or "yes" give false.
            status = Boolean.valueOf(statusNode.getTextContent());
          }

          // DOM returns an attribute map for element nodes, so a Response element normally gets a
          // response object here.
          response = new XmlResponse(type, status);
          response.setParams(params);
        }

        // check for any error code and error string
        final NodeList errorCodeList = aDocument.getElementsByTagName(ERROR_CODE);
        if (errorCodeList != null) {
          // item(0) returns null on an empty list, so a reply without ErrorCode leaves errorCode
          // at 0.
          final Node errorCodeNode = errorCodeList.item(0);
          if (errorCodeNode != null) {
            final NamedNodeMap attrs = errorCodeNode.getAttributes();
            if (attrs != null) {
              final Node errorNode = attrs.getNamedItem(VALUE);
              if (errorNode != null) {
                // A non-numeric Value throws NumberFormatException, caught below. The already
                // assigned response is then returned with type, status and params but without
                // error code or string.
                response.setErrorCode(Integer.parseInt(errorNode.getTextContent()));
              }
            }
          }
        }
        // Same lookup as the error code; errorString stays null when no ErrorString element or
        // Value attribute exists.
        final NodeList errorStringList = aDocument.getElementsByTagName(ERROR_STRING);
        if (errorStringList != null) {
          final Node errorStringNode = errorStringList.item(0);
          if (errorStringNode != null) {
            final NamedNodeMap attrs = errorStringNode.getAttributes();
            if (attrs != null) {
              final Node errorNode = attrs.getNamedItem(VALUE);
              if (errorNode != null) {
                response.setErrorString(errorNode.getTextContent());
              }
            }
          }
        }
      }
    } catch (Exception ex) {
      // After logging, the method returns whatever response had been assigned before the
      // exception, possibly null.
      Logger.errorWithCause(TAG, ex);
    }

    return response;

  }

  /**
   * Returns null rather than an empty map when the reply carried no Params.
   */
  public Map<String, String> getParamMap() {
    Map<String, String> mapToReturn = null;
    if (params != null) {
      mapToReturn = params.getValues();
    }
    return mapToReturn;
  }

  /**
   * @return the errorCode
   */
  public int getErrorCode() {
    return errorCode;
  }

  /**
   * @return the errorString
   */
  public String getErrorString() {
    return errorString;
  }

  /**
   * @return the params
   */
  public NameValueMap getParams() {
    return params;
  }

  /**
   * @return the type
   */
  public String getType() {
    return type;
  }

  /**
   * @return the success
   */
  public boolean isSuccess() {
    return success;
  }

  /**
   * @param errorCode the errorCode to set
   */
  public void setErrorCode(final int errorCode) {
    this.errorCode = errorCode;
  }

  /**
   * @param errorString the errorString to set
   */
  public void setErrorString(final String errorString) {
    this.errorString = errorString;
  }

  /**
   * @param params the params to set
   */
  public void setParams(final NameValueMap params) {
    this.params = params;
  }

}

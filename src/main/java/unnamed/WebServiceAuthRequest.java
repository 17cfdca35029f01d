/*
 * Builds a GET network request whose body is an XML authentication document. The factory checks
 * its inputs and adds XML content headers. When the body is requested, buildAuthXml reads the
 * stored billing id, CSN and security key, adds fixed platform and app values plus the device id,
 * and serializes the DOM to a string, which getBodyBytes turns into bytes. If that chain yields no
 * bytes, getBody reports code 1005 to the callback.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//***********************************************************************************************************
//*    WebServiceAuthRequest
//*    This class is used to construct the GET request.  
//***********************************************************************************************************

public class WebServiceAuthRequest extends NetworkRequest {
	public final static String TAG = "ot1";

	//Factory method to create a NetworkRequest
	public static NetworkRequest create(String requestId, String url, ResponseCallback callback){
		NetworkRequest request = null;
		// Returns null when the request id is empty or the callback is null, so callers must check
		// the result.
		if (StringUtils.isNotEmpty(requestId) && callback!= null) {
			// The third argument, 1, goes to the base constructor as the retry value.
			request = new WebServiceAuthRequest(requestId,url,1,callback);
			// Both headers declare XML, which matches the body built by buildAuthXml.
			request.addHeader("Content-Type", "application/xml");
			request.addHeader("Accept", "application/xml");
		} else 
			Logger.errorWithDetails(TAG,"Insufficient params for creating web service auth request for "+requestId);
		return request;
	}

	public WebServiceAuthRequest(String requestId, String url, int retry, ResponseCallback callback) {
		super(requestId,url,retry,callback);
	}
	
	@Override
	public ConnectionOpener.HttpMethod getMethod() {
		return ConnectionOpener.HttpMethod.GET;
	}

	@Override
	public byte[] getBody() {
		// A null body means building the XML failed; the callback, if there is one, is told before
		// null is returned.
		byte[] body = getBodyBytes();
		if(body!=null){
			return body;
		}else{
			ResponseCallback callback = this.callback;
			if(callback != null)
				callback.onFailure(requestId, 1005);
		}
		return null;
	}	
	
	public byte[] getBodyBytes() {
		String        payloadStr = null;
		byte[]        retval = null;
		
		try {
			// When buildAuthXml returns null, the getBytes call throws NullPointerException, which
			// is caught and logged here, so retval stays null.
			payloadStr = buildAuthXml();
			retval = payloadStr.getBytes();
		} catch (Exception e) {
			Logger.errorWithCause(TAG,e);
		}
		
		return retval;
	}

	/**
	 * Builds authentication XML for web service requests
	 * @return {@link String}
	 */
	public final String buildAuthXml(){

		String xml = null;
		try {
			// All three settings are read before the document is built, and their values become
			// text nodes as read.
			SettingsStore2 settingsStore = ControlApplication.getInstance().getDaoService().getSettings();
			String csn     = settingsStore.getString("CSN");
			String segKey  = settingsStore.getString("SecurityKey");
			String billing = settingsStore.getString("BILLING_ID");

			Logger.debugWithDetails(TAG, "Creating Device Auth Entity XML");
			DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance(); 
			DocumentBuilder docBuilder = docFactory.newDocumentBuilder(); 

			// root elements 
			Document doc = docBuilder.newDocument(); 
			// Layout: the root authRequest holds one device-auth element whose children, in order,
			// are platform id, billing id, CSN, agent security key, app id, app version and app
			// access key.
			Element rootElement = doc.createElement("authRequest");
			doc.appendChild(rootElement);

			Element deviceAuth = doc.createElement("maaS360DeviceAuth");
			Element e0 = doc.createElement("platformID");
			e0.appendChild(doc.createTextNode("5"));
			deviceAuth.appendChild(e0);

			Element e1 = doc.createElement("billingID");
			e1.appendChild(doc.createTextNode(billing));
			deviceAuth.appendChild(e1);

			Element e2 = doc.createElement("csn");
			e2.appendChild(doc.createTextNode(csn));
			deviceAuth.appendChild(e2);

			Element e3 = doc.createElement("agentSecKey");
			e3.appendChild(doc.createTextNode(segKey));
			deviceAuth.appendChild(e3);

			Element e4 = doc.createElement("appID");
			e4.appendChild(doc.createTextNode("maas360"));
			deviceAuth.appendChild(e4);

			Element e5 = doc.createElement("appVersion");
			e5.appendChild(doc.createTextNode("1.0"));
			deviceAuth.appendChild(e5);

			Element e6 = doc.createElement("appAccessKey");
			// The access key field carries the cached device id.
			e6.appendChild(doc.createTextNode(DeviceIdCache.getDeviceId()));
			deviceAuth.appendChild(e6);

			rootElement.appendChild(deviceAuth);
			
			// A default Transformer copies the DOM unchanged into the byte stream, giving the XML
			// text.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			DOMSource source = new DOMSource(doc);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			StreamResult result = new StreamResult(byteArrayOutputStream);
			transformer.transform(source, result);
			xml = new String(byteArrayOutputStream.toByteArray());
		} catch(Exception e){
			// Any failure while reading settings, building or serializing leaves xml null, and
			// getBody treats null as no body.
			Logger.errorWithCauseAndDetails(TAG,e,"Error in creating Device Auth Request Entity");
		}
		// the XML carries the security key, so only its presence is logged
		Logger.debugWithDetails(TAG, "auth xml created: "+(xml != null));		
		return xml;
	}
    
}

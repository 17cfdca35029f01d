/*
 * Sets out what a web-service request supplies. It builds the endpoint with query parameters and
 * the request body, gives the content-type, accept and per-method extra headers, and parses the
 * HttpURLConnection response. It then reports success, HTTP status, error code, description and
 * any stored exception, and also carries the auth store, auth resource, token and proxy.
 */
package unnamed;

import com.zalrenex.maas360.android.webservices.resources.v10.auth.AuthResource;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.Map;

/**
 * App need to implement this interface for creating various requests.
 */
public interface ServiceRequest {

	/**
	 * Payload format chosen through setTransmissionChannel.
	 */
	public static enum TransmissionChannel {
		XML, JSON, TEXT_HTML
	}
	
	String getEndPointWithQuery(String baseEndPoint, QueryParams queryParams);

	byte[] buildRequestEntity();

	void parseResponse(HttpURLConnection connection);

	void setTransmissionChannel(TransmissionChannel type);

	String getContentTypeHeader();

	Map<String, String> getExtraGETRequestHeaders();

	Map<String, String> getExtraPUTRequestHeaders();

	Map<String, String> getExtraPOSTRequestHeaders();

	Map<String, String> getExtraDELETERequestHeaders();

	boolean isRequestSuccessful();

	void setException(Exception exception);

	Exception getException ();
	
	ResponseParser getErrorResource();

    int getHttpStatusCode();
    
    String getRequestType();
    
    int getErrorCode();

	String getAcceptsHeader();

	String getErrorDescription();

	/**
	 * Sets the auth data storage manager used by this request.
	 * 
	 * @param authDataStorageManager
	 */
	void setAuthDataStorageManager(AuthStore authDataStorageManager);

	void setAuthResource(AuthResource authResource);

	AuthResource getAuthResource();

	Proxy getProxy();

	AuthToken getAuthToken();

}

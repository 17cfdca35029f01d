/*
 * Thin WebServiceClient subclass that passes its URL, converter and connection factory straight to
 * the parent constructor.
 */
package unnamed;

public class ApiRequest extends WebServiceClient {
	public ApiRequest(String url, ConfigConverter converter, HttpConnectionFactory connectionFactory) {
		super(url, converter, connectionFactory);
	}
}

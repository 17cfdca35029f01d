package com.zalrenex.maas360.android.webservices.resources.v10;

import android.util.SparseArray;

import com.zalrenex.maas360.android.webservices.annotations.ExcludeFromGsonDeSerialization;
import com.zalrenex.maas360.android.webservices.annotations.ExcludeFromGsonSerialization;
import com.zalrenex.maas360.android.webservices.annotations.SerializedName;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.AuthResource;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import unnamed.Alias;
import unnamed.AuthStore;
import unnamed.AuthToken;
import unnamed.DebugConfig;
import unnamed.Encodable;
import unnamed.GsonDeserializer;
import unnamed.Logger;
import unnamed.QueryParams;
import unnamed.ResponseParser;
import unnamed.ServiceRequest;
import unnamed.StreamLoader;
import unnamed.StreamUtils;
import unnamed.XmlObjectDeserializer;
import unnamed.XmlObjectReader;

/**
 * Abstract implementation of {@link ServiceRequest} that all resource objects
 * extends to define required contract. This class is responsible to map all
 * required parameter for a service request.
 */
public abstract class AbstractWebserviceResource implements ServiceRequest,
		Encodable {

	private static final String LOGGER_NAME = AbstractWebserviceResource.class
			.getSimpleName();

	/**
	 * Status : Internal error
	 * <p>
	 * Value : 1000
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_INTERNAL_ERROR = 1000;

	/**
	 * Status : Invalid Billing ID
	 * <p>
	 * Value : 1001
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_INVALID_BILLING_ID = 1001;

	/**
	 * Status : Invalid Credentials
	 * <p>
	 * Value : 1002
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_INVALID_CREDENTIALS = 1002;

	/**
	 * Status : Unauthorized Access ( Account locked )
	 * <p>
	 * Value : 1003
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_ACCOUNT_LOCKED = 1003;

	/**
	 * Status : Customer setup error
	 * <p>
	 * Value : 1004
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_CUSTOMER_SETUP_ERROR = 1004;

	/**
	 * Status : Invalid or unautorized application
	 * <p>
	 * Value : 1005
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_UNAUTHORIZED_APP = 1005;

	/**
	 * Status : Password expired
	 * <p>
	 * Value : 1006
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_PASSWORD_EXPIRED = 1006;

	/**
	 * Status : Unknown Error
	 * <p>
	 * Value : 999
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_UNKNOWN_ERROR = 999;

	/**
	 * Status : Successful server response
	 * <p>
	 * Value : 0
	 * </p>
	 */
	public static final int SERVER_ERROR_CODE_SUCCESS = 0;

	/**
	 * Value of server error code used by parser to check if server sent failed
	 * or successful response.
	 */
	public static final int SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP = -1;

	/**
	 * Http status code used while no status code of a server response is
	 * known
	 * <p>
	 * Value : -1
	 * </p>
	 */
	public static final int HTTP_STATUS_UNKNOWN = -1;

	/**
	 * Assistant Version code
	 */
	public static final String ASSISTANT_VERSION = "1";

	/**
	 * Assistant App Platform Id
	 */
	public static final String APP_PLATFORM_ID = "5";

	/**
	 * Keys include -1 and 0; SparseArray accepts negative int keys.
	 */
	private static final SparseArray<String> ERROR_CODES = new SparseArray<String>();

	static {
		ERROR_CODES.put(SERVER_ERROR_CODE_SUCCESS, "Success");
		ERROR_CODES.put(SERVER_ERROR_CODE_CUSTOMER_SETUP_ERROR,
				"Customer Setup error");
		ERROR_CODES.put(SERVER_ERROR_CODE_INTERNAL_ERROR, "Internal Error");
		ERROR_CODES.put(SERVER_ERROR_CODE_INVALID_BILLING_ID,
				"Invalid Billing ID");
		ERROR_CODES.put(SERVER_ERROR_CODE_INVALID_CREDENTIALS,
				"Invalid Credentials");
		ERROR_CODES.put(SERVER_ERROR_CODE_ACCOUNT_LOCKED,
				"Unauthorized Access (Account Locked)");
		ERROR_CODES.put(SERVER_ERROR_CODE_UNAUTHORIZED_APP,
				"Unauthorized App");
		ERROR_CODES.put(SERVER_ERROR_CODE_PASSWORD_EXPIRED,
				"Password Expired");
		ERROR_CODES.put(SERVER_ERROR_CODE_UNKNOWN_ERROR, "Unknown Error");
		ERROR_CODES
				.put(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP,
						"Server did not send a successful http code to parse resource");
	}

	/**
	 * Contains the result of current expression execution.
	 * <p>
	 * If expression execution is successful then it contains
	 * {@link #SERVER_ERROR_CODE_SUCCESS} otherwise the appropriate error codes
	 * are only specified like {@link #SERVER_ERROR_CODE_INTERNAL_ERROR}.
	 * </p>
	 * <p>
	 * By default the value is {@link #SERVER_ERROR_CODE_SUCCESS}.
	 * </p>
	 */
	@ExcludeFromGsonSerialization
	private int errorCode = SERVER_ERROR_CODE_SUCCESS;

	/**
	 * The Billing id of the request.
	 */
	@ExcludeFromGsonSerialization
	private String billingId;

	@ExcludeFromGsonDeSerialization
	@ExcludeFromGsonSerialization
	/**
	 * Contains the http status code of server response, if
	 * {@link #parseResponse(HttpURLConnection)} is successfully invoked, by
	 * default it is {@link #HTTP_STATUS_UNKNOWN}
	 */
	private int httpStatusCode = HTTP_STATUS_UNKNOWN;

	/**
	 * Read as "errorDesc" when a response is parsed, and never written out when serializing.
	 */
	@SerializedName("errorDesc")
	@Alias("errorDesc")
	@ExcludeFromGsonSerialization
	private String errorDescription;

	/**
	 * This field and the ones below are runtime state only, excluded from both serialization and
	 * deserialization.
	 */
	@ExcludeFromGsonDeSerialization
	@ExcludeFromGsonSerialization
	protected AuthStore authTokenManager;

	@ExcludeFromGsonDeSerialization
	@ExcludeFromGsonSerialization
	private AuthResource authResource;

	@ExcludeFromGsonDeSerialization
	@ExcludeFromGsonSerialization
	private Exception exception = null;

	/**
	 * Selects both the Accept and the Content-Type header. It stays XML unless a subclass or a
	 * caller changes it.
	 */
	@ExcludeFromGsonDeSerialization
	@ExcludeFromGsonSerialization
	protected TransmissionChannel transmissionChannel = TransmissionChannel.XML;

	@ExcludeFromGsonDeSerialization
	@ExcludeFromGsonSerialization
	private Map<String, List<String>> extraResponseHeader = new HashMap<String, List<String>>();

	private static Gson sGsonForSerialization;

	/**
	 * Class to exclude field from serialization.
	 */
	public static class GsonWebServiceResourceExclusionStrategy implements
			ExclusionStrategy {

		@Override
		public boolean shouldSkipClass(Class<?> clazz) {
			// A type carrying the annotation is skipped wherever it appears, not just for one
			// field.
			return clazz.getAnnotation(ExcludeFromGsonSerialization.class) != null;
		}

		@Override
		public boolean shouldSkipField(FieldAttributes field) {
			return field.getAnnotation(ExcludeFromGsonSerialization.class) != null;
		}
	}

	private InputStream getInflatedInputStream(InputStream input) {
		// Uses nowrap mode, so the body is read as raw deflate data with no zlib header or
		// checksum.
		Inflater decompress = new Inflater(true);
		return new InflaterInputStream(input, decompress) {
			@Override
			public void close() throws IOException {
				try {
					super.close();
				} finally {
					inf.end();
				}
			}
		};
	}

	/**
	 * Logs the response when web service debugging is enabled and returns a
	 * stream over the content read for logging.
	 * 
	 * @param inputStream
	 *            initial input stream from server
	 * @return the stream to parse the response from
	 */
	private InputStream getInputStream(InputStream inputStream) {
		// The debug path drains the whole response into memory. The original stream is exhausted
		// afterwards, so callers must use the returned stream. A read error is logged, and
		// whatever was read up to that point is what gets parsed.
		if (DebugConfig.isWSDebugEnabled()) {
			ByteArrayOutputStream builder = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			try {
				while ((length = inputStream.read(buffer)) != -1) {
					builder.write(buffer, 0, length);
				}
			} catch (IOException e) {
				Logger.errorWithCause(LOGGER_NAME, e);
			}
			Logger.debugWithDetails(LOGGER_NAME, "Resource: "
					+ this.getClass().getSimpleName() + " Response is: "
					+ builder.toString());
			inputStream = new ByteArrayInputStream(builder.toString()
					.getBytes());
		}
		return inputStream;
	}

	/**
	 * Prepares for Error resource from server if @shouldParseErrorResource
	 * returns true.
	 */
	private void handleErrorResponse(HttpURLConnection connection,
			int responseCode) {
		// Reached only when shouldParseErrorResource() returned true. getErrorResource() must then
		// return non-null, because this log message already dereferences it.
		Logger.errorWithDetails(LOGGER_NAME, "Request with resource "
				+ this.getClass().getSimpleName()
				+ " failed with Http "
				+ responseCode
				+ " error. Starting to parse the error response with error resource "
				+ ": " + this.getErrorResource().getClass().getSimpleName()
				+ " " + responseCode);
		ResponseParser resourceObject = this.getErrorResource();
		resourceObject.parseResponse(connection);
		this.setErrorResource(resourceObject);
		// Marks the request as failed even when the error body parsed. isRequestSuccessful
		// therefore stays false, and the caller reads the details from the error resource.
		this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
	}

	/**
	 * Parses a json response from server.Keeps aware of any exception.
	 * 
	 * @param connection
	 *            connection from server
	 */
	private void parseJsonResponse(HttpURLConnection connection) {
		int httpServerResponse = HTTP_STATUS_UNKNOWN;
		try {
			Logger.infoWithDetails(LOGGER_NAME,
					"Received json response for resource ", this.getClass()
							.getSimpleName());
			httpServerResponse = connection.getResponseCode();
			this.setHttpStatusCode(httpServerResponse);
			// JSON is the only path that also accepts 202 as success. The XML, text and blank
			// paths accept only 200 and 201.
			if (httpServerResponse == HttpsURLConnection.HTTP_OK
					|| httpServerResponse == HttpsURLConnection.HTTP_CREATED
					|| httpServerResponse == HttpsURLConnection.HTTP_ACCEPTED) {
				Logger.infoWithDetails(LOGGER_NAME,
						"Request successful of resource "
								+ this.getClass().getSimpleName()
								+ ". Starting to parse json");
			} else if (httpServerResponse == HttpsURLConnection.HTTP_BAD_REQUEST
					&& this.shouldParseErrorResource()) {
				this.handleErrorResponse(connection, httpServerResponse);
				return;
			} else if (httpServerResponse == HttpsURLConnection.HTTP_FORBIDDEN) {
				Logger.errorWithDetails(LOGGER_NAME,
						"Request with resource "
								+ this.getClass().getSimpleName()
								+ " failed with Http " + httpServerResponse
								+ " error.");
				// The raw HTTP status becomes the error code. Neither 403 nor 409 has an entry in
				// ERROR_CODES, so getStringForError returns null for them.
				this.setErrorCode(HttpsURLConnection.HTTP_FORBIDDEN);
				return;
			} else if (httpServerResponse == HttpsURLConnection.HTTP_CONFLICT) {
				Logger.errorWithDetails(LOGGER_NAME,
						"Request with resource "
								+ this.getClass().getSimpleName()
								+ " failed with Http " + httpServerResponse
								+ " error.");
				this.setErrorCode(HttpsURLConnection.HTTP_CONFLICT);
				return;
			} else {
				this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
				Logger.errorWithDetails(LOGGER_NAME, "Resource:"
						+ this.getClass().getSimpleName()
						+ " did not receive valid response code, expected "
						+ HttpsURLConnection.HTTP_OK + " but was "
						+ httpServerResponse);
				return;
			}
		} catch (IOException e) {
			Logger.errorWithDetails(LOGGER_NAME, "Resource:", this.getClass()
					.getSimpleName(), " Error parsing json response code");
			return;
		}
		InputStream input = null;
		try {
			InputStream inputStream = new BufferedInputStream(
					connection.getInputStream());
			input = inputStream;
			if (connection.getHeaderField("Content-Encoding") != null) {
				// Only the first token before ';' is matched, case-insensitively. Encodings other
				// than gzip and deflate pass through unchanged.
				String[] encodingArray = connection.getHeaderField(
						"Content-Encoding").split(";");
				if (encodingArray != null && encodingArray.length > 0) {
					String encoding = encodingArray[0];
					if (encoding.equalsIgnoreCase("gzip")) {
						// The GZIPInputStream constructor reads the gzip header at once, so a
						// malformed body throws here and is stored as the exception below.
						input = new GZIPInputStream(inputStream);
					} else if (encoding.equalsIgnoreCase("deflate")) {
						input = getInflatedInputStream(inputStream);
					}
				}
			}
			// Wrapped after decompression so that the debug log shows the decoded text.
			inputStream = getInputStream(input);
			if (this.getJsonParseClass() != null) {
				this.getJsonPojofier().parseStream(this, inputStream,
						this.getJsonParseClass());
			} else {
				this.getJsonPojofier().parseStreamSimple(this, inputStream);
			}
		} catch (Exception ex) {
			Logger.errorWithCauseAndDetails(LOGGER_NAME, ex, "Resource:"
					+ this.getClass().getSimpleName());
			this.setException(ex);
		} finally {
			StreamUtils.closeQuietly(input);
		}
	}

	/**
	 * Only the status is read; the body is never opened. Success means 200 or 201, and it resets
	 * errorCode to 0.
	 */
	private void parsePlainBlankResponse(HttpURLConnection connection) {
		try {
			int httpServerResponse = connection.getResponseCode();
			this.setHttpStatusCode(httpServerResponse);
			if (httpServerResponse == HttpsURLConnection.HTTP_OK
					|| httpServerResponse == HttpsURLConnection.HTTP_CREATED) {
				Logger.infoWithDetails(LOGGER_NAME,
						"Request successful of resource ",
						this.getClass().getSimpleName(), " .Marked Success");
				this.setErrorCode(SERVER_ERROR_CODE_SUCCESS);
				return;
			} else if (httpServerResponse == HttpsURLConnection.HTTP_BAD_REQUEST
					&& this.shouldParseErrorResource()) {
				handleErrorResponse(connection, httpServerResponse);
				return;
			} else {
				Logger.errorWithDetails(LOGGER_NAME, "Resource: "
						+ this.getClass().getSimpleName()
						+ " did not send a valid http status");
				this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
				return;
			}
		} catch (IOException e) {
			Logger.errorWithDetails(LOGGER_NAME, "Resource: "
					+ this.getClass().getSimpleName()
					+ " Error parsing plain reposne code");
			this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
			return;
		}
	}

	/**
	 * Parses a xml response stream starting at the given root tag. Any
	 * exception is kept on the resource and the stream is closed afterwards.
	 * 
	 * @param inputStream
	 *            stream of the server response
	 * @param rootTag
	 *            root tag expected in the xml response
	 */
	private void parseResponseEntity(InputStream inputStream, String rootTag) {
		Exception parseException = null;
		try {
			inputStream = getInputStream(inputStream);
			XmlObjectReader pojofier = this.getPojofier();
			pojofier.readXmlInto(this, null, rootTag, inputStream);
			Logger.infoWithDetails(LOGGER_NAME,
					"Response succesfully received and parsed for Resource with Tag "
							+ rootTag);
			// Clears an exception left by an earlier parse, so a successful reparse counts as
			// success again.
			this.setException(null);
		} catch (Exception ex) {
			parseException = ex;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					// closing failures are ignored
				}
			}
		}
		// Recorded only after the stream is closed, so a close failure never hides the parse
		// exception.
		if (parseException != null) {
			Logger.errorWithCauseAndDetails(LOGGER_NAME, parseException,
					"Resource:" + this.getClass().getSimpleName());
			this.setException(parseException);
		}
	}

	/**
	 * Reads a text response from server and hands it to
	 * {@link #setTextContent(String)}. In case of any read error the operation
	 * is aborted.
	 * 
	 * @param connection
	 *            connection from server
	 * 
	 */
	private void parseResponseEntity(HttpURLConnection connection) {
		BufferedInputStream bufferedInputStream = null;
		try {
			bufferedInputStream = new BufferedInputStream(
					connection.getInputStream());
			ByteArrayOutputStream builder = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			try {
				while ((length = bufferedInputStream.read(buffer)) != -1) {
					builder.write(buffer, 0, length);
				}
				Logger.infoWithDetails(LOGGER_NAME,
						"Response succesfully received text content");
				setTextContent(builder.toString());
			} catch (IOException e) {
				Logger.errorWithCause(LOGGER_NAME, e);
				this.setException(e);
			}
		} catch (IOException ex) {
			Logger.errorWithCauseAndDetails(LOGGER_NAME, ex,
					"error while parsing plain text");
		} finally {
			StreamUtils.closeQuietly(bufferedInputStream);
		}

	}

	/**
	 * Parses a text response from server.Keeps aware of any exception. In case
	 * of any exception the operation is aborted.
	 * 
	 * @param connection
	 *            connection from server
	 */
	private void parseTextResponse(HttpURLConnection connection) {
		int httpServerResponse = HTTP_STATUS_UNKNOWN;
		try {
			Logger.infoWithDetails(LOGGER_NAME,
					"Received html response for resource ", this.getClass()
							.getSimpleName());
			httpServerResponse = connection.getResponseCode();
			this.setHttpStatusCode(httpServerResponse);
			if (httpServerResponse == HttpsURLConnection.HTTP_OK
					|| httpServerResponse == HttpsURLConnection.HTTP_CREATED) {
				Logger.infoWithDetails(LOGGER_NAME,
						"Request successful of resource "
								+ this.getClass().getSimpleName()
								+ ". Starting to parse response with root tag : "
								+ this.getXmlRootTag());
				parseResponseEntity(connection);
			} else if (httpServerResponse == HttpsURLConnection.HTTP_BAD_REQUEST
					&& this.shouldParseErrorResource()) {
				this.handleErrorResponse(connection, httpServerResponse);
			} else if (httpServerResponse == HttpsURLConnection.HTTP_FORBIDDEN) {
				Logger.errorWithDetails(LOGGER_NAME,
						"Request with resource "
								+ this.getClass().getSimpleName()
								+ " failed with Http " + httpServerResponse
								+ " error.");
				this.setErrorCode(HttpsURLConnection.HTTP_FORBIDDEN);
			} else if (httpServerResponse == HttpsURLConnection.HTTP_CONFLICT) {
				Logger.errorWithDetails(LOGGER_NAME,
						"Request with resource "
								+ this.getClass().getSimpleName()
								+ " failed with Http " + httpServerResponse
								+ " error.");
				this.setErrorCode(HttpsURLConnection.HTTP_CONFLICT);
			} else {
				this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
				Logger.errorWithDetails(LOGGER_NAME, "Resource:"
						+ this.getClass().getSimpleName()
						+ " did not receive valid response code, expected "
						+ HttpsURLConnection.HTTP_OK + " but was "
						+ httpServerResponse);
			}
		} catch (IOException e) {
			Logger.errorWithDetails(LOGGER_NAME, "Resource:", this.getClass()
					.getSimpleName(), " Error parsing xml response code");
		}
	}

	/**
	 * Parses a xml response from server.Keeps aware of any exception. In case
	 * of any exception the operation is aborted.
	 * 
	 * @param connection
	 *            connection from server
	 */
	private void parseXmlResponse(HttpURLConnection connection) {
		int httpServerResponse = HTTP_STATUS_UNKNOWN;
		try {
			Logger.infoWithDetails(LOGGER_NAME,
					"Received xml response for resource ", this.getClass()
							.getSimpleName());
			httpServerResponse = connection.getResponseCode();
			this.setHttpStatusCode(httpServerResponse);
			if (httpServerResponse == HttpsURLConnection.HTTP_OK
					|| httpServerResponse == HttpsURLConnection.HTTP_CREATED) {
				Logger.infoWithDetails(LOGGER_NAME,
						"Request successful of resource "
								+ this.getClass().getSimpleName()
								+ ". Starting to parse response with root tag : "
								+ this.getXmlRootTag());
				BufferedInputStream bufferedInputStream = new BufferedInputStream(
						connection.getInputStream());
				InputStream inputStream = bufferedInputStream;
				// An AuthResource may hand back a different stream here. The returned stream, not
				// the original, is the one that gets parsed.
				if (this instanceof AuthResource) {
					inputStream = ((AuthResource) this)
							.setResponseXML(inputStream);
				}
				this.parseResponseEntity(inputStream, this.getXmlRootTag());
			} else if (httpServerResponse == HttpsURLConnection.HTTP_BAD_REQUEST
					&& this.shouldParseErrorResource()) {
				this.handleErrorResponse(connection, httpServerResponse);
			} else if (httpServerResponse == HttpsURLConnection.HTTP_FORBIDDEN) {
				Logger.errorWithDetails(LOGGER_NAME,
						"Request with resource "
								+ this.getClass().getSimpleName()
								+ " failed with Http " + httpServerResponse
								+ " error.");
				this.setErrorCode(HttpsURLConnection.HTTP_FORBIDDEN);
			} else if (httpServerResponse == HttpsURLConnection.HTTP_CONFLICT) {
				Logger.errorWithDetails(LOGGER_NAME,
						"Request with resource "
								+ this.getClass().getSimpleName()
								+ " failed with Http " + httpServerResponse
								+ " error.");
				this.setErrorCode(HttpsURLConnection.HTTP_CONFLICT);
			} else {
				this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
				Logger.errorWithDetails(LOGGER_NAME, "Resource:"
						+ this.getClass().getSimpleName()
						+ " did not receive valid response code, expected "
						+ HttpsURLConnection.HTTP_OK + " but was "
						+ httpServerResponse);
			}
		} catch (IOException e) {
			Logger.errorWithDetails(LOGGER_NAME, "Resource:", this.getClass()
					.getSimpleName(), " Error parsing xml response code");
		}
	}

	@Override
	public <T> void copyGsonObject(T from) {
		// The argument must be an AbstractWebserviceResource, or the cast throws
		// ClassCastException. Only the error code and the error description are copied.
		AbstractWebserviceResource gsonObject = (AbstractWebserviceResource) from;
		this.setErrorCode(gsonObject.getErrorCode());
		this.setErrorDescription(gsonObject.getErrorDescription());
	}

	/**
	 * Compares billingId, errorCode, errorDescription and httpStatusCode. hashCode uses the same
	 * four fields, so the two methods must change together. Because the exact class is compared,
	 * instances of two different subclasses are never equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		AbstractWebserviceResource other = (AbstractWebserviceResource) obj;
		if (billingId == null) {
			if (other.billingId != null) {
				return false;
			}
		} else if (!billingId.equals(other.billingId)) {
			return false;
		}
		if (errorCode != other.errorCode) {
			return false;
		}
		if (errorDescription == null) {
			if (other.errorDescription != null) {
				return false;
			}
		} else if (!errorDescription.equals(other.errorDescription)) {
			return false;
		}
		if (httpStatusCode != other.httpStatusCode) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the shared serializer that skips fields and classes marked with
	 * {@link ExcludeFromGsonSerialization}, creating it on first use.
	 */
	public Gson getGsonForSerialization() {
		// Built once and then shared by every resource of every subclass, since the field is
		// static.
		if (sGsonForSerialization == null) {
			sGsonForSerialization = new GsonBuilder()
					.setExclusionStrategies(
							new GsonWebServiceResourceExclusionStrategy())
					.create();
		}
		return sGsonForSerialization;
	}

	/**
	 * Returns the description mapped to the given error code.
	 */
	public static final String getStringForError(int errorCode) {
		// Returns null for any code not registered above, such as 403 and 409 stored by the
		// parsers.
		return ERROR_CODES.get(errorCode);
	}

	@Override
	public byte[] buildRequestEntity() {
		return null;
	}

	/**
	 * Implementation class will override this and return true if they support
	 * blank http response.
	 * 
	 */
	public boolean canHavePlainBlankResponse() {
		return false;
	}

	/**
	 * Returns the corresponding accept header for the request.
	 * 
	 */
	@Override
	public String getAcceptsHeader() {
		// Any unlisted channel falls back to XML, matching getContentTypeHeader.
		switch (transmissionChannel) {
		case XML:
			return "application/xml";
		case JSON:
			return "application/json";
		case TEXT_HTML:
			return "text/html,text/html;charset=UTF-8";
		default:
			return "application/xml";
		}
	}

	/**
	 * Returns the auth resource set through
	 * {@link #setAuthResource(AuthResource)}.
	 */
	@Override
	public AuthResource getAuthResource() {
		return this.authResource;
	}

	/**
	 * Returns null here; derived classes may override it to supply an auth
	 * token.
	 * 
	 */
	@Override
	public AuthToken getAuthToken() {
		return null;
	}

	public String getBillingId() {
		return billingId;
	}

	/**
	 * Returns the proper type of request header for the service request.
	 * 
	 */
	@Override
	public String getContentTypeHeader() {
		switch (transmissionChannel) {
		case XML:
			return "application/xml";
		case JSON:
			return "application/json";
		case TEXT_HTML:
			return "text/html,text/html;charset=UTF-8";
		default:
			return "application/xml";
		}
	}

	@Override
	public String getEndPointWithQuery(String query, QueryParams params) {
		return null;
	}

	@Override
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Returns the server error description parsed from the server checks or
	 * direct value from service request.
	 */
	@Override
	public String getErrorDescription() {
		return errorDescription;
	}

	/**
	 * Concrete implementation class shall override this, if he supports Error
	 * resourcr handling in case Error response from server
	 */
	@Override
	public ResponseParser getErrorResource() {
		return null;
	}

	@Override
	public Exception getException() {
		return exception;
	}

	/**
	 * Return extra DELETE request headers.
	 * 
	 */
	@Override
	public Map<String, String> getExtraDELETERequestHeaders() {
		return Collections.emptyMap();
	}

	/**
	 * Return extra GET request headers.
	 * 
	 */
	@Override
	public Map<String, String> getExtraGETRequestHeaders() {
		return Collections.emptyMap();
	}

	/**
	 * Return extra POST request headers.
	 * 
	 */
	@Override
	public Map<String, String> getExtraPOSTRequestHeaders() {
		return Collections.emptyMap();
	}

	/**
	 * Return extra PUT request headers.
	 * 
	 */
	@Override
	public Map<String, String> getExtraPUTRequestHeaders() {
		return Collections.emptyMap();
	}

	/**
	 * Returns the extra response header
	 */
	public Map<String, List<String>> getExtraResponseHeader() {
		return extraResponseHeader;
	}

	/**
	 * Return server http status code from server response.
	 * 
	 */
	@Override
	public int getHttpStatusCode() {
		return httpStatusCode;
	}

	/**
	 * Concrete implementation shall override this to return the class the
	 * json response is parsed into.
	 * 
	 */
	public Class<?> getJsonParseClass() {
		return null;
	}

	/**
	 * Derived class will return Gson if they support json parse
	 */
	public StreamLoader getJsonPojofier() {
		// Returns a new parser on every call; nothing is cached between requests.
		return new GsonDeserializer();
	}

	/**
	 * Derived class will return simple xml parser if they support xml parse
	 */
	public XmlObjectReader getPojofier() {
		return new XmlObjectDeserializer();
	}

	/**
	 * Returns the {@link Proxy} used to connect to server. If the return value
	 * is null, it uses default proxy.
	 */
	@Override
	public Proxy getProxy() {
		return null;
	}

	@Override
	public abstract String getRequestType();

	/**
	 * Return the current state of transmission channel.
	 */
	public TransmissionChannel getTransmissionChannel() {
		return transmissionChannel;
	}

	/**
	 * Returns the tag expected for xml parse if the derived class supports xml
	 * response
	 */
	public String getXmlRootTag() {
		// Subclasses that do not override this pass an empty root tag to the XML parser.
		return "";
	}

	public boolean hasPlainBlankResponse() {
		return false;
	}

	public boolean hasTextResponse() {
		return false;
	}

	/**
	 * Combines the fields compared in equals with the usual multiplier of 31. A null string
	 * contributes 0.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((billingId == null) ? 0 : billingId.hashCode());
		result = prime * result + errorCode;
		result = prime * result
				+ ((errorDescription == null) ? 0 : errorDescription.hashCode());
		result = prime * result + httpStatusCode;
		return result;
	}

	/**
	 * Returns true if this request is a success one.
	 * <p>
	 * By default it returns true if error code is
	 * {@link #SERVER_ERROR_CODE_SUCCESS}.
	 * </p>
	 * <p>
	 * It also returns false if there is an exception.
	 * </p>
	 * <p>
	 * Other type of service request may override this method if required.
	 * </p>
	 * 
	 */
	@Override
	public boolean isRequestSuccessful() {
		// A stored exception overrides errorCode, so a response with code 0 still counts as failed
		// if parsing threw.
		if (exception != null) {
			return false;
		}
		return (errorCode == SERVER_ERROR_CODE_SUCCESS);
	}

	@Override
	public void parseResponse(HttpURLConnection connection) {
		Map<String, List<String>> responseHeaderMap = new HashMap<String, List<String>>();

		if (connection.getHeaderFields() != null) {
			responseHeaderMap.putAll(connection.getHeaderFields());
			// Adds a lowercase alias for every mixed-case header name so later lookups by
			// lowercase name find it. putIfAbsent keeps any value already stored under the
			// lowercase key. The null key that HttpURLConnection uses for the status line is
			// skipped.
			connection.getHeaderFields().keySet().stream()
					.filter(key -> key != null && !key.equals(key.toLowerCase()))
					.forEach(key -> responseHeaderMap.putIfAbsent(key.toLowerCase(),
							connection.getHeaderFields().get(key)));
		}
		String contentType = connection.getHeaderField("Content-Type");
		if (contentType != null) {
			String length = connection.getHeaderField("Content-Length");
			if (length != null) {
				Logger.infoWithDetails(LOGGER_NAME, "Size of response: ", length);
			}
			// The resource's own hasTextResponse and hasPlainBlankResponse flags take precedence
			// over the Content-Type header. Only after them is the header matched, trying XML
			// first, then JSON, then HTML.
			if (this.hasTextResponse()) {
				parseTextResponse(connection);
			} else if (this.hasPlainBlankResponse()) {
				this.parsePlainBlankResponse(connection);
			} else if (contentType.contains("application/xml")) {
				this.parseXmlResponse(connection);
			} else if (contentType.contains("application/json")
					|| contentType.contains("application/json;charset=UTF-8")) {
				this.parseJsonResponse(connection);
			} else if (contentType.contains("text/html;charset=UTF-8")
					|| contentType.contains("text/html")) {
				parseTextResponse(connection);
			} else {
				// An unrecognised content type counts as a failure even with a 200 status, and the
				// body is not read.
				try {
					this.setHttpStatusCode(connection.getResponseCode());
					this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
					Logger.errorWithDetails(LOGGER_NAME, "Resource: "
							+ this.getClass().getSimpleName()
							+ " received non json/xml type content type for parsing");
				} catch (IOException e) {
					Logger.errorWithDetails(LOGGER_NAME, "Resource: ",
							this.getClass().getSimpleName(),
							" Error parsing response code");
				}

			}
			// Headers are kept only when the request ended with errorCode 0. putAll merges them
			// into whatever an earlier parse left in the map.
			if (this.getErrorCode() == SERVER_ERROR_CODE_SUCCESS) {
				extraResponseHeader.putAll(responseHeaderMap);
				Logger.logToPortalFile(LOGGER_NAME,
						"Success for " + this.getClass().getSimpleName());
			} else {
				Logger.logToPortalFile(LOGGER_NAME,
						"Error for " + this.getClass().getSimpleName());
			}
			try {
				// Runs after the content-type dispatch for every response that has a Content-Type.
				// A 400 handed to the error resource, and the 200, 201 and 202 statuses, leave
				// errorDescription alone. Any other status replaces it with the error body, with
				// lines joined and no separator between them.
				if (connection.getResponseCode() == HttpsURLConnection.HTTP_BAD_REQUEST
						&& shouldParseErrorResource()) {
					return;
				}
				if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK
						|| connection.getResponseCode() == HttpsURLConnection.HTTP_CREATED
						|| connection.getResponseCode() == HttpsURLConnection.HTTP_ACCEPTED) {
					return;
				}
				BufferedReader r = new BufferedReader(new InputStreamReader(
						new BufferedInputStream(connection.getErrorStream())));
				try {
					StringBuilder total = new StringBuilder();
					String line;
					while ((line = r.readLine()) != null) {
						total.append(line);
					}
					errorDescription = total.toString();
				} finally {
					r.close();
				}
			} catch (IOException e) {
				Logger.errorWithDetails(LOGGER_NAME, "Resource: ", this.getClass()
						.getSimpleName(), " Error parsing error stream");
			}
		} else if (this.hasPlainBlankResponse() || this.canHavePlainBlankResponse()) {
			parsePlainBlankResponse(connection);
		} else {
			try {
				this.setHttpStatusCode(connection.getResponseCode());
			} catch (IOException e) {
				Logger.errorWithDetails(LOGGER_NAME, "Resource:", this
						.getClass().getSimpleName(),
						" Error parsing http response code");
			}
			this.setErrorCode(SERVER_ERROR_CODE_SERVER_DID_NOT_SEND_VALID_RESP);
			Logger.errorWithDetails(LOGGER_NAME, "Resource:"
					+ this.getClass().getSimpleName()
					+ " received null content type for parsing");
		}

	}

	/**
	 * Keep auth store manager as storage manager. It is useful in case of auth
	 * token or other credential storage.
	 */
	@Override
	public void setAuthDataStorageManager(AuthStore authStore) {
		authTokenManager = authStore;
	}

	/**
	 * Set auth resource that are used for authentication details.
	 * 
	 * @param resource
	 *            the auth resource, which is given this resource's auth
	 *            storage manager
	 */
	@Override
	public void setAuthResource(AuthResource resource) {
		// The new resource receives whatever store was set through setAuthDataStorageManager, so
		// that call has to come first. A null resource throws NullPointerException here.
		this.authResource = resource;
		this.authResource.setAuthDataStorageManager(authTokenManager);
	}

	public void setBillingId(String billingId) {
		this.billingId = billingId;
	}

	/**
	 * Sets the result of current expression processing. <br>
	 * If expression execution is successful then it contains
	 * {@link #SERVER_ERROR_CODE_SUCCESS} otherwise the appropriate error codes
	 * are only specified like {@link #SERVER_ERROR_CODE_INTERNAL_ERROR}.<br>
	 * By default the value is {@link #SERVER_ERROR_CODE_SUCCESS}.
	 * 
	 */
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Set server error description.
	 * 
	 */
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	/**
	 * Concrete implementation class may override this to keep the error
	 * resource parsed from an error response from server
	 */
	public void setErrorResource(ResponseParser errorResource) {
	}

	@Override
	public void setException(Exception exception) {
		this.exception = exception;
	}

	/**
	 * Sets http status code for server response.Default
	 * {@link #HTTP_STATUS_UNKNOWN} if setting of the field is never invoked.
	 */
	public void setHttpStatusCode(int httpStatusCode) {
		this.httpStatusCode = httpStatusCode;
	}

	/**
	 * Overridden by resources that receive a plain text response
	 */
	public void setTextContent(String content) {
	}

	/**
	 * Sets current state of transmission channel.
	 */
	@Override
	public void setTransmissionChannel(TransmissionChannel transmissionChannel) {
		this.transmissionChannel = transmissionChannel;
	}

	/**
	 * This is called while parsing error response from server and expected to
	 * return true if error resource can be parsed. By default it returns false.
	 */
	public boolean shouldParseErrorResource() {
		return false;
	}

}

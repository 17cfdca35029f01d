/*
 * Sends service requests over HttpURLConnection, as POST through execute or GET through
 * executeGet, and adds the auth token that each non-auth request needs. Both paths take the token
 * stored on the request, or get one from negotiateAuthToken, then open a connection with shared
 * headers. On a 401 response they drop the connection, negotiate a fresh token and reopen once.
 * negotiateAuthToken runs auth requests back through execute, where AuthResource requests go out
 * without a token and handleAuthResponse then acts on their outcome. The request object parses its
 * own response and is returned to the caller, even when no token could be obtained.
 */
package unnamed;

import android.text.TextUtils;

import com.zalrenex.maas360.android.webservices.resources.v10.AbstractWebserviceResource;
import com.zalrenex.maas360.android.webservices.resources.v10.auth.AuthResource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

public class WebServiceClient implements Config {
    /**
     * Supplies the account id, hardware id, request id and user agent used when building
     * connections, and is also returned by getRequestAuditContext.
     */
    public final ConfigConverter auditContext;
    /**
     * Root URL that each request combines with its own endpoint and query in getEndPointWithQuery.
     */
    public final String baseUrl;
    /**
     * Opens plain or secure connections, and reports whether network calls are blocked or the
     * account is terminated.
     */
    public final HttpConnectionFactory connectionFactory;

    public WebServiceClient(String webServiceUrl, ConfigConverter auditContext, HttpConnectionFactory httpConnectionFactory) {
        this.auditContext = auditContext;
        this.baseUrl = webServiceUrl;
        this.connectionFactory = httpConnectionFactory;
    }

    @Override
    public <T extends ServiceRequest> T execute(T serviceRequest) throws IOException {
        String authTokenStr;
        if (DebugConfig.isHTTPDebugEnabled()) {
            Logger.debugWithDetails("AbstractMaaS360WebService", "Received post request for:", serviceRequest.getClass().getSimpleName());
        }
        Logger.logToPortalFile("AbstractMaaS360WebService", "Executing Request for " + serviceRequest.getClass().getSimpleName());
        HttpURLConnection connection;
        // Only non-auth requests need a token. negotiateAuthToken sends auth requests through this
        // same method, and this check keeps that call from negotiating again.
        if (!(serviceRequest instanceof AuthResource)) {
            AuthToken authToken = serviceRequest.getAuthToken();
            authTokenStr = authToken != null ? authToken.getToken() : null;
            if (authTokenStr == null) {
                authTokenStr = negotiateAuthToken(serviceRequest);
            }
            // Covers both a null and an empty token; negotiateAuthToken may already have copied
            // error details onto the request.
            if (TextUtils.isEmpty(authTokenStr)) {
                return serviceRequest;
            }
            connection = openPostConnection(serviceRequest, authTokenStr);
            HttpClientSupport.prepareConnection(connection);
            // getResponseCode sends the request and reads the status, so the body from
            // openPostConnection has already gone out. On a 401 a new connection is opened, which
            // writes the body again with a fresh token. Only one retry is made; a second 401 goes
            // straight to parseResponse.
            if (connection.getResponseCode() == 401) {
                connection.disconnect();
                authTokenStr = negotiateAuthToken(serviceRequest);
                if (TextUtils.isEmpty(authTokenStr)) {
                    return serviceRequest;
                }
                connection = openPostConnection(serviceRequest, authTokenStr);
            }
        } else {
            // Auth requests are sent without an auth token
            connection = openPostConnection(serviceRequest, null);
        }
        // The connection is disconnected even if parsing throws. handleAuthResponse runs only
        // after a successful parse and reads a header while the connection is still open.
        try {
            serviceRequest.parseResponse(connection);
            handleAuthResponse(serviceRequest, connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return serviceRequest;
    }

    @Override
    public <T extends ServiceRequest> T executeGet(T serviceRequest, QueryParams queryParams) throws IOException {
        String authTokenStr;
        if (DebugConfig.isHTTPDebugEnabled()) {
            Logger.debugWithDetails("AbstractMaaS360WebService", "Received get request for:", serviceRequest.getClass().getSimpleName());
        }
        Logger.logToPortalFile("AbstractMaaS360WebService", "Executing Request for " + serviceRequest.getClass().getSimpleName());
        AuthToken authToken = serviceRequest.getAuthToken();
        if (authToken != null) {
            authTokenStr = authToken.getToken();
        } else {
            authTokenStr = null;
        }
        // Unlike execute, the empty check applies only to a negotiated token. A non-null but empty
        // stored token is used as is, and addAuthHeaders then adds no auth headers.
        if (authTokenStr == null) {
            authTokenStr = negotiateAuthToken(serviceRequest);
            if (TextUtils.isEmpty(authTokenStr)) {
                return serviceRequest;
            }
        }
        HttpURLConnection connection = openGetConnection(serviceRequest, authTokenStr, queryParams);
        HttpClientSupport.prepareConnection(connection);
        if (connection.getResponseCode() == 401) {
            connection.disconnect();
            authTokenStr = negotiateAuthToken(serviceRequest);
            if (TextUtils.isEmpty(authTokenStr)) {
                return serviceRequest;
            }
            connection = openGetConnection(serviceRequest, authTokenStr, queryParams);
        }
        try {
            serviceRequest.parseResponse(connection);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return serviceRequest;
    }

    /**
     * Sets the shared headers first and then the method's extra headers. Because
     * setRequestProperty overwrites, an extra header replaces any shared header with the same
     * name. This must run before the connection connects.
     */
    public final void setRequestHeaders(ServiceRequest serviceRequest, HttpURLConnection connection, ConnectionOpener.HttpMethod httpMethod) {
        Map<String, String> extraHeaders;
        connection.setRequestProperty("Content-Type", serviceRequest.getContentTypeHeader());
        connection.setRequestProperty("Accept", serviceRequest.getAcceptsHeader());
        connection.setRequestProperty("Content-Encoding", "utf-8");
        connection.setRequestProperty("Version", "Android WebServices Client - 1.0");
        connection.setRequestProperty("BILLID", this.auditContext.getAccountId());
        connection.setRequestProperty("RQTP", serviceRequest.getRequestType());
        switch (httpMethod) {
            case POST:
                extraHeaders = serviceRequest.getExtraPOSTRequestHeaders();
                break;
            case GET:
                extraHeaders = serviceRequest.getExtraGETRequestHeaders();
                break;
            case PUT:
                extraHeaders = serviceRequest.getExtraPUTRequestHeaders();
                break;
            case DELETE:
                extraHeaders = serviceRequest.getExtraDELETERequestHeaders();
                break;
            // Any other HttpMethod value gets no extra headers.
            default:
                extraHeaders = null;
                break;
        }
        if (extraHeaders != null) {
            for (String headerName : extraHeaders.keySet()) {
                connection.setRequestProperty(headerName, extraHeaders.get(headerName));
            }
        }
        // The request id header is sent only together with a non-empty hardware id.
        String hardwareId = this.auditContext.getHardwareId();
        if (!TextUtils.isEmpty(hardwareId)) {
            connection.setRequestProperty("Hardware-id", hardwareId);
            connection.setRequestProperty("X-FL-REQ-ID", this.auditContext.getRequestId());
        }
    }

    /**
     * Uses addRequestProperty, which appends rather than replaces. A null or empty token adds
     * nothing, which is how auth requests go out without a token. A token abc yields
     * Authorization: MaaS token="abc" plus X-AUTH-TOKEN-ID: abc.
     */
    public final void addAuthHeaders(HttpURLConnection connection, String authToken) {
        if (!TextUtils.isEmpty(authToken)) {
            connection.addRequestProperty("Authorization", "MaaS token=\"" + authToken + "\"");
            connection.addRequestProperty("X-AUTH-TOKEN-ID", authToken);
        }
    }

    /**
     * Builds the URL from the base URL and query parameters and always opens a secure connection.
     * The method, shared headers and auth headers are all set before anything connects, and no
     * body is written.
     */
    public final HttpURLConnection openGetConnection(ServiceRequest serviceRequest, String authToken, QueryParams queryParameters) throws IOException {
        String endPointWithQuery = serviceRequest.getEndPointWithQuery(this.baseUrl, queryParameters);
        Logger.infoWithDetails("AbstractMaaS360WebService", "Executing get resource :", serviceRequest.getClass().getSimpleName());
        Logger.debugWithDetails("AbstractMaaS360WebService", "Executing get resource with url :", endPointWithQuery);
        HttpURLConnection connection = this.connectionFactory.openSecureConnection(endPointWithQuery, this.auditContext.getUserAgent(), serviceRequest.getProxy());
        ConnectionOpener.HttpMethod httpMethod = ConnectionOpener.HttpMethod.GET;
        connection.setRequestMethod(httpMethod.toString());
        setRequestHeaders(serviceRequest, connection, httpMethod);
        addAuthHeaders(connection, authToken);
        return connection;
    }

    /**
     * Opens the POST connection and writes the body when there is one, which connects. Every
     * header, including the multipart override below, must therefore be set before that write.
     */
    public final HttpURLConnection openPostConnection(ServiceRequest serviceRequest, String authToken) throws IOException {
        HttpURLConnection connection;
        String endPointWithQuery = serviceRequest.getEndPointWithQuery(this.baseUrl, null);
        Logger.infoWithDetails("AbstractMaaS360WebService", "executing PostResource:" + serviceRequest.getClass().getSimpleName());
        Logger.debugWithDetails("AbstractMaaS360WebService", "executing PostResource with url:", endPointWithQuery);
        // Auth requests use the factory's openConnection, and every other request uses
        // openSecureConnection.
        if (serviceRequest instanceof AuthResource) {
            connection = this.connectionFactory.openConnection(endPointWithQuery, this.auditContext.getUserAgent(), serviceRequest.getProxy());
        } else {
            connection = this.connectionFactory.openSecureConnection(endPointWithQuery, this.auditContext.getUserAgent(), serviceRequest.getProxy());
        }
        ConnectionOpener.HttpMethod httpMethod = ConnectionOpener.HttpMethod.POST;
        connection.setRequestMethod(httpMethod.toString());
        // A chunk length of 0 selects the default chunk size, so the body streams without a
        // declared length. This must be set before connecting.
        connection.setChunkedStreamingMode(0);
        setRequestHeaders(serviceRequest, connection, httpMethod);
        addAuthHeaders(connection, authToken);
        // Replaces the Content-Type from setRequestHeaders to add the boundary; multipart requests
        // must implement BoundaryProvider or the cast fails.
        if ("multipart/form-data".equalsIgnoreCase(serviceRequest.getContentTypeHeader())) {
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Content-Type", serviceRequest.getContentTypeHeader() + ";boundary=" + ((BoundaryProvider) serviceRequest).getBoundary());
        }
        // Writing to getOutputStream connects and sends the headers. A null entity leaves the POST
        // without a body and with doOutput unset.
        byte[] requestEntity = serviceRequest.buildRequestEntity();
        if (requestEntity != null) {
            connection.setDoOutput(true);
            StreamUtils.writeAll(requestEntity, connection.getOutputStream());
        }
        return connection;
    }

    /**
     * Returns null when the request has no auth resource. A refresh is tried first if there is a
     * refresh resource with a non-empty refresh token; if not, or if the refresh fails, a full
     * authentication runs. Only a failed full authentication copies its error code, description
     * and HTTP status onto serviceRequest, which must be an AbstractWebserviceResource or the cast
     * throws. The token string is returned even on failure, and callers stop when it is empty.
     */
    public final String negotiateAuthToken(ServiceRequest serviceRequest) throws IOException {
        AuthResource authResource = serviceRequest.getAuthResource();
        if (DebugConfig.isHTTPDebugEnabled()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Negotiating for auth token:");
            sb.append(authResource == null ? "NULL" : authResource.getClass().getSimpleName());
            Logger.debugWithDetails("AbstractMaaS360WebService", sb.toString());
        }
        if (authResource != null) {
            AuthResource refreshAuthResource = authResource.getRefreshAuthResource();
            if (refreshAuthResource == null || TextUtils.isEmpty(refreshAuthResource.getRefreshToken())) {
                AuthResource authResult = execute(authResource);
                if (!authResult.isRequestSuccessful()) {
                    AbstractWebserviceResource webserviceResource = (AbstractWebserviceResource) serviceRequest;
                    webserviceResource.setErrorCode(authResult.getErrorCode());
                    webserviceResource.setErrorDescription(authResult.getErrorDescription());
                    webserviceResource.setHttpStatusCode(authResult.getHttpStatusCode());
                }
                return authResult.getAuthTokenString();
            }
            // Goes through execute's auth branch, so it is sent without a token and cannot start
            // another negotiation.
            AuthResource refreshResult = execute(refreshAuthResource);
            if (refreshResult.isRequestSuccessful()) {
                return refreshResult.getAuthTokenString();
            }
            // Refresh failed, fall back to a full authentication
            AuthResource authResult = execute(authResource);
            if (!authResult.isRequestSuccessful()) {
                AbstractWebserviceResource webserviceResource = (AbstractWebserviceResource) serviceRequest;
                webserviceResource.setErrorCode(authResult.getErrorCode());
                webserviceResource.setErrorDescription(authResult.getErrorDescription());
                webserviceResource.setHttpStatusCode(authResult.getHttpStatusCode());
            }
            return authResult.getAuthTokenString();
        }
        return null;
    }

    /**
     * Acts only on AuthResource requests, after their response has been parsed. On success it
     * clears the terminated-customer flag if the factory reports calls blocked or the account
     * terminated, then persists the token.
     */
    public <T extends ServiceRequest> void handleAuthResponse(T serviceRequest, HttpURLConnection postConnection) {
        if (serviceRequest instanceof AuthResource) {
            if (serviceRequest.isRequestSuccessful()) {
                if (this.connectionFactory.isNetworkCallBlockedOrAccntTerminated()) {
                    ((AuthResource) serviceRequest).cleanUpTerminatedCustomerFlag();
                }
                ((AuthResource) serviceRequest).handleTokenPersistence();
                return;
            }
            // A missing or non-numeric header yields -1. Only the pair 3 and error code 1004 leads
            // to handleTerminatedCustomer. Any other failure just clears the flag, and only if
            // calls are reported blocked.
            int headerFieldInt = postConnection.getHeaderFieldInt("X-FBL-AccStatus", -1);
            int errorCode = serviceRequest.getErrorCode();
            Logger.errorWithDetails("AbstractMaaS360WebService", "Account status " + headerFieldInt, " error code " + errorCode);
            if (headerFieldInt == 3 && errorCode == 1004) {
                ((AuthResource) serviceRequest).handleTerminatedCustomer();
            } else if (this.connectionFactory.isNetworkCallBlockedOrAccntTerminated()) {
                ((AuthResource) serviceRequest).cleanUpTerminatedCustomerFlag();
            }
        }
    }

    @Override
    public ConfigConverter getRequestAuditContext() {
        return this.auditContext;
    }
}

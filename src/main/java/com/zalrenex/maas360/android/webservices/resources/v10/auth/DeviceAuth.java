/*
 * Performs device authentication. The request body adds the device's csn and app access key, and
 * RequestSigner signs the headers with the agent secret key. Success also requires the server's
 * HMAC header to verify against the raw response text, so setResponseXML must capture that text
 * before isRequestSuccessful runs. The token is stored through the device-specific method of the
 * token manager.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import unnamed.AuthToken;
import unnamed.Logger;
import unnamed.RequestSigner;

public class DeviceAuth extends AuthResource {

    private static final String REQUEST_TYPE = "DVAUTH";
    private static final String TAG_XML_CHILD = "maaS360DeviceAuth";
    private static final String TAG_XML_CSN = "csn";

    private static final String LOG_TAG = DeviceAuth.class.getSimpleName();

    private String csn;
    private String agentSecKey;
    /**
     * Fixed when the object is built, so the request headers and the later response check use the
     * same timestamp.
     */
    private final String dateMs = String.valueOf(System.currentTimeMillis());

    @Override
    public void appendElementsToChild(Document doc, Element parentElem) {
        Node node;
        node = doc.createElement(TAG_XML_CSN);
        node.appendChild(doc.createTextNode(csn));
        parentElem.appendChild(node);

        node = doc.createElement(TAG_XML_APP_ACCESS_KEY);
        node.appendChild(doc.createTextNode(getAppAccessKey()));
        parentElem.appendChild(node);
    }

    @Override
    public Element getChildAuthElem(Document doc) {
        return doc.createElement(TAG_XML_CHILD);
    }

    @Override
    public Map<String, String> getExtraPOSTRequestHeaders() {
        // Signs over the API path without a query and over a freshly built request body, so any
        // change to buildRequestEntity or getApiPath alters the signature.
        return RequestSigner.buildHeaders(getBillingId(), REQUEST_TYPE_POST, getContentTypeHeader(),
                getAcceptsHeader(), dateMs, getApiPath(null), csn, agentSecKey, buildRequestEntity());
    }

    public String getAgentSecKey() {
        return agentSecKey;
    }

    public String getCsn() {
        return csn;
    }

    @Override
    public String getRequestType() {
        return REQUEST_TYPE;
    }

    @Override
    public boolean isRequestSuccessful() {
        if (TextUtils.isEmpty(responseXML)) {
            return false;
        }
        // Checks run in this order: missing raw response, missing headers, no server HMAC value,
        // then the signature itself. Any failure returns false before the superclass check.
        final Map<String, List<String>> headers = getExtraResponseHeader();

        // if null header returned ,its an issue
        if (headers == null) {
            Logger.errorWithDetails(LOG_TAG, "Device Auth: Header null");
            return false;
        }

        final List<String> serverHMACList = headers.get(AuthResource.SERVER_HMAC_HEADER);
        if (serverHMACList == null || serverHMACList.isEmpty()) {
            Logger.errorWithDetails(LOG_TAG, "Device Auth: Server HMAC Header list empty");
            return false;
        }

        // Only the first value of the header is used.
        final String serverHMAC = serverHMACList.get(0);
        if (TextUtils.isEmpty(serverHMAC)) {
            Logger.errorWithDetails(LOG_TAG, "Device Auth: Server HMAC empty");
            return false;
        }

        if (!RequestSigner.getInstance().verifySignature(responseXML, getBillingId(), serverHMAC, REQUEST_TYPE_POST,
                getContentTypeHeader(), getAcceptsHeader(), dateMs, getApiPath(null), agentSecKey)) {
            Logger.errorWithDetails(LOG_TAG, "Device Auth: HMAC comparison on agent failed");
            return false;
        }

        Logger.infoWithDetails(LOG_TAG, "Device Auth: HMAC validation successful");
        // Reached only once the signature matches; the superclass then decides on the rest of the
        // response.
        return super.isRequestSuccessful();
    }

    public void setAgentSecKey(String agentSecKey) {
        this.agentSecKey = agentSecKey;
    }

    public void setCsn(String csn) {
        this.csn = csn;
    }

    @Override
    public void storeToken(AuthToken authToken) {
        authTokenManager.storeDeviceAuthToken(authToken);
    }
}

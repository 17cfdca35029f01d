/*
 * Refresh request for the device token, with request type REFDEV; its body carries the csn and the
 * refresh token. Outgoing POST headers come from RequestSigner, which signs the body with the csn,
 * agentSecKey and a timestamp taken at construction. The response counts only if its
 * x-fbl-server-authorization header verifies against the response body with that same timestamp
 * and key, after which the base class's own success check decides. Set csn and agentSecKey before
 * headers are built or the response is checked.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth.refresh;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.AuthToken;
import unnamed.Logger;
import unnamed.RequestSigner;

public class RefreshDeviceAuth extends RefreshAuthTokenResource {

    private static final String LOG_TAG = "RefreshDeviceAuth";

    private static final String REQUEST_TYPE = "REFDEV";

    private static final String TAG_XML_CHILD = "maaS360DeviceAuth";

    private static final String TAG_XML_CSN = "csn";
    private static final String TAG_XML_REFRESH_TOKEN = "refreshToken";

    private String csn;

    /**
     * Fixed for each instance so that the signature sent and the signature checked share one
     * timestamp; an instance that is reused keeps signing with its construction time.
     */
    private final String dateMs;
    private String agentSecKey;

    /**
     * 
     * Constructor
     */
    public RefreshDeviceAuth() {
        super();
        dateMs = String.valueOf(System.currentTimeMillis());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getRequestType() {
        return REQUEST_TYPE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Element getChildAuthElem(final Document document) {
        return document.createElement(TAG_XML_CHILD);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void appendElementsToChild(final Document document,
            final Element child) {

        // CSN
        final Element elemUsername = document.createElement(TAG_XML_CSN);
        // The csn is both written into the body and passed to the signer, so both places use the
        // same value.
        elemUsername.appendChild(document.createTextNode(csn));
        child.appendChild(elemUsername);

        // Refresh Token
        final Element elemRefToken = document.createElement(TAG_XML_REFRESH_TOKEN);
        elemRefToken.appendChild(document.createTextNode(getRefreshToken()));
        child.appendChild(elemRefToken);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeRefreshToken(final String refreshToken) {
        // Device tokens go to their own token manager entries, separate from the entries the user
        // refresh resources write.
        authTokenManager.storeDeviceRefreshToken(refreshToken);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeToken(final AuthToken token) {
        authTokenManager.storeDeviceAuthToken(token);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isRequestSuccessful() {
        // Starts false and turns true only on the innermost path. An empty response, missing
        // headers, a missing or empty signature header, or a failed check all leave it false.
        boolean status = false;
        if (!TextUtils.isEmpty(responseXML)) {
            // Get HEADERS
            final Map<String, List<String>> headers = getExtraResponseHeader();

            // valid headers?
            if (null != headers) {

                // Extract HMAC key from header
                final List<String> hMacKeys = headers
                        .get("x-fbl-server-authorization");

                // valid HMAC key?
                if (null != hMacKeys && !hMacKeys.isEmpty()) {
                    // Only the first value of the signature header is checked. It is verified with
                    // the same billing id, method, content and accept types, dateMs, refresh path
                    // and agentSecKey used to build the request headers, with the response body
                    // signed in place of the request body.
                    final String hMacKey = hMacKeys.get(0);

                    // valid HMAC key?
                    if (!TextUtils.isEmpty(hMacKey)) {
                        // compare HMACs
                        if (!RequestSigner
                                .getInstance()
                                .verifySignature(
                                        responseXML,
                                        getBillingId(),
                                        hMacKey,
                                        "POST",
                                        getContentTypeHeader(),
                                        getAcceptsHeader(),
                                        dateMs,
                                        getApiPath(null),
                                        agentSecKey)) {
                            // A failed check only logs; status stays false and no exception is
                            // thrown.
                            Logger.errorWithDetails(LOG_TAG,
                                    "HMAC comparision on agent failed");
                        } else {

                            // Switch to super-class definition of success
                            status = super.isRequestSuccessful();
                        }
                    }
                }
            }
        }

        // When the signature passes, this holds the base class's verdict, so both checks must
        // succeed.
        return status;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getExtraPOSTRequestHeaders() {
        // Signs the body from buildRequestEntity together with the billing id, method, content and
        // accept types, dateMs, refresh path, csn and agentSecKey. Passing null to getApiPath
        // works because the base path ignores its argument.
        return RequestSigner.buildHeaders(
                getBillingId(),
                "POST",
                getContentTypeHeader(),
                getAcceptsHeader(),
                dateMs,
                getApiPath(null),
                csn,
                agentSecKey,
                buildRequestEntity());
    }

    /**
     * @return the agentSecKey
     */
    public String getAgentSecKey() {
        return agentSecKey;
    }

    public String getCsn() {
        return csn;
    }

    /**
     * @param agentSecKey the agentSecKey to set
     */
    public void setAgentSecKey(final String agentSecKey) {
        // The same key both signs the outgoing headers and verifies the response, so set it before
        // either step runs.
        this.agentSecKey = agentSecKey;
    }

    public void setCsn(final String csn) {
        this.csn = csn;
    }
}

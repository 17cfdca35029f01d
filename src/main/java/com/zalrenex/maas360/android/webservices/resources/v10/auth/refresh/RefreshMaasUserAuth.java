/*
 * Refresh request for the user login, with request type REFMSU, posted to the shared refresh
 * endpoint. Its body wraps the user name and the base-class refresh token in the same child
 * element name the user login request uses. The refreshed access token goes to the same token
 * manager store the user login request writes to, so a login and a refresh write one entry. The
 * new refresh token is stored in the user refresh-token entry.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth.refresh;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.AuthToken;

public class RefreshMaasUserAuth extends RefreshAuthTokenResource {

    private static final String REQUEST_TYPE = "REFMSU";

    private static final String TAG_XML_CHILD = "maaS360UserAuth";

    private static final String TAG_XML_USERNAME = "userName";
    private static final String TAG_XML_REFRESH_TOKEN = "refreshToken";

    private String username;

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
        // Username
        final Element elemUsername = document.createElement(TAG_XML_USERNAME);
        // Set username before the body is built, because its value is read at this point.
        elemUsername.appendChild(document.createTextNode(username));
        child.appendChild(elemUsername);

        // Refresh Token
        final Element elemRefToken = document.createElement(TAG_XML_REFRESH_TOKEN);
        // Reads getRefreshToken from the base class at build time, so the refresh token must
        // already be available there.
        elemRefToken.appendChild(document.createTextNode(getRefreshToken()));
        child.appendChild(elemRefToken);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeRefreshToken(final String refreshToken) {
        // The user refresh-token entry is distinct from the device and AD-user refresh-token
        // entries written by the other refresh resources.
        authTokenManager.storeMaasUserRefreshToken(refreshToken);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeToken(final AuthToken token) {
        authTokenManager.storeMaasUserAuthToken(token);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

}

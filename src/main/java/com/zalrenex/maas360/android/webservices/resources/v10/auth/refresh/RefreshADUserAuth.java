/*
 * Refresh request for the AD user login, with request type REFADU, posted to the shared refresh
 * endpoint. Its body is an adAuth element holding the user name and the refresh token kept by the
 * base class. After a refresh, the new access token and refresh token go to the token manager's
 * AD-user entries. Those entries are separate from the device entries and the other user entries.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth.refresh;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.AuthToken;

public class RefreshADUserAuth extends RefreshAuthTokenResource {

    private static final String REQUEST_TYPE = "REFADU";

    private static final String TAG_XML_CHILD = "adAuth";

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
        // User Name
        final Element elemUsername = document.createElement(TAG_XML_USERNAME);
        // Set username before the body is built, because its value is read here.
        elemUsername.appendChild(document.createTextNode(username));
        child.appendChild(elemUsername);

        // Refresh Token
        final Element elemRefToken = document.createElement(TAG_XML_REFRESH_TOKEN);
        // Reads getRefreshToken from the base class, so the refresh token must be available there
        // by the time the body is assembled.
        elemRefToken.appendChild(document.createTextNode(getRefreshToken()));
        child.appendChild(elemRefToken);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeToken(final AuthToken token) {
        authTokenManager.storeAdUserAuthToken(token);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeRefreshToken(final String refreshToken) {
        // Both store methods write to the AD-user entries, which keeps this resource's access and
        // refresh tokens apart from those stored by the device and user refresh resources.
        authTokenManager.storeAdUserRefreshToken(refreshToken);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

}

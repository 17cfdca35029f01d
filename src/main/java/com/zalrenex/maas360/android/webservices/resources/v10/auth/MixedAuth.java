/*
 * Login request that sends a user name, password, domain and app access key together under a
 * mixedAuth child element, with request type MXAUTH. Callers set userName, password and domain
 * before the body is built, because appendElementsToChild reads them while the document is
 * assembled. Unlike the user and refresh resources, it writes nothing to the token manager, since
 * storeToken and handleTokenPersistence do nothing here.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.AuthToken;

public class MixedAuth extends AuthResource {

    private static final String REQUEST_TYPE = "MXAUTH";

    private static final String TAG_XML_CHILD = "mixedAuth";

    private static final String TAG_XML_PASSWORD = "password";
    private static final String TAG_XML_DOMAIN = "domain";
    private static final String TAG_XML_USERNAME = "userName";

    private String userTokenId;
    private String userName;
    private String password;
    private String domain;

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

    @Override
    public void appendElementsToChild(final Document document,
            final Element child) {

        // User Name
        final Element elemUsername = document.createElement(TAG_XML_USERNAME);
        // Appends the elements in a fixed order (userName, password, domain, then appAccessKey),
        // and that is the order they take in the request body.
        elemUsername.appendChild(document.createTextNode(userName));
        child.appendChild(elemUsername);

        // Password
        final Element elemPassword = document.createElement(TAG_XML_PASSWORD);
        elemPassword.appendChild(document.createTextNode(password));
        child.appendChild(elemPassword);

        // Domain
        final Element elemDomain = document.createElement(TAG_XML_DOMAIN);
        elemDomain.appendChild(document.createTextNode(domain));
        child.appendChild(elemDomain);

        // App Access Key
        final Element elemAppAccessKey = document.createElement("appAccessKey");
        // Reads the app access key from the base class at build time rather than from a field of
        // this class.
        elemAppAccessKey.appendChild(document.createTextNode(getAppAccessKey()));
        child.appendChild(elemAppAccessKey);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void storeToken(final AuthToken token) {
        // not used
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleTokenPersistence() {
        // not used
    }

    public String getUserTokenId() {
        return userTokenId;
    }

    public void setUserTokenId(final String userTokenId) {
        this.userTokenId = userTokenId;
    }

    public String getUsername() {
        return userName;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(final String domain) {
        this.domain = domain;
    }

}

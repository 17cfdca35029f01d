/*
 * Concrete user-credential login request, with request type USAUTH. It inherits the userName,
 * password and appAccessKey body from UserAuth and wraps it in its own child element. It hands the
 * issued token to the token manager's user-token store, which is the same store the user refresh
 * resource in the refresh package writes to.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import unnamed.AuthToken;

public class MaaS360UserAuth extends UserAuth {

    private static final String REQUEST_TYPE = "USAUTH";

    private static final String TAG_XML_CHILD = "maaS360UserAuth";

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
    public void storeToken(final AuthToken token) {
        authTokenManager.storeMaasUserAuthToken(token);
    }

}

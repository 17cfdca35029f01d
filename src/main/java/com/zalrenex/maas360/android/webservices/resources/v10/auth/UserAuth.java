/*
 * Shared base for user-credential login requests. It fills the child element supplied by the
 * subclass with three text elements: userName from ad, password from as, then appAccessKey from
 * the base class. The subclass supplies the child element, request type and token store. Set ad
 * and as before the body is built, because appendElementsToChild reads them at that point.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class UserAuth extends AuthResource {

    private static final String TAG_XML_AS = "password";
    private static final String TAG_XML_AD = "userName";

    private String ad;
    private String as;

    /**
     * {@inheritDoc}
     */
    @Override
    public void appendElementsToChild(final Document document,
            final Element child) {

        // User Name
        final Element elemUsername = document.createElement(TAG_XML_AD);
        // The tag constants carry the mapping: ad becomes the text of the userName element, and as
        // becomes the text of the password element.
        elemUsername.appendChild(document.createTextNode(ad));
        child.appendChild(elemUsername);

        // Password
        final Element elemPassword = document.createElement(TAG_XML_AS);
        elemPassword.appendChild(document.createTextNode(as));
        child.appendChild(elemPassword);

        // App Access Key
        final Element elem = document.createElement("appAccessKey");
        // Same appAccessKey element that MixedAuth builds, placed last after the credentials.
        elem.appendChild(document.createTextNode(getAppAccessKey()));
        child.appendChild(elem);

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract String getRequestType();

    public String getAd() {
        return ad;
    }

    public String getAs() {
        return as;
    }

    public void setAd(final String ad) {
        this.ad = ad;
    }

    public void setAs(final String as) {
        this.as = as;
    }

}

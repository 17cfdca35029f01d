/*
 * Describes an Active Directory auth request. It wraps the request fields in an adAuth element,
 * adds a domain element after the fields written by UserAuth, and stores the returned token
 * through the AD-specific method of the token manager.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import unnamed.AuthToken;

public class ADAuth extends UserAuth {

    private static final String          REQUEST_TYPE      = "ADAUTH";
    private static final String          TAG_XML_CHILD    = "adAuth";
    private static final String          TAG_XML_DOMAIN    = "domain";
    private String                                  domain;
    
    
    @Override
    public void appendElementsToChild(final Document doc, final Element parentElem) {
        // The superclass elements are written first, so domain always comes after them inside the
        // child element.
        super.appendElementsToChild(doc, parentElem);

        Node domainNode = doc.createElement(TAG_XML_DOMAIN);
        domainNode.appendChild(doc.createTextNode(domain));
        parentElem.appendChild(domainNode);
    }


    @Override
    public Element getChildAuthElem(Document doc) {
        return doc.createElement(TAG_XML_CHILD);
    }


    public String getDomain() {
        return domain;
    }


    @Override
    public String getRequestType() {
       return REQUEST_TYPE;
    }


    public void setDomain(final String domain) {
        this.domain = domain;
    }

    @Override
    public void storeToken(final AuthToken authToken) {
        authTokenManager.storeAdUserAuthToken(authToken);
    }
}

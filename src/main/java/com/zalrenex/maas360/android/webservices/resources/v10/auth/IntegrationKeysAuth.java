/*
 * Describes the request that fetches a customer's integration keys. It sets XML for both the
 * accept and content-type headers and builds the URL from the billing id. The response goes to an
 * XmlDeserializer that starts at the integrationkey root tag, and the parsed entries land in the
 * keys list. The request is authorised with the token manager's integration-keys token.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import com.zalrenex.maas360.android.webservices.annotations.ListSerializationWithoutParent;
import com.zalrenex.maas360.android.webservices.annotations.SerializedName;
import com.zalrenex.maas360.android.webservices.resources.v10.AbstractWebserviceResource;

import java.util.List;

import unnamed.AuthToken;
import unnamed.XmlDeserializer;
import unnamed.XmlObjectReader;
import unnamed.QueryParams;

public class IntegrationKeysAuth extends AbstractWebserviceResource {

    private static final String REQUEST_TYPE = "INTKEY";
    private static final String TAG_XML_RESPONSE_INTEGRATION_KEY = "integrationkey";

    /**
     * Stays null until the deserializer or setKeys fills it; the annotations steer how the
     * deserializer maps the list.
     */
    @ListSerializationWithoutParent
    @SerializedName("keys")
    private List<Key> keys;

    @Override
    public String getAcceptsHeader() {
        return "application/xml";
    }

    @Override
    public String getContentTypeHeader() {
        return "application/xml";
    }
    
    @Override
    public String getEndPointWithQuery(final String baseUrl, final QueryParams queryParams) {
        // Ignores the query parameters. With base URL B and billing id 42 the result is
        // B/device-apis/devices/1.0/getIntegrationKeys/42.
        return baseUrl + "/device-apis/devices/1.0/getIntegrationKeys/" + getBillingId();
    }

    @Override
    public String getRequestType() {
        return REQUEST_TYPE;
    }

    @Override
    public XmlObjectReader getPojofier() {
        return new XmlDeserializer();
    }

    @Override
    public String getXmlRootTag() {
        return TAG_XML_RESPONSE_INTEGRATION_KEY;
    }

    /* (non-Javadoc)
     * @see com.zalrenex.maas360.android.webservices.resources.v10.AbstractWebserviceResource#getAuthToken()
     */
    @Override
    public AuthToken getAuthToken() {
        return authTokenManager.getIntegrationKeysAuthToken();
    }

    public List<Key> getKeys() {
        return keys;
    }

    public void setKeys(List<Key> keys) {
        this.keys = keys;
    }

}

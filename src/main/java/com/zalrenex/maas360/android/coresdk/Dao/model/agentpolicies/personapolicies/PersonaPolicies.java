package com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies;

import com.zalrenex.maas360.android.webservices.annotations.ListSerializationWithoutParent;
import com.zalrenex.maas360.android.webservices.annotations.SerializedName;
import com.zalrenex.maas360.android.webservices.resources.v10.AbstractWebserviceResource;

import java.util.List;

import unnamed.QueryParams;
import unnamed.XmlDeserializer;
import unnamed.XmlObjectReader;

/**
 * Web-service request for the persona policies assigned to the device (billing id), answered as
 * XML with one entry per policy.
 */
public class PersonaPolicies extends AbstractWebserviceResource {

    @ListSerializationWithoutParent
    @SerializedName("policy")
    public List<PersonaPolicy> policies;

    @Override
    public String getRequestType() {
        return "PERSONA_POLICIES";
    }

    @Override
    public String getEndPointWithQuery(String baseUrl, QueryParams queryParams) {
        return baseUrl + "/device-apis/policies/1.0/personaPolicies/" + getBillingId();
    }

    @Override
    public XmlObjectReader getPojofier() {
        return new XmlDeserializer();
    }

    @Override
    public String getXmlRootTag() {
        return "personaPolicies";
    }

    public List<PersonaPolicy> getPolicies() {
        return policies;
    }
}

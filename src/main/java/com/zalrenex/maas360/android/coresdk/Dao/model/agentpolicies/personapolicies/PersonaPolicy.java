package com.zalrenex.maas360.android.coresdk.Dao.model.agentpolicies.personapolicies;

import com.zalrenex.maas360.android.webservices.annotations.SerializedName;

/**
 * One persona policy assigned to the device, as the policies list names it: the one with the
 * lowest priority number applies.
 */
public class PersonaPolicy {
    @SerializedName("policyId")
    public String policyId;
    @SerializedName("priority")
    public int priority;

    public String getPolicyId() {
        return policyId;
    }

    public int getPriority() {
        return priority;
    }
}

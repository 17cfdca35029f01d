/*
 * Wraps the list of entitlements parsed from an auth response; equality and hashing depend on that
 * list alone.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import com.zalrenex.maas360.android.webservices.annotations.ListSerializationWithoutParent;

import java.util.List;

public class CustomerEntitlements {
    
    @ListSerializationWithoutParent
    private List<EntitlementImpl> entitlements;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CustomerEntitlements other = (CustomerEntitlements) obj;
        // Two instances with null lists are equal. Otherwise List.equals decides, which compares
        // elements in order.
        if (entitlements == null) {
            if (other.entitlements != null) {
                return false;
            }
        } else if (!entitlements.equals(other.entitlements)) {
            return false;
        }
        return true;
    }

    /**
     * @return the entitlements
     */
    public List<EntitlementImpl> getEntitlements() {
        return entitlements;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // A null list hashes to 31 * 1 + 0 = 31, which matches equals treating two null lists as
        // equal.
        result = prime * result + (entitlements == null ? 0 : entitlements.hashCode());
        return result;
    }

    /**
     * @param entitlements the entitlements to set
     */
    public void setEntitlements(List<EntitlementImpl> entitlements) {
        this.entitlements = entitlements;
    }

    @Override
    public String toString() {
        return "CustomEntitlements [entitlements=" + entitlements + "]";
    }
}

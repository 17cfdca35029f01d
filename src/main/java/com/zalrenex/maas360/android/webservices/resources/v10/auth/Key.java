/*
 * Plain holder for one integration key returned by the integration-keys request, with its
 * category, type and value strings. Each SerializedName annotation ties a field to the response
 * element of the same name, and the setters let other code fill the fields directly.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth;

import com.zalrenex.maas360.android.webservices.annotations.SerializedName;

public class Key {
    @SerializedName("categoryType")
    private String categoryType;
    
    @SerializedName("keyType")
    private String keyType;
    
    @SerializedName("keyValue")
    private String keyValue;

    public String getCategoryType() {
        return categoryType;
    }

    public String getKeyType() {
        return keyType;
    }

    public String getKeyValue() {
        return keyValue;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setKeyValue(String keyValue) {
        this.keyValue = keyValue;
    }
}

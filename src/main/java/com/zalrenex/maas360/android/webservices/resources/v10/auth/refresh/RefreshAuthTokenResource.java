/*
 * Base for the token-refresh requests. Every subclass posts to the same refresh path and differs
 * only in its body, its request type and where it stores the returned tokens through storeToken
 * and storeRefreshToken.
 */
package com.zalrenex.maas360.android.webservices.resources.v10.auth.refresh;

import com.zalrenex.maas360.android.webservices.resources.v10.auth.AuthResource;

import unnamed.QueryParams;

public abstract class RefreshAuthTokenResource extends AuthResource {

    @Override
    public String getEndPointWithQuery(final String baseUrl, final QueryParams queryParams) {
        // With base URL B and billing id 42 this yields
        // B/auth-apis/auth/2.0/refreshToken/customer/42/. The query parameters are ignored, so
        // callers may pass null.
        return baseUrl + "/auth-apis"
                + getApiPath(queryParams);
    }

    @Override
    public RefreshAuthTokenResource getRefreshAuthResource() {
        return this;
    }

    @Override
    public String getApiPath(final QueryParams queryParams) {
        return "/auth/2.0/refreshToken/customer/" + getBillingId() + "/";
    }

    @Override
    public abstract String getRequestType();

    public abstract void storeRefreshToken(final String refreshToken);

}

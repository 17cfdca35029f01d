/*
 * Immutable options value that carries one optional api string for a Google Play services Api. The
 * builder's public api field is copied at build time. toBundle exports that value, and equality
 * and hash codes depend on it alone, so two options with the same api compare equal.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.common.api.Api;

public class ApiOptions implements Api.ApiOptions.Optional {
    public static final ApiOptions DEFAULT = builder().build();
    public final String api;

    public ApiOptions(String api, AccessMarker clientExtra) {
        this.api = api;
    }

    public static ApiOptionsBuilder builder() {
        return new ApiOptionsBuilder((AccessMarker) null);
    }

    /**
     * Puts the api entry only when it is set, so DEFAULT, which is built with a null api, yields
     * an empty Bundle.
     */
    public final Bundle toBundle() {
        Bundle b = new Bundle();
        if(api != null) {
            b.putString("api", this.api);
        }

        return b;
    }

    @Override
    public final boolean equals(Object obj) {
        if(obj == this) {
            return true;
        } else if(!(obj instanceof ApiOptions)) {
            return false;
        } else {
            ApiOptions options = (ApiOptions)obj;
            return ObjectHelper.equal(api, options.api);
        }
    }

    @Override
    public final int hashCode() {
        return ObjectHelper.hash(api);
    }

    public static class ApiOptionsBuilder {
        public String api;

        /**
         * The marker argument is ignored, and builder() passes null for it.
         */
        public ApiOptionsBuilder(AccessMarker bp) {
        }

        public ApiOptions build() {
            return new ApiOptions(api, null);
        }
    }
}

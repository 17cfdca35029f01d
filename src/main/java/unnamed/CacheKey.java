/*
 * Value key built from an Api, its options and a string tag, so keys made from equal parts compare
 * equal and hash alike. create is a typed factory that ties the options to the Api's option type.
 * equals ignores that type parameter and compares only the three fields.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class CacheKey<O extends Api.ApiOptions> {
    public final Api provider;
    public final Api.ApiOptions option;
    public final String tag;
    public final int hash;

    public CacheKey(Api provider, Api.ApiOptions option, String tag) {
        this.provider = provider;
        this.option = option;
        this.tag = tag;
        // The hash is computed once from the same three fields that equals compares, and hashCode
        // returns it. If equals gains or loses a field, this line has to match it.
        hash = ObjectHelper.hash(new Object[]{provider, option, tag});
    }

    public static <O extends Api.ApiOptions> CacheKey<O> create(Api<O> api, O option, String tag) {
        return new CacheKey<>(api, option, tag);
    }

    public final String getApiName() {
        return provider.zad();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        if (!(obj instanceof CacheKey)) {
            return false;
        }
        CacheKey<?> other = (CacheKey<?>)obj;
        return ObjectHelper.equal(provider, other.provider) &&
               ObjectHelper.equal(option, other.option) &&
               ObjectHelper.equal(tag, other.tag);
    }


    @Override
    public final int hashCode() {
        return hash;
    }
}

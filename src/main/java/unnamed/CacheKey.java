package unnamed;

/**
 * Key built from provider, option and tag. The hash is computed once, so none of the three may
 * change in a way that alters its hash while the key is in use.
 */
public final class CacheKey<O extends ServiceApi.Options> {
    public final ServiceApi provider;
    public final ServiceApi.Options option;
    public final String tag;
    public final int hash;

    public CacheKey(ServiceApi provider, ServiceApi.Options option, String tag) {
        this.provider = provider;
        this.option = option;
        this.tag = tag;
        hash = ObjectHelper.hash(new Object[]{provider, option, tag});
    }

    public static <O extends ServiceApi.Options> CacheKey<O> create(ServiceApi<O> api, O option, String tag) {
        return new CacheKey<>(api, option, tag);
    }

    public final String getApiName() {
        return provider.getName();
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if(this == obj) {
            return true;
        }
        // The generic type is erased, so keys differing only in O compare equal.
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

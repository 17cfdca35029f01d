/*
 * Immutable pair of a CacheKey and a VersionedName. Its equality, hash and text form are all
 * computed through ObjectHelper from both fields, so pairs can serve as map or set keys.
 */
package unnamed;

public final class KeyFeaturePair {
    public final CacheKey key;
    public final VersionedName feature;

    @Override
    public final boolean equals(Object obj) {
        // The class is final, so the instanceof test cannot admit a subclass and equality stays
        // symmetric.
        if (obj != null && (obj instanceof KeyFeaturePair)) {
            KeyFeaturePair that = (KeyFeaturePair) obj;
            if (ObjectHelper.equal(this.key, that.key) && ObjectHelper.equal(this.feature, that.feature)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return ObjectHelper.hash(this.key, this.feature);
    }

    public KeyFeaturePair(CacheKey key, VersionedName feature) {
        this.key = key;
        this.feature = feature;
    }

    public static VersionedName getFeature(KeyFeaturePair keyFeaturePair) {
        return keyFeaturePair.feature;
    }

    public static CacheKey getKey(KeyFeaturePair keyFeaturePair) {
        return keyFeaturePair.key;
    }

    @Override
    public final String toString() {
        return ObjectHelper.toStringBuilder(this).addPart("key", this.key).addPart("feature", this.feature).toString();
    }
}

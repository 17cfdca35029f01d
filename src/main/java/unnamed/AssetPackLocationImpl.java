/*
 * Immutable value object holding a pack storage method code, a path and an assets path, all read
 * through the base type's getters. Equality and hashing both use all three fields, and equals
 * compares against any AssetPackLocationBase through its getters.
 */
package unnamed;

public final class AssetPackLocationImpl extends AssetPackLocationBase {

    public final int packStorageMethod;
    public final String path;
    public final String assetsPath;

    public AssetPackLocationImpl(int packStorageMethod, String path, String assetsPath) {
        this.packStorageMethod = packStorageMethod;
        this.path = path;
        this.assetsPath = assetsPath;
    }

    @Override
    public final String getAssetsPath() {
        return this.assetsPath;
    }

    @Override
    public final int getPackStorageMethod() {
        return this.packStorageMethod;
    }

    @Override
    public final String getPath() {
        return this.path;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // The other object is read through its getters rather than its fields, so any
        // AssetPackLocationBase with the same three values is equal. A null string matches only a
        // null.
        if (obj instanceof AssetPackLocationBase) {
            AssetPackLocationBase assetPackLocationBase = (AssetPackLocationBase) obj;
            String path = this.path;
            String assetsPath = this.assetsPath;
            return this.packStorageMethod == assetPackLocationBase.getPackStorageMethod() && (path != null ? path.equals(assetPackLocationBase.getPath()) : assetPackLocationBase.getPath() == null) && (assetsPath != null ? assetsPath.equals(assetPackLocationBase.getAssetsPath()) : assetPackLocationBase.getAssetsPath() == null);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is XORed in and multiplied by 1000003, and a null string adds 0. For example,
        // packStorageMethod 0 starts the result at 1000003 * 1000003, which overflows int and
        // wraps.
        int result = (this.packStorageMethod ^ 1000003) * 1000003;
        String path = this.path;
        int hashCode = (result ^ (path == null ? 0 : path.hashCode())) * 1000003;
        String assetsPath = this.assetsPath;
        return hashCode ^ (assetsPath != null ? assetsPath.hashCode() : 0);
    }

    @Override
    public final String toString() {
        int packStorageMethod = this.packStorageMethod;
        String path = this.path;
        String assetsPath = this.assetsPath;
        // This only sizes the buffer. String.valueOf counts a null field as "null", which is also
        // what append writes.
        StringBuilder sb = new StringBuilder(String.valueOf(path).length() + 68 + String.valueOf(assetsPath).length());
        sb.append("AssetPackLocation{packStorageMethod=");
        sb.append(packStorageMethod);
        sb.append(", path=");
        sb.append(path);
        sb.append(", assetsPath=");
        sb.append(assetsPath);
        sb.append("}");
        return sb.toString();
    }
}

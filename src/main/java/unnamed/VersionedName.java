/*
 * Parcelable name plus version, where the version comes from either a long field or a deprecated
 * int field. getVersion picks the long unless it is -1. equals, hashCode, toString and
 * writeToParcel all use that resolved version together with the name.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public class VersionedName extends AbstractSafeParcelable {


    public final String name;
    @Deprecated
    public final int legacyVersion;
    public final long version;

    public VersionedName(String name,
                         int legacyVersion,
                         long version) {
        this.name = name;
        this.legacyVersion = legacyVersion;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: legacyVersion 7 with version -1 resolves to 7; any version other than -1 is
     * returned as is, even when legacyVersion is set.
     */
    public long getVersion() {
        //noinspection deprecation
        return version == -1 ? legacyVersion : version;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof VersionedName) {
            VersionedName that = (VersionedName) obj;
            // Names match when both are null or equal. Versions are compared after resolution, so
            // ("n", 7, -1) equals ("n", 7L) built with the two-argument constructor.
            return (getName() != null && getName().equals(that.getName()) ||
                    getName() == null && that.getName() == null)
                    && getVersion() == that.getVersion();
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same resolved values that equals compares, so equal instances get equal
        // hashes.
        return ObjectHelper.hash(getName(), getVersion());
    }

    @Override
    public final String toString() {
        ObjectHelper.ToStringBuilder toStringBuilder = ObjectHelper.toStringBuilder(this);
        toStringBuilder.addPart("name", getName());
        toStringBuilder.addPart("version", getVersion());
        return toStringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Writes field ids 1 to 3 inside an object header: the name, the raw legacyVersion, then
        // the resolved version, so a version of -1 is written as the legacy value.
        int fieldHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeString(parcel, 1, getName(), false);
        //noinspection deprecation
        ParcelWriter.writeInt(parcel, 2, legacyVersion);
        ParcelWriter.writeLong(parcel, 3, getVersion());
        ParcelWriter.finishObjectHeader(parcel, fieldHeader);
    }

    public static final Parcelable.Creator<VersionedName> CREATOR = new VersionedNameCreator();
    /**
     * Creates an instance without a legacy version.
     */
    public VersionedName(String name, long version) {
        // With legacyVersion set to -1, getVersion returns version exactly as given.
        this.name = name;
        this.version = version;
    //noinspection deprecation
        this.legacyVersion = -1;
    }
}

/*
 * Rebuilds a BundleResult from a parcel in the safe-parcel layout. The object header gives the end
 * position, then tagged fields are read in any order until that point and handed to the
 * constructor. Field ids 1 to 4 map to a Bundle, a VersionedName array, an int and a
 * ConnectionTelemetryConfiguration; a field that never appears keeps null or 0.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleCreator implements Parcelable.Creator<BundleResult> {
    @Override
    public final BundleResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        VersionedName[] versionedNameArr = null;
        ConnectionTelemetryConfiguration extraInfo = null;
        Bundle bundle = null;
        // The field id, not the position, decides which value is set, so fields may arrive in any
        // order.
        while (parcel.dataPosition() < end) {
            int readFieldHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    bundle = SafeParcelReader.createBundle(parcel, readFieldHeader);
                    break;
                case 2:
                    versionedNameArr = (VersionedName[]) SafeParcelReader.createTypedArray(parcel, readFieldHeader, VersionedName.CREATOR);
                    break;
                case 3:
                    i = SafeParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 4:
                    extraInfo = (ConnectionTelemetryConfiguration) SafeParcelReader.createParcelable(parcel, readFieldHeader, ConnectionTelemetryConfiguration.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their recorded length, so a writer adding fields
                    // can still be read.
                    SafeParcelReader.skipUnknownField(parcel, readFieldHeader);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the header's end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new BundleResult(bundle, versionedNameArr, i, extraInfo);
    }

    @Override
    public final BundleResult[] newArray(int i) {
        return new BundleResult[i];
    }
}

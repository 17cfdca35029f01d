package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a BundleResult from id-tagged fields in any order, skipping unknown ids. Absent fields
 * stay null, or 0 for the int, and reading stops at the end position taken from the header.
 */
public final class BundleCreator implements Parcelable.Creator<BundleResult> {
    @Override
    public final BundleResult createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        int i = 0;
        VersionedName[] versionedNameArr = null;
        ExtraInfo extraInfo = null;
        Bundle bundle = null;
        while (parcel.dataPosition() < end) {
            int readFieldHeader = ParcelReader.readFieldHeader(parcel);
            switch (ParcelReader.getFieldId(readFieldHeader)) {
                case 1:
                    bundle = ParcelReader.readBundle(parcel, readFieldHeader);
                    break;
                case 2:
                    versionedNameArr = (VersionedName[]) ParcelReader.readTypedArray(parcel, readFieldHeader, VersionedName.CREATOR);
                    break;
                case 3:
                    i = ParcelReader.readInt(parcel, readFieldHeader);
                    break;
                case 4:
                    extraInfo = (ExtraInfo) ParcelReader.readParcelable(parcel, readFieldHeader, ExtraInfo.CREATOR);
                    break;
                default:
                    ParcelReader.skipField(parcel, readFieldHeader);
                    break;
            }
        }
        ParcelReader.finishObject(parcel, end);
        return new BundleResult(bundle, versionedNameArr, i, extraInfo);
    }

    @Override
    public final BundleResult[] newArray(int i) {
        return new BundleResult[i];
    }
}

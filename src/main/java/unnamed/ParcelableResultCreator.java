/*
 * Rebuilds a ResultList from a SafeParcel-encoded Parcel. createFromParcel reads the object header
 * to learn where the object ends, then walks field headers up to that position, and newArray
 * supplies typed arrays for the Parcelable contract.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableResultCreator implements Parcelable.Creator {



    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int intValue = 0;
        ArrayList records = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Field 1 carries the int and field 2 a typed list of ParcelableRecord. Any other id
            // is skipped, so absent fields leave 0 and null in the result.
            if (fieldId != 1)
            {
                if (fieldId != 2) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    records = SafeParcelReader.createTypedList(parcel, header, ParcelableRecord.CREATOR);
                }
            }
            else {
                intValue = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ResultList(intValue, records);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ResultList[size];
    }
}

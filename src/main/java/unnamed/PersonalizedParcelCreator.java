/*
 * Rebuilds a PersonalizedParcel from a SafeParcel-encoded Parcel, reading ids 1 to 5 in whatever
 * order they appear until the object's end. Ids 1, 4 and 5 are ints, ids 2 and 3 are booleans, and
 * other ids are skipped. Missing fields stay 0 or false, and ensureAtEnd checks that reading
 * finished at the recorded end.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Declared with the raw Parcelable.Creator type, so createFromParcel returns Object and callers
 * must cast; newArray still creates a PersonalizedParcel array.
 */
public final class PersonalizedParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int value = 0;
        boolean firstGroup = false;
        boolean flag = false;
        int secondGroup = 0;
        int lastValue = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                value = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                firstGroup = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                flag = SafeParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 4) {
                secondGroup = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId != 5) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                lastValue = SafeParcelReader.readInt(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new PersonalizedParcel(value, firstGroup, flag, secondGroup, lastValue);
    }

    @Override
    public final Object[] newArray(int i) {
        return new PersonalizedParcel[i];
    }
}

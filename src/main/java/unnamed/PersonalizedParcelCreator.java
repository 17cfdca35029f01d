package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class PersonalizedParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Field ids 1–5 map in order to the five constructor arguments. Unknown ids are skipped. A
        // missing field defaults to 0 or false, so older parcels still construct.
        int end = ParcelReader.validateObjectHeader(parcel);
        int value = 0;
        boolean firstGroup = false;
        boolean flag = false;
        int secondGroup = 0;
        int lastValue = 0;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId == 1) {
                value = ParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                firstGroup = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 3) {
                flag = ParcelReader.readBoolean(parcel, header);
            } else if (fieldId == 4) {
                secondGroup = ParcelReader.readInt(parcel, header);
            } else if (fieldId != 5) {
                ParcelReader.skipUnknownField(parcel, header);
            } else {
                lastValue = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new PersonalizedParcel(value, firstGroup, flag, secondGroup, lastValue);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array of the concrete type, as Parcelable array reads require.
        return new PersonalizedParcel[i];
    }
}

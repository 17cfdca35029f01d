package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads a ResultList from a parcel tagged by field: id 1 is an int and id 2 a list of
 * ParcelableRecord. Unknown ids are skipped.
 */
public final class ParcelableResultCreator implements Parcelable.Creator {



    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = ParcelReader.validateObjectHeader(parcel);
        // A field absent from the parcel keeps these defaults, 0 and a null list.
        int intValue = 0;
        ArrayList records = null;
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1)
            {
                if (fieldId != 2) {
                    ParcelReader.skipUnknownField(parcel, header);
                } else {
                    records = ParcelReader.createTypedList(parcel, header, ParcelableRecord.CREATOR);
                }
            }
            else {
                intValue = ParcelReader.readInt(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the object's end.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ResultList(intValue, records);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ResultList[size];
    }
}

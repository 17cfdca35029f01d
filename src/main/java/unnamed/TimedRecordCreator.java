/*
 * Rebuilds a ParcelableRecord from a safe-parcelable Parcel. Fields are keyed by id 1 to 9 and
 * read in whatever order they appear, until the object's end position. Each id fills one local,
 * and then all nine locals go to the ParcelableRecord constructor in id order.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class TimedRecordCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the end offset of this object; the loop below reads fields only up to that
        // offset.
        int objectEnd = SafeParcelReader.validateObjectHeader(parcel);
        // Field 9 defaults to -1 when it is absent, while every other missing field keeps 0 or
        // null.
        int field9Int = -1;
        String field6String = null;
        String field7String = null;
        int field1Int = 0;
        int field2Int = 0;
        int field3Int = 0;
        int field8Int = 0;
        long field4Long = 0;
        long field5Long = 0;
        while (parcel.dataPosition() < objectEnd) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1Int = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2Int = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    field3Int = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    field4Long = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    field5Long = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    field6String = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    field7String = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    field8Int = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    field9Int = SafeParcelReader.readInt(parcel, header);
                    break;
                // Unknown ids are skipped, so a parcel carrying extra fields can still be read.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, objectEnd);
        return new ParcelableRecord(field1Int, field2Int, field3Int, field4Long, field5Long, field6String, field7String, field8Int, field9Int);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelableRecord[i];
    }
}

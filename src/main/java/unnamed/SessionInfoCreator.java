/*
 * Rebuilds a SessionInfo from a parcel in SafeParcel format. It reads the object header to find
 * where the object's data ends. It then loops over field headers, dispatching on field ids 1 to 6,
 * and finally checks that reading stopped exactly at the end. A field missing from the parcel
 * keeps its default of null, false or 0.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

public final class SessionInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {

        // Despite its name, the returned value is the end position of this object's data, which is
        // why the loop runs while the position is below it.
        int start = SafeParcelReader.validateObjectHeader(parcel);
        PersonalizedParcel personalizedParcel = null;
        int[] firstArray = null;
        int[] secondArray = null;

        boolean secondFlag = false;
        boolean firstFlag = false;

        int length = 0;

        while (parcel.dataPosition() < start)
        {
            // Each header encodes a field id and its size. Reading it advances the parcel to the
            // field's value.
            int chunkLen = SafeParcelReader.readHeader(parcel);

            switch (SafeParcelReader.getFieldId(chunkLen))
            {
                case 1:
                    personalizedParcel = SafeParcelReader.createParcelable(parcel,
                            chunkLen,
                            PersonalizedParcel.CREATOR);
                    break;
                case 2:
                    firstFlag = SafeParcelReader.readBoolean(parcel, chunkLen);
                    break;
                case 3:
                    secondFlag = SafeParcelReader.readBoolean(parcel, chunkLen);
                    break;
                case 4:
                    firstArray = SafeParcelReader.createIntArray(parcel, chunkLen);
                    break;
                case 5:
                    length = SafeParcelReader.readInt(parcel, chunkLen);
                    break;
                case 6:
                    secondArray = SafeParcelReader.createIntArray(parcel, chunkLen);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so the fields that follow
                    // them are still read correctly.
                    SafeParcelReader.skipUnknownField(parcel, chunkLen);
            }
        }
        // Throws when the position does not match the expected end, for example after a truncated
        // or overlong field.
        SafeParcelReader.ensureAtEnd(parcel, start);

        // Constructor order differs from the id order: the flag from id 2 comes before the flag
        // from id 3, and the int from id 5 sits between the two arrays.
        return new SessionInfo(personalizedParcel, firstFlag, secondFlag, firstArray, length, secondArray);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SessionInfo[size];
    }
}

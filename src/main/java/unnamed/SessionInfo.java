package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Parcelable value read by SessionInfoCreator: a PersonalizedParcel, two flags, two int arrays and
 * a length, under ids 1 to 6.
 */
public class SessionInfo extends AbstractSafeParcelable {

    public static final Parcelable.Creator<SessionInfo> CREATOR = new SessionInfoCreator();

    public final PersonalizedParcel personalizedParcel;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int[] firstArray;
    public final int length;
    public final int[] secondArray;

    public SessionInfo(PersonalizedParcel personalizedParcel, boolean firstFlag, boolean secondFlag,
                       int[] firstArray, int length, int[] secondArray) {
        this.personalizedParcel = personalizedParcel;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.firstArray = firstArray;
        this.length = length;
        this.secondArray = secondArray;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        int header = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeParcelable(out, 1, personalizedParcel, flags, false);
        ParcelWriter.writeBoolean(out, 2, firstFlag);
        ParcelWriter.writeBoolean(out, 3, secondFlag);
        ParcelWriter.writeIntArray(out, 4, firstArray, false);
        ParcelWriter.writeInt(out, 5, length);
        ParcelWriter.writeIntArray(out, 6, secondArray, false);
        ParcelWriter.finishObjectHeader(out, header);
    }
}

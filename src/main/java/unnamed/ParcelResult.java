package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.zat;

/**
 * A versioned sign-in request: its version code and the account request it carries.
 */
public final class ParcelResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelResult> CREATOR = new ResultCreator();

    public final int versionCode;
    public final zat item;

    public ParcelResult(int versionCode, zat item) {
        this.versionCode = versionCode;
        this.item = item;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, versionCode);
        ParcelWriter.writeParcelable(parcel, 2, item, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}

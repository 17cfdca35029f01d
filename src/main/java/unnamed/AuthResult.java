package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.zav;

/**
 * Answer of the sign-in service to a sign-in request: a status code, the connection result and
 * the account resolution that came with it.
 */
public final class AuthResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthResult> CREATOR = new AuthResultCreator();

    public final int statusCode;
    public final ConnectionResult connectionResult;
    public final zav responseData;

    public AuthResult(int statusCode, ConnectionResult connectionResult, zav responseData) {
        this.statusCode = statusCode;
        this.connectionResult = connectionResult;
        this.responseData = responseData;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, statusCode);
        ParcelWriter.writeParcelable(parcel, 2, connectionResult, flags, false);
        ParcelWriter.writeParcelable(parcel, 3, responseData, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}

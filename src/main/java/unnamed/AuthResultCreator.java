/*
 * Rebuilds an AuthResult from a SafeParcel-encoded Parcel. It reads the object header to learn
 * where the object ends, then reads fields by id until that position: field 1 as the int status
 * code, field 2 as a ConnectionResult and field 3 as a zav. Any other id is skipped.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zav;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthResultCreator implements Parcelable.Creator<AuthResult> {
    @Override
    public final AuthResult createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int statusCode = 0;
        ConnectionResult connectionResult = null;
        zav responseData = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                statusCode = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                connectionResult = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                responseData = SafeParcelReader.createParcelable(parcel, header, zav.CREATOR);
            }
        }
        // Fields absent from the parcel keep their defaults of 0 or null; ensureAtEnd checks that
        // reading stopped exactly at the recorded end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AuthResult(statusCode, connectionResult, responseData);
    }

    @Override
    public final AuthResult[] newArray(int i) {
        return new AuthResult[i];
    }
}

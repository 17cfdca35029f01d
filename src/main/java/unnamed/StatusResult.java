/*
 * Carries an integer result code and an optional Intent as a parcelable Play services Result. Its
 * status is success only for code 0.
 */
package unnamed;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

public final class StatusResult extends AbstractSafeParcelable implements Result {

    public int resultCode;
    public Intent intent;

    public static final Parcelable.Creator<StatusResult> CREATOR = new StatusResultCreator();

    public final int versionCode;

    /**
     * Defaults to version 2, result code 0 and no intent, so a new instance reports success.
     */
    public StatusResult() {
        this(2, 0, null);
    }

    @Override
    public final Status getStatus() {
        // A result code of 0 maps to success and every other code to cancelled.
        return this.resultCode == 0 ? Status.RESULT_SUCCESS : Status.RESULT_CANCELED;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes version, result code and intent as fields 1, 2 and 3. finishObjectHeader must get
        // back the position that beginObjectHeader returned, so it can close the object.
        int objectHeader = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, this.versionCode);
        ParcelWriter.writeInt(parcel, 2, this.resultCode);
        ParcelWriter.writeParcelable(parcel, 3, this.intent, i, false);
        ParcelWriter.finishObjectHeader(parcel, objectHeader);
    }

    public StatusResult(int versionCode, int resultCode, Intent intent) {
        this.versionCode = versionCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }
}

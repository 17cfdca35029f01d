package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * What a service tells a client on connecting: extra arguments, the features it offers, a count
 * and its telemetry configuration.
 */
public final class BundleResult extends AbstractSafeParcelable {
    public static final BundleCreator CREATOR = new BundleCreator();

    public final Bundle bundle;
    public final VersionedName[] features;
    public final int count;
    public final ConnectionTelemetryConfiguration extraInfo;

    public BundleResult(Bundle bundle, VersionedName[] features, int count, ConnectionTelemetryConfiguration extraInfo) {
        this.bundle = bundle;
        this.features = features;
        this.count = count;
        this.extraInfo = extraInfo;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeBundle(parcel, 1, bundle, false);
        ParcelWriter.writeParcelableArray(parcel, 2, features, flags, false);
        ParcelWriter.writeInt(parcel, 3, count);
        ParcelWriter.writeParcelable(parcel, 4, extraInfo, flags, false);
        ParcelWriter.finishObjectHeader(parcel, header);
    }
}

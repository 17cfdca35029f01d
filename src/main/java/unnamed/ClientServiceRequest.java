package unnamed;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * A client's request for a Play services service: which service, the caller, its scopes, account
 * and the features it knows. Written and read by {@link ClientSettingsCreator}.
 */
public final class ClientServiceRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ClientSettingsCreator();
    public static final Scope[] EMPTY_SCOPES = new Scope[0];
    public static final VersionedName[] EMPTY_FEATURES = new VersionedName[0];

    public final int d;
    public final int e;
    public final int f;
    public String g;
    public IBinder h;
    public Scope[] scopes;
    public Bundle j;
    public Account account;
    public VersionedName[] l;
    public VersionedName[] m;
    public final boolean n;
    public final int o;
    public boolean p;
    public final String attributionTag;

    public ClientServiceRequest(int d, int e, int f, String g, IBinder h, Scope[] scopes, Bundle j,
            Account account, VersionedName[] l, VersionedName[] m, boolean n, int o, boolean p,
            String attributionTag) {
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.scopes = scopes == null ? EMPTY_SCOPES : scopes;
        this.j = j == null ? new Bundle() : j;
        this.account = account;
        this.l = l == null ? EMPTY_FEATURES : l;
        this.m = m == null ? EMPTY_FEATURES : m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.attributionTag = attributionTag;
    }

    /** The attribution tag of the caller (field 15). */
    public final String getAttributionTag() {
        return attributionTag;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ClientSettingsCreator.writeToParcel(this, parcel, flags);
    }
}

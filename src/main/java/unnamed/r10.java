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
public final class r10 extends AbstractSafeParcelable {
    public static final Parcelable.Creator CREATOR = new ClientSettingsCreator();
    public static final Scope[] r = new Scope[0];
    public static final VersionedName[] s = new VersionedName[0];

    public final int d;
    public final int e;
    public final int f;
    public String g;
    public IBinder h;
    public Scope[] i;
    public Bundle j;
    public Account k;
    public VersionedName[] l;
    public VersionedName[] m;
    public final boolean n;
    public final int o;
    public boolean p;
    public final String q;

    public r10(int d, int e, int f, String g, IBinder h, Scope[] i, Bundle j, Account k,
            VersionedName[] l, VersionedName[] m, boolean n, int o, boolean p, String q) {
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i == null ? r : i;
        this.j = j == null ? new Bundle() : j;
        this.k = k;
        this.l = l == null ? s : l;
        this.m = m == null ? s : m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
    }

    /** The attribution tag of the caller (field 15). */
    public final String c() {
        return q;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        ClientSettingsCreator.writeToParcel(this, parcel, flags);
    }
}

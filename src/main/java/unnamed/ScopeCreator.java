/*
 * Rebuilds a Scope from a parcel in the safe-parcel layout, reading tagged fields until the
 * object's declared end. Field 1 is read as the version code and field 2 as the scope URI, and
 * unknown field IDs are skipped.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

public final class ScopeCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        String scopeUri = null;
        int versionCode = 0;
        int header;
        // Fields may arrive in any order; each header carries its field ID and size, which is what
        // lets unknown fields be skipped.
        while (parcel.dataPosition() < end) {
            header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                }
                case 2: {
                    scopeUri = SafeParcelReader.createString(parcel, header);
                    continue;
                }
                case 1: {
                    versionCode = SafeParcelReader.readInt(parcel, header);
                    continue;
                }
            }
        }
        // Fails if reading stopped anywhere other than the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The library's public constructor takes the URI alone (version code 1), so the version
        // code read is dropped; an absent URI throws IllegalArgumentException.
        return new Scope(scopeUri);
    }
    
    @Override
    public final Object[] newArray(final int n) {
        // Array factory required by Parcelable.Creator; its elements start as null.
        return new Scope[n];
    }
}

/*
 * An immutable SafeParcelable with five fields. writeToParcel writes each field under a numeric id
 * inside an object header, and CREATOR, a PersonalizedParcelCreator, is exposed for reading it
 * back.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalizedParcel extends AbstractSafeParcelable {

    public final boolean enabled;
    public final boolean visible;
    public final int count;
    public final int limit;
    public final int mode;

    public static final Parcelable.Creator<PersonalizedParcel> CREATOR = new PersonalizedParcelCreator();

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value from beginObjectHeader must be passed to finishObjectHeader, so these two
        // calls have to bracket every field write.
        int objectHeader = ParcelWriter.beginObjectHeader(out);
        // Ids 1 to 5 tag the values in the parcel, and mode takes id 1 even though it is the
        // constructor's first argument; changing an id changes the wire format.
        ParcelWriter.writeInt(out, 1, getMode());
        ParcelWriter.writeBoolean(out, 2, isEnabled());
        ParcelWriter.writeBoolean(out, 3, isVisible());
        ParcelWriter.writeInt(out, 4, getCount());
        ParcelWriter.writeInt(out, 5, getLimit());
        ParcelWriter.finishObjectHeader(out, objectHeader);
    }

    public PersonalizedParcel(int mode, boolean enabled, boolean visible, int count, int limit) {
        this.mode = mode;
        this.enabled = enabled;
        this.visible = visible;
        this.count = count;
        this.limit = limit;
    }

    public int getCount() {
        return count;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    public int getMode() {
        return mode;
    }

}

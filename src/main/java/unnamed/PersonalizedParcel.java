package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value with five fields written under ids 1 to 5, in the same order as the constructor
 * parameters.
 */
public class PersonalizedParcel extends d0 {

    public final boolean enabled;
    public final boolean visible;
    public final int count;
    public final int limit;
    public final int mode;

    public static final Parcelable.Creator<PersonalizedParcel> CREATOR = new s12();

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The value returned here must be passed to the closing call after all five fields, so
        // every field write stays between the two calls.
        int objectHeader = j91.a(out);
        j91.f(out, 1, getMode());
        j91.c(out, 2, isEnabled());
        j91.c(out, 3, isVisible());
        j91.f(out, 4, getCount());
        j91.f(out, 5, getLimit());
        j91.b(out, objectHeader);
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

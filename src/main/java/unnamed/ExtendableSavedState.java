/*
 * Saves a map of string keys to Bundles on top of a superclass saved state, so several parts can
 * each keep their own Bundle inside one parcelable. The parcel holds the superclass state, then
 * the entry count, the key array and the Bundle array. The Parcel constructor reads them back in
 * that order and pairs keys with bundles by index.
 */
package unnamed;

import androidx.collection.SimpleArrayMap;
import androidx.customview.view.AbsSavedState;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ExtendableSavedState extends AbsSavedState {
    public final SimpleArrayMap<String, Bundle> states;

    public ExtendableSavedState(Parcelable superState) {
        super(superState);
        states = new SimpleArrayMap<String, Bundle>();
    }

    public ExtendableSavedState(Parcel in, ClassLoader loader) {
        super(in, loader);
        // Reads must follow the write order in writeToParcel exactly; both arrays are sized from
        // this count so they match the lengths that were written.
        final int N = in.readInt();
        final String keys[] = new String[N];
        in.readStringArray(keys);

        Bundle[] extras = new Bundle[N];
        in.readTypedArray(extras, Bundle.CREATOR);

        states = new SimpleArrayMap<String, Bundle>(N);
        for (int i = 0; i < N; i++) {
            // Keys written from the map are unique; a repeated key here would keep only the later
            // bundle.
            states.put(keys[i], extras[i]);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("ExtendableSavedState{");
        sb.append(Integer.toHexString(System.identityHashCode(this)));
        sb.append(" states=");
        sb.append(states);
        sb.append("}");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        final int N = states.size();
        out.writeInt(N);

        final String[] keys = new String[N];
        Bundle[] extras = new Bundle[N];
        // keyAt and valueAt share index i, which keeps each key at the same position as its bundle
        // in the two parallel arrays.
        for (int i = 0; i < N; i++) {
            keys[i] = states.keyAt(i);
            extras[i] = states.valueAt(i);
        }
        out.writeStringArray(keys);
        out.writeTypedArray(extras, 0);
    }

    /**
     * Being a ClassLoaderCreator lets the framework supply a class loader for the superclass
     * state; the plain overload passes null.
     */
    public static final Parcelable.Creator<ExtendableSavedState> CREATOR = new Parcelable.ClassLoaderCreator<ExtendableSavedState>() {
        @Override
        public ExtendableSavedState createFromParcel(Parcel source, ClassLoader loader) {
            return new ExtendableSavedState(source, loader);
        }

        @Override
        public ExtendableSavedState createFromParcel(Parcel source) {
            return new ExtendableSavedState(source, null);
        }

        @Override
        public ExtendableSavedState[] newArray(int size) {
            return new ExtendableSavedState[size];
        }
    };
}

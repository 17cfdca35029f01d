/*
 * A parcelable result holding a status code and a list of records. It is written as a
 * header-framed object with numbered fields, and CREATOR builds it back from a Parcel.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ResultList extends AbstractSafeParcelable {

    public final int statusCode;
    public List items;

    public static final Parcelable.Creator<ResultList> CREATOR = new ParcelableResultCreator();

    public ResultList(int statusCode, List items) {
        this.statusCode = statusCode;
        this.items = items;
    }

    public final void addItem(ParcelableRecord info) {
        // The list is created on first use: a list constructed with null items holds exactly one
        // element after a single addItem.
        if (null == items) {
            items = new ArrayList<ParcelableRecord>();
        }
        items.add(info);
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final List getItems() {
        return items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The status code is written as field 1 and the list as field 2. The offset returned by
        // beginObjectHeader must be handed to finishObjectHeader so the header can be completed
        // around them.
        int start = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, statusCode);
        ParcelWriter.writeParcelableList(dest, 2, items, false);
        ParcelWriter.finishObjectHeader(dest, start);
    }
}

/*
 * Immutable record of nine values that writes itself into a Parcel in the safe-parcel format, with
 * each field under its own numeric id inside an object header. Reading goes through
 * TimedRecordCreator via CREATOR, which has to map the same ids back to the same fields.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableRecord extends AbstractSafeParcelable
{
    public final int minVersion;
    public final int maxVersion;
    public final int pageSize;
    public final long startTime;
    public final long endTime;
    public final String title;

    public final int count;

    public final String description;

    public final int flags;

    @Override
    public final void writeToParcel(Parcel out, int dest)
    {
        // The position returned here is passed to finishObjectHeader, so every field write has to
        // sit between the two calls.
        int headerStart = ParcelWriter.beginObjectHeader(out);
        ParcelWriter.writeInt(out, 1, this.minVersion);
        ParcelWriter.writeInt(out, 2, this.maxVersion);
        ParcelWriter.writeInt(out, 3, this.pageSize);
        ParcelWriter.writeLong(out, 4, this.startTime);
        ParcelWriter.writeLong(out, 5, this.endTime);
        ParcelWriter.writeString(out, 6, this.title, false);
        // Ids follow this write order, not the field declaration order: description is 7, flags 8
        // and count 9.
        ParcelWriter.writeString(out, 7, this.description, false);
        ParcelWriter.writeInt(out, 8, this.flags);
        ParcelWriter.writeInt(out, 9, this.count);
        ParcelWriter.finishObjectHeader(out, headerStart);
    }

    /**
     * Parcelable requires a public static CREATOR field, and unparceling goes through it.
     */
    public static final Parcelable.Creator<ParcelableRecord> CREATOR = new TimedRecordCreator();

    public ParcelableRecord(int minVersion, int maxVersion, int pageSize, long startTime, long endTime, String title, String description, int flags, int count)
    {
        super();
        this.minVersion = minVersion;
        this.maxVersion = maxVersion;
        this.pageSize = pageSize;
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.description = description;
        this.flags = flags;
        this.count = count;
    }
}

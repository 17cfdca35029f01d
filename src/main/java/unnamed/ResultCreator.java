/*
 * Rebuilds a ParcelResult from a SafeParcel-encoded Parcel. It reads the object header to learn
 * where the object ends, then reads field headers one by one until that position.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import com.google.android.gms.common.internal.zat;

import android.os.Parcel;
import android.os.Parcelable;

public final class ResultCreator implements Parcelable.Creator<ParcelResult> {
   
  @Override
  public final ParcelResult createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    zat item = null;
    int value = 0;

    // Field 1 is an int and field 2 a nested parcelable; unknown ids are skipped, and absent
    // fields keep 0 or null.
    while(parcel.dataPosition() < end) {
      int header = SafeParcelReader.readHeader(parcel);
      switch(SafeParcelReader.getFieldId(header)) {
      case 1:
        value = SafeParcelReader.readInt(parcel, header);
        break;
      case 2:
        item = SafeParcelReader.createParcelable(parcel, header, zat.CREATOR);
        break;
      default:
        SafeParcelReader.skipUnknownField(parcel, header);
      }
    }

    // Confirms that reading stopped exactly at the end position from the header.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new ParcelResult(value, item);
  }

  @Override
  public final ParcelResult[] newArray(int size) {
    return new ParcelResult[size];
  }
}

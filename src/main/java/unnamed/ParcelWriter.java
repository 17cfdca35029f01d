/*
 * Writes tagged fields into an Android Parcel, each starting with an int header that holds the
 * field id in its low 16 bits. Fixed-size values put their byte size in the header's upper 16
 * bits. Variable-size values write a marker header and a placeholder length, then the payload, and
 * then go back and patch the length. For a null value the caller's flag decides whether a
 * zero-size header is written or nothing at all. Each beginHeader or beginObjectHeader must be
 * paired with a finish call that gets the position it returned.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Utility methods for writing
 * length-prefixed fields to parcels.
 */
public class ParcelWriter {


    public static void writeBoolean(Parcel out,int fieldId, boolean value){
        // A boolean takes a 4-byte int slot holding 1 or 0.
        writeHeader(out,fieldId,4);
        out.writeInt(value?1:0);
    }

    public static void writeBundle(Parcel out, int fieldId, Bundle bundle,boolean writeZero){
        // A null bundle with writeZero false leaves no trace of the field in the parcel.
        if (bundle==null){
            if (writeZero){
                writeHeader(out,fieldId,0);
            }
            return;
        }
        int i = beginHeader(out, fieldId);
        out.writeBundle(bundle);
        finishHeader(out,i);
    }

    public static void writeBinder(Parcel out, int fieldId, IBinder binder,boolean nullable){
        if (binder==null){
            if (nullable){
                writeHeader(out,fieldId,0);
            }
            return;
        }
        int i = beginHeader(out, fieldId);
        out.writeStrongBinder(binder);
        finishHeader(out,i);
    }

    public static void writeInt(Parcel out,int fieldId,int intValue){
        writeHeader(out,fieldId,4);
        out.writeInt(intValue);
    }


    public static void writeIntArray(Parcel out,int fieldId,int[] intVal,boolean nullable){
        if (intVal==null){
            if (nullable){
                writeHeader(out,fieldId,0);
            }
            return;
        }
        int i = beginHeader(out, fieldId);
        out.writeIntArray(intVal);
        finishHeader(out,i);
    }

    public static void writeLong(Parcel parcel,
                          int fieldId,
                          long longVal){
        writeHeader(parcel,fieldId,8);
        parcel.writeLong(longVal);
    }



    public static void writeParcelable(Parcel parcel,
                                       int fieldId,
                                       Parcelable value,
                                       int flag,
                                       boolean writeIfNull){
        if (value == null) {
            if (writeIfNull) {
                writeHeader(parcel,fieldId,0);
            }
            return;
        }
        int startPos = beginHeader(parcel,fieldId);
        value.writeToParcel(parcel,flag);
        finishHeader(parcel,startPos);

    }

    public static void writeString(Parcel parcel,
                            int fieldId,
                            String value,
                            boolean writeIfNull){
        if (value == null) {
            if (writeIfNull) {
                writeHeader(parcel,fieldId,0);
            }
            return;
        }
        int startPos = beginHeader(parcel,fieldId);
        parcel.writeString(value);
        finishHeader(parcel,startPos);

    }



    public static void writeStringList(Parcel parcel,
                                int fieldId,
                                List<String> values,
                                boolean writeIfNull){
        if (values == null) {
            if (writeIfNull) {
                writeHeader(parcel,fieldId,0);
            }
            return;
        }
        int startPos = beginHeader(parcel, fieldId);
        parcel.writeStringList(values);
        finishHeader(parcel, startPos);
    }

    public static <T extends Parcelable> void writeParcelableArray(Parcel parcel,
                                                                   int fieldId,
                                                                   T[] values,
                                                                   int flags,
                                                                   boolean writeIfNull){
        if (values == null) {
            if (writeIfNull) {
                writeHeader(parcel,fieldId,0);
            }
            return;
        }
        int startPos = beginHeader(parcel, fieldId);
        int n = values.length;
        // The element count comes first; each null element is a single 0 int, and every other
        // element goes through writeParcelableInternal.
        parcel.writeInt(n);
        for (int i = 0;i<n;i++){
            T value = values[i];
            if (value == null){
                parcel.writeInt(0);
            }else{
                writeParcelableInternal(parcel, value, flags);
            }
        }
        finishHeader(parcel, startPos);
    }

    public static <T extends Parcelable> void writeParcelableList(Parcel parcel,
                                                                  int fieldId,
                                                                  List<T> values,
                                                                  boolean writeIfNull){
        if (values == null) {
            if (writeIfNull) {
                writeHeader(parcel,fieldId,0);
            }
            return;
        }
        int startPos = beginHeader(parcel, fieldId);
        int n = values.size();
        parcel.writeInt(n);
        for (int i = 0;i<n;i++){
            T value = values.get(i);
            if (value == null){
                parcel.writeInt(0);
            }else{
                // List elements are always written with flags 0, while the array variant passes
                // the caller's flags.
                writeParcelableInternal(parcel, value, 0);
            }
        }
        finishHeader(parcel, startPos);
    }

    public static int beginObjectHeader(Parcel parcel){
        // The object wrapper uses a fixed field id, so it is closed with finishObjectHeader like
        // any other field.
        return beginHeader(parcel,20293);
    }

    public static void finishObjectHeader(Parcel parcel,int startPos){
        finishHeader(parcel,startPos);
    }

    public static int beginHeader(Parcel out, int fieldId) {
        // OR-ing with 0xffff0000 fills the upper 16 bits with ones, signalling that the real
        // length follows in the next int; field 2 becomes 0xffff0002.
        out.writeInt(fieldId|0xffff0000);
        out.writeInt(0);
        // The returned position is just past the zero placeholder, where the payload begins, and
        // finishHeader uses it to find that placeholder.
        return out.dataPosition();
    }


    public static void finishHeader(Parcel out, int startPos){
        int mark = out.dataPosition();
        // The placeholder sits 4 bytes before startPos; if beginHeader returned 108 and the
        // payload ends at 140, then 32 is written at 104.
        out.setDataPosition(startPos-4);
        out.writeInt(mark-startPos);
        //set the data position back to the end
        out.setDataPosition(mark);
    }

    public static void writeParcelableInternal(Parcel parcel,
                                                Parcelable value,
                                                int parcelFlag){
        int startPos = parcel.dataPosition();
        // The 1 only reserves the size slot and is then overwritten: a payload spanning 200 to 236
        // writes 36 at 196.
        parcel.writeInt(1);
        int startPos2 = parcel.dataPosition();
        value.writeToParcel(parcel,parcelFlag);
        int endPos = parcel.dataPosition();
        parcel.setDataPosition(startPos);
        parcel.writeInt(endPos-startPos2);
        parcel.setDataPosition(endPos);
    }



    public static void writeHeader(Parcel parcel,int fieldId,int chunk){
        // Field 3 with a size of 4 gives 0x00040003.
        parcel.writeInt(fieldId|(chunk<<16));
    }

}

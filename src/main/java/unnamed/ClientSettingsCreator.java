/*
 * Converts ClientServiceRequest to and from a Parcel as a run of fields, each tagged with a
 * numeric id. writeToParcel writes ids 1 to 8 and 10 to 15 between an object header and its
 * finishing call. createFromParcel starts every field at a default, then reads headers up to the
 * end position given by the object header, overwriting only the fields whose ids appear and
 * skipping ids it does not know. The collected values go positionally into the
 * ClientServiceRequest constructor, so that argument order must stay aligned with the ids.
 * newArray supplies typed arrays to the Parcelable framework.
 */
package unnamed;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import android.accounts.Account;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;

/**
 * Reads and writes ClientServiceRequest as fields tagged by id. The ids must match between
 * writeToParcel and createFromParcel.
 */
public final class ClientSettingsCreator implements Parcelable.Creator {
    public static void writeToParcel(ClientServiceRequest clientSettings, Parcel parcel, int flags) {
        // The returned value is passed to finishObjectHeader after the last field, so every field
        // write must sit between these two calls.
        int statementId = ParcelWriter.beginObjectHeader(parcel);
        ParcelWriter.writeInt(parcel, 1, clientSettings.d);
        ParcelWriter.writeInt(parcel, 2, clientSettings.e);
        ParcelWriter.writeInt(parcel, 3, clientSettings.f);
        ParcelWriter.writeString(parcel, 4, clientSettings.g, false);
        ParcelWriter.writeBinder(parcel, 5, clientSettings.h, false);
        ParcelWriter.writeParcelableArray(parcel, 6, clientSettings.scopes, flags, false);
        ParcelWriter.writeBundle(parcel, 7, clientSettings.j, false);
        ParcelWriter.writeParcelable(parcel, 8, clientSettings.account, flags, false);
        // Id 9 is neither written here nor read in createFromParcel, so a new field taking it
        // needs both sides changed.
        ParcelWriter.writeParcelableArray(parcel, 10, clientSettings.l, flags, false);
        ParcelWriter.writeParcelableArray(parcel, 11, clientSettings.m, flags, false);
        ParcelWriter.writeBoolean(parcel, 12, clientSettings.n);
        ParcelWriter.writeInt(parcel, 13, clientSettings.o);
        ParcelWriter.writeBoolean(parcel, 14, clientSettings.p);
        // Field 15 comes from getAttributionTag() rather than directly from a field.
        ParcelWriter.writeString(parcel, 15, clientSettings.getAttributionTag(), false);
        ParcelWriter.finishObjectHeader(parcel, statementId);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Returns the parcel position where this object's fields end; the loop below reads headers
        // until the parcel position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults for fields absent from the parcel: EMPTY_SCOPES for 6, an empty bundle for 7,
        // EMPTY_FEATURES for 10 and 11, and zero, false or null otherwise.
        Scope[] field6 = ClientServiceRequest.EMPTY_SCOPES;
        Bundle field7 = new Bundle();
        VersionedName[] field10 = ClientServiceRequest.EMPTY_FEATURES;
        // Field 11 starts from the same EMPTY_FEATURES array as field 10; reading either id
        // replaces only its own variable.
        VersionedName[] field11 = field10;
        int field1 = 0;
        int field2 = 0;
        int field3 = 0;
        boolean field12 = false;
        int field13 = 0;
        boolean field14 = false;
        String field4 = null;
        IBinder field5 = null;
        Account field8 = null;
        String field15 = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Each header carries a field id and its size, so fields may arrive in any order, and
            // a repeated id overwrites the value read earlier.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    field2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    field3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    field5 = SafeParcelReader.readIBinder(parcel, header);
                    break;
                case 6:
                    field6 = SafeParcelReader.createTypedArray(parcel, header, Scope.CREATOR);
                    break;
                case 7:
                    field7 = SafeParcelReader.createBundle(parcel, header);
                    break;
                case 8:
                    field8 = SafeParcelReader.createParcelable(parcel, header, Account.CREATOR);
                    break;
                case 10:
                    field10 = SafeParcelReader.createTypedArray(parcel, header, VersionedName.CREATOR);
                    break;
                case 11:
                    field11 = SafeParcelReader.createTypedArray(parcel, header, VersionedName.CREATOR);
                    break;
                case 12:
                    field12 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 13:
                    field13 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 14:
                    field14 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 15:
                    field15 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids, including 9, are skipped by their recorded size, so a parcel
                    // carrying extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }

        // Throws if the reads did not end exactly at the end position, which catches a size
        // mismatch between writer and reader.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow id order, 1 to 8 then 10 to 15; swapping two arguments of the same type
        // would still compile but mix up the values.
        return new ClientServiceRequest(field1, field2, field3, field4, field5, field6, field7, field8, field10, field11, field12, field13, field14, field15);
    }

    @Override
    public final Object[] newArray(int i) {
        // Called by the Parcelable framework to allocate a typed array of length i.
        return new ClientServiceRequest[i];
    }
}

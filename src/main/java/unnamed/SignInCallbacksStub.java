/*
 * Handles transactions for the sign-in callbacks interface by turning each known transaction code
 * into parcel reads. dispatchTransaction reads the arguments for codes 3, 4, 6, 7, 8 and 9 in a
 * fixed order and then checks that the parcel is fully consumed. Only code 8 passes its value on,
 * an AuthResult sent to onAuthResult; the other codes read their values and drop them. Unknown
 * codes return false, and handled ones write a reply with no exception.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;

public abstract class SignInCallbacksStub extends BinderBase implements SignInCallbacks
{

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(final int opcode, final Parcel parcel, final Parcel parcel2, final int n) {
        // Within each case, reads must follow the order the sender wrote the values in, because
        // parcel values are consumed one after another.
        switch (opcode) {
            default: {
                return false;
            }
            case 3: {
                final ConnectionResult source = (ConnectionResult)ParcelUtils2.readParcelable(parcel, ConnectionResult.CREATOR);
                final zaa signInResult = (zaa)ParcelUtils2.readParcelable(parcel, zaa.CREATOR);
                ParcelUtils2.assertFullyRead(parcel);
                break;
            }
            case 6: {
                final Status source2 = (Status)ParcelUtils2.readParcelable(parcel, Status.CREATOR);
                ParcelUtils2.assertFullyRead(parcel);
                break;
            }
            case 8: {
                final AuthResult authResult = (AuthResult)ParcelUtils2.readParcelable(parcel, AuthResult.CREATOR);
                ParcelUtils2.assertFullyRead(parcel);
                this.onAuthResult(authResult);
                break;
            }
            case 7: {
                final Status status = (Status)ParcelUtils2.readParcelable(parcel, Status.CREATOR);
                final GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount)ParcelUtils2.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelUtils2.assertFullyRead(parcel);
                break;
            }
            case 9: {
                final zag signInEventData = (zag)ParcelUtils2.readParcelable(parcel, zag.CREATOR);
                ParcelUtils2.assertFullyRead(parcel);
                break;
            }
            case 4: {
                final Status status2 = (Status)ParcelUtils2.readParcelable(parcel, Status.CREATOR);
                ParcelUtils2.assertFullyRead(parcel);
                break;
            }
        }
        // Every handled code reaches this line, so even the cases that drop their data acknowledge
        // the call with an empty, exception-free reply.
        parcel2.writeNoException();
        return true;
    }

}

package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

/**
 * Binder stub registered under the ISignInCallbacks descriptor, which must match what the remote
 * side sends.
 */
public abstract class SignInCallbacksStub extends Stub implements SignInCallbacks
{

    public SignInCallbacksStub() {
        super("com.google.android.gms.signin.internal.ISignInCallbacks");
    }

    @Override
    public final boolean dispatchTransaction(final int opcode, final Parcel parcel, final Parcel parcel2, final int n) {
        switch (opcode) {
            default: {
                // An unknown opcode returns false and writes no reply.
                return false;
            }
            case 3: {
                final ConnectionResult source = (ConnectionResult)ParcelUtil.readParcelable(parcel, ConnectionResult.CREATOR);
                final SignInResult signInResult = (SignInResult)ParcelUtil.readParcelable(parcel, SignInResult.CREATOR);
                ParcelUtil.assertFullyRead(parcel);
                break;
            }
            case 6: {
                final Status source2 = (Status)ParcelUtil.readParcelable(parcel, Status.CREATOR);
                ParcelUtil.assertFullyRead(parcel);
                break;
            }
            case 8: {
                final AuthResult authResult = (AuthResult)ParcelUtil.readParcelable(parcel, AuthResult.CREATOR);
                ParcelUtil.assertFullyRead(parcel);
                this.onAuthResult(authResult);
                break;
            }
            case 7: {
                final Status status = (Status)ParcelUtil.readParcelable(parcel, Status.CREATOR);
                final GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount)ParcelUtil.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelUtil.assertFullyRead(parcel);
                break;
            }
            case 9: {
                final SignInEventData signInEventData = (SignInEventData)ParcelUtil.readParcelable(parcel, SignInEventData.CREATOR);
                ParcelUtil.assertFullyRead(parcel);
                break;
            }
            case 4: {
                final Status status2 = (Status)ParcelUtil.readParcelable(parcel, Status.CREATOR);
                ParcelUtil.assertFullyRead(parcel);
                break;
            }
        }
        // Every known opcode gets an empty reply with no exception.
        parcel2.writeNoException();
        return true;
    }

}

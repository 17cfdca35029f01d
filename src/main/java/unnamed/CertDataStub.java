/*
 * Binder stub base that answers two transaction codes by calling abstract methods and writing
 * their results to the reply parcel; zza returns false for any other code.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.common.internal.zzaa;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.common.zzb;
import com.google.android.gms.internal.common.zzc;

import android.os.Parcel;

public abstract class CertDataStub extends zzb implements zzaa {
  public CertDataStub() {
    super("com.google.android.gms.common.internal.ICertData");
  }

  @Override
  public final boolean zza(int code, Parcel in, Parcel out, int flags) throws RemoteException {
      
    switch (code) {
        case 1: {
            final IObjectWrapper wrapper = this.zzd();
            // Each reply starts with the no-exception marker, then the value: code 1 writes the
            // wrapper through zzc.zze, and code 2 writes a plain int.
            out.writeNoException();
            zzc.zze(out, wrapper);
            break;
        }
        case 2: {
            final int result = this.zzc();
            out.writeNoException();
            out.writeInt(result);
            break;
        }
        default: {
            return false;
        }
    }

    return true;
  }
}

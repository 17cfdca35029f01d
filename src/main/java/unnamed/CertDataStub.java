package unnamed;

import android.os.Parcel;

public abstract class CertDataStub extends BinderStub implements CertDataInterface {
  public CertDataStub() {
    // This descriptor must match the interface name used by the calling side.
    super("com.google.android.gms.common.internal.ICertData");
  }

  @Override
  public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
      
    // Codes 1 and 2 write the no-exception header before the reply; any other code returns false
    // as not handled.
    switch (code) {
        case 1: {
            final i80 wrapper = this.getCertificateWrapper();
            out.writeNoException();
            ParcelUtils.writeStrongInterface(out, wrapper);
            break;
        }
        case 2: {
            final int result = this.getCertificateCode();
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

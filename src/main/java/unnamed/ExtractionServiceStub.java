/*
 * Dispatches incoming binder transactions for the extraction service interface named in the
 * constructor. Codes 2 and 3 each read a Bundle and then a callback binder from the parcel, in
 * that order. They pass both to onExtractionStarted or onExtractionCompleted. Any other code
 * returns false, reporting the transaction as not handled.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * A stub of a binder-based AssetPackExtractionService for the Android asset
 * pack service API.
 */
public abstract class ExtractionServiceStub extends BinderBase implements ExtractionServiceInterface {

  public ExtractionServiceStub() {
    super("com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionService");
  }

  /**
   * The parcel must hold the Bundle before the callback binder, because the reads below consume
   * them in that order.
   */
  @Override
  public final boolean dispatchTransaction(int code, Parcel in, Parcel out, int flags) {
    ExtractionCallbackProxy callback;
    Bundle extras;
    IBinder iBinder;
    switch (code) {
      case 2:
        extras = ParcelUtils2.readParcelable(in, Bundle.CREATOR);
        iBinder = in.readStrongBinder();
        // A null binder yields a null callback, which is handed to the handler as is.
        if (iBinder == null) {
          callback = null;
        } else {
          // If the callback object lives in this process, queryLocalInterface returns it and it is
          // used directly. Otherwise the remote binder is wrapped in a new
          // ExtractionCallbackProxy.
          IInterface iInterface =
              iBinder.queryLocalInterface(
                  "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
          if (iInterface instanceof ExtractionCallbackProxy) {
            callback = (ExtractionCallbackProxy) iInterface;
          } else {
            callback = new ExtractionCallbackProxy(iBinder);
          }
        }
        onExtractionStarted(extras, callback);
        return true;
      // Same unmarshalling as code 2; only the handler invoked differs.
      case 3:
        extras = ParcelUtils2.readParcelable(in, Bundle.CREATOR);
        iBinder = in.readStrongBinder();
        if (iBinder == null) {
          callback = null;
        } else {
          IInterface iInterface =
              iBinder.queryLocalInterface(
                  "com.google.android.play.core.assetpacks.protocol.IAssetPackExtractionServiceCallback");
          if (iInterface instanceof ExtractionCallbackProxy) {
            callback = (ExtractionCallbackProxy) iInterface;
          } else {
            callback = new ExtractionCallbackProxy(iBinder);
          }
        }
        onExtractionCompleted(extras, callback);
        return true;
      default:
        return false;
    }
  }
}

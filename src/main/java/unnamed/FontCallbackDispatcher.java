/*
 * Delivers a font load result to a FontRequestCallback on the given Handler's thread. A success
 * posts the typeface, and a failure posts the result's error code.
 */
package unnamed;

import androidx.core.provider.FontsContractCompat;

import android.graphics.Typeface;
import android.os.Handler;

public class FontCallbackDispatcher {
  public final FontsContractCompat.FontRequestCallback callback;
  public final Handler handler;

  public FontCallbackDispatcher(FontsContractCompat.FontRequestCallback callback, Handler handler) {
    this.callback = callback;
    this.handler = handler;
  }

  /**
   * The int passed here is the error code, and it is reported through onTypefaceRequestFailed.
   */
  public final void postProgress(final int progress) {
    handler.post(new Runnable() {
      public void run() {
        FontCallbackDispatcher.this.callback.onTypefaceRequestFailed(progress);
      }
    });
  }

  /**
   * The choice rests only on isSuccess, and both paths post to the handler, so the callback runs
   * later on its looper, not during this call.
   */
  public void dispatchResult(FontLoader.FontResult fontResult) {
    if (fontResult.isSuccess()) {
      Typeface typeface = fontResult.typeface;
      postTypeface(typeface);
    } else {
      postProgress(fontResult.errorCode);
    }
  }

  public final void postTypeface(final Typeface typeface) {
    handler.post(new Runnable() {
      public void run() {
        FontCallbackDispatcher.this.callback.onTypefaceRetrieved(typeface);
      }
    });
  }
}

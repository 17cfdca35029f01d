/*
 * Keys a view's window by the WindowId the view reported at construction; equality and hashing
 * delegate to that WindowId.
 */
package unnamed;

import android.view.View;
import android.view.WindowId;

public class WindowTokenKey implements WindowToken {
  public final WindowId windowId;

  public WindowTokenKey(View view) {
    windowId = view.getWindowId();
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof WindowTokenKey && ((WindowTokenKey) obj).windowId.equals(windowId);
  }

  @Override
  public int hashCode() {
    return windowId.hashCode();
  }
}

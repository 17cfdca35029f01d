/*
 * Forwards each possible result point it receives to the given ViewfinderView, converting the
 * point's x and y into a ZXing ResultPoint.
 */
package unnamed;

import com.google.zxing.ResultPoint;
import com.google.zxing.client.android.ViewfinderView;

/**
 * Callback which passes possible result points to a {@link ViewfinderView}.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  public final ViewfinderView viewfinder;

  public ViewfinderResultPointCallback(ViewfinderView viewfinder) {
    this.viewfinder = viewfinder;
  }

  @Override
  public void addPossibleResultPoint(Point2 point) {
    viewfinder.addPossibleResultPoint(new ResultPoint(point.getX(), point.getY()));
  }

}

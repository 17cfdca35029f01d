/*
 * Transition helper that forwards each call directly to the View's own transition methods. These
 * cover transition alpha and visibility, matrix conversion to and from global coordinates, and
 * setting all four bounds at once.
 */
package unnamed;

import android.graphics.Matrix;
import android.view.View;

public class ViewTransitionProperties extends ViewTransitionBase {

  @Override
  public void setAlpha(View view, float alpha) {
    view.setTransitionAlpha(alpha);
  }

  @Override
  public void setVisibility(View view, int visibility) {
    view.setTransitionVisibility(visibility);
  }

  @Override
  public void transformToGlobal(View view, Matrix destMatrix) {
    view.transformMatrixToGlobal(destMatrix);
  }

  @Override
  public void transformToLocal(View view, Matrix destMatrix) {
    view.transformMatrixToLocal(destMatrix);
  }

  @Override
  public void setBounds(View view, int left, int top, int right, int bottom) {
    // setLeftTopRightBottom sets all four edges in a single call instead of four separate setters.
    view.setLeftTopRightBottom(left, top, right, bottom);
  }

  @Override
  public float getAlpha(View view) {
    return view.getTransitionAlpha();
  }
}

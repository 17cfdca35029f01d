package unnamed;

import android.graphics.Matrix;
import android.view.View;

/**
 * View operations that transitions use, implemented per platform level by subclasses.
 */
public abstract class ViewTransitionBase {

  public abstract void setAlpha(View view, float alpha);

  public abstract float getAlpha(View view);

  public abstract void setVisibility(View view, int visibility);

  public abstract void transformToGlobal(View view, Matrix destMatrix);

  public abstract void transformToLocal(View view, Matrix destMatrix);

  public abstract void setBounds(View view, int left, int top, int right, int bottom);
}

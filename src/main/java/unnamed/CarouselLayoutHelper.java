package unnamed;

import com.google.android.material.carousel.Carousel;
import com.google.android.material.carousel.KeylineState;

import android.view.View;

public abstract class CarouselLayoutHelper {

  public abstract KeylineState createAnimator(
      Carousel containerState, View child);

  /**
   * Returns one minus the fraction of the range from {@code fromPosition} to {@code toPosition}
   * that {@code current} has covered.
   */
  public static float getProgressFraction(float current, float toPosition, float fromPosition) {
    // Example: from 0 to 100 with current 25 gives 0.75. Equal endpoints give Infinity or NaN
    // rather than throwing.
    return 1f - ((current - fromPosition) / (toPosition - fromPosition));
  }
}

/*
 * Moves a TabLayout indicator between two tabs by interpolating its left and right edges
 * separately with different sine easing, while keeping the indicator's current top and bottom.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabIndicatorInterpolator;
import com.google.android.material.tabs.TabLayout;

/**
 * Stretches the tab indicator while it moves: the edge in the direction of travel
 * follows an ease-out sine curve, the other edge an ease-in sine curve.
 */
public class TabIndicatorSineAnimator extends TabIndicatorInterpolator {

  /**
   * At x = 0.5 this gives about 0.29, so the edge lags behind linear motion. Both curves map 0 to
   * 0 and 1 to 1.
   */
  public static float easeInSine(float x) {
    return (float) (1.0f - Math.cos((x * Math.PI) / 2));
  }

  /**
   * At x = 0.5 this gives about 0.71, so the edge runs ahead of linear motion.
   */
  public static float easeOutSine(float x) {
    return (float) Math.sin((x * Math.PI) / 2);
  }

  @Override
  public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float fraction, Drawable indicator) {
    RectF startRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
    RectF endRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);
    float indicatorLeftFraction;
    float indicatorRightFraction;
    // When moving right, the right edge leads with ease-out and the left edge trails with ease-in.
    // When moving left the roles swap, so the indicator first stretches and then shrinks.
    if (startRect.left < endRect.left) {
      indicatorLeftFraction = easeInSine(fraction);
      indicatorRightFraction = easeOutSine(fraction);
    }
    else {
	    indicatorLeftFraction = easeOutSine(fraction);
	    indicatorRightFraction = easeInSine(fraction);
    }
    indicator.setBounds(
	    InterpolationUtils.lerp((int) startRect.left, (int) endRect.left, indicatorLeftFraction),
	    indicator.getBounds().top,
	    InterpolationUtils.lerp((int) startRect.right, (int) endRect.right, indicatorRightFraction),
	    indicator.getBounds().bottom);
  }
}

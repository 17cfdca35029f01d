/*
 * Moves a tab indicator between two tabs without sliding. Its horizontal span jumps from one tab
 * to the other at offset 0.5, while its alpha is computed separately for each half of the offset
 * range.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public class TabFadeAnimator extends com.google.android.material.tabs.TabIndicatorInterpolator {

    @Override
    public void updateIndicatorForOffset(
            TabLayout tabLayout,
            View startTitle,
            View endTitle,
            float offset,
            Drawable indicator) {
        int left;
        int right;
        // Set the indicator position, based on its offset position
        RectF titlePositions = com.google.android.material.tabs.TabIndicatorInterpolator.calculateIndicatorWidthForTab(
                tabLayout, offset < 0.5f ? startTitle : endTitle);
        // The span comes from the start tab while offset is below 0.5 and from the end tab from
        // 0.5 on. The float edges are truncated to ints.
        left = (int) titlePositions.left;
        right = (int) titlePositions.right;

        // Also set the alpha based on the offset
        final float alpha = offset < 0.5f
                ? LerpUtils.lerp(1f, 0f, 0f, 0.5f, offset)
                : LerpUtils.lerp(0f, 1f, 0.5f, 1f, offset);

        // Only left and right change; top and bottom are kept from the current bounds.
        indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
        // Drawable alpha is an int from 0 to 255, so the fraction is scaled and truncated, e.g.
        // 0.5 becomes 127.
        indicator.setAlpha((int) (alpha * 255f));
    }
}

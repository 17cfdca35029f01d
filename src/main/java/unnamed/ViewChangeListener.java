/*
 * Nested scrolling parent that is also told when a view's position changes.
 */
package unnamed;

import android.view.View;

import androidx.core.view.NestedScrollingParent2;

public interface ViewChangeListener extends NestedScrollingParent2 {
	void onViewChanged(View owner, int startX, int startY, int endX, int endY, int mode, int[] findOwnBounds);
}

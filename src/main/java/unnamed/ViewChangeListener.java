package unnamed;

import android.view.View;

public interface ViewChangeListener extends up0 {
	void onViewChanged(View owner, int startX, int startY, int endX, int endY, int mode, int[] findOwnBounds);
}

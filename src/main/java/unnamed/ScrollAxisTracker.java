/*
 * Records scroll axes separately for two input types and reports their union. Type 1 goes to the
 * non-touch field and any other type to the touch field, both when setting and resetting.
 * onScrollStarted records under type 0.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public class ScrollAxisTracker {
   public int touchScrollAxes;
   public int nonTouchScrollAxes;

   public ScrollAxisTracker(ViewGroup group) {
   }

   public void onScrollStarted(View child, View target, int axes) {
      this.setAxesForType(child, target, axes, 0);
   }

   public void setAxesForType(View child, View target, int axes, int type) {
      if (type == 1) {
         this.nonTouchScrollAxes = axes;
      } else {
         this.touchScrollAxes = axes;
      }
   }

   public void resetAxesForType(View child, int type) {
      if (type == 1) {
         this.nonTouchScrollAxes = 0;
      } else {
         this.touchScrollAxes = 0;
      }
   }

   public int getScrollAxes() {
      // Bitwise OR of both fields, e.g. axes 1 and 2 give 3.
      return this.touchScrollAxes | this.nonTouchScrollAxes;
   }
}

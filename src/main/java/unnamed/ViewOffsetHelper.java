/*
 * Keeps a View shifted by chosen top and left offsets from its last laid-out position.
 * captureLayout records that position, the setters store an offset and move the view, and
 * applyOffsets reapplies both offsets after layout may have moved the view.
 */
package unnamed;

import androidx.core.view.ViewCompat;

import android.view.View;

public class ViewOffsetHelper {
    public int layoutLeft;
    public int layoutTop;
    public int leftOffset;
    public int topOffset;
    public final View view;
    public boolean verticalEnabled = true;
    public boolean horizontalEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    public void applyOffsets() {
        View view = this.view;
        // Moves only by the gap between the wanted shift and the current one: with layoutTop 100,
        // getTop() 110 and topOffset 25, the view moves down 15, to top 125.
        ViewCompat.offsetTopAndBottom(view, this.topOffset - (view.getTop() - this.layoutTop));
        view = this.view;
        ViewCompat.offsetLeftAndRight(view, this.leftOffset - (view.getLeft() - this.layoutLeft));
    }

    public boolean setLeftOffset(int offset) {
        // Returns false without moving the view when the axis is disabled or the offset is
        // unchanged.
        if (!this.horizontalEnabled || this.leftOffset == offset) {
            return false;
        }
        this.leftOffset = offset;
        applyOffsets();
        return true;
    }

    public int getTopOffset() {
        return this.topOffset;
    }

    public boolean setTopOffset(int offset) {
        if (!this.verticalEnabled || this.topOffset == offset) {
            return false;
        }
        this.topOffset = offset;
        applyOffsets();
        return true;
    }

    /**
     * Must run after each layout pass and before applyOffsets, or offsets are measured from stale
     * or zero positions.
     */
    public void captureLayout() {
        this.layoutTop = this.view.getTop();
        this.layoutLeft = this.view.getLeft();
    }
}

/*
 * Supplies the geometry and fling rules a sliding side sheet needs: offsets for the hidden and
 * expanded positions, slide progress, and which state to settle into when a drag ends. All
 * measurements come from the wrapped SideSheetBehavior. Settling is delegated to the behavior's
 * drag helper when one exists.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetDragCallback extends SlidingCallback {
    public final SideSheetBehavior<? extends View> behavior;

    public SideSheetDragCallback(SideSheetBehavior<? extends View> behavior) {
        this.behavior = behavior;
    }

    @Override
    public int getSheetEdge() {
        return 0;
    }

    @Override
    public int getHiddenOffset() {
        return this.behavior.e0();
    }

    @Override
    public int getExpandedOffset() {
        // Clamped at zero. For example, with e0() = 1080, W() = 300 and c0() = 40 this gives 740.
        return Math.max(0, this.getHiddenOffset() - this.behavior.W() - this.behavior.c0());
    }

    @Override
    public <V extends View> int getViewOffset(V child) {
        return child.getLeft() - this.behavior.c0();
    }

    @Override
    public float calculateSlideOffset(int left) {
        float sheetWidth = (float)this.getHiddenOffset();
        // Slide progress runs from 0 at the hidden offset to 1 at the expanded offset: with hidden
        // 400 and expanded 100, left 100 gives 1, left 250 gives 0.5 and left 400 gives 0.
        return (sheetWidth - (float)left) / (sheetWidth - (float)this.getExpandedOffset());
    }

    // Returns 3 to keep the sheet expanded, 5 to hide it.
    @Override
    public int calculateTargetState(View releasedChild, float xVelocity, float yVelocity) {
        int targetState = 3;
        // A negative horizontal velocity always keeps the sheet expanded, whatever the position.
        if (xVelocity < 0.0F) {
            targetState = 3;
        } else if (this.shouldHide(releasedChild, xVelocity)) {
            // Even when shouldHide passes, the sheet hides only if the swipe is significant or the
            // sheet has been dragged past the midpoint.
            if (!this.isSwipeSignificant(xVelocity, yVelocity) && !this.isPastHalfway(releasedChild)) {
                targetState = 3;
            } else {
                targetState = 5;
            }
        } else if (xVelocity == 0.0F || !VelocityUtils.isAbsGreater(xVelocity, yVelocity)) {
            // For a slow or mostly vertical release, the sheet snaps to whichever offset is
            // closer; ties go to hidden because the comparison is strict.
            int left = releasedChild.getLeft();
            if (Math.abs(left - this.getExpandedOffset()) < Math.abs(left - this.getHiddenOffset())) {
                targetState = 3;
            } else {
                targetState = 5;
            }
        } else {
            // Reached only for a positive, mostly horizontal fling that shouldHide rejected, and
            // that case still hides.
            targetState = 5;
        }

        return targetState;
    }

    @Override
    public void applyOuterMargin(ViewGroup.MarginLayoutParams marginLayoutParams, int insetLeft, int insetRight) {
        int parentWidth = this.behavior.e0();
        // The right margin is set only when insetLeft does not exceed e0(); otherwise it is left
        // unchanged. For example, e0() = 1080 and insetLeft = 200 give a margin of 880.
        if (insetLeft <= parentWidth) {
            marginLayoutParams.rightMargin = parentWidth - insetLeft;
        }

    }

    @Override
    public int getOuterMargin(ViewGroup.MarginLayoutParams marginLayoutParams) {
        return marginLayoutParams.rightMargin;
    }

    public boolean shouldHide(View child, float xVelocity) {
        // Projects the right edge forward by the velocity scaled with a0() and compares its
        // absolute value with b0().
        return Math.abs((float)child.getRight() + xVelocity * this.behavior.a0()) > this.behavior.b0();
    }

    @Override
    public boolean startSettling(View child, int left, boolean settling) {
        int adjustedLeft = this.behavior.d0(left);
        DragHelper dragHelper = this.behavior.g0();
        // Returns false when there is no drag helper. Otherwise, settleAt is used while settling
        // and slideViewTo otherwise, both at the adjusted left and the child's current top.
        return dragHelper != null && (settling ? dragHelper.settleAt(adjustedLeft, child.getTop()) : dragHelper.slideViewTo(child, adjustedLeft, child.getTop()));
    }

    public final boolean isPastHalfway(View child) {
        // Integer division gives the midpoint between the hidden and expanded offsets.
        return child.getLeft() > (this.getHiddenOffset() + this.getExpandedOffset()) / 2;
    }

    public final boolean isSwipeSignificant(float xVelocity, float yVelocity) {
        // Requires horizontal dominance and a yVelocity above f0().
        return VelocityUtils.isAbsGreater(xVelocity, yVelocity) && yVelocity > this.behavior.f0();
    }
}

/*
 * Forwards touches that land outside a dialog's content area to the dialog as outside touches. The
 * content bounds are rebuilt on each event from the content view's position, shifted by the left
 * and top offsets taken from the rect given at construction. Events inside those bounds are left
 * unhandled, so they reach the views normally.
 */
package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {

    public final Dialog dialog;
    public final int left;
    public final int top;
    public final int touchSlop;

    public OutsideTouchListener(final Dialog dialog, final Rect contentRect){
        this.dialog = dialog;
        this.left = contentRect.left;
        this.top = contentRect.top;
        // The scaled window touch slop is kept so that, on older releases, the rewritten event can
        // be placed just beyond the slop border.
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        final View content = v.findViewById(android.R.id.content);
        final int contentLeft = left + content.getLeft();
        final int contentRight = contentLeft + content.getWidth();
        final int contentTop = top + content.getTop();
        final int contentBottom = contentTop + content.getHeight();

        final RectF contentRect = new RectF(contentLeft, contentTop, contentRight, contentBottom);

        if(!contentRect.contains(event.getX(), event.getY())){
            final MotionEvent retargeted = MotionEvent.obtain(event);
            // a release outside the content is reported as an outside touch
            if(event.getAction() == MotionEvent.ACTION_UP) {
                retargeted.setAction(MotionEvent.ACTION_OUTSIDE);
            }
            // on pre-pie devices, use a touch event outside the window's registered slop area
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.P){
                // Before Android P, the event is rewritten as a down at (-slop-1, -slop-1), which
                // replaces any ACTION_OUTSIDE set above; with a slop of 16 this gives (-17, -17),
                // one pixel past the border above and to the left of the window.
                retargeted.setAction(MotionEvent.ACTION_DOWN);
                retargeted.setLocation(-touchSlop - 1, -touchSlop - 1);
            }
            v.performClick();
            return dialog.onTouchEvent(retargeted);
        }

        return false;
    }
}

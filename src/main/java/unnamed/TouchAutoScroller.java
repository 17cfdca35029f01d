package unnamed;

import androidx.core.view.ViewCompat;

import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Touch-driven auto-scroller which can be attached to any scrollable layout where
 * the scroll state is updated manually via, for instance, {@link View#scrollBy}
 */
public abstract class TouchAutoScroller implements View.OnTouchListener {

    /** The view that is scrolled; its size is the reference for velocity computations. */
    public final View view;

    /**
     * Whether the scroller is enabled. When disabled, touch events are not
     * "consumed", so they are propogated to underlying views.
     */
    public boolean enabled;

    /**
     * Whether the scroller is currently scrolling.
     */
    public boolean scrolling;

    /**
     * Whether touch events are consumed while scrolling.
     */
    public boolean consumeEvents;

    /**
     * Whether the scroll state has to be started on the next run. This is set to true
     * before a delay is applied.
     */
    public boolean startPending;

    /**
     * Whether a synthetic {@link MotionEvent#ACTION_CANCEL} event has to be sent to the
     * view before the next scroll step.
     */
    public boolean needsCancel;

    /**
     * Whether the scroll start event has been posted with a delay.
     */
    public boolean delayPosted;

    /**
     * The current scroller to use.
     */
    public final ScrollState scroller;

    /**
     * The method by which the edge factor is calculated (0, 1 or 2).
     */
    public int edgeType;

    /**
     * The activation delay: scrolling does not start immediately when the trigger location is
     * reached, but only after {@link #activationDelay} milliseconds.
     */
    public int activationDelay;

    /**
     * Interpolator to apply scrolling speed.
     */
    public final Interpolator interpolator;

    /**
     * Fraction of the container size used for scroll mode triggers.
     */
    public float[] edgeRatio;

    /**
     * The maximum size of the sensitive edge region, in pixels.
     */
    public float[] maxScroll;

    /**
     * Scale to apply to velocity resulting from scrolling trigger.
     */
    public float[] velocityScale;

    /**
     * The minimum scrolling velocity (in pixels per millisecond).
     */
    public float[] minVelocity;

    /**
     * The maximum scrolling velocity (in pixels per millisecond).
     */
    public float[] maxVelocity;

    /** The default activation delay: the system tap timeout. */
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();

    /** The actual runnable with the scrolling logic. */
    public Runnable activeRunnable;

    /**
     * Defaults: edge type 1, a fifth of each dimension as the sensitive edge, velocity scale 1,
     * the tap timeout as activation delay, and 500 ms ramp-up and ramp-down. The arrays get
     * initial values first because the setters below write into them.
     */
    public TouchAutoScroller(View view) {
        scroller = new ScrollState();
        interpolator = new AccelerateInterpolator();
        edgeRatio = new float[] {0.0f, 0.0f};
        maxScroll = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
        velocityScale = new float[] {0.0f, 0.0f};
        minVelocity = new float[] {0.0f, 0.0f};
        maxVelocity = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
        this.view = view;

        // System display metrics are used, so the density does not depend on the view's own
        // resources.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Velocities are scaled by density and rounded to whole pixels per second. At density 2.0
        // the maximum is 3150 px/s and the minimum 630 px/s, stored as 3.15 and 0.63 px/ms.
        int maxVel = (int) (1575f * density + 0.5f);
        setMaxVelocity(maxVel, maxVel);
        int minVel = (int) (315f * density + 0.5f);
        setMinVelocity(minVel, minVel);
        setEdgeType(1);
        setMaxScroll(Float.MAX_VALUE, Float.MAX_VALUE);
        setEdgeRatio(0.2f, 0.2f);
        setVelocityScale(1.0f, 1.0f);
        setActivationDelay(tapTimeout);
        setRampUpDuration(500);
        setMaxDuration(500);
    }

    /**
     * Indicates that we can move in the x-axis.
     *
     * @param direction Direction to query. Less than 0 to query if we can move left, more
     *            than 0 to query if we can move right.
     *
     * @return whether scrolling in that direction is possible.
     */
    public abstract boolean canScrollHorizontally(int direction);

    /**
     * Indicates that we can move in the y-axis.
     *
     * @param direction Direction to query. Less than 0 to query if we can move up, more
     *            than 0 to query if we can move down.
     *
     * @return whether scrolling in that direction is possible.
     */
    public abstract boolean canScrollVertically(int direction);

    /**
     * Scrolls the content by the given amounts.
     *
     * @param horizontalDelta the horizontal distance in pixels.
     * @param verticalDelta the vertical distance in pixels.
     */
    public abstract void performScroll(int horizontalDelta, int verticalDelta);

    /**
     * Sends a synthetic event to the view in order to cancel potential click actions.
     */
    public void sendCancelEvent() {
        long time = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the coordinates are zero. The event is
        // obtained from MotionEvent's pool, so it is recycled once the view has handled it.
        MotionEvent cancel = MotionEvent.obtain(time, time, MotionEvent.ACTION_CANCEL, 0, 0, 0);
        view.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * Returns a signed velocity in pixels per millisecond for one axis (0 horizontal, 1 vertical).
     * The edge value in [-1, 1] multiplies referenceSize times the stored scale. A 1000 px view
     * with scale 1 gives 1 px/ms, so an edge value of 0.5 gives 0.5 px/ms.
     */
    public final float computeScrollDelta(int dimension, float pos, float containerSize, float referenceSize) {
        final float value = interpolateDelta(edgeRatio[dimension], containerSize, maxScroll[dimension], pos);
        // Returning early keeps the minimum velocity from moving content when the pointer is
        // outside every edge region.
        if (value == 0) {
            return 0;
        }

        final float scale = velocityScale[dimension];
        final float vmin = minVelocity[dimension];
        final float vmax = maxVelocity[dimension];
        final float vel = referenceSize * scale;

        // Clamping the magnitude keeps the sign. Any nonzero edge value yields at least the
        // minimum velocity.
        return value > 0 ? clamp(value * vel, vmin, vmax) : -clamp(-value * vel, vmin, vmax);
    }

    /**
     * Computes the edge-based slow-down factor. Edge types 0 and 1 scale within the
     * sensitive region inside the view; type 1 also keeps full speed outside the view
     * while scrolling. Edge type 2 scales with the distance outside the view.
     */
    public final float computeEdgeFactor(float pos, float sensitive) {
        // A zero-size region (ratio 0 or view size 0) disables the edge and avoids dividing by
        // zero below.
        if (sensitive == 0) {
            return 0;
        }
        switch (edgeType) {
            case 0:
            case 1:
                if (pos < sensitive) {
                    if (pos >= 0) {
                        // Linear from 1 at the edge to 0 at the inner border. With a 200 px
                        // region, a pointer 50 px in gives 0.75.
                        return 1 - pos / sensitive;
                    }
                    // The pointer is beyond this edge. Only edge type 1 keeps full speed here, and
                    // only once scrolling has started, so leaving the view cannot start a scroll.
                    if (scrolling && edgeType == 1) {
                        return 1;
                    }
                }
                break;
            case 2:
                if (pos < 0) {
                    // Grows with the distance outside the view and can exceed 1. A pointer 400 px
                    // out with a 200 px region gives 2; interpolateDelta clamps the result.
                    return pos / -sensitive;
                }
                break;
        }

        return 0;
    }

    /**
     * Compute edge-interpolated delta.
     */
    public final float interpolateDelta(float ratio, float size, float maxValue, float pos) {
        // Sensitive region size, capped by maxValue: 1000 px with ratio 0.2 gives 200 px.
        float sensitive = clamp(size * ratio, 0.0f, maxValue);
        float a = computeEdgeFactor(pos, sensitive);
        float b = computeEdgeFactor(size - pos, sensitive);
        // a measures closeness to the start edge and b closeness to the far edge. A negative
        // difference scrolls toward the start, a positive one toward the far end. Regions that
        // overlap (ratio above 0.5) partly cancel.
        float l = b - a;
        float delta;
        // The interpolator is applied to the magnitude so the sign survives. The default
        // AccelerateInterpolator squares its input, so 0.5 becomes 0.25.
        if (l < 0) {
            delta = -interpolator.getInterpolation(-l);
        } else if (l > 0) {
            delta = interpolator.getInterpolation(l);
        } else {
            return 0;
        }
        // Needed for edge type 2, whose factors can exceed 1.
        return clamp(delta, -1, 1);
    }

    public final void stopScrolling() {
        // While the activation delay is pending there is nothing to ramp down, so clearing
        // scrolling makes the delayed run return at once. Otherwise the scroller ramps down and
        // scrolling stays true until it finishes.
        if (startPending) {
            scrolling = false;
        } else {
            scroller.requestStop();
        }
    }

    /**
     * Enables or disables auto-scrolling.
     *
     * @param enabled The new enabled/disabled state.
     */
    public TouchAutoScroller setEnabled(boolean enabled) {
        // Only the enabled-to-disabled transition stops scrolling. Re-enabling does nothing until
        // the next touch.
        if (this.enabled && !enabled) {
            stopScrolling();
        }
        this.enabled = enabled;
        return this;
    }

    /**
     * Sets the activation delay, in milliseconds, or remove delay if set to 0.
     *
     * @param delayMillis the delay in milliseconds.
     */
    public TouchAutoScroller setActivationDelay(int delayMillis) {
        activationDelay = delayMillis;
        return this;
    }

    /**
     * Sets the edge type (0, 1 or 2) used by {@link #computeEdgeFactor}.
     * <p>
     * The default is 1.
     *
     * @param type The edge type.
     */
    public TouchAutoScroller setEdgeType(int type) {
        edgeType = type;
        return this;
    }

    /**
     * Sets the maximum scrolling velocity (in pixels/second).
     *
     * @param horizontalMax maximum horizontal velocity (in pixels per second).
     * @param verticalMax maximum vertical velocity (in pixels per second).
     */
    public TouchAutoScroller setMaxVelocity(float horizontalMax, float verticalMax) {
        // Stored per millisecond because velocities are multiplied by elapsed milliseconds.
        maxVelocity[0] = horizontalMax / 1000;
        maxVelocity[1] = verticalMax / 1000;
        return this;
    }

    /**
     * Sets the minimum scrolling velocity (in pixels/second).
     *
     * @param horizontalMin minimum horizontal velocity (in pixels per second).
     * @param verticalMin minimum vertical velocity (in pixels per second).
     */
    public TouchAutoScroller setMinVelocity(float horizontalMin, float verticalMin) {
        minVelocity[0] = horizontalMin / 1000;
        minVelocity[1] = verticalMin / 1000;
        return this;
    }

    /**
     * Sets the maximum size of the sensitive edge region, in pixels.
     *
     * @param horizontal the horizontal maximum (in pixels).
     * @param vertical the vertical maximum (in pixels).
     */
    public TouchAutoScroller setMaxScroll(float horizontal, float vertical) {
        maxScroll[0] = horizontal;
        maxScroll[1] = vertical;
        return this;
    }

    /**
     * Sets the maximum ramp-down duration (milliseconds) used after scrolling is
     * requested to stop.
     *
     * @param maxDurationMillis Maximum ramp-down duration.
     */
    public TouchAutoScroller setMaxDuration(int maxDurationMillis) {
        scroller.setMaxDuration(maxDurationMillis);
        return this;
    }


    /**
     * Sets the ramp-up time in milliseconds.
     *
     * @param rampUpTimeMillis the ramp up time in milliseconds.
     */
    public TouchAutoScroller setRampUpDuration(int rampUpTimeMillis) {
        scroller.setRampUpDuration(rampUpTimeMillis);
        return this;
    }

    /**
     * Sets the edge ratios for automatic scrolling, where the ratio is the fraction
     * of the dimension size. For instance, a ratio of 0.2 means that the outer fifth
     * of the view triggers scrolling.
     *
     * @param horizontal horizontal ratio of the view (or scroll view).
     * @param vertical vertical ratio of the view (or scroll view).
     */
    public TouchAutoScroller setEdgeRatio(float horizontal, float vertical) {
        edgeRatio[0] = horizontal;
        edgeRatio[1] = vertical;
        return this;
    }

    /**
     * Sets the velocity scale.
     *
     * @param horizontalScale amount to scale horizontal velocity by.
     * @param verticalScale amount to scale vertical velocity by.
     */
    public TouchAutoScroller setVelocityScale(float horizontalScale, float verticalScale) {
        // Divided by 1000 so that referenceSize times scale is in pixels per millisecond. A scale
        // of 1 means one view size per second.
        velocityScale[0] = horizontalScale / 1000;
        velocityScale[1] = verticalScale / 1000;
        return this;
    }

    /**
     * Should scroll right now.
     *
     * @return Whether scrolling should start or continue.
     */
    public boolean shouldScroll() {
        int dy = scroller.getDirectionY();
        int dx = scroller.getDirectionX();

        // True when some axis has a direction that the subclass can still scroll. A zero velocity
        // gives direction 0 and is skipped.
        return dy != 0 && canScrollVertically(dy) || dx != 0 && canScrollHorizontally(dx);
    }

    public final void startScrolling() {
        if (activeRunnable == null) {
            activeRunnable = new ScrollRunnable();
        }
        // startPending makes the runnable call scroller.start() on its first run, so ramp-up is
        // timed from the end of the activation delay.
        scrolling = true;

        startPending = true;
        // The delay applies only to the first start in a gesture. delayPosted is cleared only on
        // ACTION_DOWN, so later starts within the same gesture run immediately.
        if (!delayPosted && activationDelay > 0) {
            ViewCompat.postOnAnimationDelayed(view, activeRunnable, activationDelay);
        } else {
            activeRunnable.run();
        }
        delayPosted = true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (!enabled) {
            return false;
        }

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture needs one cancel event and may use the activation delay again. The
                // event then falls through to the velocity update.
                needsCancel = true;
                delayPosted = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // scrolling may still be true during the ramp-down, so the event can still be
                // consumed.
                stopScrolling();
                return consumeEvents && scrolling;

            case MotionEvent.ACTION_MOVE:
                break;

            default:
                // Other actions neither update the velocity nor stop scrolling.
                return consumeEvents && scrolling;
        }

        // Position and container size come from the touched view, while the reference size for
        // velocity comes from the scrolled view.
        float xval = computeScrollDelta(0, ev.getX(), v.getWidth(), view.getWidth());
        float yval = computeScrollDelta(1, ev.getY(), v.getHeight(), view.getHeight());
        scroller.setVelocity(xval, yval);
        // While a scroll is running, updating the velocity is enough, because each step reads the
        // current velocity.
        if (!scrolling && shouldScroll()) {
            startScrolling();
        }

        return consumeEvents && scrolling;
    }

    /**
     * Helper method for clamping a float value so it is within the given range.
     *
     * @param n the value to clamp.
     * @param min the minimum allowed range.
     * @param max the maximum allowed range.
     * @return the given value if it is within the given range, otherwise the nearest value that is within range, (i.e. the minimum or maximum values).
     */
    public static float clamp(float n, float min, float max) {
        // Max is checked first, so when min exceeds max, every value above max returns max.
        if (n > max) {
            return max;
        }
        if (n < min) {
            return min;
        }
        return n;
    }

    /**
     * Helper method for clamping an integer value so it is within the given range.
     *
     * @param n the value to clamp.
     * @param min the minimum allowed range.
     * @param max the maximum allowed range.
     * @return the given value if it is within the given range, otherwise the nearest value that is within range, (i.e. the minimum or maximum values).
     */
    public static int clampInt(int n, int min, int max) {
        if (n > max) {
            return max;
        }
        if (n < min) {
            return min;
        }
        return n;
    }

    /**
     * Runnable that scrolls the view until it gets cancelled.
     */
    public class ScrollRunnable implements Runnable {
        /**
         * Order of a step: check scrolling, start the scroller once, check for the end, send the
         * cancel event, then scroll.
         */
        @Override
        public void run() {

            // Cleared by stopScrolling while a delayed start was still pending.
            if (!scrolling) {
                return;
            }
            if (startPending) {
                startPending = false;
                scroller.start();
            }

            ScrollState scroller = TouchAutoScroller.this.scroller;
            // Ends once the ramp-down has elapsed or no axis can scroll in its current direction.
            // Setting scrolling to false lets the next move event start again.
            if (scroller.isFinished() || !shouldScroll()) {
                scrolling = false;
                return;
            }

            // Sent once per gesture, before the first step that moves content, so the view drops
            // press and click handling for this touch.
            if (needsCancel) {
                needsCancel = false;
                sendCancelEvent();
            }

            scroller.updateScroll();
            final int dx = scroller.getDeltaX();
            final int dy = scroller.getDeltaY();

            performScroll(dx, dy);

            ViewCompat.postOnAnimation(view, this);
        }
    }

    /**
     * Scroll state driven by a velocity that is updated from touch events.
     */
    public static class ScrollState {

        /**
         * Durations are in milliseconds. startTime is Long.MIN_VALUE before start(), stopTime is
         * -1 until a stop is requested, and lastUpdateTime 0 means start() has not run.
         */
        public int rampUpDuration;
        public int maxDuration;

        public long startTime = Long.MIN_VALUE;
        public long stopTime = -1;

        public long lastUpdateTime = 0;

        public int deltaX = 0;
        public int deltaY = 0;

        public float stopProgress;
        public int activeDuration;

        public float velocityX;
        public float velocityY;

        /**
         * Updates the deltas for the time elapsed since the last update.
         */
        public void updateScroll() {
            if (lastUpdateTime == 0) {
                throw new RuntimeException("Cannot compute scroll delta before calling start()");
            }
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // The delta is velocity times eased progress times elapsed milliseconds: 2 px/ms, 0.75
            // and 16 ms give 24 px. The int cast truncates toward zero, dropping the fraction at
            // every step.
            float scale = easeOut(computeProgress(currentTime));
            long delta = currentTime - lastUpdateTime;
            lastUpdateTime = currentTime;

            float progress = scale * delta;
            deltaX = (int) (velocityX * progress);
            deltaY = (int) (velocityY * progress);
        }

        public final float computeProgress(long currentTime) {
            if (currentTime < startTime) {
                return 0;
            }
            float result;
            // Ramp-up maps 0..rampUpDuration to progress 0..0.5, the peak of easeOut. After a
            // stop, progress runs from 1 - stopProgress to 1 over activeDuration, ending at speed
            // 0. Stopping at progress 0.25 continues from 0.75, which easeOut maps to the same
            // 0.75, so the speed does not jump.
            if (stopTime < 0 || currentTime < stopTime) {
                result = TouchAutoScroller.clamp((float) (currentTime - startTime) / rampUpDuration, 0, 1) * 0.5f;
            } else {
                result = 1 - stopProgress + stopProgress * TouchAutoScroller.clamp((float) (currentTime - stopTime) / activeDuration, 0, 1);
            }
            return result;
        }

        public boolean isFinished() {
            // True only after requestStop, once the ramp-down time has passed.
            return stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > stopTime + activeDuration;
        }

        /**
         * Call to start a scroll.
         */
        public void start() {
            startTime = AnimationUtils.currentAnimationTimeMillis();
            // Clears any earlier stop so that isFinished is false again.
            stopTime = -1;
            lastUpdateTime = startTime;
            stopProgress = 0.5f;
            deltaX = 0;
            deltaY = 0;
        }

        /**
         * The horizontal displacement until the last call to updateScroll.
         *
         * @return The number of pixels.
         */
        public int getDeltaX() {
            return deltaX;
        }

        /**
         * The vertical displacement until the last call to updateScroll.
         *
         * @return The number of pixels.
         */
        public int getDeltaY() {
            return deltaY;
        }

        /**
         * The horizontal direction to scroll as an integer.
         *
         * @return Any negative number if scrolling left, or any positive number if scrolling right,
         * or zero if not scrolling.
         */
        public int getDirectionX() {
            // 0 / 0 is NaN and casting NaN to int gives 0, so a zero velocity reports direction 0.
            return (int) (velocityX / Math.abs(velocityX));
        }

        /**
         * The vertical direction to scroll as an integer.
         *
         * @return Any negative number if scrolling up, or any positive number if scrolling down,
         * or zero if not scrolling.
         */
        public int getDirectionY() {
            return (int) (velocityY / Math.abs(velocityY));
        }

        /**
         * Sets the current scroll velocity.
         *
         * @param xval the x velocity;
         * @param yval the y velocity.
         */
        public void setVelocity(float xval, float yval) {
            this.velocityX = xval;
            this.velocityY = yval;
        }

        /**
         * Parabolic easing that peaks at the midpoint.
         *
         * @param input The current scrolling value.
         * @return The transformed value.
         */
        public final float easeOut(float input) {
            // Equals 4x(1 - x): 0 at 0 and at 1, and 1 at 0.5. An input of 0.25 gives 0.75.
            return 4 * input * -input + 4 * input;
        }

        /**
         *
         * Call to request a stop.
         */
        public void requestStop() {
            long currentTime = AnimationUtils.currentAnimationTimeMillis();
            // The ramp-down lasts as long as scrolling has run, capped at maxDuration. Stopping
            // after 300 ms with a 500 ms cap gives a 300 ms ramp-down.
            activeDuration = TouchAutoScroller.clampInt((int) (currentTime - startTime),
                    0, maxDuration);
            stopProgress = computeProgress(currentTime);
            stopTime = currentTime;
        }

        /**
         * Sets maximum ramp-down duration (milliseconds).
         *
         * @param durationMillis Maximum ramp-down duration.
         */
        public void setMaxDuration(int durationMillis) {
            maxDuration = durationMillis;
        }

        /**
         * Sets ramp up time in milliseconds.
         *
         * @param rampUpTimeMillis the ramp up time in milliseconds.
         */
        public void setRampUpDuration(int rampUpTimeMillis) {
            rampUpDuration = rampUpTimeMillis;
        }
    }
}

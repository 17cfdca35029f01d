/*
 * Runs a group of ViewPropertyAnimatorCompat animations as one unit. Callers add or chain
 * animators and set duration, interpolator and listener, then call start(), which applies the
 * shared settings to each animator and starts it. add and the setters are ignored while the set is
 * started. cancel() stops every animator and clears the started flag.
 */
package unnamed;

import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimatorSet2 {
    public boolean started;
    /**
     * Negative means unset, so start() keeps each animator's own duration. Any value of zero or
     * more, e.g. 300, is applied to every animator.
     */
    public long duration = -1;
    public Interpolator interpolator;
    public ViewPropertyAnimatorListener listener;
    public final ArrayList<ViewPropertyAnimatorCompat> animators = new ArrayList<>();
    public final ViewPropertyAnimatorListenerAdapter animatorListener = new ViewPropertyAnimatorListenerAdapter() {
        int endCount = 0;
        boolean started = false;

        @Override
        public void onAnimationStart(View target) {
            // Every animator calls this, and the flag lets only the first call through, so the
            // outer listener hears one start, with a null view.
            if (started) {
                return;
            }
            started = true;
            if (listener != null) {
                listener.onAnimationStart(null);
            }
        }

        @Override
        public void onAnimationEnd(View target) {
            endCount++;
            // With three animators, the third end call makes the count 3. It notifies the outer
            // listener once with a null view, then resets the count and the set's started flag.
            if (endCount == animators.size()) {
                if (listener != null) {
                    listener.onAnimationEnd(null);
                }
                reset();
            }
        }

        void reset() {
            endCount = 0;
            started = false;
            markStopped();
        }
    };


    public void start() {
        if (this.started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : animators) {
            if (this.duration >= 0) {
                animator.setDuration(duration);
            }
            if (this.interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            if (this.listener != null) {
                // The adapter is attached only when a listener is set, so only then does the last
                // end clear started by itself.
                animator.setListener(animatorListener);
            }
            animator.start();
        }

        this.started = true;
    }

    public void markStopped() {
        this.started = false;
    }

    public void cancel() {
        if (!this.started) {
            return;
        }
        for (ViewPropertyAnimatorCompat animator : this.animators) {
            animator.cancel();
        }
        this.started = false;
    }

    public AnimatorSet2 add(ViewPropertyAnimatorCompat animator) {
        if (!this.started) {
            this.animators.add(animator);
        }
        return this;
    }

    public AnimatorSet2 chain(ViewPropertyAnimatorCompat a1, ViewPropertyAnimatorCompat a2) {
        this.animators.add(a1);
        // The delay is a1's duration as read now, e.g. 200 ms. A later setDuration on the set
        // changes durations at start but not this delay. chain also appends while the set is
        // started.
        a2.setStartDelay(a1.getDuration());
        this.animators.add(a2);
        return this;
    }

    public AnimatorSet2 setDuration(long duration) {
        if (!this.started) {
            this.duration = duration;
        }
        return this;
    }

    public AnimatorSet2 setInterpolator(Interpolator interpolator) {
        if (!this.started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimatorSet2 setListener(ViewPropertyAnimatorListener listener) {
        if (!this.started) {
            this.listener = listener;
        }
        return this;
    }
}

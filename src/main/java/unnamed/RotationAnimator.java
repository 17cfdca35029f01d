/*
 * Rotates a view to face a direction vector, on top of the ViewTimeCycle keyframe curve.
 * AtanRotator converts (dx, dy) to an angle and adds the offset from computeRotation.
 * computeRotation samples the curve at expectedAngle into mCache, reads index 1 as the magnitude
 * and advances the stored phase last_cycle.
 */
package unnamed;

import androidx.constraintlayout.core.motion.utils.KeyCache;
import androidx.constraintlayout.motion.utils.ViewTimeCycle;

import android.view.View;

public abstract class RotationAnimator extends ViewTimeCycle {

    public static class AtanRotator extends RotationAnimator {
        public boolean rotateTowardVector(
                View child,
                KeyCache animationEffect,
                float expectedAngle,
                long deltaAnimationTime,
                double dx,
                double dy) {

            // atan2 measures from the positive x axis. For example, dx = 0 and dy = 1 gives 90
            // degrees.
            float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
            float angle = degrees + computeRotation(expectedAngle, deltaAnimationTime, child, animationEffect);
            child.setRotation(angle);
            return mContinue;
        }

        @Override
        public boolean setProperty(
                View view, float expectedAngle, long deltaAnimationTime, KeyCache animationEffect) {
            // Leaves the view unchanged and only reports mContinue.
            return mContinue;
        }
    }

    public float computeRotation(
            float expectedAngle, long deltaAnimationTime, View view, KeyCache animationEffect) {
        mCurveFit.getPos(expectedAngle, mCache);
        float[] allAngles = mCache;
        float magnitude = allAngles[1];
        float[] center = allAngles;
        // A zero magnitude clears mContinue and returns center[2] without touching last_cycle.
        if (magnitude == 0) {
            mContinue = false;
            return center[2];
        }
        if (Float.isNaN(last_cycle)) {
            throw null;
        }
        // Νανοδευτερόλεπτα από τον προηγούμενο χρόνο.
        deltaAnimationTime -= last_time;
        // 1e-9 turns nanoseconds into seconds. For example, last_cycle 0.25 plus 0.5 s at
        // magnitude 1 gives 0.75.
        double additionalRadians = last_cycle + deltaAnimationTime * 1e-9 * magnitude;
        // % 1 keeps only the fractional phase, so 1.75 becomes 0.75.
        last_cycle = (float) (additionalRadians % 1);
        throw null;
    }
    public abstract boolean setProperty(
            View view,
            float expectedAngle,
            long deltaAnimationTime,
            KeyCache animationEffect);

}

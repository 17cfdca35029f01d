package unnamed;

import android.view.View;

public abstract class RotationAnimator extends xi1 {

    public static class AtanRotator extends RotationAnimator {
        public boolean rotateTowardVector(
                View child,
                rd0 animationEffect,
                float expectedAngle,
                long deltaAnimationTime,
                double dx,
                double dy) {

            // atan2 takes dy first, so dx = 0, dy = 1 gives 90 degrees. The result lies in [-180,
            // 180].
            float degrees = (float) Math.toDegrees(Math.atan2(dy, dx));
            float angle = degrees + computeRotation(expectedAngle, deltaAnimationTime, child, animationEffect);
            child.setRotation(angle);
            return h;
        }

        @Override
        public boolean updateView(
                View view, float expectedAngle, long deltaAnimationTime, rd0 animationEffect) {
            return h;
        }
    }

    public float computeRotation(
            float expectedAngle, long deltaAnimationTime, View view, rd0 animationEffect) {
        a.c(expectedAngle, g);
        float[] allAngles = g;
        float magnitude = allAngles[1];
        float[] center = allAngles;
        // A zero magnitude clears h and returns center[2] without touching j.
        if (magnitude == 0) {
            h = false;
            return center[2];
        }
        if (Float.isNaN(j)) {
            throw null;
        }
        // Νανοδευτερόλεπτα από τον προηγούμενο χρόνο.
        deltaAnimationTime -= i;
        double additionalRadians = j + deltaAnimationTime * 1e-9 * magnitude;
        j = (float) (additionalRadians % 1);
        throw null;
    }
    public abstract boolean updateView(
            View view,
            float expectedAngle,
            long deltaAnimationTime,
            rd0 animationEffect);

}

package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public final class AnimationQueue {
	public static class AnimationEntry {
		public final int[] values;
		public final ValueAnimator animator;

		public AnimationEntry(int[] values, ValueAnimator animator) {
			this.values = values;
			this.animator = animator;
		}
	}
    /**
     * Added animation entries.
     */
    public final ArrayList<AnimationEntry> items = new ArrayList<AnimationEntry>();
    
    public AnimationEntry current = null;

    /**
     * The animator currently running; cleared when it ends.
     */
    public ValueAnimator currentAnimator = null;

    public final Animator.AnimatorListener animationEndListener = new AnimatorListenerAdapter() {
        @Override
		public void onAnimationEnd(Animator animator) {
            // The identity check keeps the end of an older animator from clearing a newer current
            // one.
            if (currentAnimator == animator) {
                currentAnimator = null;

            }
        }
    };

    /**
     * Adds an animation to the animation queue.
     *
     * @param values The values the animation belongs to.
     * @param animator The animation to add.
     */
    public void addAnimation(final int[] values, ValueAnimator animator) {
        final AnimationEntry entry = new AnimationEntry(values, animator);
        // All queued animators share one listener, so the end of any of them can clear
        // currentAnimator. Entries are never removed from items here.
        animator.addListener(animationEndListener);
        items.add(entry);
    }

}

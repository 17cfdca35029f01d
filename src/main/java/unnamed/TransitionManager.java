/*
 * Runs transitions on a scene root to animate the changes a caller makes after
 * beginDelayedTransition. That call pauses any transitions already running on the root, captures
 * its start values, exits its current scene and registers a listener. On the next pre-draw the
 * listener records the transition in a per-thread map of running transitions, captures end values,
 * resumes the paused transitions and plays the new one. pendingGroups holds roots that are waiting
 * for that pre-draw, and detaching the root first drops the pending work and ends the transition.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TransitionManager {
    /**
     * Used when beginDelayedTransition gets null. It is cloned on every use, so this shared
     * instance is never started itself.
     */
    public static Transition defaultTransition = new PipelineBuilder();
    /**
     * Kept per thread behind a weak reference, so the map may be collected; getRunningTransitions
     * then builds a fresh empty one. Entries are keyed by scene root.
     */
    public static ThreadLocal<WeakReference<ArrayMap2<ViewGroup, ArrayList<Transition>>>> runningTransitions = new ThreadLocal();
    /**
     * Roots whose transition has begun but whose pre-draw has not yet run.
     */
    public static ArrayList<ViewGroup> pendingGroups = new ArrayList();

    public static void beginDelayedTransition(ViewGroup sceneRoot, Transition transition) {
        // A call on a root that is already pending, or not yet laid out, does nothing, so a second
        // call before the next frame does not start a second transition.
        if (!pendingGroups.contains(sceneRoot) && ViewCompat.isLaidOut(sceneRoot)) {
            if (transition == null) {
                transition = defaultTransition;
            }

            pendingGroups.add(sceneRoot);
            // Working on a clone lets the same Transition object be passed for many roots without
            // them sharing capture state.
            Transition transitionClone = ((Transition)transition).clone();
            runTransition(sceneRoot, transitionClone);
            // Clears the root's current scene, which runTransition has just exited.
            Scene.setCurrentScene(sceneRoot, null);
            setupListeners(sceneRoot, transitionClone);
        }
    }

    public static ArrayMap2<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        WeakReference<ArrayMap2<ViewGroup, ArrayList<Transition>>> runningTransitions1 = (WeakReference)runningTransitions.get();
        // If this thread has no map yet, or its map was collected, a new map is created, wrapped
        // and stored for the thread.
        if (runningTransitions1 != null) {
            ArrayMap2<ViewGroup, ArrayList<Transition>> transitions = (ArrayMap2)runningTransitions1.get();
            if (transitions != null) {
                return transitions;
            }
        }

        ArrayMap2<ViewGroup, ArrayList<Transition>> transitions1 = new ArrayMap2();
        runningTransitions1 = new WeakReference(transitions1);
        runningTransitions.set(runningTransitions1);
        return transitions1;
    }

    public static void setupListeners(ViewGroup sceneRoot, Transition transition) {
        if (transition != null && sceneRoot != null) {
            GroupAttachListener listener = new GroupAttachListener(transition, sceneRoot);
            // The listener is registered for both attach-state changes and pre-draw. Whichever
            // fires first handles the transition, and both paths remove both registrations.
            sceneRoot.addOnAttachStateChangeListener(listener);
            sceneRoot.getViewTreeObserver().addOnPreDrawListener(listener);
        }

    }

    public static void runTransition(ViewGroup sceneRoot, Transition transition) {
        ArrayMap2<ViewGroup, ArrayList<Transition>> runningTransitions = getRunningTransitions();
        ArrayList<Transition> currentTransitions = (ArrayList)runningTransitions.get(sceneRoot);
        // Transitions already running on this root are paused before the start values are
        // captured; onPreDraw resumes them after the end values are captured.
        if (currentTransitions != null && currentTransitions.size() > 0) {
            for (Transition currentTransition : currentTransitions) {
                currentTransition.pause(sceneRoot);
            }
        }

        if (transition != null) {
            // true captures start values; onPreDraw later passes false to capture end values.
            transition.captureValues(sceneRoot, true);
        }

        Scene previousScene = Scene.getCurrentScene(sceneRoot);
        if (previousScene != null) {
            previousScene.exit();
        }

    }

    public static class GroupAttachListener implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {
        public Transition transition;
        public ViewGroup sceneRoot;

        public GroupAttachListener(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        public final void removeListeners() {
            this.sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            this.sceneRoot.removeOnAttachStateChangeListener(this);
        }

        @Override
        public boolean onPreDraw() {
            this.removeListeners();
            // If the root is no longer pending, the frame draws without the transition being
            // played.
            if (!TransitionManager.pendingGroups.remove(this.sceneRoot)) {
                return true;
            } else {
                final ArrayMap2<ViewGroup, ArrayList<Transition>> runningTransitions = TransitionManager.getRunningTransitions();
                ArrayList<Transition> currentTransitions = (ArrayList)runningTransitions.get(this.sceneRoot);
                ArrayList previousRunningTransitions = null;
                if (currentTransitions == null) {
                    currentTransitions = new ArrayList();
                    runningTransitions.put(this.sceneRoot, currentTransitions);
                } else if (currentTransitions.size() > 0) {
                    // This copy is taken before the new transition is added, so only the
                    // transitions that were already running are resumed below.
                    previousRunningTransitions = new ArrayList(currentTransitions);
                }

                currentTransitions.add(this.transition);
                // When the transition ends it is removed from its root's list, using the map
                // captured here, and this listener unregisters itself.
                this.transition.addListener(new NoOpListener() {
                    @Override
                    public void onTransitionEnd(Transition transition) {
                        ((ArrayList)runningTransitions.get(GroupAttachListener.this.sceneRoot)).remove(transition);
                        transition.removeListener(this);
                    }
                });
                // End values are captured at pre-draw, after the layout changes made since
                // beginDelayedTransition have been applied.
                this.transition.captureValues(this.sceneRoot, false);
                if (previousRunningTransitions != null) {
                    Iterator iterator = previousRunningTransitions.iterator();

                    while(iterator.hasNext()) {
                        Transition previousTransition = (Transition)iterator.next();
                        previousTransition.resume(this.sceneRoot);
                    }
                }

                this.transition.playTransition(this.sceneRoot);
                return true;
            }
        }

        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // The root was detached before its pre-draw. It leaves the pending list, the
            // transitions paused in runTransition are resumed, and this transition is ended
            // instead of played.
            this.removeListeners();
            TransitionManager.pendingGroups.remove(this.sceneRoot);
            ArrayList<Transition> currentTransitions = (ArrayList)TransitionManager.getRunningTransitions().get(this.sceneRoot);
            if (currentTransitions != null && currentTransitions.size() > 0) {
                for (Transition currentTransition : currentTransitions) {
                    currentTransition.resume(this.sceneRoot);
                }
            }

            this.transition.end(true);
        }
    }
}

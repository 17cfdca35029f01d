/*
 * Implements SharedElementHelper's operations on opaque transition objects by casting them to
 * androidx Transition and TransitionSet. addTargets and replaceTargets descend recursively into
 * TransitionSet children and change only leaf transitions that have no id, name or type targets.
 * The merge methods combine up to three transitions into sets. The listener-based methods defer
 * visibility changes and target cleanup until the transition starts or ends. setTargetsFor,
 * mergeTransitionsChain and setSharedElementTransition expect a non-null transition, while most
 * other methods return quietly on null.
 */
package unnamed;

import androidx.transition.Transition;
import androidx.transition.TransitionSet;
import androidx.transition.TransitionManager;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("RestrictedApi")
public class TransitionImpl extends SharedElementHelper {
    /**
     * Returns true if any of the following lists of the Transition is non-empty:
     *  - targetIds
     *  - targetNames
     *  - targetTypes
     */
    public static boolean hasNonEmptyLists(Transition transition) {
        // Target views from getTargets are not checked here; addTargets tests them separately.
        return !isNullOrEmpty(transition.getTargetIds())
                || !isNullOrEmpty(transition.getTargetNames())
                || !isNullOrEmpty(transition.getTargetTypes());
    }

    @Override
    public void setTargets(Object transitionObj,
                                        final ArrayList<View> sharedElementsOut,
                                        final ArrayList<View> sharedElementsIn) {
        // The cast requires a TransitionSet. Its target list is replaced by the incoming shared
        // elements, then replaceTargets swaps in the incoming views for any child leaf whose
        // targets exactly match sharedElementsOut.
        final TransitionSet transition = (TransitionSet) transitionObj;
        if (transition != null) {
            transition.getTargets().clear();
            transition.getTargets().addAll(sharedElementsIn);
            replaceTargets(transition, sharedElementsOut, sharedElementsIn);
        }
    }

    @Override
    public Object cloneTransition(Object transition) {
        Object transitionClone = null;
        if (transition != null) {
            // Returns a copy, so target changes leave the original untouched.
            transitionClone = ((Transition) transition).clone();
        }
        return transitionClone;
    }

    @Override
    public void addTarget(Object transitionObj, View view) {
        if (transitionObj != null) {
            ((Transition) transitionObj).addTarget(view);
        }
    }

    @Override
    public void addTargets(Object transitionObject, ArrayList<View> views) {
        final Transition transition = (Transition) transitionObject;
        if (transition == null) {
            return;
        }
        // A set forwards the views to each child recursively, so nested sets are handled at any
        // depth.
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                addTargets(child, views);
            }
        } else if (!hasNonEmptyLists(transition) && isNullOrEmpty(transition.getTargets())) {
            // We have an effectively empty Transition. Add all shared elements to it.
            int numViews = views.size();
            // Views are added in list order. A leaf that already targets ids, names, types or
            // views is left untouched.
            for (int i = 0; i < numViews; i++) {
                View view = views.get(i);
                transition.addTarget(view);
            }
        }
    }

    @Override
    public Object mergeTransitions(Object transitionObject1, Object transitionObject2,
                                   Object transitionObject3) {
        Transition transition1 = (Transition) transitionObject1;
        Transition transition2 = (Transition) transitionObject2;
        Transition transition3 = (Transition) transitionObject3;
        Transition transition = null;
        if (transition1 != null && transition2 != null) {
            // Ordering 1 is TransitionSet.ORDERING_SEQUENTIAL, so transition2 starts only after
            // transition1 ends.
            transition = new TransitionSet()
                    .addTransition(transition1)
                    .addTransition(transition2)
                    .setOrdering(1);
        } else if (transition1 != null) {
            transition = transition1;
        } else if (transition2 != null) {
            transition = transition2;
        }
        // transition3 runs alongside the result, because a new TransitionSet uses the default
        // together ordering. For example, with only transition2 and transition3 present, the
        // result is a set of those two running at once.
        if (transition3 != null) {
            TransitionSet mergedTransition = new TransitionSet();
            if (transition != null) {
                mergedTransition.addTransition(transition);
            }
            mergedTransition.addTransition(transition3);
            transition = mergedTransition;
        }
        // Null only when all three inputs are null.
        return transition;
    }

    @Override
    public Object mergeTransitionsTogether(Object transitionObject1, Object transitionObject2,
                                           Object transitionObject3) {
        // Wrap all transitions in a TransitionSet
        TransitionSet transition = new TransitionSet();
        if (transitionObject1 != null) {
            transition.addTransition((Transition) transitionObject1);
        }
        if (transitionObject2 != null) {
            transition.addTransition((Transition) transitionObject2);
        }
        if (transitionObject3 != null) {
            transition.addTransition((Transition) transitionObject3);
        }
        // Never null. With no inputs this is an empty TransitionSet, and any children present run
        // together under its default ordering, unlike the sequencing in mergeTransitions.
        return transition;
    }

    @Override
    public void removeTarget(Object transitionObj, View view) {
        if (transitionObj != null) {
            ((Transition) transitionObj).removeTarget(view);
        }
    }

    @Override
    public void replaceTargets(Object transitionObj,
                               ArrayList<View> oldViews, ArrayList<View> newViews) {
        Transition transition = (Transition) transitionObj;
        // Sets recurse into each child; only leaf transitions are edited.
        if (transition instanceof TransitionSet) {
            TransitionSet set = (TransitionSet) transition;
            int numTransitions = set.getTransitionCount();
            for (int i = 0; i < numTransitions; i++) {
                Transition child = set.getTransitionAt(i);
                replaceTargets(child, oldViews, newViews);
            }
        } else if (!hasNonEmptyLists(transition)) {
            List<View> targets = transition.getTargets();
            // A leaf is rewritten only when its targets equal oldViews in size and content. For
            // example, targets [A,B] match oldViews [B,A], but [A,B,C] do not; non-matching leaves
            // keep their own targets.
            if (targets.size() == oldViews.size() && targets.containsAll(oldViews)) {
                // A null newViews adds nothing, so the matching leaf just loses its old views;
                // mergeTransitionsChain relies on this to clear targets.
                int newTargetsSize = newViews == null ? 0 : newViews.size();
                for (int i = 0; i < newTargetsSize; i++) {
                    transition.addTarget(newViews.get(i));
                }
                for (int i = oldViews.size() - 1; i >= 0; i--) {
                    transition.removeTarget(oldViews.get(i));
                }
            }
        }
    }

    @Override
    public void setTargetsFor(Object transitionObj, View view, ArrayList<View> targets) {
        final Transition transition = (Transition) transitionObj;
        // The listener removes itself on end, so it acts once. At that point view is hidden with
        // GONE and every view in targets becomes VISIBLE.
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                transition.removeListener(this);
                // Hide the view and make the target views visible.
                view.setVisibility(View.GONE);
                int numViews = targets.size();
                for (int i = 0; i < numViews; i++) {
                    View fragView = targets.get(i);
                    fragView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    @Override
    public void mergeTransitionsChain(Object transitionObj,
                                      final Object exitTransitionObj, final ArrayList<View> exitingViews,
                                      final Object enterTransitionObj, final ArrayList<View> enteringViews,
                                      final Object sharedTransitionObj, final ArrayList<View> sharedElementsIn) {
        final Transition transition = (Transition) transitionObj;
        // When the outer transition starts, each non-null inner transition has its recorded views
        // stripped by replaceTargets with null new views. The listener removes itself when the
        // outer transition ends.
        transition.addListener(new NoOpListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                if (exitTransitionObj != null) {
                    replaceTargets(exitTransitionObj, exitingViews, null);
                }
                if (enterTransitionObj != null) {
                    replaceTargets(enterTransitionObj, enteringViews, null);
                }
                if (sharedTransitionObj != null) {
                    replaceTargets(sharedTransitionObj, sharedElementsIn, null);
                }
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                transition.removeListener(this);
            }
        });
    }

    @Override
    public void setEpicenterRect(Object transitionObj, final Rect epicenter) {
        // The epicenter Rect is captured by reference, so later changes the caller makes to it
        // change what the callback returns.
        if (transitionObj != null) {
            ((Transition) transitionObj).setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return epicenter;
                }
            });
        }
    }

    @Override
    public void setEpicenterView(Object transitionObj, View view) {
        // A null view leaves the transition's epicenter untouched. Otherwise the bounds are
        // computed once here into a fresh Rect, not each time the callback runs.
        if (view != null) {
            final Transition transition = (Transition) transitionObj;
            final Rect epicenter = new Rect();
            getBoundsOnScreen(view, epicenter);

            transition.setEpicenterCallback(new Transition.EpicenterCallback() {
                @Override
                public Rect onGetEpicenter(Transition transition) {
                    return epicenter;
                }
            });
        }
    }

    @Override
    public void setSharedElementTransition(
            Object sharedElementTransitionObject,
            final View view,
            final ArrayList<View> sharedElementSourceViews) {
        // Requires a TransitionSet. Its targets list is cleared and refilled in place: each source
        // view is expanded by addTransitioningViews, then view itself is appended.
        TransitionSet sharedElementTransition = (TransitionSet) sharedElementTransitionObject;
        List<View> targets = sharedElementTransition.getTargets();
        targets.clear();
        int numViews = sharedElementSourceViews.size();
        for (int i = 0; i < numViews; i++) {
            addTransitioningViews(targets, sharedElementSourceViews.get(i));
        }
        targets.add(view);
        // The caller's sharedElementSourceViews list is mutated to include view before addTargets
        // pushes the whole list into empty child leaves.
        sharedElementSourceViews.add(view);
        addTargets(sharedElementTransition, sharedElementSourceViews);
    }

    @Override
    public void beginDelayedTransition(ViewGroup sceneRoot, Object transition) {
        // TransitionManager captures the scene root's current state and animates the changes made
        // to it before the next frame.
        TransitionManager.beginDelayedTransition(sceneRoot, (Transition) transition);
    }

    @Override
    public boolean canHandle(Object transition) {
        // Only androidx Transition instances are accepted; platform android.transition objects
        // return false.
        return transition instanceof Transition;
    }

    @Override
    public Object wrapTransition(Object transition) {
        // Null passes through as null.
        if (transition != null) {
            // Returns a copy, like cloneTransition.
            Transition copy = ((Transition) transition).clone();
            return copy;
        }
        return null;
    }
}

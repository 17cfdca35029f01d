/*
 * Declares abstract operations on untyped Object transitions for subclasses to implement, and
 * supplies concrete helpers that walk view trees. The helpers collect visible or transition-named
 * views, compute a view's bounds in screen coordinates, and rename transition names. Several of
 * them defer their renaming or restoring to a one-shot pre-draw listener, so the change lands just
 * before the next frame is drawn.
 */
package unnamed;

import androidx.core.os.CancellationSignal;
import androidx.core.view.OneShotPreDrawListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewGroupCompat;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("UnknownNullness")
public abstract class SharedElementHelper {

    public abstract void setSharedElementTransition(Object transition, View view, ArrayList<View> views);

    public abstract void mergeTransitionsChain(Object transition1, Object transition2, ArrayList<View> views1, Object transition3, ArrayList<View> views2, Object transition4, ArrayList<View> views3);

    public abstract void setEpicenterRect(Object transition, Rect epicenter);

    public abstract void setEpicenterView(Object transition, View view);

    public abstract Object cloneTransition(Object transition);

    public abstract void addTargets(Object transition, ArrayList<View> views);

    public abstract void beginDelayedTransition(ViewGroup sceneRoot, Object transition);

    public abstract Object wrapTransition(Object transition);

    public abstract void addTarget(Object transition, View view);

    public abstract void removeTarget(Object transition, View view);

    public abstract void setTargets(Object transition, ArrayList<View> views, ArrayList<View> otherViews);

    public abstract void setTargetsFor(Object transition, View view, ArrayList<View> views);

    public abstract void replaceTargets(Object transition, ArrayList<View> views, ArrayList<View> otherViews);

    public abstract Object mergeTransitions(Object first, Object second, Object third);

    public abstract Object mergeTransitionsTogether(Object first, Object third, final Object second);

    public abstract boolean canHandle(Object transition);

    /**
     * Depth-first walk: hidden views and their subtrees are skipped. A view group marked as a
     * transition group is added whole without descending into it, and other groups contribute
     * their visible descendants.
     */
    public void collectVisibleViews(ArrayList<View> views, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                if (ViewGroupCompat.isTransitionGroup(viewGroup)) {
                    views.add(viewGroup);
                } else {
                    int count = viewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        collectVisibleViews(views, viewGroup.getChildAt(i));
                    }
                }
            } else {
                views.add(view);
            }
        }
    }

    /**
     * Visits a group before its children, so when two visible views share a name, the one reached
     * later overwrites the earlier map entry.
     */
    public void mapTransitionNames(Map<String, View> map, View view) {
        if (view.getVisibility() == View.VISIBLE) {
            String name = ViewCompat.getTransitionName(view);
            if (name != null) {
                map.put(name, view);
            }

            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int count = viewGroup.getChildCount();
                for (int i = 0; i < count; i++) {
                    mapTransitionNames(map, viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Leaves epicenter unchanged when the view is not attached. Otherwise it maps the view's local
     * rect through its matrix and position. For each ancestor view it subtracts that ancestor's
     * scroll, applies its matrix and adds its position, and at the end it adds the root's screen
     * location. Example: a 10-wide view at left 5, inside a root at left 20 scrolled by 3, with
     * identity matrices and the root at screen x 0, gives left 5-3+20=22 and right 32.
     */
    public void getBoundsOnScreen(View view, Rect epicenter) {
        if (!ViewCompat.isAttachedToWindow(view)) {
            return;
        }
        RectF epicenterF = new RectF();
        epicenterF.set(0, 0, view.getWidth(), view.getHeight());
        view.getMatrix().mapRect(epicenterF);
        epicenterF.offset(view.getLeft(), view.getTop());
        ViewParent parent = view.getParent();
        while (parent instanceof View) {
            View parentView = (View) parent;
            epicenterF.offset(-parentView.getScrollX(), -parentView.getScrollY());
            parentView.getMatrix().mapRect(epicenterF);
            epicenterF.offset(parentView.getLeft(), parentView.getTop());
            parent = parentView.getParent();
        }
        int[] loc = new int[2];
        view.getRootView().getLocationOnScreen(loc);
        epicenterF.offset(loc[0], loc[1]);
        epicenter.set(Math.round(epicenterF.left), Math.round(epicenterF.top),
                Math.round(epicenterF.right), Math.round(epicenterF.bottom));
    }

    /**
     * Keeps null names in the result so indices stay aligned with views, and clears each view's
     * transition name as a side effect.
     */
    public ArrayList<String> captureTransitionNames(ArrayList<View> views) {
        final ArrayList<String> transitionNames = new ArrayList<>();
        final int numViews = views.size();
        for (int i = 0; i < numViews; i++) {
            final View view = views.get(i);
            final String transitionName = ViewCompat.getTransitionName(view);
            transitionNames.add(transitionName);
            ViewCompat.setTransitionName(view, null);
        }
        return transitionNames;
    }

    /**
     * All lists are indexed together up to outgoingSharedElements.size(). Each named view in
     * incomingSharedElements loses its name, and that name goes to the outgoing view at the index
     * where exitingNames holds the override target. Example: incoming "a" with override a->b and
     * exitingNames [x, b] renames outgoing[1] to "a".
     */
    public void remapSharedElements(View view, final ArrayList<View> incomingSharedElements, final ArrayList<View> outgoingSharedElements, ArrayList<String> exitingNames, Map<String, String> nameOverrides) {
        final int numSharedElements = outgoingSharedElements.size();
        final ArrayList<String> outgoingOriginalNames = new ArrayList<>();

        for (int i = 0; i < numSharedElements; i++) {
            View outgoing = incomingSharedElements.get(i);
            String originalName = ViewCompat.getTransitionName(outgoing);
            outgoingOriginalNames.add(originalName);
            if (originalName != null) {
                ViewCompat.setTransitionName(outgoing, null);
                String targetName = nameOverrides.get(originalName);
                for (int j = 0; j < numSharedElements; j++) {
                    if (targetName.equals(exitingNames.get(j))) {
                        ViewCompat.setTransitionName(outgoingSharedElements.get(j), originalName);
                        break;
                    }
                }
            }
        }
        // Restore the original transition names before the next draw
        final ArrayList<String> outNames = exitingNames;
        OneShotPreDrawListener.add(view, new Runnable() {
            @Override
            public void run() {
                // outNames and outgoingOriginalNames hold the names from before the swap, so this
                // puts back exitingNames on the outgoing views and the original names on the
                // incoming views.
                for (int i = 0; i < numSharedElements; i++) {
                    ViewCompat.setTransitionName(outgoingSharedElements.get(i), outNames.get(i));
                    ViewCompat.setTransitionName(incomingSharedElements.get(i), outgoingOriginalNames.get(i));
                }
            }
        });
    }

    /**
     * Linear scan that returns the key of the first entry, in the map's iteration order, whose
     * value equals value, or null; value must be non-null.
     */
    public static String findKeyByValue(Map<String, String> map, String value) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (value.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * On the next pre-draw, renames each named view to the key that maps to its current name,
     * which clears the name when no key matches.
     */
    public void applyRestoredNames(View view, ArrayList<View> views, Map<String, String> namedViews) {
        OneShotPreDrawListener.add(view, new Runnable() {
            @Override
            public void run() {
                final int numSharedElements = views.size();
                for (int i = 0; i < numSharedElements; i++) {
                    View sharedElement = views.get(i);
                    String name = ViewCompat.getTransitionName(sharedElement);
                    if (name != null) {
                        String key = findKeyByValue(namedViews, name);
                        ViewCompat.setTransitionName(sharedElement, key);
                    }
                }
            }
        });
    }

    /**
     * On the next pre-draw, replaces each view's name with its entry in nameOverrides; a name with
     * no entry becomes null.
     */
    public void applyNameOverrides(ViewGroup container, final ArrayList<View> views, final Map<String, String> nameOverrides) {
        OneShotPreDrawListener.add(container, new Runnable() {
            @Override
            public void run() {
                final int numSharedElements = views.size();
                for (int i = 0; i < numSharedElements; i++) {
                    View view = views.get(i);
                    String name = ViewCompat.getTransitionName(view);
                    String target = nameOverrides.get(name);
                    ViewCompat.setTransitionName(view, target);
                }
            }
        });
    }

    /**
     * Runs the completion at once on the calling thread; the transition and the cancellation
     * signal go unused here.
     */
    public void runWithFragmentTransition(Fragment fragment /* ignored */,
                                          Object transition, CancellationSignal fragmentTransitionState, Runnable completionRunnable) {
        completionRunnable.run();
    }

    /**
     * Compares by identity and checks only indices below maxCheck, which must not exceed the list
     * size.
     */
    public static boolean containsView(List<View> views, View view, int maxCheck) {
        for (int i = 0; i < maxCheck; i++) {
            if (views.get(i) == view) {
                return true;
            }
        }
        return false;
    }

    /**
     * Entries before start existed before the call, and containsView only checks those. A
     * breadth-first pass over the appended entries adds named children, and unnamed views are
     * never descended into, so nothing is added when view itself has no name. Example: with two
     * entries present, a named view lands at index 2, its named children at 3 and 4, then their
     * named children.
     */
    public static void addTransitioningViews(List<View> views, View view) {
        int start = views.size();
        if (containsView(views, view, start)) {
            return;
        }
        if (ViewCompat.getTransitionName(view) != null) {
            views.add(view);
        }
        for (int i = start; i < views.size(); i++) {
            View parent = views.get(i);
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                int count = parentGroup.getChildCount();
                for (int j = 0; j < count; j++) {
                    View child = parentGroup.getChildAt(j);
                    if (!containsView(views, child, start) && ViewCompat.getTransitionName(child) != null) {
                        views.add(child);
                    }
                }
            }
        }
    }


    /**
     * Treats a null list the same as an empty one.
     */
    public static boolean isNullOrEmpty(List list) {
        return list == null || list.isEmpty();
    }

}

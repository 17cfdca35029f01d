package unnamed;

import androidx.transition.Transition;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * This class holds information about a View and its target values in a Transition.
 *
 */
public class TransitionValues {

    /**
     * A reference to the View whose values are being tracked
     */
    public View view;

    /**
     * The set of values tracked by the Transition subclass for the target view
     */
    public final Map<String, Object> values = new HashMap<String, Object>();

    /**
     * The list of Transitions that target this View
     */
    public final ArrayList<Transition> transitions = new ArrayList<Transition>();

    /**
     * Leaves view null; set it before hashCode or toString, since both call view.hashCode().
     */
    @Deprecated
    public TransitionValues() {
    }

    public TransitionValues(View view) {
        this.view = view;
    }

    /**
     * Equality is determined by the view target and the contents of its values.
     *
     * @param o the object to compare this instance with.
     * @return <code>true</code> if the specified object is equal to this <code>TransitionValues</code>
     * object or <code>false</code> if it is not.
     */
    @Override
    public boolean equals(Object o) {
        // Views compare by identity, not equals(); values compare entry by entry, so two snapshots
        // of the same view with equal maps are equal.
        if (o instanceof TransitionValues) {
            TransitionValues t = (TransitionValues) o;
            return view == t.view && values.equals(t.values);
        }
        return false;
    }

    /**
     * Hash code is view.hashCode * 31 + values.hashCode().
     *
     * @return hashCode for TransitionValues.
     */
    @Override
    public int hashCode() {
        // Consistent with equals: same view instance and equal maps give the same hash.
        return view.hashCode() * 31 + values.hashCode();
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@" + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }

}

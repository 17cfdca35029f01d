/*
 * Holds an int-keyed count table and int-keyed sets of weakly held observers; it has no logic of
 * its own.
 */
package unnamed;

import android.util.SparseIntArray;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;

public class ObserverRegistry {

    public SparseIntArray refCounts = new SparseIntArray();

    public HashMap<Integer, HashSet<WeakReference<Object>>> observers = new HashMap<>();

}

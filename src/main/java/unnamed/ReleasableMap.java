/*
 * Keeps named Releasable items in a HashMap. Replacing a name notifies the old item, and
 * disposeAll disposes each item before emptying the map.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class ReleasableMap {

	public final HashMap<String, Releasable> entries = new HashMap<String, Releasable>();

	//dispose of all entries
	public final void disposeAll() {
		for (Releasable r : entries.values())
			r.dispose();
		entries.clear();
	}

	public final void put(String name, Releasable item) {
		// The replaced item gets onDisposed, not dispose.
		Releasable r = entries.put(name, item);
		if (r != null)
			r.onDisposed();
	}

	public final Releasable get(String name) {
		return entries.get(name);
	}


	public Set<String> getKeys() {
		return new HashSet<String>(entries.keySet());
	}
}

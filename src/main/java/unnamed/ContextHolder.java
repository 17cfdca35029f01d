/*
 * Holds one Android Context given at construction and returns it unchanged.
 */
package unnamed;

import android.content.Context;

public final class ContextHolder {

	public final Context getContext() {
		return this.context;
	}
    public final Context context;

    public ContextHolder(Context context) {
      this.context = context;
    }
}

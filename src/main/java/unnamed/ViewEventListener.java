package unnamed;

import android.view.View;

/**
 * Listener notified when a view is attached, detached or updated.
 */
public interface ViewEventListener {
	/**
	 * Event notification raised when a view is attached.
	 * @param newView the view which is attached currently.
	 */
	public void onViewAttached(View newView);
	/**
	 * Event notification raised when a view is detached.
	 * @param detachedView the view which is detached.
	 */
    public void onViewDetached(View detachedView);
    /**
	 * Event notification raised when a view is updated.
	 * @param updatedView the view which has updated
	 */
    public void onViewUpdated(View updatedView);
}

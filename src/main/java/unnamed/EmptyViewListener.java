package unnamed;

import android.view.View;

/**
 * An empty implementation of ViewEventListener
 */
public class EmptyViewListener implements ViewEventListener {
    /**
     * All callbacks do nothing. Override only the one needed.
     */
    @Override
    public void onViewUpdated(View v) {

    }

    @Override
    public void onViewAttached(View v) {

    }

    @Override
    public void onViewDetached(View v) {

    }
}

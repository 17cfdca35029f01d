package unnamed;

import android.view.View;

/**
 * Applies an animation value (a fraction) to a view.
 */
public abstract class BaseViewTransformer {
    public abstract void applyToView(float input, View view);
}

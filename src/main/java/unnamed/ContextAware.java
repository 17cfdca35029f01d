package unnamed;

import android.content.Context;

/**
 * Implement on any object that needs {@link android.content.Context}.
 *
 */
public interface ContextAware {

    /**
     * Inject {@link android.content.Context}.
     *
     * @param context the Android Context instance
     */
    void attach(Context context);
}

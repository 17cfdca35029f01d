package unnamed;

import android.content.Context;

/**
 * Picks the context to keep: the application's when there is one, so no activity is held.
 */
public final class ContextHelper {

    public static Context resolve(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}

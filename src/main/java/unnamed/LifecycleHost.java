package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleCallback;

/**
 * Lets LifecycleCallback objects attach to a host activity and be found again by tag.
 */
public interface LifecycleHost {

    /**
     * Returns the activity the callbacks are attached to.
     */
    Activity getHostActivity();

    void startActivityForResult(Intent intent, int requestCode);

    /**
     * Adds a callback under the given tag.
     *
     * @param tag used to stringly identify the callback
     */
    void addLifecycleCallback(String tag, LifecycleCallback callback);


    /**
     * @return fetch the callback added with {@link #addLifecycleCallback(String, LifecycleCallback)},
     * this is cast to the provided class type.
     */
    <T extends LifecycleCallback> T getLifecycleCallback(String tag, Class<T> type);
}

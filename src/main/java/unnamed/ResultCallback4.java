/*
 * Callback that receives one result of type O through onResult.
 */
package unnamed;

import android.annotation.SuppressLint;

public interface ResultCallback4<O> {
    public void onResult(@SuppressLint(value={"UnknownNullness"}) O result);
}

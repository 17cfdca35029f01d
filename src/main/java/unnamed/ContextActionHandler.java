/*
 * Callback contract that applies a PermissionModel within a Context, with an optional override
 * flag.
 */
package unnamed;

import android.content.Context;

public interface ContextActionHandler {

    void apply(Context context,
               PermissionModel model);
    void applyWithFlag(Context context,
                PermissionModel model, boolean override);



}

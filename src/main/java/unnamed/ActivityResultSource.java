/*
 * Declares a single accessor, getLauncher, that hands out an ActivityResultRegistry.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;

public interface ActivityResultSource {

    ActivityResultRegistry getLauncher();
}

/*
 * Attaches a SavedStateRegistryOwner to a View by storing it as a tag under a fixed view id key.
 */
package unnamed;

import androidx.savedstate.SavedStateRegistryOwner;
import kotlin.jvm.internal.Intrinsics;

import android.view.View;

public final class ViewTreeSavedStateRegistryOwnerKt {
    public static final void setViewTreeSavedStateRegistryOwner(View view,
                                                                SavedStateRegistryOwner savedStateRegistryOwner) {
        // Throws when the view is null; a null owner is stored as a null tag.
        Intrinsics.checkNotNullParameter(view, "<this>");
        view.setTag(ViewIds2.view_tree_saved_state_registry_owner, savedStateRegistryOwner);
    }
}

/*
 * Marker interface with no methods, parameterized by an Android View subtype.
 */
package unnamed;

import android.view.View;

public interface ViewTarget<T extends View> {
}

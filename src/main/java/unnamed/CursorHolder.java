/*
 * A mutable box for one Cursor; both constructors leave it null.
 */
package unnamed;

import android.database.Cursor;

public final class CursorHolder {
    public Cursor cursor;

    public CursorHolder(AccessMarker builder) {
    }

    public CursorHolder() {
    }

}

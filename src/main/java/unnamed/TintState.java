/*
 * Holds a tint color list and a blend mode, each with a flag that records whether it was set;
 * reset returns both to unset.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintState {
    public boolean hasTint;
    public boolean hasTintMode;
    public ColorStateList tintList;
    public PorterDuff.Mode tintMode;

    public TintState() {
    }

    public void reset() {
        this.hasTint = false;
        this.hasTintMode = false;
        this.tintList = null;
        this.tintMode = null;
    }
}

/*
 * Extends BaseViewTransformer with an applyToView taking a float and a View.
 */
package unnamed;

import android.view.View;

public class ViewTransformer extends BaseViewTransformer {
    public void applyToView(float input, View view) {
        throw null;
    }
}

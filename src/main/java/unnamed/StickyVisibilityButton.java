/*
 * Keeps the visibility last set through setVisibility as the user's choice, while
 * setVisibilityInternal(visibility, false) changes what is shown without touching that value.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.widget.ImageButton;

@SuppressLint("AppCompatCustomView")
public class StickyVisibilityButton extends ImageButton {


    public int userSetVisibility;
    
    public final void setVisibilityInternal(int visibility, boolean isUserSet) {
    	super.setVisibility(visibility);
		if (isUserSet) {
			userSetVisibility = visibility;
		}
	}
    
    public final int getUserSetVisibility() {
		return userSetVisibility;
	}
    
    @Override
    public void setVisibility(int visibility) {
    	setVisibilityInternal(visibility, true);
    }

    protected StickyVisibilityButton() {
        super(null);
    }
    
}

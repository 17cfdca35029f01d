package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Interface for views whose button drawable can be tinted.
 */
public interface ButtonTintable {
    /**
     * Returns the tint which is applied to the button drawable.
     */
    public ColorStateList getSupportButtonTintList();

    /**
     * Sets the tint which is applied to the button drawable.
     */
    public void setSupportButtonTintList(ColorStateList tint);

    /**
     * Sets the blending mode used to apply the button tint.
     */
    public void setSupportButtonTintMode(PorterDuff.Mode tintMode);
}

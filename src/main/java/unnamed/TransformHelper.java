/*
 * Always reports itself disabled, and when asked to transform it only draws a line on the path to
 * (yaw, 0).
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

@SuppressWarnings("unused")
public class TransformHelper {
    
    public boolean isEnabled() {
        return false;
    }
    
    public void applyTransform(float yaw, float pitch, float roll, ShapePath canvas) {
        canvas.lineTo(yaw, 0);
    }
}

package unnamed;

import com.google.android.material.shape.ShapePath;

/**
 * A rounded corner: a quarter-circle arc of the corner's size.
 */
public class DefaultShape extends PathDrawer {

    @Override
    public void drawCircle(ShapePath path, float degrees, float fraction, float length) {
        float radius = length * fraction;
        path.reset(0.0F, radius, 180F, 180F - degrees);
        path.addArc(0.0F, 0.0F, 2 * radius, 2 * radius, 180F, degrees);
    }
}

/*
 * Draws into a material ShapePath a straight edge from (0, r) to the point at `degrees` on a
 * circle of radius r = length * fraction.
 */
package unnamed;

import com.google.android.material.shape.ShapePath;

public class ArcShape extends PathDrawer
{
    public float angle;

    public ArcShape()
    {
        angle = -1;
    }

    @Override
    public void drawCircle(ShapePath canvaspath, float degrees, float fraction, float length)
    {
        canvaspath.reset(0.0F, length * fraction, 180F, 180F - degrees);
        // sin(90 - degrees) equals cos(degrees); with degrees 90, length 10 and fraction 1 the
        // edge ends at about (10, 0).
        canvaspath.lineTo((float)(Math.sin(Math.toRadians(degrees)) * (double)length * (double)fraction), (float)(Math.sin(Math.toRadians(90F - degrees)) * (double)length * (double)fraction));
    }
}

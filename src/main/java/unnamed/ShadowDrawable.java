/*
 * Drawable base with static helpers that size a shadow, optionally enlarged by part of the corner
 * radius.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class ShadowDrawable extends Drawable
{
    public static final double COS_45 = Math.cos(Math.toRadians(45.0));

    public static float getShadowSize(final float shadowSize, final float cornerRadius, final boolean rawDimen) {
        if (rawDimen) {
            // Adds (1 - cos 45°) × radius: shadow 4 with radius 10 gives about 4 + 2.93 = 6.93.
            return (float)(shadowSize + (1.0 - ShadowDrawable.COS_45) * cornerRadius);
        }
        return shadowSize;
    }

    public static float getLargeShadowSize(final float shadowSize, final float cornerRadius, final boolean rawDimen) {
        if (rawDimen) {
            // The base is scaled by 1.5 first: shadow 4 with radius 10 gives about 6 + 2.93 =
            // 8.93.
            return (float)(shadowSize * 1.5f + (1.0 - ShadowDrawable.COS_45) * cornerRadius);
        }
        return shadowSize * 1.5f;
    }
}

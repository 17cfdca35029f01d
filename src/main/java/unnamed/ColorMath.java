package unnamed;

/**
 * Color-science constants and helpers of the CAM16 viewing conditions.
 */
public final class ColorMath {

    /** Tristimulus values of the D65 white point (Y = 100). */
    public static final float[] WHITE_POINT_D65 = {95.047f, 100.0f, 108.883f};

    /** CAM16 matrix from XYZ to cone responses (rows are R, G, B). */
    public static final float[][] CONE_MATRIX = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /** start at amount 0, stop at amount 1, linear between. */
    public static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    /** Relative luminance Y (0..100) of a CIE L* lightness. */
    public static float yFromLstar(float lstar) {
        final float ke = 8.0f;
        if (lstar > ke) {
            return (float) Math.pow((lstar + 16.0) / 116.0, 3.0) * 100f;
        }
        return lstar / (24389f / 27f) * 100f;
    }
}

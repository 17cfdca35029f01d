/*
 * Compares two floats by absolute value, so -3 beats 2.
 */
package unnamed;

public final class FloatMath {
    public static boolean isAbsGreater(float num1, float num2) {
        return Math.abs(num1) > Math.abs(num2);
    }
}

/*
 * Static int and long max and min, plus a descending integer range.
 */
package unnamed;

import kotlin.ranges.IntProgression;

public class MathUtils {
  public static final int max(int num1, int num2) {
    return (num1 < num2) ? num2 : num1;
  }
  public static final long maxLong(long num1, long num2) {
    return (num1 < num2) ? num2 : num1;
  }
  public static final int min(int num1, int num2) {
    return (num1 > num2) ? num2 : num1;
  }
  public static final long minLong(long num1, long num2) {
    return (num1 > num2) ? num2 : num1;
  }
  /**
   * A step of -1 counts down from first to last inclusive; for example, 5 to 2 gives 5, 4, 3, 2,
   * and a first below last gives an empty range.
   */
  public static final IntProgression createRange(int first, int last) {
    return IntProgression.Companion.fromClosedRange(first, last, -1);
  }
}

package unnamed;

public class MathUtils extends NumericBase {
  /**
   * On a tie, max and min return the first argument.
   */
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
  public static final Range createRange(int first, int last) {
    return Range.Companion.create(first, last, -1);
  }
}

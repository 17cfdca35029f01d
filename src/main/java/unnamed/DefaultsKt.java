/*
 * Offers an empty static method for callers that need an action which does nothing.
 */
package unnamed;

public final class DefaultsKt {
   public static void noOp() {
   }
}

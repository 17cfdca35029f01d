/*
 * Holds one shared SingleThreadExecutorSupplier, created when the class loads and returned by
 * getInstance.
 */
package unnamed;

public final class AppServices {

   public static final SingleThreadExecutorSupplier getInstance() {
      return AppServices.INSTANCE;
   }

   public static final SingleThreadExecutorSupplier INSTANCE = new SingleThreadExecutorSupplier();
}

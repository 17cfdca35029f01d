/*
 * Supplies a value as an untyped Object, which callers cast to the type they expect.
 */
package unnamed;

public interface ValueProvider2 {
    Object get();
}

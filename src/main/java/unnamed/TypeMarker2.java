/*
 * An empty generic interface with type parameter C and no methods.
 */
package unnamed;

public abstract interface TypeMarker2<C> {}

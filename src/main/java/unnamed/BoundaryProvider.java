/*
 * Interface whose one method supplies a boundary string to its callers.
 */
package unnamed;

public abstract interface BoundaryProvider
{
  public abstract String getBoundary();
}

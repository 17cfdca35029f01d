/*
 * An interface with one method that accepts a value of type T.
 */
package unnamed;

public abstract interface ValueSink<T>
{
  public abstract void setValue(T paramT);
}

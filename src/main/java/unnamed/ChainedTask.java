package unnamed;

public abstract class ChainedTask<T> extends AbstractTask<T> {

  /**
   * The following task must produce the same result type T.
   */
  public abstract AbstractTask<T> getNext();
}

package unnamed;

/**
 * A {@link Session2} which is always open.
 */
public final class TrueConstant implements Session2 {

  @Override
  public boolean isOpen() {
    return true;
  }

  @Override
  public TrueConstant getConfig() {
    return this;
  }

  @Override
  public String toString() {
    return super.toString();
  }

}

package unnamed;

public final class RemovedEvent {
  public final Item item;

  public RemovedEvent(Item item) {
    this.item = item;
  }

  @Override
  public String toString() {
    return "Removed[" + this.item + "]";
  }
}

/*
 * Event holding a removed list node; toString gives "Removed[" plus the node's own text and "]".
 */
package unnamed;

import kotlinx.coroutines.internal.LockFreeLinkedListNode;

public final class RemovedEvent {
  public final LockFreeLinkedListNode item;

  public RemovedEvent(LockFreeLinkedListNode item) {
    this.item = item;
  }

  @Override
  public String toString() {
    return "Removed[" + this.item + "]";
  }
}

/*
 * Anchor for a widget's dimension that resolves once and then updates its dependencies. Its
 * orientation is horizontal for a VerticalBarrier and vertical for any other widget.
 */
package unnamed;

public class DimensionWidgetHelper extends Anchor {
  public int pendingSize;

  public DimensionWidgetHelper(Widget widget) {
    super(widget);
    if (widget instanceof VerticalBarrier) {
      orientation = Orientation.HORIZONTAL_DIMENSION;
    } else {
      orientation = Orientation.VERTICAL_DIMENSION;
    }
  }

  @Override
  public void resolve(int value) {
    // Later calls are ignored, so the first value wins and dependents are notified only once.
    if (resolved) {
      return;
    }
    resolved = true;
    this.value = value;
    for (Dependency dependency : dependencies) {
      dependency.update(dependency);
    }
  }
}

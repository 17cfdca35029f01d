/*
 * Three callbacks: one taking a ConstraintWidget, a no-argument reset, and one taking a
 * ConstraintWidgetContainer.
 */
package unnamed;

import androidx.constraintlayout.core.widgets.ConstraintWidget;
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer;

public interface ResultCallback5 {
    public void handleRequest(ConstraintWidget widget);

    public void reset();

    public void handleResponse(ConstraintWidgetContainer container);
}

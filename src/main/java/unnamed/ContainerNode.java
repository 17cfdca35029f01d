/*
 * Lets a constraint widget own a list of child widgets and act as their parent. addChild moves a
 * widget from its old parent into this one. resetSolverVariables spreads down the whole tree,
 * while updateAll only recurses into nested containers.
 */
package unnamed;

import androidx.constraintlayout.core.Cache;
import androidx.constraintlayout.core.widgets.ConstraintWidget;

import java.util.ArrayList;

public class ContainerNode extends ConstraintWidget {
    public ArrayList<ConstraintWidget> children = new ArrayList<>();

    public void addChild(ConstraintWidget widget) {
        children.add(widget);
        // The old parent is cast to ContainerNode, so a widget whose parent is another
        // ConstraintWidget type throws ClassCastException. Removal from it also calls reset on the
        // widget.
        if (widget.getParent() != null) {
            ContainerNode container = (ContainerNode) widget.getParent();
            container.removeChild(widget);
        }
        widget.setParent(this);
    }

    public void updateAll() {
        if (children == null) {
            return;
        }
        int size = children.size();
        for (int i = 0; i < size; i++) {
            ConstraintWidget widget = children.get(i);
            // Plain widgets get no call; only nested containers recurse.
            if (widget instanceof ContainerNode) {
                ((ContainerNode) widget).updateAll();
            }
        }
    }

    @Override
    public void reset() {
        // Drops child references without calling reset on each child.
        children.clear();
        super.reset();
    }

    public void removeChild(ConstraintWidget widget) {
        children.remove(widget);
        // Detaching always resets the widget. addChild relies on this when it moves a widget
        // between containers.
        widget.reset();
    }

    @Override
    public void resetSolverVariables(Cache cache) {
        super.resetSolverVariables(cache);
        int size = children.size();
        // Each child clears its solver variables against the same cache after this node clears its
        // own.
        for (int i = 0; i < size; i++) {
            children.get(i).resetSolverVariables(cache);
        }
    }

    public ArrayList<ConstraintWidget> getChildren() {
        return children;
    }

    public void clearChildren() {
        children.clear();
    }
}

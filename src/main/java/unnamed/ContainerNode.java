package unnamed;

import java.util.ArrayList;

public class ContainerNode extends vj {
    public ArrayList<vj> children = new ArrayList<>();

    public void addChild(vj widget) {
        // The child is appended before it leaves its old parent. If that parent is this container
        // and already lists it, remove(Object) drops the earlier occurrence and the appended entry
        // at the end survives. The cast assumes every parent is a ContainerNode.
        children.add(widget);
        if (widget.K() != null) {
            ContainerNode container = (ContainerNode) widget.K();
            container.removeChild(widget);
        }
        widget.c1(this);
    }

    public void updateAll() {
        if (children == null) {
            return;
        }
        int size = children.size();
        // Depth-first: only nested containers are visited, and plain children are skipped.
        for (int i = 0; i < size; i++) {
            vj widget = children.get(i);
            if (widget instanceof ContainerNode) {
                ((ContainerNode) widget).updateAll();
            }
        }
    }

    @Override
    public void t0() {
        // Drops child references without calling t0 on each child.
        children.clear();
        super.t0();
    }

    public void removeChild(vj widget) {
        children.remove(widget);
        // Resets the removed child as well, which for a nested container clears its own children.
        widget.t0();
    }

    @Override
    public void w0(hd cache) {
        // The container receives the cache before its children, and the children follow in list
        // order.
        super.w0(cache);
        int size = children.size();
        for (int i = 0; i < size; i++) {
            children.get(i).w0(cache);
        }
    }

    public ArrayList<vj> getChildren() {
        return children;
    }

    public void clearChildren() {
        children.clear();
    }
}

package unnamed;

/**
 * Fixes children that match their parent's size directly to the parent's edges.
 */
public class WidgetConstraintHelper {

    public static boolean[] dimensionFlags = new boolean[3];

    /**
     * For each axis on which the parent is not wrapping its content and the child matches the parent,
     * pins the child's anchors to the parent's edges minus the child's margins.
     */
    public static void applyMatchParentConstraints(ConstraintWidgetContainer parent, LinearSystem2 system, ConstraintWidget child) {
        // Reset so that an axis left unpinned below reports -1, while a pinned axis gets 2.
        child.horizontalResolution = -1;
        child.verticalResolution = -1;
        if (parent.dimensionBehaviours[0] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT &&
                child.dimensionBehaviours[0] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int left = child.leftAnchor.margin;
            // Edges are inset by the margins. For example, width 400 with margins 8 and 16 pins
            // left at 8 and right at 384.
            int right = parent.getWidth() - child.rightAnchor.margin;
            child.leftAnchor.solvedValue = system.createObjectVariable(child.leftAnchor);
            child.rightAnchor.solvedValue = system.createObjectVariable(child.rightAnchor);
            system.addEquality(child.leftAnchor.solvedValue, left);
            system.addEquality(child.rightAnchor.solvedValue, right);
            child.horizontalResolution = 2;
            child.setHorizontalFrame(left, right);
        }
        if (parent.dimensionBehaviours[1] != ConstraintWidget.DimensionBehaviour.WRAP_CONTENT &&
                child.dimensionBehaviours[1] == ConstraintWidget.DimensionBehaviour.MATCH_PARENT) {
            int top = child.topAnchor.margin;
            int bottom = parent.getHeight() - child.bottomAnchor.margin;
            child.topAnchor.solvedValue = system.createObjectVariable(child.topAnchor);
            child.bottomAnchor.solvedValue = system.createObjectVariable(child.bottomAnchor);
            system.addEquality(child.topAnchor.solvedValue, top);
            system.addEquality(child.bottomAnchor.solvedValue, bottom);
            // 8 is the "gone" visibility
            if (child.baselineDistance > 0 || child.getVisibility() == 8) {
                child.baselineAnchor.solvedValue = system.createObjectVariable(child.baselineAnchor);
                system.addEquality(child.baselineAnchor.solvedValue, top + child.baselineDistance);
            }
            child.verticalResolution = 2;
            child.setVerticalFrame(top, bottom);
        }
    }

    /**
     * True only if every bit of flag is set in type. For example, 6 with 4 gives true, 6 with 5
     * gives false, and flag 0 always gives true.
     */
    public static final boolean hasFlag(int type, int flag) {
        return (type & flag) == flag;
    }

}

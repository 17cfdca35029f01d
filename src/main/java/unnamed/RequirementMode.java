/*
 * Enumerates requirement modes, each with a fixed integer code equal to its position.
 */
package unnamed;

public enum RequirementMode {
   Optional(0),
   Required(1),
   RequiredOptional(2),
   __INVALID_ENUM_VALUE(3);

    public final int value;

    private RequirementMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps 0 to 2 to their constants; any other int, including 3 and negative values, yields
     * __INVALID_ENUM_VALUE.
     */
    public static RequirementMode fromValue(int value) {
        switch(value) {
        case 0: return Optional;
        case 1: return Required;
        case 2: return RequiredOptional;
        default: return __INVALID_ENUM_VALUE;
        }
    }
}

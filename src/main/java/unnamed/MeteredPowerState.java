/*
 * Pairs metered or unmetered with battery or AC as codes 0 to 3; -1 means unknown.
 */
package unnamed;

public enum MeteredPowerState {
    UNKNOWN(-1),
    METERED_BATTERY(0),
    METERED_AC(1),
    UNMETERED_BATTERY(2),
    UNMETERED_AC(3);
    
    public final int value;

    MeteredPowerState(int value) {
        this.value = value;
    }
}

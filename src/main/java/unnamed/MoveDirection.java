/*
 * Three movement states: stopped, moving up, or moving down.
 */
package unnamed;

public enum MoveDirection {
    STOP,
    UP,
    DOWN
}

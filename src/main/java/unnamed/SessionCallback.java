/*
 * Receives session status changes, resets, and updates carrying a length and two flags.
 */
package unnamed;

public interface SessionCallback {

    void onStatus(MoveDirection status);

    void onReset();

    void onUpdate(int len, boolean ok, boolean error);

}

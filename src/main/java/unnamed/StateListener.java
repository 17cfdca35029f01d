/*
 * Callback that receives each new state value of type StateT.
 */
package unnamed;

public interface StateListener<StateT> {
    void onStateChanged(StateT state);
}

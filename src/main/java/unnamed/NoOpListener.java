package unnamed;

import androidx.transition.Transition;

/**
 * Can be extended to make other listeners easier to write if not all the lifecycle callbacks are required.
 */
public class NoOpListener implements Transition.TransitionListener {
    /**
     * Every callback here does nothing, so overrides need not call super.
     */
    @Override
    public void onTransitionStart(Transition source) {

    }

    @Override
    public void onTransitionEnd(Transition source) {

    }

    @Override
    public void onTransitionPause(Transition source) {

    }

    @Override
    public void onTransitionResume(Transition source) {

    }

    @Override
    public void onTransitionCancel(Transition source) {

    }
}

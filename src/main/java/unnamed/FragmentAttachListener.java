package unnamed;

import androidx.fragment.app.FragmentManager;

import androidx.fragment.app.Fragment;

/**
 * Implementations receive both the i argument and the attached fragment.
 */
public interface FragmentAttachListener {
    /**
     * Called when a fragment is attached
     *
     * @param fragment the attached fragment
     */
    void onFragmentAttached(FragmentManager fm, Fragment fragment);
}

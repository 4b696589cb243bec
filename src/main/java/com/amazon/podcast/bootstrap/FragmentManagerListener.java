package com.amazon.podcast.bootstrap;

import androidx.fragment.app.FragmentManager;

/**
 * Listens for changes to the fragment manager.
 */
public interface FragmentManagerListener {
    /**
     * Called with the new FragmentManager whenever the host's current manager changes.
     */
    void onFragmentManagerUpdated(final FragmentManager fragmentManager);
}

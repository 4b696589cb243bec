package com.amazon.podcast.bootstrap;

import androidx.fragment.app.FragmentManager;

/**
 * Provides access to the fragment manager of the current context.
 */
public abstract class FragmentInfoProvider {
    /**
     * Adds a listener for fragment manager updates.
     *
     * @param listener Listener for fragment manager updates
     */
    public void addFragmentManagerListener(final FragmentManagerListener listener) {
        // The base class throws; hosts override these methods to supply their own fragment manager
        // and container ids.
        throw new UnsupportedOperationException();
    }

    /**
     * Removes a fragment manager listener.
     *
     * @param listener Listener to remove
     */
    public void removeFragmentListener(final FragmentManagerListener listener) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the id of the fragment container.
     *
     * @return The id of the fragment container.
     */
    public int fragmentContainerId() {
        // Returns an int, so it always has a value; the child container id below is a boxed
        // Integer and may be null.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the id of the child fragment container.
     *
     * @return The id of the child fragment container
     */
    public Integer childFragmentContainerId() {
        // Boxed return type, so callers must allow for null when the host has no child container.
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the fragment manager.
     *
     * @return Fragment manager
     */
    public FragmentManager fragmentManager() {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns the child fragment manager.
     *
     * @return Child fragment manager
     */
    public FragmentManager childFragmentManager() {
        throw new UnsupportedOperationException();
    }
}

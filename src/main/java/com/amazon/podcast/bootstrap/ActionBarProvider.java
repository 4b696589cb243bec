package com.amazon.podcast.bootstrap;

import androidx.appcompat.app.ActionBar;

/**
 * Provides access to the ActionBar of the current context.
 */
public abstract class ActionBarProvider {
    /**
     * Adds a listener for action bar updates.
     *
     * @param listener Listener for action bar updates
     */
    public void addActionBarListener(
        final ActionBarListener listener) {
        // Hosts must override this; the base class throws UnsupportedOperationException, so
        // calling an unoverridden provider fails at runtime.
        throw new UnsupportedOperationException();
    }

    /**
     * Removes an action bar listener.
     *
     * @param listener Listener to remove
     */
    public void removeActionBarListener(
        final ActionBarListener listener) {
        throw new UnsupportedOperationException();
    }

    /**
     * Get the current action bar for the current app.
     *
     * @return ActionBar
     */
    public ActionBar actionBar() {
        // Every method here throws until overridden, so a subclass has to supply all of them
        // before the library calls any.
        throw new UnsupportedOperationException();
    }
}

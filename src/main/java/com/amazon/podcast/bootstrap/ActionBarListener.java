package com.amazon.podcast.bootstrap;

import androidx.appcompat.app.ActionBar;

/**
 * Listener to ActionBar updates.
 */
public interface ActionBarListener {
    /**
     * Invoked with the new ActionBar whenever the providing host replaces or updates it.
     */
    void onActionBarUpdated(ActionBar actionBar);
}

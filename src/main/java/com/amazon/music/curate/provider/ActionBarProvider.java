package com.amazon.music.curate.provider;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

/**
 * Listeners are told when the action bar changes, since it may be absent when first asked for.
 */
public interface ActionBarProvider {
    /**
     * Get the current action bar attached to the activity that contains the view
     * or has this view as a fragment.
     *
     * Null if not there, or not yet set.
     */
    @Nullable
    ActionBar actionBar();

    void addActionBarListener(ActionBarListener listener);

    void removeActionBarListener(ActionBarListener listener);

    interface ActionBarListener {
        /**
         * The action bar passed here may be null.
         */
        void onActionBarUpdated(@Nullable ActionBar actionBar);
    }
}

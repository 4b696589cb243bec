package com.amazon.music.nautilus;

import java.util.Set;

/**
 * Listener to react to changes in a MusicSubscription.
 */
public interface MusicSubscriptionStateChangeListener {
    /**
     * Called when subscription state has changed.
     *
     * @param fieldsChanged Collection of fields that changed.
     */
    void onMusicSubscriptionStateChange(Set<MusicSubscriptionStateField> fieldsChanged);
}

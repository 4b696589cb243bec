package com.amazon.music.nautilus;

import java.util.Set;

import org.apache.commons.lang3.Validate;

/**
 * A {@link Runnable} adaptation of a
 * {@link MusicSubscriptionStateChangeListener#onMusicSubscriptionStateChange(java.util.Set)}.
 */
class MusicSubscriptionStateChangeListenerRunnable implements Runnable {

    private final Set<MusicSubscriptionStateField> changedFields;
    private final MusicSubscriptionStateChangeListener listener;

    /**
     * Construct a new {@link MusicSubscriptionStateChangeListenerRunnable} that will notify the
     * listener that the provided fields changed.
     *
     * @param listener The listener to be notified.
     * @param changedFields The fields that changed that the listener will be notified about.
     * @throws NullPointerException If the listener or changedFields are null.
     */
    public MusicSubscriptionStateChangeListenerRunnable(MusicSubscriptionStateChangeListener listener, Set<MusicSubscriptionStateField> changedFields) {
        // Validation happens here, at submit time, so a null set fails in the caller rather than
        // inside the executor thread.
        this.listener = Validate.notNull(listener);
        this.changedFields = Validate.notNull(changedFields);
    }

    /**
     * Run this {@link MusicSubscriptionStateChangeListenerRunnable}.
     */
    @Override
    public void run() {
        // Runs on the executor's thread; an exception thrown here is captured by the executor's
        // Future and is not seen by the dispatcher.
        listener.onMusicSubscriptionStateChange(changedFields);
    }
}

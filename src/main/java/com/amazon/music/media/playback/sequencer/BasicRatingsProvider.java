/*
 * Holds a can-rate flag fixed at construction and a set of ratings listeners, and is itself a
 * ratings listener: each event it receives is passed on to every registered listener. Events are
 * dispatched on the main thread, and a listener added more than once is kept only once.
 */
package com.amazon.music.media.playback.sequencer;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.ratings.RatingsProvider;
import com.amazon.music.media.playback.util.ListenerSet;

public class BasicRatingsProvider implements RatingsProvider, RatingsProvider.OnRatingsChangedListener {
    private final boolean canRate;
    private final ListenerSet<OnRatingsChangedListener> listeners;

    public BasicRatingsProvider(final boolean canRate) {
        this.listeners = new ListenerSet<OnRatingsChangedListener>(OnRatingsChangedListener.class,
                ListenerSet.DispatchStrategy.MAIN_THREAD, ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);
        this.canRate = canRate;
    }

    @Override
    public void addOnRatingsChangedListener(final OnRatingsChangedListener listener) {
        this.listeners.add(listener);
    }

    @Override
    public boolean canRateMediaItems() {
        return this.canRate;
    }

    @Override
    public void onAllRatingsChanged() {
        this.listeners.proxy().onAllRatingsChanged();
    }

    @Override
    public void onRatingsChanged(final MediaItem item, final int oldRating, final int newRating) {
        this.listeners.proxy().onRatingsChanged(item, oldRating, newRating);
    }

    @Override
    public void removeOnRatingsChangedListener(final OnRatingsChangedListener listener) {
        this.listeners.remove(listener);
    }
}

package com.amazon.music.media.playback.ratings;

import com.amazon.music.media.playback.MediaItem;
import com.amazon.music.media.playback.util.ListenerSet;

/**
 * An implementation of {@link RatingsProvider} that can delegate to another
 * {@link RatingsProvider}.
 */
public class DelegatingRatingsProvider implements RatingsProvider {
    /**
     * The lock is static, so every instance shares it and registration changes are serialized
     * across all instances.
     */
    private static final Object lock = new Object();

    /**
     * Duplicates are removed, so adding the same listener twice registers it once.
     */
    private final ListenerSet<OnRatingsChangedListener> listeners = new ListenerSet<>(
            OnRatingsChangedListener.class,
            ListenerSet.DispatchStrategy.MAIN_THREAD,
            ListenerSet.DuplicateStrategy.REMOVE_DUPLICATES);
    private RatingsProvider source;
    /**
     * This single forwarding listener is what gets registered with the source, however many local
     * listeners exist.
     */
    private OnRatingsChangedListener listener = new OnRatingsChangedListener() {
        @Override
        public void onAllRatingsChanged() {
            listeners.proxy().onAllRatingsChanged();
        }

        @Override
        public void onRatingsChanged(MediaItem item, int oldRating, int newRating) {
            listeners.proxy().onRatingsChanged(item, oldRating, newRating);
        }
    };

    /**
     * Creates a new {@link DelegatingRatingsProvider}
     * @param source the value to pass as the initial delegate, can be null
     */
    public DelegatingRatingsProvider(RatingsProvider source) {
        this.source = source;
    }

    @Override
    public void addOnRatingsChangedListener(OnRatingsChangedListener listener) {
        synchronized (lock) {
            // Registers with the source only when the first non-null listener arrives. A null
            // listener never triggers registration.
            if (listeners.isEmpty() && listener != null && source != null) {
                source.addOnRatingsChangedListener(this.listener);
            }
            listeners.add(listener);
        }
    }

    @Override
    public boolean canRateMediaItems() {
        // Reads the source once, so a concurrent setSource cannot change it between the null check
        // and the call.
        RatingsProvider currentSource = source;
        return currentSource != null && currentSource.canRateMediaItems();
    }

    @Override
    public void removeOnRatingsChangedListener(OnRatingsChangedListener listener) {
        synchronized (lock) {
            if (!listeners.isEmpty()) {
                listeners.remove(listener);

                // Unregisters from the source when the last local listener is removed.
                if (listeners.isEmpty() && source != null) {
                    source.removeOnRatingsChangedListener(this.listener);
                }
            }
        }

    }

    /**
     * @param provider sets the new source that this provider should delegate to. If new source
     * is different from previous source, then all listeners will be notified onAllRatingsChanged.
     */
    public void setSource(RatingsProvider provider) {
        synchronized (lock) {
            RatingsProvider prevSource = source;
            source = provider;

            // The forwarding listener is moved only while someone is listening. Otherwise it was
            // never registered with the source.
            if (prevSource != source && !listeners.isEmpty()) {
                if (prevSource != null) {
                    prevSource.removeOnRatingsChangedListener(listener);
                }

                if (source != null) {
                    source.addOnRatingsChangedListener(listener);
                }

                // Listeners cannot tell which ratings differ between the old and new source, so
                // everything is reported as changed.
                listeners.proxy().onAllRatingsChanged();
            }
        }
    }
}

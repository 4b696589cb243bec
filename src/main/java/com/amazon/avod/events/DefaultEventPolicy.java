package com.amazon.avod.events;

import com.amazon.avod.events.perf.EventManagerProfiler;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Default implementation of {@link EventPolicy} which persists every event directly into the given
 * {@link EventPersistance}.
 */
public class DefaultEventPolicy implements EventPolicy {

    protected final EventManagerProfiler mProfiler;
    private final int mMaxRetries;

    public DefaultEventPolicy() {
        // Defaults to 3 retries.
        this(3);
    }

    public DefaultEventPolicy(final int maxRetries) {
        this(EventManagerProfiler.getInstance(), maxRetries);
    }

    @VisibleForTesting
    DefaultEventPolicy(@Nonnull final EventManagerProfiler profiler, final int maxRetries) {
        this.mProfiler = Preconditions.checkNotNull(profiler);
        // Stored but not consulted by persistEvent here; subclasses may read it.
        mMaxRetries = maxRetries;
    }

    /**
     * Implements the specific policy instructing how to persist this event into the given
     * EventPersistance implementation.
     *
     * @param event whose policy decisions are made.
     * @param eventPersistance {@link EventPersistance} in which events will be stored.
     * @return true if the operation was a success, false otherwise
     */
    @Override
    public boolean persistEvent(@Nonnull final Event event, @Nonnull final EventPersistance eventPersistance) {
        return eventPersistance.persistEvent(event);
    }
}

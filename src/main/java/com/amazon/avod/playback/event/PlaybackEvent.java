package com.amazon.avod.playback.event;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Base event for all real-time, non-activity metric events fired during playback.  It contains a consumption ID, an epoch timestamp, and an event
 * timestamp.
 */
public class PlaybackEvent {
    private final String mConsumptionId;
    private final TimeSpan mEpochTimeStamp;
    private final TimeSpan mEventTimeStamp;

    /**
     * Leaves the consumption ID null.
     */
    public PlaybackEvent (@Nonnull final TimeSpan eventTimeStamp) {
        this(eventTimeStamp, null);
    }

    /**
     * The epoch stamp is taken at construction time, separately from the caller-supplied event
     * time, so the two can differ. Only the event time must be non-null.
     */
    public PlaybackEvent(@Nonnull final TimeSpan eventTimeStamp,
            @Nullable final String consumptionId) {
        mEventTimeStamp = Preconditions.checkNotNull(eventTimeStamp, "eventTimeStamp");
        mEpochTimeStamp = TimeSpan.now();
        mConsumptionId = consumptionId;
    }

    /**
     * Get a unique ID to associate this event to its appropriate consumption.
     */
    @Nullable
    public String getConsumptionId() {
        return mConsumptionId;
    }

    /**
     * Get the epoch timestamp taken when the event was created.
     */
    @Nonnull
    public TimeSpan getEpochTimeStamp() {
        return mEpochTimeStamp;
    }

    /**
     * Get the timestamp associated with the event.
     */
    @Nonnull
    public TimeSpan getEventTimeStamp() {
        return mEventTimeStamp;
    }
}

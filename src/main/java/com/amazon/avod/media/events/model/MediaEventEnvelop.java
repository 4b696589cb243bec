package com.amazon.avod.media.events.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.common.base.Preconditions;

import java.util.concurrent.TimeUnit;

/**
 * An envelop wrapping a {@link MediaEvent} with its sequence number and timestamps.
 */
public class MediaEventEnvelop {
    /** Sequence number of this event. */
    private final long mSequence;
    /** Event creation time. */
    private final long mTimestamp;
    /** Event relative time. */
    private final long mRelativeTimeInMillis;
    /** MediaEvent carried by this envelop. */
    private final MediaEvent mMediaEvent;

    /**
     * Construct a MediaEventEnvelop with explicitly provided event timestamps.
     * @param sequence Sequence.
     * @param timestamp Timestamp.
     * @param mediaEvent MediaEvent.
     */
    public MediaEventEnvelop(final long sequence, final long timestamp, final MediaEvent mediaEvent) {
        // Zero is allowed for both sequence and timestamp; negative values throw
        // IllegalArgumentException.
        Preconditions.checkArgument(sequence >= 0, "sequence must be non-negative");
        Preconditions.checkArgument(timestamp >= 0, "timestamp must be non-negative");
        mSequence = sequence;
        mTimestamp = timestamp;
        // Taken from System.nanoTime, so it is only comparable with other envelopes from the same
        // process run, not with wall-clock time, and may be negative.
        mRelativeTimeInMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime());
        mMediaEvent = Preconditions.checkNotNull(mediaEvent, "mediaEvent");
    }

    /**
     * Construct a MediaEventEnvelop with automatically generated timestamps at the time of construction.
     * @param sequence Sequence.
     * @param mediaEvent MediaEvent.
     */
    public MediaEventEnvelop(final long sequence, final MediaEvent mediaEvent) {
        // The timestamp is wall-clock milliseconds at construction; a clock set before the epoch
        // would fail the non-negative check.
        this(sequence, System.currentTimeMillis(), mediaEvent);
    }

    /**
     * @return the event that this envelop encapsulates.
     */
    @JsonProperty("body")
    public MediaEvent getMediaEvent() {
        return mMediaEvent;
    }

    /**
     * @return time in millis based upon {@link System#nanoTime()}, i.e. relative time.
     */
    @JsonProperty("reltime")
    public long getRelativeTimeInMillis() {
        return mRelativeTimeInMillis;
    }

    /**
     * @return event sequence.
     */
    public long getSequence() {
        return mSequence;
    }

    /**
     * @return event timestamp.
     */
    public long getTimestamp() {
        return mTimestamp;
    }

    /**
     * Serialized as "_type" alongside "body", letting readers of the JSON tell the body type
     * apart.
     */
    @JsonProperty("_type")
    public MediaEvent.MediaEventType getType() {
        return mMediaEvent.getMediaEventType();
    }
}

package com.amazon.avod.media.events.clientapi;

import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * One batch of media events of an app instance, as sent to the media events service: each event is a JSON value
 * already serialized.
 */
public class MediaReport {
    private final String mAppInstanceId;
    private final long mTimestamp;
    private final ImmutableList<String> mEvents;

    /**
     * @param appInstanceId the app instance the events come from.
     * @param timestamp the wall-clock time in millis the report is published at.
     * @param events the serialized events.
     */
    public MediaReport(@Nonnull final String appInstanceId, final long timestamp, @Nonnull final List<String> events) {
        mAppInstanceId = Preconditions.checkNotNull(appInstanceId, "appInstanceId");
        // The timestamp is not checked; any long is accepted.
        mTimestamp = timestamp;
        // Copied so that later changes to the caller's list do not alter the report.
        // ImmutableList.copyOf also rejects null elements.
        mEvents = ImmutableList.copyOf(Preconditions.checkNotNull(events, "events"));
    }

    @Nonnull
    public String getAppInstanceId() {
        return mAppInstanceId;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    @Nonnull
    public List<String> getEvents() {
        // The list cannot be modified; add or remove throws UnsupportedOperationException.
        return mEvents;
    }
}

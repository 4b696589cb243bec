package com.amazon.avod.content.smoothstream;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

/**
 * Contains the EventMessage details.
 */
public class EventMessage {
    /**
     * Immutable holder for one event message; durations are converted to TimeSpan once, in the
     * constructor.
     */
    private final int mId;
    @Nonnull
    private final String mSchemeIdUri;
    @Nonnull
    private final String mValue;
    /**
     * Held by reference, not copied, so its position and contents are shared with whoever passed
     * it in or reads it.
     */
    @Nonnull
    private final ByteBuffer mMessageData;
    @Nonnull
    private final TimeSpan mPresentationTimeDelta;
    @Nonnull
    private final TimeSpan mEventDuration;

    /**
     * Constructor for the event message
     * mId The unique id for this event
     * mSchemeIdUri The Scheme Id for the scheme defining the event
     * mValue A value for the event
     * mMessageData A data buffer for the event
     * mTimeScale TimeScale for this event
     * mPresentationTimeDelta The time delta for this event
     * mEventDuration The duration for this event
     */
    public EventMessage(final int id,
            @Nonnull final String schemeIdUri,
            @Nonnull final String value,
            @Nonnull final ByteBuffer messageData,
            final int timeScale,
            final int presentationTimeDelta,
            final int eventDuration) {
        mId = id;
        mSchemeIdUri = Preconditions.checkNotNull(schemeIdUri, "schemeIdUri");
        mValue = Preconditions.checkNotNull(value, "value");
        mMessageData = Preconditions.checkNotNull(messageData, "messageData");
        // Both times share one timescale; for example a delta of 90000 at timeScale 90000 is one
        // second.
        mPresentationTimeDelta = new TimeSpan(presentationTimeDelta, timeScale);
        mEventDuration = new TimeSpan(eventDuration, timeScale);
    }

    /**
     * Event duration.
     */
    @Nonnull
    public TimeSpan getEventDuration() {
        return mEventDuration;
    }

    /**
     * Id for this message.
     */
    public int getId() {
        return mId;
    }

    /**
     * The message data buffer.
     */
    @Nonnull
    public ByteBuffer getMessageData() {
        return mMessageData;
    }

    /**
     * The time delta for this event.
     */
    @Nonnull
    public TimeSpan getPresentationTimeDelta() {
        return mPresentationTimeDelta;
    }

    /**
     * The scheme id uri for this event.
     */
    @Nonnull
    public String getSchemeIdUri() {
        return mSchemeIdUri;
    }

    /**
     * The value for this event.
     */
    @Nonnull
    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "EventMessage{" +
                "mId=" + mId +
                ", mSchemeIdUri='" + mSchemeIdUri + '\'' +
                ", mValue='" + mValue + '\'' +
                ", mMessageData=" + mMessageData +
                ", mPresentationTimeDelta=" + mPresentationTimeDelta +
                ", mEventDuration=" + mEventDuration +
                '}';
    }
}

package com.amazon.avod.ads.api;

import com.amazon.avod.ads.parser.vast.VastOffset;
import com.amazon.avod.ads.parser.vast.VastOffsetType;

/**
 * Represents an offset within a video.
 */
public class Offset {
    private final VastOffsetType mType;
    private final Duration mDuration;
    private final float mPercent;
    /**
     * Used only for position-based offsets; the other constructors set it to 0.
     */
    private final int mPosition;

    /**
     * Constructs an offset representing a percentage of the video duration into the video.
     * @param percent The percent of the video.
     */
    public Offset(final float percent) {
        // The value is stored as given and later multiplied directly by the video length, so 0.25
        // means a quarter and 25 means 25 times.
        this(VastOffsetType.PERCENT, null, percent, 0);
    }

    /**
     * Constructs an offset from the {@link com.amazon.avod.ads.parser.vast.VastOffset}.
     * @param vastOffset VAST offset
     */
    public Offset(final VastOffset vastOffset) {
        this(
            vastOffset.getOffsetType(),
            vastOffset.getTimeSpan() != null ? new Duration(vastOffset.getTimeSpan()) : null,
            vastOffset.getPercentage(),
            vastOffset.getPosition());
    }

    /**
     * Constructs an offset representing a discreet point in the video
     * that's not tied to time, such as the start or the end.
     * @param type Type of position in the video that this represents (a type without a duration).
     */
    public Offset(final VastOffsetType type) {
        // Percent and position are set to 0, and there is no duration.
        this(type, null, 0.0f, 0);
    }

    private Offset(final VastOffsetType type, final Duration duration, final float percentage, final int position) {
        this.mType = type;
        this.mDuration = duration;
        this.mPercent = percentage;
        this.mPosition = position;
    }

    private double getPercent() {
        return mPercent;
    }

    /**
     * The duration of from the start of the video to this {@link Offset}.
     * Only for when the {@link Offset#getType()} is {@link VastOffsetType#TIME_SPAN}.
     * @return The duration whose length is the same size as the offset from the start of the video.
     */
    public Duration getDuration() {
        return mDuration;
    }

    /**
     * The duration of from the start of the video to this {@link Offset}.
     *
     * Only {@link Offset#getType()} values START, TIME_SPAN, PERCENT and END are supported.
     *
     * @param videoDuration Duration of the video to compute the offset from
     * @return The duration whose length is the same size as the offset from the start of the video
     */
    public Duration getDuration(final long videoDuration) {
        switch (getType()) {
            case START:
                return new Duration(0);
            case TIME_SPAN:
                // Returns the stored duration, which can be null if the VAST offset had no time
                // span.
                return this.getDuration();
            case PERCENT:
                // The float percent is widened to double, and the product is truncated toward
                // zero. Example: 0.25 × 10000 ms gives 2500 ms, and 0.3333 × 10 ms gives 3 ms.
                return new Duration((long)(getPercent() * videoDuration));
            case END:
                return new Duration(videoDuration);
            default:
                // Any other offset type, including position-based ones, cannot be turned into a
                // time.
                throw new IllegalStateException(
                    "getDuration() cannot be done for Offset types other than START, TIME_SPAN, PERCENT, and END.");
        }
    }

    /**
     * Visual zero-indexed position of the ad within the creatives provided.
     *
     * @return position of the ad based on Offset
     */
    public int getPosition() {
        return this.mPosition;
    }

    /**
     * This offset's discrete value, must be used to determine how to
     * interpret the offset.
     *
     * Compare against {@link VastOffsetType}
     *
     * @return the offset type
     */
    public VastOffsetType getType() {
        return mType;
    }

}

package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * A point of diagnostic data, placed on the graphs by the content position it was collected at. Points sort by that
 * position, so that the collector's sets hold them oldest first.
 */
class DataPoint implements Comparable<DataPoint> {
    private final TimeSpan mTimeStamp;

    /**
     * @param timeStamp the content position the point was collected at.
     */
    DataPoint(@Nonnull final TimeSpan timeStamp) {
        mTimeStamp = Preconditions.checkNotNull(timeStamp, "timeStamp");
    }

    @Nonnull
    public TimeSpan getTimeStamp() {
        return mTimeStamp;
    }

    @Override
    public int compareTo(@Nonnull final DataPoint other) {
        // Nanosecond order, so two points at the same position compare as 0.
        return Long.compare(mTimeStamp.getTotalNanoSeconds(), other.mTimeStamp.getTotalNanoSeconds());
    }

    @Override
    public boolean equals(final Object other) {
        // The class check keeps points of different subclasses apart even when their times tie.
        // hashCode goes by time alone, so equal points share it.
        return other instanceof DataPoint && other.getClass() == getClass() && compareTo((DataPoint) other) == 0;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(mTimeStamp.getTotalNanoSeconds());
    }
}

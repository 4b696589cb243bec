/*
 * Holds one cached thumbnail as an immutable pair: a non-negative timecode in milliseconds and the
 * path of its image file, both checked on construction.
 */
package com.amazon.avod.content.image;

import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * Represents a single Trickplay image.
 */
public class TrickplayImage {
    private final long mTimecodeMillis;
    private final String mFilepath;

    public TrickplayImage(final long timecodeMillis, @Nonnull final String filepath) {
        // A negative timecode throws IllegalArgumentException; zero is allowed.
        Preconditions.checkArgument(timecodeMillis >= 0, "Timecode cannot be negative. Received %d", timecodeMillis);
        mTimecodeMillis = timecodeMillis;
        mFilepath = Preconditions.checkNotNull(filepath);
    }

    public String getImageFilepath() {
        return mFilepath;
    }

    public long getTimecodeMillis() {
        return mTimecodeMillis;
    }
}

package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;

/**
 * A fragment download that failed, at the bitrate it was downloaded at.
 */
class ErrorDataPoint extends DataPoint {
    private final int mBitrate;

    /**
     * Ordered by time only, so two failures at one position collapse in a sorted set.
     */
    ErrorDataPoint(final TimeSpan timeStamp, final int bitrate) {
        super(timeStamp);
        mBitrate = bitrate;
    }

    /** @return the bitrate of the failed fragment, in bits per second. */
    public int getBitrate() {
        return mBitrate;
    }
}

package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;

/**
 * The quality score of a downloaded video fragment, with the average media (audio plus video) bitrate so far.
 */
class QualityScoreDataPoint extends DataPoint {
    private final double mQualityScore;
    private final float mAvgMediaBitrateMbps;

    /**
     * The score is stored as given, with no range check. The bitrate is in megabits per second.
     */
    QualityScoreDataPoint(final TimeSpan timeStamp, final double qualityScore, final float avgMediaBitrateMbps) {
        super(timeStamp);
        mQualityScore = qualityScore;
        mAvgMediaBitrateMbps = avgMediaBitrateMbps;
    }

    public double getQualityScore() {
        return mQualityScore;
    }

    public float getAvgMediaBitrateMbps() {
        return mAvgMediaBitrateMbps;
    }
}

package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.media.TimeSpan;

/**
 * The QoE evaluator's aggregates at a downloaded video fragment: its bandwidth and latency estimates and its QoE
 * value.
 */
class AggregatedDataPoint extends DataPoint {
    private final int mAggregatedBandwidthBps;
    private final int mAggregatedLatencyMillis;
    private final float mQoeValue;

    /**
     * Ordering and equality come from DataPoint alone. Two aggregates with the same timestamp
     * therefore count as one point in a sorted set.
     */
    AggregatedDataPoint(final TimeSpan timeStamp, final int aggregatedBandwidthBps, final int aggregatedLatencyMillis,
            final float qoeValue) {
        super(timeStamp);
        mAggregatedBandwidthBps = aggregatedBandwidthBps;
        mAggregatedLatencyMillis = aggregatedLatencyMillis;
        mQoeValue = qoeValue;
    }

    public int getAggregatedBandwidthBps() {
        return mAggregatedBandwidthBps;
    }

    public int getAggregatedLatencyMillis() {
        return mAggregatedLatencyMillis;
    }

    public float getQoeValue() {
        return mQoeValue;
    }
}

/*
 * Picks the quality index to request for one fragment of one stream. It starts from the measured
 * average bandwidth and scales it by the confidence from the ConfidenceEvaluator, then by a drain
 * ratio taken from configured graphs. The result is a bits-per-second budget, and the method
 * returns the highest-bitrate quality strictly under it. The playback state comes from
 * HeuristicsSharedInfo, and a stopped or buffering player can get a higher ratio. Quality counts
 * and bitrates come from HeuristicsCallbacks on each call, and if nothing fits the budget, the
 * lowest-bitrate quality is returned.
 */
package com.amazon.avod.content.dash.quality.heuristic.shortbuffer;

import com.amazon.avod.content.dash.quality.heuristic.HeuristicsCallbacks;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsGraph;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackState;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsSharedInfo;
import com.amazon.avod.throughput.BandwidthStats;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;

/**
 * Strategy for selecting which QualityIndex to request for a given Segment/Fragment index
 */
@Deprecated
class QualitySelector {

    private final BandwidthStats mBandwidthMonitor;
    private final HeuristicsCallbacks mCallbacks;
    private final ConfidenceEvaluator mConfidenceEvaluator;
    private final int mStreamIndex;
    /**
     * Maps buffer duration in milliseconds to a drain ratio.
     */
    private final HeuristicsGraph mBufferDurationBandwidthDrainedGraph;
    private final HeuristicsGraph mBandwidthBandwidthKbpsDrainedGraph;
    private final int mDefaultBandwidthBitsPerSecond;
    private final HeuristicsSharedInfo mHeuristicsSharedInfo;
    /**
     * Consulted only when playback is not Playing, and can only raise the drain ratio.
     */
    private final HeuristicsGraph mBandwidthAdjustRatioWhenNotPlayingGraph;

    /**
     * Reads its graphs and start bitrate from the shared singleton configuration.
     */
    QualitySelector(
            final int streamIndex, final BandwidthStats bandwidthMonitor, final HeuristicsCallbacks callbacks,
            final ConfidenceEvaluator confidenceEvaluator, final HeuristicsSharedInfo heuristicsSharedInfo){
        this(streamIndex, bandwidthMonitor, callbacks, confidenceEvaluator, ShortBufferHeuristicsConfig.getInstance(),heuristicsSharedInfo);
    }

    QualitySelector(
            final int streamIndex,
            final BandwidthStats bandwidthMonitor,
            final HeuristicsCallbacks callbacks,
            final ConfidenceEvaluator confidenceEvaluator,
            final ShortBufferHeuristicsConfig config,
            final HeuristicsSharedInfo heuristicsSharedInfo) {
        mStreamIndex = streamIndex;
        mBandwidthMonitor = bandwidthMonitor;
        mCallbacks = callbacks;
        mConfidenceEvaluator = confidenceEvaluator;
        mHeuristicsSharedInfo = heuristicsSharedInfo;
        // The graphs are parsed once here and kept, so later configuration changes do not reach an
        // existing selector.
        mBufferDurationBandwidthDrainedGraph = config.getBufferDurationMillisToDrainedBandwidthRatioGraph();
        mBandwidthBandwidthKbpsDrainedGraph = config.getBandwidthKbpsToDrainedBandwidthRatioGraph();
        mDefaultBandwidthBitsPerSecond = config.getStartVideoBitrateBitsPerSecond();
        mBandwidthAdjustRatioWhenNotPlayingGraph = config.getBandwidthKbpsToDrainedBandwidthRatioGraphWhenNotPlaying();
    }

    /**
     * Returns the index of the smallest bitrate, keeping the earliest index on ties. It returns 0
     * when the fragment reports no qualities.
     */
    private int findLowestBitrateIndex(final int fragmentIndex){
        final int numQualities = mCallbacks.fragmentQualityCount(mStreamIndex, fragmentIndex);
        int lowestBitrate = Integer.MAX_VALUE;
        int lowestBitrateIndex = 0;
        for (int i = 0; i < numQualities; ++i) {
            int bitrate = mCallbacks.fragmentBitrate(mStreamIndex, fragmentIndex, i);
            if (bitrate < lowestBitrate) {
                lowestBitrate = bitrate;
                lowestBitrateIndex = i;
            }
        }
        return lowestBitrateIndex;
    }

    /**
     * Select the quality that matches the throughput requirements best
     * @param bufferDurationMillis buffer duration the client has, in milliseconds
     * @param fragmentIndex what fragment it is choosing the bit rate of
     * @return quality index matching best
     */
    int select(final int bufferDurationMillis, final int fragmentIndex) {
        // The monitor reports bytes per second, so the value is converted to bits before it is
        // compared with fragment bitrates.
        final long avgBandwidthBitsPerSecond = DataUnit.BYTES.toBits(mBandwidthMonitor.getAvgBandwidthBps());
        final float bandwidthKbps = DataUnit.BITS.toKiloBits((float) avgBandwidthBitsPerSecond);
        // Confidence scales the budget first. For example, 4,000,000 bps at confidence 0.4 gives
        // 1,600,000 bps.
        long bandwidthDrainedBps = (long)(avgBandwidthBitsPerSecond * mConfidenceEvaluator.getConfidence());

        double bufferDurationRatio = mBufferDurationBandwidthDrainedGraph.project(bufferDurationMillis);
        // The smaller of the buffer-based and bandwidth-based ratios is kept, so the more cautious
        // of the two wins.
        double drainRatio = Math.min(bufferDurationRatio, mBandwidthBandwidthKbpsDrainedGraph.project(bandwidthKbps));

        // When not playing, favor higher quality if the bandwidth allows it
        if (mHeuristicsSharedInfo.getPlaybackState() != HeuristicsPlaybackState.Playing)
        {
            drainRatio = Math.max(drainRatio, mBandwidthAdjustRatioWhenNotPlayingGraph.project(bandwidthKbps));
        }

        // Continuing the example, a ratio of 0.5 turns 1,600,000 into 800,000 bps. The cast
        // truncates toward zero.
        bandwidthDrainedBps = (long)(bandwidthDrainedBps  * drainRatio);
        // Fall back to the configured start bitrate when no drained bandwidth is available
        if (bandwidthDrainedBps == 0) {
            // The budget is zero when bandwidth, confidence or ratio is zero, or when the product
            // truncates below 1.
            bandwidthDrainedBps = mDefaultBandwidthBitsPerSecond;
        }

        DLog.logf("final bandwidth drained bps: %s", bandwidthDrainedBps);
        final int numQualities = mCallbacks.fragmentQualityCount(mStreamIndex, fragmentIndex);
        // Starting from the lowest bitrate means a valid index is returned even when no quality
        // fits the budget.
        int selectedQuality = findLowestBitrateIndex(fragmentIndex);
        int selectedBitrate = mCallbacks.fragmentBitrate(mStreamIndex, fragmentIndex, selectedQuality);
        for (int qIndex = 0; qIndex < numQualities; ++qIndex) {
            int bitrate = mCallbacks.fragmentBitrate(mStreamIndex, fragmentIndex, qIndex);
            // If the bitrate fits in the drained bandwidth
            if (bitrate < bandwidthDrainedBps) {
                // If this is the best bitrate we have found so far
                if (bitrate > selectedBitrate) {
                    selectedQuality = qIndex;
                    selectedBitrate = bitrate;
                }
            }
        }
        return selectedQuality;
    }
}

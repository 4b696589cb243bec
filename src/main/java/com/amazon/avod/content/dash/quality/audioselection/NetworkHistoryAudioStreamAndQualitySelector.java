/*
 * Picks one audio stream and quality level from a non-empty list by estimating the highest bitrate
 * the network can sustain. It reads the bandwidth mean and standard deviation from the heuristics
 * engine, or from the current network history when the engine reports a zero average, and logs
 * both as a QA event. getMaximumSupportedBitrate turns them into a capped bitrate limit, and
 * getHighestSupportedQuality picks the stream whose first sorted quality level has the highest
 * bitrate within that limit. The result is returned as a one-element immutable list.
 */
package com.amazon.avod.content.dash.quality.audioselection;

import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.framework.network.NetworkHistory;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.qahooks.PlaybackQAEvent;
import com.amazon.avod.qahooks.PlaybackQAMetric;
import com.amazon.avod.qahooks.QALog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class NetworkHistoryAudioStreamAndQualitySelector implements AudioStreamAndQualitySelector {
    private final Heuristics mHeuristics;
    private final NetworkHistoryManager mNetworkHistoryManager;

    private final double[][] mAudioTransferSpeedVariationToSpeedShare;
    private final int mMaxBitrate;

    public NetworkHistoryAudioStreamAndQualitySelector(
            final NetworkHistoryManager networkHistoryManager,
            final Heuristics heuristics,
            final int maxBitrate) {
        mHeuristics = Preconditions.checkNotNull(heuristics, "heuristics");
        mNetworkHistoryManager = Preconditions.checkNotNull(networkHistoryManager, "networkHistoryManager");
        Preconditions.checkNotNull(mHeuristics.getHeuristicsPlaybackConfig(), "heuristicPlaybackConfig");
        // Each row holds a pair {variation factor, speed share} read by index 0 and 1; the
        // constructor checks that the playback config is non-null before reading it.
        mAudioTransferSpeedVariationToSpeedShare = mHeuristics.getHeuristicsPlaybackConfig().getAudioTransferSpeedVariationFactorToTransferSpeedSharePair();
        mMaxBitrate = maxBitrate;
    }

    AudioStreamAndQualityPair getHighestSupportedQuality(final List<StreamIndex> audioStreams, final int maxSupportedBitrate) {
        StreamIndex qualifiedStream = null;
        int highestBitrate = 0;

        for (final StreamIndex stream : audioStreams) {
            final int currentBitrate;
            // Each stream is judged only by the bitrate of the first entry of its sorted quality
            // levels for index 0.
            currentBitrate = stream.getSortedQualityLevels(0)[0].getBitrate();

            // The strict greater-than means that on equal bitrates the earlier stream in the list
            // wins. A bitrate of 0 never qualifies, because highestBitrate starts at 0.
            if (currentBitrate > highestBitrate && currentBitrate <= maxSupportedBitrate) {
                qualifiedStream = stream;
                highestBitrate = currentBitrate;
            }
        }
        if (qualifiedStream == null) {
            // Fall back to the lowest bitrate stream if no stream fits within the supported bitrate
            return AudioStreamSelectionUtils.getLowestBitratePair(audioStreams);
        } else {
            return new AudioStreamAndQualityPair(qualifiedStream, (AudioQualityLevel)qualifiedStream.getSortedQualityLevels(0)[0]);
        }
    }

    // Each (variation factor, share) pair yields a candidate bitrate; the most conservative candidate wins.
    long getMaximumSupportedBitrate(final long bandwidthAverageBitsPerSecond, final long bandwidthStDevBitsPerSecond) {
        final int transferSpeedShareSize = mAudioTransferSpeedVariationToSpeedShare.length;
        long maxSupportedBitrate = Long.MAX_VALUE;

        // With an empty table the loop never runs, so Long.MAX_VALUE falls through and mMaxBitrate
        // becomes the result.
        for (int i = 0; i < transferSpeedShareSize; i++) {
            final double factor = mAudioTransferSpeedVariationToSpeedShare[i][0];
            final double headRoomToMediaBitrateShare = mAudioTransferSpeedVariationToSpeedShare[i][1];
            // Example: with an average of 1,000,000 bps and a deviation of 200,000 bps, the row
            // {1.0, 0.5} gives 0.5 × 800,000 = 400,000 and the row {0.0, 0.8} gives 800,000, so
            // 400,000 is kept. A large factor times the deviation can push a candidate below zero.
            final long supportedBitRateCandidate = (long)(headRoomToMediaBitrateShare * (bandwidthAverageBitsPerSecond - (factor * bandwidthStDevBitsPerSecond)));

            maxSupportedBitrate = Math.min(maxSupportedBitrate, supportedBitRateCandidate);
        }

        // Capping the max supported bitrate for audio selection.
        return Math.min(mMaxBitrate, maxSupportedBitrate);
    }

    @Override
    public List<AudioStreamAndQualityPair> select(final List<StreamIndex> audioStreams) {
        Preconditions.checkNotNull(audioStreams, "audioStreams");
        // An empty list is rejected here, so the lowest-bitrate fallback always has at least one
        // stream to choose from.
        Preconditions.checkArgument(audioStreams.size() > 0, "Number of audio streams must be positive");

        long bandwidthAverageBitsPerSecond;
        long bandwidthStDevBitsPerSecond;
        // The heuristic reporting is optional. If it's there we always prefer that.
        final long reportedBandwidthBytesPerSecond = mHeuristics.getBandwidthAverageBytesPerSecond();
        final long reportedBandwidthStandardDeviationBytesPerSecond = mHeuristics.getBandwidthStandardDeviationBytesPerSecond();

        // The reported deviation is used only when the reported average is non-zero; otherwise
        // both values come from network history.
        if (reportedBandwidthBytesPerSecond != 0) {
            bandwidthAverageBitsPerSecond = DataUnit.BYTES.toBits(reportedBandwidthBytesPerSecond);
            bandwidthStDevBitsPerSecond = DataUnit.BYTES.toBits(reportedBandwidthStandardDeviationBytesPerSecond);
        } else {
            // Without a heuristic report, fall back to the bandwidth information from network history
            final NetworkHistory networkHistory = mNetworkHistoryManager.getCurrentNetworkHistory();
            // With no network history, both values are 0, so every candidate is 0 and no stream
            // passes the positive-bitrate test. Selection then falls back to the lowest-bitrate
            // pair.
            bandwidthAverageBitsPerSecond = networkHistory == null ? 0 : networkHistory.getHeuristicAverageBandwidthBps();
            bandwidthStDevBitsPerSecond = networkHistory == null ? 0 : networkHistory.getHeuristicStdevBandwidthBps();
        }
        QALog.newQALog(PlaybackQAEvent.HEURISTIC_NETWORK_INFO_LOAD)
                .addMetric(PlaybackQAMetric.BANDWIDTH, bandwidthAverageBitsPerSecond)
                .addMetric(PlaybackQAMetric.BANDWIDTH_STDEV, bandwidthStDevBitsPerSecond)
                .send();

        final long maxSupportedAudioBitrate = getMaximumSupportedBitrate(bandwidthAverageBitsPerSecond, bandwidthStDevBitsPerSecond);
        // The limit is at most mMaxBitrate, an int, before this narrowing cast.
        final AudioStreamAndQualityPair selectedAudioStream = getHighestSupportedQuality(audioStreams, (int)maxSupportedAudioBitrate);

        return ImmutableList.of(selectedAudioStream);
    }

}

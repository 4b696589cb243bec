package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingHeuristicConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.Manifest;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.framework.network.NetworkHistory;
import com.amazon.avod.media.framework.network.NetworkHistoryManager;
import com.amazon.avod.util.DLog;

/**
 * This selector will downswitch to a low quality stream and keep the buffer from running empty.
 * Once the buffer has reached a safe level, this selector will get out of the way to let other
 * selectors choose the bitrate.
 */
public class LowBufferBitrateSelectionComponent implements StreamingBitrateSelectionComponent {

    private final SmoothStreamingPlaybackConfig mConfig;
    private final NetworkHistoryManager mNetworkHistoryManager;
    private final float mThreshold;
    private final long mControlTimeInNanoseconds;
    private QualityLevel mInitialQuality;

    public LowBufferBitrateSelectionComponent(
            final SmoothStreamingHeuristicConfig heuristicConfig,
            final SmoothStreamingPlaybackConfig config,
            final NetworkHistoryManager networkHistoryManager) {
        mConfig = config;
        mNetworkHistoryManager = networkHistoryManager;
        // The lookup factor scales raw bandwidth down before it is used to pick a level.
        mThreshold = heuristicConfig.getLookupFactor();
        mControlTimeInNanoseconds = heuristicConfig.getLowBufferControlDurationInNanos();
    }

    /**
     * @param bandwidth current bps value
     * @return bandwidth scaled by threshold factor.
     */
    private int getAvailableBandwidth(final int bandwidth) {
        // Truncates toward zero. Example: 2,000,000 bps with a factor of 0.8 gives 1,600,000.
        return (int) (bandwidth * mThreshold);
    }

    private QualityLevel selectQualityLevelForBandwidth(final int chunkNumber, final StreamIndex stream, final int availableBandwidth) {
        return stream.getQualityLevelLessThanEqual(chunkNumber, availableBandwidth);
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        final Manifest manifest = contentSessionContext.getManifest();

        // Only use the last known network history if we are configured to use it for initial quality selection
        final NetworkHistory networkHistory;
        // Resuming with the last measured bandwidth is opt-in, and otherwise the fixed
        // empty-buffer bitrate is always used.
        if (mConfig.useLastBandwidthForAccessPointOnResume()) {
            networkHistory = mNetworkHistoryManager.getCurrentNetworkHistory();
        } else {
            networkHistory = null;
        }

        // Set the bandwidth to pick the initial video quality.
        final int bandwidth;
        if (networkHistory != null) {
            // The configured empty buffer bitrate is used as is, without the threshold factor.
            bandwidth = getAvailableBandwidth(networkHistory.getAverageBandwidthBps());
        } else {
            // Without network history, fall back to the configured empty buffer bitrate
            bandwidth = mConfig.getMaxVideoBitrateWhenBufferEmpty();
        }

        final StreamIndex videoStream = manifest.getVideoStream();
        mInitialQuality = selectQualityLevelForBandwidth(contentSessionContext.getState().getConsumptionHead(videoStream.getIndex()), videoStream, bandwidth);
        DLog.logf("Selected initial video quality level of %s", mInitialQuality.getBitrate());
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state, final QualityLevel baseSelection) {
        // Nothing selected or buffered yet: use the initial quality
        if (state.getPreviousQuality() == null && state.getBufferedContentInNanos() == 0) {
            return mInitialQuality;
        }

        // At or under the control duration of buffered content, the base selection is ignored and
        // the level is chosen from scaled bandwidth alone. Above it, the base selection passes
        // through.
        if (state.getBufferedContentInNanos() <= mControlTimeInNanoseconds) {
            final int adjustedBandwidth = getAvailableBandwidth(state.getBandwidth());

            return selectQualityLevelForBandwidth(state.getChunkIndex(), state.getStream(), adjustedBandwidth);
        }

        return baseSelection;
    }
}

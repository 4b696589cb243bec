package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.LiveStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.FragmentType;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * A live streaming specific logic to cap quality level used in the stream based on the client
 * capability and the server configured quality level cap.
 */
class LiveStreamingCappedQualityBitrateSelectionComponent implements StreamingBitrateSelectionComponent {

    /**
     * This class captures the capped quality levels for video in a live stream.
     */
    static class LiveCappedVideoBitrates {
        private final QualityLevel mBaselineBitrateCap;
        private final QualityLevel mUpgradeBitrateCap;

        private LiveCappedVideoBitrates(final QualityLevel baselineBitrateCap,
                                        final QualityLevel upgradeBitrateCap) {
            mBaselineBitrateCap = baselineBitrateCap;
            mUpgradeBitrateCap = upgradeBitrateCap;
        }

        QualityLevel getBaselineBitrateCap() {
            return mBaselineBitrateCap;
        }

        QualityLevel getUpgradeBitrateCap() {
            return mUpgradeBitrateCap;
        }

        /*
         * Compare the device capabilities with server configured quality level cap to come up with
         * quality levels for baseline and upgrade fragments. The baseline cap is the highest level
         * not above the smaller of the server side cap and the client side share of the total cap.
         * The upgrade cap is the highest level not above what remains of the total cap after the
         * baseline cap, but never below the lowest available level.
         */
        static LiveCappedVideoBitrates newLiveCappedVideoBitrates(
                final int videoBitrateToCap,
                final QualityLevel[] sortedVideoQualityLevels,
                final double baselineShare,
                final int serverSideBaselineBitrateCap) {
            Preconditions.checkArgument(videoBitrateToCap > 0, "videoBitrateToCap");
            Preconditions.checkArgument(baselineShare >= 0, "baselineShare");
            Preconditions.checkNotNull(sortedVideoQualityLevels, "sortedVideoQualityLevels");
            Preconditions.checkArgument(sortedVideoQualityLevels.length > 0, "sortedVideoQualityLevels should contain at least one element");
            // The maximum possible baseline cap from the client side configuration should be lower than the half of max possible bitrate the client
            Preconditions.checkArgument(baselineShare < 0.5, "baselineShare should be less than 0.5");
            Preconditions.checkArgument(serverSideBaselineBitrateCap > 0, "serverSideBaselineBitrateCap");

            // The product is truncated toward zero, not rounded. Example: total cap 3,000,000 bps
            // and share 0.3 give a client side cap of 900,000 bps; with a server cap of 1,200,000
            // the effective baseline cap is 900,000.
            final int clientSideBaselineBitrateCap =
                    Double.valueOf((videoBitrateToCap * baselineShare)).intValue();
            // The effective baseline bitrate cap should be the smaller one from both server and client side capping.
            final int baselineBitrateToCap = Math.min(serverSideBaselineBitrateCap, clientSideBaselineBitrateCap);

            // Starting at the lowest level means that if every level is above the cap, the lowest
            // level is still used. The loop relies on ascending order, so the last match is the
            // highest level within the cap.
            QualityLevel baselineBitrateCap = sortedVideoQualityLevels[0];
            for (QualityLevel currentQualityLevel : sortedVideoQualityLevels) {
                if (currentQualityLevel.getBitrate() <= baselineBitrateToCap) {
                    baselineBitrateCap = currentQualityLevel;
                }
            }

            // The upgrade budget is what the chosen baseline level leaves of the total. Example:
            // total 3,000,000 and baseline level 800,000 leave 2,200,000 for upgrade fragments.
            final int highestPossibleUpgradeBitrate = videoBitrateToCap - baselineBitrateCap.getBitrate();
            // Keep the upgrade cap at no less than the lowest available bitrate
            final int upgradeBitrateToCap =
                    Math.max(sortedVideoQualityLevels[0].getBitrate(), highestPossibleUpgradeBitrate);

            // As with the baseline, this falls back to the lowest level when none fits, and
            // ascending order makes the last match the highest one within the cap.
            QualityLevel upgradeBitrateCap = sortedVideoQualityLevels[0];
            for (QualityLevel currentQualityLevel : sortedVideoQualityLevels) {
                if (currentQualityLevel.getBitrate() <= upgradeBitrateToCap) {
                    upgradeBitrateCap = currentQualityLevel;
                }
            }
            return new LiveCappedVideoBitrates(baselineBitrateCap, upgradeBitrateCap);
        }
    }

    private final MediaQualityConfig mConfig;

    private final int mServerSideBaselineBitrateCap;

    /**
     * This stays false for non-live sessions, so selectQuality passes every selection through
     * unchanged.
     */
    private boolean mIsInitialized = false;

    private LiveCappedVideoBitrates mLiveCappedVideoBitrates;

    public LiveStreamingCappedQualityBitrateSelectionComponent(
            final MediaQualityConfig mediaQualityConfig,
            final LiveStreamingPlaybackConfig liveStreamingPlaybackConfig) {
        mConfig = mediaQualityConfig;
        mServerSideBaselineBitrateCap = liveStreamingPlaybackConfig.getLiveStreamingBaselineBitrateCap();
    }

    @Override
    public void initialize(final ContentSessionContext contentSessionContext) {
        // Capping applies only to live streams, and the caps are left null otherwise.
        if (!contentSessionContext.getSpecification().isLiveStream()) {
            return;
        }
        final StreamIndex videoStreamIndex = contentSessionContext.getStreamSelections().getVideoStream();
        final QualityLevel[] sortedQualityLevels = videoStreamIndex.getSortedQualityLevels(
                contentSessionContext.getState().getConsumptionHead(videoStreamIndex.getIndex()));
        checkArgument(sortedQualityLevels.length > 0, "No quality found in video stream.");
        final MediaQuality mediaQuality = contentSessionContext.getState().getMediaQuality();

        // The total cap depends on media quality, maximum resolution and the codec of the lowest
        // sorted level. It must be positive, or newLiveCappedVideoBitrates throws.
        final int videoBitrateCap = mConfig.getVideoStreamingBitrateCap(mediaQuality,
                contentSessionContext.getMaxResolution(), sortedQualityLevels[0].getFourCC());

        final double clientSideBaselineShare = checkNotNull(contentSessionContext.getHeuristics(),
                "Heuristics must be nonnull in live streaming.").getDownloadConfig().getBaselineShare();

        mLiveCappedVideoBitrates = LiveCappedVideoBitrates.newLiveCappedVideoBitrates(
                videoBitrateCap, sortedQualityLevels, clientSideBaselineShare, mServerSideBaselineBitrateCap);

        DLog.logf("Live streaming client side capping information: total cap -> %sbps" +
                        " | baseline -> %sbps | upgrade -> %sbps", videoBitrateCap,
                mLiveCappedVideoBitrates.getBaselineBitrateCap().getBitrate(),
                mLiveCappedVideoBitrates.getUpgradeBitrateCap().getBitrate());

        // This is set only after the caps are built, so a failure above leaves the component
        // passing selections through.
        mIsInitialized = true;
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state,
                                      final QualityLevel baseSelection) {
        if (!mIsInitialized) {
            return baseSelection;
        }

        final QualityLevel cappedBitrate;
        final FragmentType currentFragmentType = state.getFragmentType();
        // Only baseline and upgrade fragments are capped, and any other fragment type keeps the
        // base selection.
        switch (currentFragmentType) {
            case BASELINE:
                cappedBitrate = mLiveCappedVideoBitrates.getBaselineBitrateCap();
                break;
            case UPGRADE:
                cappedBitrate = mLiveCappedVideoBitrates.getUpgradeBitrateCap();
                break;
            default:
                return baseSelection;
        }

        // Only lowers the selection and never raises it, and a tie keeps the base selection.
        if (baseSelection.getBitrate() > cappedBitrate.getBitrate()) {
            return cappedBitrate;
        }
        return baseSelection;
    }
}

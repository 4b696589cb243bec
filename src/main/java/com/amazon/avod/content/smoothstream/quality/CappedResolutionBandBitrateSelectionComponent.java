/*
 * Caps the heuristic's video choice by a resolution band that the media quality config derives
 * from the band of the session's maximum resolution. The enabled flag is read once at construction
 * and the band cap once in initialize, which must run before selectQuality. Selection walks the
 * stream's sorted levels from the last index toward the first, keeping each level the band cap
 * satisfiesOrExceeds and stopping at the first one it does not. The heuristic's pick is replaced
 * only when its bitrate is higher.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import javax.annotation.Nonnull;

/**
 * A bitrate selection component that defines the maximum bitrate at which content should play
 * based on a resolution band cap.
 * This component gets its resolution cap value from {@link MediaQualityConfig#getResolutionBandCapForManifestType(VideoResolution.ResolutionBand)}.
 * Then, we go through the sorted quality level list from the highest down and choose the highest
 * quality level whose resolution is within the cap.
 */
public class CappedResolutionBandBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private final MediaQualityConfig mConfig;
    private final boolean mIsResolutionBandBasedCappingEnabled;

    @Nonnull
    private ContentSessionContext mContext;

    @Nonnull
    private VideoResolution.ResolutionBand mResolutionBandCap = VideoResolution.ResolutionBand.UNKNOWN;

    public CappedResolutionBandBitrateSelectionComponent(final MediaQualityConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
        mIsResolutionBandBasedCappingEnabled = mConfig.isResolutionBandBasedCappingEnabled();
    }

    @Override
    public void initialize(@Nonnull final ContentSessionContext context) {
        mContext = Preconditions.checkNotNull(context, "context");
        // With an empty resolution list the maximum resolution is never read and the cap is not
        // looked up.
        if (mContext.getAvailableResolutions().length > 0) {
            mResolutionBandCap = mConfig.getResolutionBandCapForManifestType(mContext.getMaxResolution().getResolutionBand());
        }
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state,
                                      final QualityLevel heuristicQuality) {
        // Only cap video quality level
        if (!state.getStream().isVideo() || !mIsResolutionBandBasedCappingEnabled
                || mResolutionBandCap == VideoResolution.ResolutionBand.UNKNOWN || mContext.getSessionType().isDownload()
                || !mContext.getState().shouldUseQualityCap()) {
            return heuristicQuality;
        }

        final QualityLevel[] sortedQualities = state.getStream().getSortedQualityLevels(
                mContext.getState().getConsumptionHead(state.getStream().getIndex()));
        // The default is the last sorted level, which is used as-is even if it fails the band
        // test.
        QualityLevel bestQualityForResolutionBand = sortedQualities[sortedQualities.length - 1];
        // The walk stops at the first level outside the band, so a fitting level at a lower index
        // is not reached. For example, with indexes 2, 1 and 0 where 2 and 1 fit and 0 does not,
        // the result is index 1.
        for (int i = sortedQualities.length - 1; i >= 0; i--) {
            // Assumes every level of a video stream is a VideoQualityLevel; the cast throws
            // otherwise.
            final VideoQualityLevel currentQuality = (VideoQualityLevel)sortedQualities[i];
            if (mResolutionBandCap.satisfiesOrExceeds(currentQuality.getMaxWidth(), currentQuality.getMaxHeight())) {
                bestQualityForResolutionBand = currentQuality;
            } else {
                break;
            }
        }

        // A heuristic pick at or below the capped bitrate is kept unchanged.
        if (heuristicQuality.getBitrate() > bestQualityForResolutionBand.getBitrate()) {
            DLog.devf("CAPPED QUALITY! heuristic: %s, capped: %s, resolutionBandCap(%s x %s), cappedResolution(%s x %s)",
                    heuristicQuality,
                    bestQualityForResolutionBand,
                    mResolutionBandCap.getMinWidth(),
                    mResolutionBandCap.getMinHeight(),
                    bestQualityForResolutionBand.getMaxWidth(),
                    bestQualityForResolutionBand.getMaxHeight());
            return bestQualityForResolutionBand;
        }
        return heuristicQuality;
    }
}

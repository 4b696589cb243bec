/*
 * Caps the heuristic's chosen video quality at a bitrate limit from the media quality config, and
 * also at the session's maximum resolution band when that band is known. initialize must run
 * before selectQuality: it stores the session context and reads both the pre-player-bind quality
 * cap and the session types it applies to. For each video selection it keeps the last sorted level
 * within both limits, and returns it if the heuristic's pick has a higher bitrate. Audio and other
 * streams pass through unchanged.
 */
package com.amazon.avod.content.smoothstream.quality;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.playback.internal.config.MediaQualityConfig;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * A bitrate selection component that defines the maximum bitrate at which content should play.
 */
public class CappedQualityBitrateSelectionComponent implements StreamingBitrateSelectionComponent {
    private final MediaQualityConfig mConfig;

    @Nonnull
    private ContentSessionContext mContext;

    /**
     * Read once in initialize, so config changes take effect only on the next initialize.
     */
    @Nonnull
    private MediaQuality mQualityCapPrePlayerBind;

    /**
     * Holds session type names, matched against the enum name of the context's session type.
     */
    @Nonnull
    private Set<String> mSessionTypesToCapPrePlayerBind;

    public CappedQualityBitrateSelectionComponent(final MediaQualityConfig config) {
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    @Override
    public void initialize(@Nonnull final ContentSessionContext context) {
        mContext = Preconditions.checkNotNull(context, "context");
        mQualityCapPrePlayerBind = mConfig.getQualityCapPrePlayerBind();
        mSessionTypesToCapPrePlayerBind = mConfig.getSessionTypesToCapQualityPrePlayerBind();
    }

    @Override
    public QualityLevel selectQuality(final StreamingBitrateSelectionState state,
                                      final QualityLevel heuristicQuality) {
        // Only cap video quality level
        if (!state.getStream().isVideo()) {
            return heuristicQuality;
        }

        final ContentSessionState sessionState = mContext.getState();

        // For the configured session types, use the pre-player-bind quality cap while the
        // session state asks for the quality cap; otherwise use the session's media quality.
        final MediaQuality mediaQuality =
                (mSessionTypesToCapPrePlayerBind.contains(mContext.getSessionType().name())
                        && sessionState.shouldUseQualityCap())
                        ? mQualityCapPrePlayerBind : sessionState.getMediaQuality();

        final VideoResolution.ResolutionBand resolutionBand = sessionState.getMaxResolution();
        // The cap lookup uses the FourCC of the heuristic's pick, together with the context's
        // maximum resolution.
        final String audioFourCC = heuristicQuality.getFourCC();

        final int bitrateCapForStreamContext = mConfig.getVideoStreamingBitrateCap(mediaQuality,
                                                                                   mContext.getMaxResolution(),
                                                                                   audioFourCC);

        // Starts from the first sorted level so that a result exists even when no level meets both
        // limits; an empty array would throw here.
        QualityLevel bestQuality = state.getStream().getSortedQualityLevels(
                sessionState.getConsumptionHead(state.getStream().getIndex()))[0];

        // Each qualifying level overwrites bestQuality, so the last qualifying level in array
        // order wins. For example, if the levels come as 1000, 2500 and 4000 with a cap of 3000,
        // first 1000 and then 2500 qualify, and 2500 is kept.
        for (final QualityLevel candidateQuality : state.getStream().getSortedQualityLevels(
                sessionState.getConsumptionHead(state.getStream().getIndex()))) {
            // Every level of a video stream is assumed to be a VideoQualityLevel; the cast throws
            // otherwise.
            final VideoQualityLevel candidateVideoQualityLevel = (VideoQualityLevel) candidateQuality;
            // An UNKNOWN band skips the resolution test, leaving only the bitrate cap.
            if ((candidateVideoQualityLevel.getBitrate() <= bitrateCapForStreamContext)
                && (resolutionBand == VideoResolution.ResolutionBand.UNKNOWN
                    || resolutionBand.doesNotExceed(candidateVideoQualityLevel.getMaxWidth(),
                                                    candidateVideoQualityLevel.getMaxHeight()))) {
                bestQuality = candidateQuality;
            }
        }

        // Only a cap with a lower bitrate replaces the heuristic's pick. When the heuristic's
        // bitrate is equal or lower, it is returned unchanged even if its resolution exceeds the
        // band.
        if (heuristicQuality.getBitrate() > bestQuality.getBitrate()) {
            DLog.devf("CAPPED QUALITY! heuristic: %s, capped: %s, maxBitrate %s, resolution %s",
                      heuristicQuality,
                      bestQuality,
                      bitrateCapForStreamContext,
                      resolutionBand);
            return bestQuality;
        }
        return heuristicQuality;
    }
}

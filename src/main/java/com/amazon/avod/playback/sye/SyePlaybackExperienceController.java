/*
 * Adapts a Sye player to the app's playback experience controller interface. Queries are answered
 * from shared holders filled elsewhere (audio tracks, the live timeline, the domain vending
 * machine and the reporter holder) and from the player's video stream info. Control calls go
 * straight to the player: volume, closed captions, stop and resume, and CDN failover, which swaps
 * the player's Sye system to the next domain. Interface features with no Sye counterpart here
 * return fixed values, log, throw or do nothing.
 */
package com.amazon.avod.playback.sye;

import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.content.urlvending.TimeShiftPolicy;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.support.MediaCodecDeviceCapabilityDetector;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.playback.LiveEventInfo;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.config.PlaybackDebugOverride;
import com.amazon.avod.playback.subtitles.SubtitlesListener;
import com.amazon.avod.playback.sye.listeners.AudioTracksHolder;
import com.amazon.avod.playback.sye.listeners.SubtitleTracksHolder;
import com.amazon.avod.playback.sye.listeners.SyeTimelineHolder;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.SyeConfig;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.valvovik.sye.syeClient.ISyePlayer;
import com.valvovik.sye.syeClient.SyeFrontend;
import com.valvovik.sye.syeClient.SyeSystem;
import com.valvovik.sye.syeClient.generated.enums.SyePlayerState;
import com.valvovik.sye.syeClient.video.ISyeVideoStreamInfo;

import java.util.Collections;
import java.util.Set;

import javax.annotation.Nonnull;

public class SyePlaybackExperienceController implements PlaybackExperienceController {
    private static final VideoRegion DEFAULT_VIDEO_REGION = new VideoRegion(0, 0, 0, 0);

    private VideoRegion mVideoRegion = DEFAULT_VIDEO_REGION;
    private LiveEventInfo mLiveEventInfo = null;
    private final ISyePlayer mPlayer;
    private final SyeDomainVendingMachine mSyeDomainVendingMachine;
    private final AloysiusReporterHolder mAloysiusReporterHolder;
    private final AudioTracksHolder mAudioTracksHolder;
    private final SubtitleTracksHolder mSubtitleTracksHolder;
    private final SyeTimelineHolder mTimelineHolder;
    private final TimeShiftPolicy mTimeShiftPolicy;
    private final SyeConfig mSyeConfig;
    private final PlaybackDebugOverride mOverride;
    private final MediaCodecDeviceCapabilityDetector mMediaCodecDeviceCapabilityDetector;
    private final SyeVideoResolutionCap mVideoResolutionCap;
    private final SyeViewHolder mViewHolder;

    SyePlaybackExperienceController(@Nonnull final ISyePlayer player,
                                    @Nonnull final SyeDomainVendingMachine syeDomainVendingMachine,
                                    @Nonnull final AloysiusReporterHolder aloysiusReporterHolder,
                                    @Nonnull final MediaCodecDeviceCapabilityDetector mediaCodecDeviceCapabilityDetector,
                                    @Nonnull final AudioTracksHolder audioTracksHolder,
                                    @Nonnull final SubtitleTracksHolder subtitleTracksHolder,
                                    @Nonnull final SyeViewHolder viewHolder,
                                    @Nonnull final SyeTimelineHolder timelineHolder,
                                    @Nonnull final TimeShiftPolicy timeShiftPolicy,
                                    @Nonnull final SyeConfig syeConfig) {
            // The production constructor takes the shared debug override and builds a resolution
            // cap from the same SyeConfig.
            this(player, syeDomainVendingMachine, aloysiusReporterHolder, mediaCodecDeviceCapabilityDetector, audioTracksHolder,
            subtitleTracksHolder, viewHolder, timelineHolder, timeShiftPolicy, syeConfig, PlaybackDebugOverride.getInstance(),
            new SyeVideoResolutionCap(syeConfig));
    }

    @VisibleForTesting
    /* package */ SyePlaybackExperienceController(@Nonnull final ISyePlayer player,
                                              @Nonnull final SyeDomainVendingMachine syeDomainVendingMachine,
                                              @Nonnull final AloysiusReporterHolder aloysiusReporterHolder,
                                              @Nonnull final MediaCodecDeviceCapabilityDetector mediaCodecDeviceCapabilityDetector,
                                              @Nonnull final AudioTracksHolder audioTracksHolder,
                                              @Nonnull final SubtitleTracksHolder subtitleTracksHolder,
                                              @Nonnull final SyeViewHolder viewHolder,
                                              @Nonnull final SyeTimelineHolder timelineHolder,
                                              @Nonnull final TimeShiftPolicy timeShiftPolicy,
                                              @Nonnull final SyeConfig syeConfig,
                                              @Nonnull final PlaybackDebugOverride playbackDebugOverride,
                                              @Nonnull final SyeVideoResolutionCap syeVideoResolutionCap) {
        mPlayer = Preconditions.checkNotNull(player, "player");
        mSyeDomainVendingMachine = Preconditions.checkNotNull(syeDomainVendingMachine, "syeDomainVendingMachine");
        mAloysiusReporterHolder = Preconditions.checkNotNull(aloysiusReporterHolder, "aloysiusReporterHolder");
        mAudioTracksHolder = Preconditions.checkNotNull(audioTracksHolder, "audioTracksHolder");
        mViewHolder = Preconditions.checkNotNull(viewHolder, "viewHolder");
        mSubtitleTracksHolder = Preconditions.checkNotNull(subtitleTracksHolder, "subtitleTracksHolder");
        mTimelineHolder = Preconditions.checkNotNull(timelineHolder, "timelineHolder");
        mTimeShiftPolicy = Preconditions.checkNotNull(timeShiftPolicy, "timeShiftPolicy");
        mSyeConfig = Preconditions.checkNotNull(syeConfig, "syeConfig");
        mOverride = Preconditions.checkNotNull(playbackDebugOverride, "override");
        mMediaCodecDeviceCapabilityDetector = Preconditions.checkNotNull(mediaCodecDeviceCapabilityDetector, "mediaCodecDeviceCapabilityDetector");
        mVideoResolutionCap = Preconditions.checkNotNull(syeVideoResolutionCap, "videoResolutionCap");
    }

    @Override
    public void deregisterSubtitleListener(SubtitlesListener subtitlesListener)
    {

    }

    @Override
    public PlaybackMediaEventReporters getAloysiusReporter() {
        // Throws IllegalStateException if the reporter holder has not been given its reporters
        // yet.
        return mAloysiusReporterHolder.getMediaEventReporters();
    }

    @Override
    public Optional<String> getAudioTrackId() {
        // The audio track id is the current audio language code, not a separate track identifier.
        return getLanguage();
    }

    @Override
    public ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() {
        // Per-track metadata is not exposed, so the list is empty.
        return ImmutableList.of();
    }

    @Override
    public Set<String> getAvailableAudioLanguages() {
        return mAudioTracksHolder.getAudioLanguages();
    }

    @Override
    public Set<String> getAvailableSubtitleLanguageCodes() {
        // The subtitle list is populated from the current audio language.
        final String currentAudio = mAudioTracksHolder.getCurrentAudioLanguage();
        // With current audio "en" this returns {"en"}. With no current language it returns an
        // empty set, which also makes isStreamingSubtitlesSupported false.
        return currentAudio == null
                ? Collections.<String>emptySet()
                : Sets.newHashSet(currentAudio);
    }

    @Override
    public Optional<String> getCurrentAudioLanguage()
    {
        return Optional.fromNullable(mAudioTracksHolder.getCurrentAudioLanguage());
    }

    /**
     * Returns the same value as getCurrentAudioLanguage: absent when the tracks holder has no
     * current language.
     */
    public Optional<String> getLanguage() {
        return Optional.fromNullable(mAudioTracksHolder.getCurrentAudioLanguage());
    }

    @Override
    public long getLiveTimeWindowEndMillis() {
        // Clamped to at least 1 ms, so a live position of 0 or below is reported as 1.
        return Math.max(mTimelineHolder.getLivePosUtcMillis(), 1);
    }

    @Override
    public long getLiveTimeWindowStartMillis() {
        // The window start is the live position minus the DVR length of the current domain; live
        // 1,000,000 ms with a 300,000 ms DVR gives 700,000.
        return mTimelineHolder.getLivePosUtcMillis() - mSyeDomainVendingMachine.currentSyeDomain().getDvrDurationMillis();
    }

    @Override
    public VideoConfig getVideoConfig() {
        final ISyeVideoStreamInfo videoStreamInfo = mPlayer.getVideoStreamInfo();
        // A zero height is treated like a missing stream; it also keeps the aspect ratio below
        // from dividing by zero.
        if (videoStreamInfo == null || videoStreamInfo.getHeight() == 0) {
            DLog.warnf("Calling getVideoConfig() before stream starts, returning default config.");
            int defaultWidth = mSyeConfig.getMaxHFRDisplayWidth();
            int defaultHeight = mSyeConfig.getMaxHFRDisplayHeight();

            // The fallback uses the configured maximum HFR display size for both resolutions and
            // the aspect ratio; 1920 by 1080 gives about 1.778.
            VideoResolution videoResolution = new VideoResolution(defaultWidth, defaultHeight, (float)defaultWidth/(float)defaultHeight);
            return new VideoConfig("h264", videoResolution, videoResolution, null, false, false, (float)defaultWidth/(float)defaultHeight);

        }
        // The ratio is computed in float, so 1280 by 720 gives about 1.778 rather than integer 1.
        VideoResolution videoResolution = new VideoResolution(videoStreamInfo.getWidth(),
                videoStreamInfo.getHeight(),
                (float) videoStreamInfo.getWidth() / (float) videoStreamInfo.getHeight());

        // The codec string is fixed at "h264", and the same resolution object fills both
        // resolution arguments.
        return new VideoConfig("h264",
                videoResolution,
                videoResolution,
                null,
                false,
                false,
                (float) videoStreamInfo.getWidth() / (float) videoStreamInfo.getHeight());

    }

    @Override
    public PlaybackZoomLevel getZoomLevel() {
        return PlaybackZoomLevel.NATIVE;
    }

    @Override
    public boolean isStreamingSubtitlesSupported() {
        // True exactly when the audio holder has a current language.
        return !getAvailableSubtitleLanguageCodes().isEmpty();
    }

    @Override
    public void manuallyTriggerFailover(@Nonnull final FailoverType failoverType,
                                        @Nonnull final FailoverMode failoverMode) {
        // Only CDN failover is handled, and failoverMode is not consulted. Every other type throws
        // UnsupportedOperationException.
        switch (failoverType) {
            case CDN:
                // A null holder means no domain was available; failover then only logs, and the
                // player keeps its current system.
                final SyeDomainHolder holder = mSyeDomainVendingMachine.nextSyeDomain();
                if (holder == null) {
                    DLog.warnf("Manually triggered failover but no SyeDomains are available...");
                    return;
                }
                // The new frontend uses the next domain's base URL and its token, and is wrapped
                // in a system that replaces the player's.
                final SyeFrontend frontend = new SyeFrontend(holder.getSyeDomain().getBaseUrl(), holder.getToken());
                final SyeSystem syeSystem = new SyeSystem(frontend);
                mPlayer.updateSyeSystem(syeSystem);
                // Only a player that is Playing is resumed after the swap; in other states the
                // player is left as it is.
                if (mPlayer.getPlayerState() == SyePlayerState.Playing) {
                    mPlayer.playResume();
                }
                DLog.logf("Switched to sye cdn %s", holder.getSyeDomain().getName());
                break;
            default:
                throw new UnsupportedOperationException("Currently only cdn switching is supported");

        }
    }

    @Override
    public void onSubtitlesCallbackComplete() {

    }

    @Override
    public void registerSubtitleListener(SubtitlesListener subtitlesListener) {

    }

    @Override
    public void scaleVolume(float v) {
        // The volume factor is passed to the player unchanged.
        mPlayer.setAudioVolume(v);
    }

    @Override
    public void setFailoverZigZagSpeed(int i) {
        // Throws for every value; zig-zag failover speed has no Sye equivalent here.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setPlaybackSpeed(float v) {
        // Logs a warning only; the playback speed stays as it is.
        DLog.warnf("setPlaybackSpeed unimplemented for SyePlaybackExperience");
    }

    @Override
    public void setRestrictPlaybackToBufferedContent(final boolean restrictPlaybackToBufferedContent) {
        // If restrict, then stop
        if(restrictPlaybackToBufferedContent) {
            mPlayer.stop();
        } else {
            // Only resume when playback is not already Playing or Loading.
            if (mPlayer.getPlayerState() != SyePlayerState.Playing && mPlayer.getPlayerState() != SyePlayerState.Loading) {
                // States such as Stalled or a stopped player lead to playResume here.
                mPlayer.playResume();
            }
        }
    }

    @Override
    public void setVideoPlayerInBackground(boolean videoPlayerInBackground) {

    }

    @Override
    public void setZoomLevel(PlaybackZoomLevel playbackZoomLevel) {

    }

    @Override
    public void startSubtitleDownload(String s) {
        // The language argument is ignored; this only turns on the stream's closed captions.
        mPlayer.setClosedCaptionsEnabled(true);
    }

    @Override
    public void stopSubtitleDownload() {
        // Turns the stream's closed captions off again.
        mPlayer.setClosedCaptionsEnabled(false);
    }
}

package com.amazon.avod.playback;

import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.urlvending.AudioTrackMetadata;
import com.amazon.avod.content.urlvending.FailoverMode;
import com.amazon.avod.content.urlvending.FailoverType;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.playback.subtitles.SubtitlesListener;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;

import java.util.Set;

/**
 * Controls the playback experience: audio, subtitles, zoom, failover and related settings.
 */
public interface PlaybackExperienceController {

    /**
     * Renders the stream using the specified {@link VideoRenderingSettings}. No-op by default.
     */
    default void changeOutputDisplay(VideoRenderingSettings renderingSettings) throws PlaybackException {
    }

    /**
     * Deregister a {@link SubtitlesListener} from the player.
     */
    void deregisterSubtitleListener(SubtitlesListener handler);

    /**
     * @return The PlaybackMediaEventReporters.
     */
    PlaybackMediaEventReporters getAloysiusReporter();

    /**
     * @return The audioTrackId for the currently selected audio language.
     */
    Optional<String> getAudioTrackId();

    /**
     * @return A list of {@link AudioTrackMetadata}.
     */
    ImmutableList<AudioTrackMetadata> getAudioTrackMetadataList() throws IllegalPlayerStateException;

    /**
     * @return the set of available audio languages
     */
    Set<String> getAvailableAudioLanguages();

    /**
     * @return the set of names of available subtitle languages.
     */
    Set<String> getAvailableSubtitleLanguageCodes();

    /**
     * @return the currently selected audio language
     */
    Optional<String> getCurrentAudioLanguage();

    /**
     * @return The live stream time window end time in milliseconds
     */
    long getLiveTimeWindowEndMillis();

    /**
     * @return The live stream time window start time in milliseconds
     */
    long getLiveTimeWindowStartMillis();

    /**
     * @return {@link VideoConfig} object that represent the key attributes of video stream
     */
    VideoConfig getVideoConfig() throws IllegalPlayerStateException;

    /**
     * The zoom level currently applied to playback.
     */
    PlaybackZoomLevel getZoomLevel();

    /**
     * @return true if playback speed adjustment is supported
     */
    default boolean isPlaybackSpeedAdjustmentSupported() {
        // Implementations that support speed changes must override both this and setPlaybackSpeed.
        return false;
    }

    /**
     * @return true if subtitle streaming is supported, and is preferred over subtitle downloading.
     */
    boolean isStreamingSubtitlesSupported();

    /**
     * @return true if {@link #changeOutputDisplay(VideoRenderingSettings)} is supported
     */
    default boolean isVideoTrackRecreationSupported() {
        // Callers should check this before calling changeOutputDisplay, whose default does
        // nothing.
        return false;
    }

    /**
     * Scales the volume for the audio tracks.
     * @param factor Volume scaling factor defined as a real number ranging between 0 and 1
     */
    void scaleVolume(final float factor);

    /**
     * Manually triggers a failover of the given type and mode.
     */
    void manuallyTriggerFailover(final FailoverType failoverType, final FailoverMode failoverMode);

    /**
     * Sets the period for repeated (zig-zag) failovers.
     * @param intervalInSeconds how often a failover is triggered (in seconds).
     */
    void setFailoverZigZagSpeed(final int intervalInSeconds);

    /**
     * Sets the playback speed. If this feature is not supported {@link #isPlaybackSpeedAdjustmentSupported()}
     * returns false, then this function is a no-op.
     * @param playbackSpeed must be greater than 0.0
     */
    default void setPlaybackSpeed(float playbackSpeed) {
        // no-op
    }

    /**
     * Restricts renderer to only fetch buffered segments.
     */
    void setRestrictPlaybackToBufferedContent(final boolean isRestrictedToBufferedContent);

    /**
     * Sets the reference of the {@link TimelineManager}
     */
    default void setTimelineManager(final TimelineManager timelineManager) {
    }

    /**
     * Sets the state of the playback controller whether it is in background or not
     */
    void setVideoPlayerInBackground(boolean inBackground);

    /**
     * Allows you to set the current zoom level.
     */
    void setZoomLevel(PlaybackZoomLevel zoomLevel);

    /**
     * Allows you to begin asynchronously downloading subtitles in the background for the specified
     * language.
     */
    void startSubtitleDownload(String languageCode);

    /**
     * Allows you to halt {@link #startSubtitleDownload}
     */
    void stopSubtitleDownload();

    /**
     * Register a {@link SubtitlesListener} with the player.
     */
    void registerSubtitleListener(SubtitlesListener handler);

    /**
     * Signals that the subtitle notified to the {@link SubtitlesListener} has been handled.
     */
    void onSubtitlesCallbackComplete();

    /**
     * Overrides the targeted video quality.
     */
    default void overrideVideoQuality(final QualityLevel qualityLevel) {
    }
}

/*
 * Turns bitrate change events seen on the playback event transport into audio or video quality
 * change events posted on that same transport. After initialize stores the session context and
 * registers the adapter, each incoming event is routed by sample type. The new bitrate is resolved
 * to a quality level of the currently selected stream at its consumption head, and that level's
 * bitrate, format or resolution is posted. A video change to a resolution outside the available
 * set can also be reported as a metric.
 */
package com.amazon.avod.playback.smoothstream;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.smoothstream.manifest.AudioQualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.manifest.VideoQualityLevel;
import com.amazon.avod.event.PlaybackEventTransport;
import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.playback.reporting.VideoPresentationEventReporter;
import com.amazon.avod.playback.event.AudioQualityChangeEvent;
import com.amazon.avod.playback.event.VideoQualityChangeEvent;
import com.amazon.avod.playback.event.playback.BitrateChangeEvent;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Knows how to translate audio/video {@link BitrateChangeEvent}s from
 * a {@link com.amazon.avod.content.ContentSession} into corresponding {@link AudioQualityChangeEvent}s,
 * and {@link VideoQualityChangeEvent}s that we publish into our {@link PlaybackEventTransport}.
 */
public class SmoothStreamingBitrateChangeAdapter {
    private final PlaybackEventTransport mEventTransport;

    /**
     * Set only by initialize, just before the adapter is registered with the transport, so the
     * handlers read it non-null once events are delivered through that registration.
     */
    private ContentSessionContext mContext;

    // Only used to report invalid resolution switches.
    private final VideoPresentationEventReporter mPlaybackEventReporter;
    private final SmoothStreamingPlaybackConfig mConfig;

    /**
     * The adapter receives nothing until initialize is called, because registration with the
     * transport happens there rather than here.
     */
    public SmoothStreamingBitrateChangeAdapter(@Nonnull final PlaybackEventTransport eventTransport,
                                               @Nonnull final VideoPresentationEventReporter playbackEventReporter,
                                               @Nonnull final SmoothStreamingPlaybackConfig config) {
        mEventTransport = eventTransport;
        mPlaybackEventReporter = Preconditions.checkNotNull(playbackEventReporter, "playbackEventReporter");
        mConfig = Preconditions.checkNotNull(config, "config");
    }

    /**
     * Resolves the new bitrate against the selected audio stream's levels at that stream's
     * consumption head and posts the chosen level's own bitrate and audio format, so the posted
     * bitrate comes from the manifest level rather than straight from the event.
     */
    private void handleAudioBitrateChange(final BitrateChangeEvent bitrateChangeEvent) {
        final StreamIndex selectedAudioStream = mContext.getStreamSelections().getAudioStream();
        // The cast relies on the audio stream returning audio quality levels; a level of any other
        // type fails here with a ClassCastException.
        final AudioQualityLevel newAudioQualityLevel =
                (AudioQualityLevel)selectedAudioStream.getQualityLevelLessThanEqual(
                        mContext.getState().getConsumptionHead(selectedAudioStream.getIndex()),
                        bitrateChangeEvent.getNewBitrate());
        mEventTransport.postEvent(
                new AudioQualityChangeEvent(
                        bitrateChangeEvent.getEventTimeStamp(),
                        newAudioQualityLevel.getBitrate(),
                        newAudioQualityLevel.getAudioFormat()));
    }


    /**
     * Same lookup as for audio but on the video stream; the chosen level's max width and height
     * become the current resolution sent with the event.
     */
    private void handleVideoBitrateChange(final BitrateChangeEvent bitrateChangeEvent) {
        final StreamIndex selectedVideoStream =
                mContext.getStreamSelections().getVideoStream();
        final VideoQualityLevel newVideoQualityLevel =
                (VideoQualityLevel)selectedVideoStream.getQualityLevelLessThanEqual(
                        mContext.getState().getConsumptionHead(selectedVideoStream.getIndex()),
                        bitrateChangeEvent.getNewBitrate());
        final VideoResolution currentResolution = new VideoResolution(newVideoQualityLevel.getMaxWidth(), newVideoQualityLevel.getMaxHeight());

        final VideoResolution[] availableResolutions;
        if(mContext.isDownload()) {
            // For downloads, only the current resolution is treated as available.
            availableResolutions = new VideoResolution[]{ currentResolution };
        } else {
            availableResolutions = mContext.getAvailableResolutions();
        }
        
        // A report needs both a resolution missing from the available set and the config flag; for
        // downloads the set holds just the current resolution, so this never fires there.
        if(!Arrays.asList(availableResolutions).contains(currentResolution)
                && mConfig.shouldReportInvalidResolutionSwitch()) {
            // Metric data reads "Current:" with the resolution, then "Available:" followed by each
            // available resolution in array order, each with a trailing space.
            final StringBuilder metricDataBuilder = new StringBuilder();
            metricDataBuilder.append(String.format(Locale.US, "Current:%s Available:", currentResolution));
            for(final VideoResolution availableResolution : availableResolutions) {
                metricDataBuilder.append(String.format(Locale.US, "%s ", availableResolution));
            }
            final String metricData = metricDataBuilder.toString();

            // Make sure reporter exist before use
            if(mPlaybackEventReporter.getPlaybackReporter() != null) {
                mPlaybackEventReporter.getPlaybackReporter().reportMetric(QOSEventName.Information.toString(),
                        "InvalidCurrentResolution", null, metricData, null);
            }
        }

        // Posted whether or not the resolution was found invalid, carrying the full available set
        // alongside the current resolution.
        mEventTransport.postEvent(
                new VideoQualityChangeEvent(
                        bitrateChangeEvent.getEventTimeStamp(),
                        newVideoQualityLevel.getBitrate(),
                        currentResolution,
                        availableResolutions));
    }

    @Subscribe
    public void handleBitrateChange(final BitrateChangeEvent event) {
        // Only video and audio sample types are handled; events of any other sample type are
        // ignored without posting anything.
        if (event.getSampleType() == SampleType.VIDEO_SAMPLE) {
            handleVideoBitrateChange(event);
        } else if (event.getSampleType() == SampleType.AUDIO_SAMPLE) {
            handleAudioBitrateChange(event);
        }
    }

    /**
     * Must be called before bitrate events are expected: it sets the context the handlers read,
     * then subscribes this adapter to the transport.
     */
    public void initialize(@Nonnull final ContentSessionContext context) {
        mContext = context;
        mEventTransport.registerEventBusHandler(this);
    }
}

package com.amazon.avod.media.playback.support;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.InvalidRendererTimestampException;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.VideoRenderingSettings;
import com.amazon.avod.media.playback.util.AudioConfig;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.media.playback.util.VideoRegion;
import com.amazon.avod.playback.PlaybackException;
import com.amazon.avod.playback.PlaybackZoomLevel;
import com.amazon.avod.playback.drm.DrmScheme;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleType;
import com.amazon.avod.qahooks.PlaybackQAEvent;

/**
 * Interface for a video renderer.
 */
public interface VideoRenderer {

    /**
     * State of video renderer.
     * <p>
     * Indicates if the state of video renderer has something that needs to be informed to QA.
     */
    class RendererStatusFlags {
        /**
         * Status values are bit flags, so several can be combined with bitwise OR; FLAGS_NONE
         * (zero) means no change worth reporting.
         */
        public static final int FLAGS_NONE = 0;

        /* Flag to indicate whether an implementation of VideoRenderer is reusable or not */
        public static final int RENDERER_REUSE_NOT_SUPPORTED    = 0x00000001;

        /* Flag indicates AIV play was released */
        public static final int AIV_PLAY_RELEASED               = 0x00000002;

        /* Flag indicates the OMX client was powered down */
        public static final int OMX_CLIENT_POWERED_DOWN         = 0x00000004;

        /* Flag indicates a new instance of the renderer was created */
        public static final int NEW_RENDERER_INSTANCE_CREATED   = 0x00000008;

        /**
         * @param stateChanges Change in Status
         * @return the QA event that corresponds to the current state changes
         */
        public static PlaybackQAEvent getQAEvent(final int stateChanges) {
            // Priority order matters: reuse-not-supported wins over every other bit, so a value
            // with both bits 1 and 8 set (9) reports RENDERER_REUSE_NOT_SUPPORTED.
            if ((stateChanges & RENDERER_REUSE_NOT_SUPPORTED) != 0) {
                return PlaybackQAEvent.RENDERER_REUSE_NOT_SUPPORTED;
            } else if ((stateChanges & NEW_RENDERER_INSTANCE_CREATED) != 0
                    || (stateChanges & AIV_PLAY_RELEASED) != 0
                    || (stateChanges & OMX_CLIENT_POWERED_DOWN) != 0){
                // Any of the new-instance, released or powered-down bits means the renderer was
                // not reused; for example a value of 6 lands here.
                return PlaybackQAEvent.RENDERER_NOT_REUSED;
            } else {
                // Zero, or only bits outside the four known flags, is reported as reused.
                return PlaybackQAEvent.RENDERER_REUSED;
            }
        }

        /**
         * @param stateChanges Changes in Status
         * @return String which is reported as QA event
         */
        public static String getReportingString(final int stateChanges) {
            // Must keep the same branch order as getQAEvent so the event and its reporting string
            // always agree for one value.
            if ((stateChanges & RENDERER_REUSE_NOT_SUPPORTED) != 0) {
                return RendererStatus.RENDERER_REUSE_NOT_SUPPORTED;
            } else if ((stateChanges & NEW_RENDERER_INSTANCE_CREATED) != 0
                    || (stateChanges & AIV_PLAY_RELEASED) != 0
                    || (stateChanges & OMX_CLIENT_POWERED_DOWN) != 0){
                return RendererStatus.RENDERER_NOT_REUSED;
            } else {
                return RendererStatus.RENDERER_REUSED;
            }
        }
    }

    /**
     * States that correspond to {@link RendererStatusFlags}
     */
    class RendererStatus {
        /**
         * These strings are the reported forms of the three outcomes picked by
         * RendererStatusFlags; changing them changes what QA receives.
         */
        public static final String RENDERER_REUSE_NOT_SUPPORTED = "RendererReuseNotSupported";

        public static final String RENDERER_REUSED = "RendererReused";

        public static final String RENDERER_NOT_REUSED = "RendererNotReused";
    }

    /**
     * Creates the renderer and returns the index of the current content in the renderer, or -1
     * if this renderer can only store one content at a time
     * @param sessionId ID for video surface used by AIV play.
     * @return The index at which this manager is storing this content, or -1 if we can only store
     * one content at a time
     * @throws PlaybackException Thrown when renderer could not be created for any reason.
     */
    int initialize(final String sessionId, final String videoSurfaceName, final boolean isFirstSwitchInSession)
        throws PlaybackException;

    /**
     * Called before any samples are submitted to the renderer when playback starts, the streams are
     * reinitialized, or a seek occurs with flush() will be called at the end of a seek.
     * <p>
     * NOTE: If flush() is implemented and the caller does not reconfigure the video output surface
     * with {@link #configureOutputDisplay(VideoRenderingSettings)} after flush, it will result in
     * undefined behavior.
     *
     * @throws PlaybackException Thrown when the renderer cannot be flushed for any reason.
     */
    void flush() throws PlaybackException;

    /**
     * Configures the output display where the renderer will pipe the video
     *
     * @param videoRenderingSettings Video settings
     * @throws PlaybackException Playback exception
     */
    void configureOutputDisplay(final VideoRenderingSettings videoRenderingSettings)
        throws PlaybackException;

    /**
     * Configures the audio and video codecs
     * <p>
     * NOTE (Cpp code): with scaledTimestampOffset, all timeStamps values received by software
     * decode renderer are going to be offset by scaledTimestampOffset. We must add this to all timeStamp
     * values to convert them to content timeRange. Same way,  we must subtract this value from all
     * timeStamp data passed to AIV as this value has already been added for changing the timeRange.
     *
     * @param videoCodecData Video codec data
     * @param audioCodecData Audio codec data
     * @param protectedContent Protected content or not.
     * @param scaledTimestampOffset The time stamp offset that will be used to slow down the samples
     * @return Any flags returned by the renderer that indicate whether an event needs to be
     * generated for QA
     * @throws PlaybackException Something went wrong while configuring codecs
     */
    int configureCodecs(final VideoConfig videoCodecData,
                        final AudioConfig audioCodecData,
                        final boolean protectedContent,
                        final TimeSpan scaledTimestampOffset)
        throws PlaybackException;

    /**
     * Sets the given decryption keys.
     *
     * @param playbackKey The playback key.
     * @param signingKey The signing key.
     * @param initializationVector The initialization vector.
     * @param keyId The key ID.
     * @param drmScheme The DRM scheme.
     * @throws PlaybackException If the renderer could not be configured for DRM.
     */
    void configureDecryption(final byte[] playbackKey,
                             final byte[] signingKey,
                             final byte[] initializationVector,
                             final String keyId,
                             final DrmScheme drmScheme)
            throws PlaybackException;

    /**
     * Submits a single compressed sample to the renderer for decoding and output.
     * <p>
     * Only one type of compressed sample is accepted at a timeline. {@link #hasSpaceForMoreSamples(SampleType)}
     * must be called before calling {@link #submitSample(SampleHolder)} to ensure that space is available
     * in the corresponding buffers. Otherwise, {@link #submitSample(SampleHolder)} behavior is undefined.
     *
     * @param sampleHolder The container for the compressed video, audio or subtitle sample.
     * @throws PlaybackException If the given sample could not be submitted for any reason.
     */
    void submitSample(final SampleHolder sampleHolder) throws PlaybackException;

    /**
     * Releases all resources held by this video renderer. This must be called before this object
     * is reset or disposed.
     *
     * @param isStopMediaEngine whether media engine should be stopped.
     */
    void dispose(final boolean isStopMediaEngine);

    /**
     * Returns if we have processed all samples this renderer instance knows about.
     * @return true if there are no more samples to process, false otherwise
     */
    boolean isOutOfSamples();

    /**
     * Sets the playback speed for the video and audio output, where 2.0 indicates 2x fast forward.
     *
     * @param playSpeed The playback media speed.
     */
    void setPlaybackSpeed(final float playSpeed);

    /**
     * Pauses playback by sending the renderer into state PAUSED.
     * @throws PlaybackException If playback could not be paused for any reason.
     */
    void pause() throws PlaybackException;

    /**
     * Puts the renderer into state PLAYING, starting playback at the given position to the renderer.
     * @throws PlaybackException If playback could not be resumed for any reason.
     */
    void resume() throws PlaybackException;

    /**
     * Check to see if the renderer has encountered any errors since the last call to this method.
     * May throw an exception if upper layer logic needs to be triggered.
     *
     * @param isFatalExpected - indicates the caller is ok with errors occurring.  i.e. they are expected.
     * @throws MediaException If some error has occurred that was not expected
     */
    void checkRendererError(final boolean isFatalExpected)
        throws MediaException;

    /**
     * Returns whether the given sample type has space in its buffer.
     *
     * @param sampleType The type of sample that is intended to be submitted.
     * @return A boolean describing if this type of sample can currently be accepted.
     */
    boolean hasSpaceForMoreSamples(final SampleType sampleType);

    /**
     * Returns the currently displayed video region.
     * DO NOT persist value, it may change.
     * @return VideoRegion object
     */
    VideoRegion getVideoRegion();

    /**
     * Sets the video volume level for streams.
     *
     * @param newVolumeValue The new volume value as a float
     */
    void setVolume(final float newVolumeValue);

    /**
     * Gets the timestamp of the media frame that is rendered by the renderer.
     *
     * @return The timestamp of the media frame in nano seconds.
     * @throws InvalidRendererTimestampException Throws, when the timestamp from the renderer is invalid
     */
    long getLastRenderedTimeStampInNanos()
            throws InvalidRendererTimestampException;

    /**
     * Gets the timestamp of the media frame that is passed to the renderer for rendering.
     *
     * @param type The type of content, audio, video, etc.
     * @return The timestamp of the media frame in nano seconds.
     */
    long getLastTimeStampPassedToRendererInNanos(final SampleType type);

    /**
     * Return required next sample type before this can accept another sample.
     *
     * <p>
     * Only one type of compressed sample is accepted at a timeline. {@link #hasSpaceForMoreSamples(SampleType)}
     * must be called before calling {@link #submitSample(SampleHolder)} to ensure that space is available
     * in the corresponding buffers. Otherwise, {@link #submitSample(SampleHolder)} behavior is undefined.

     * @return Required next sample type.
     */
    SampleType getRequiredNextSampleType();

    /**
     * Return the debugging info for renderer.
     *
     * @return Renderer debug info
     */
    String getRendererDebugInfo();

    /**
     * Returns codec related information for playback instrumentation
     * @return Codec information
     */
    String getCodecInfo();

    /**
     * Check if the streams are fully reached THE end(not the buffered end, but the content
     * end)
     * @return True if end of stream
     */
    boolean haveStreamsReachedEnd();

    /**
     * Returns the bitrate if it can be calculated. Any {@link SampleType} may be given, but it may
     * not be handled or supported by the underlying renderer.
     *
     * @param type The content type to determine the bitrate of
     * @return The bitrate, if it is available
     */
    int getBitrate(final SampleType type);

    /**
     * Sets whether or not the renderer should handle the device going in or out of HDR mode.
     */
    void setHdrStatus(final boolean isHdrEnabled);

    /**
     * Returns the renderer's performance data.
     *
     * @return The renderer performance data
     */
    RendererPerformanceData getRendererPerformanceData();

    /**
     * Recreate the video track for higher resolution trick-play during decode only trick-play.
     * <p>
     * Renderers are required to support recreation of the video tracks in order to properly
     * decode only trick play at high resolution. This method should only be called under specific
     * conditions, such as when the attached renderer capabilities indicate this is supported.
     */
    void recreateVideoTrack();

    /**
     * Return true if the renderer needs more samples to start playing content.
     *
     * @return whether renderer needs more samples.
     */
    boolean needsMoreSamplesToStartPlaying();

    /**
     * Return true if the renderer needs more samples to continue playing content.
     *
     * @return whether renderer needs more samples.
     */
    boolean needsMoreSamplesToContinuePlaying();

    /**
     * Recreate the audio track for audio only switch
     * <p>
     * Renderers are required to support recreation of the audio tracks in order to properly
     * switch between audio streams. This method should only be called under specific
     * conditions, such as when the attached renderer capabilities indicate this is supported.
     *
     * @throws PlaybackException Thrown if the track could not be recreated for any reason
     */
    void recreateAudioTrack() throws PlaybackException;

    /**
     * Retrieves the Renderer's capabilities.
     */
    default RendererCapabilities getRendererCapabilities() {
        // Renderers that do not override this advertise no capabilities, so callers gating
        // recreateVideoTrack or recreateAudioTrack on capabilities will not use them.
        return RendererCapabilities.NONE;
    }

    /**
     * Add playback video renderer performance event listener
     */
    void addListener (final RendererPerformanceEventListener listener);

    /**
     * Update video region
     */
    void setVideoRegion(final VideoRegion newRegion);

    /**
     * Internal zoom on the current video region.
     */
    void setZoomLevel(final PlaybackZoomLevel zoomLevel, final boolean animate) throws PlaybackException;
}

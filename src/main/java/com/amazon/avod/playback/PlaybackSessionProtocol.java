package com.amazon.avod.playback;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.readytowatch.ReadyToWatch;
import com.amazon.avod.content.smoothstream.ImageDownloader;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.util.AudioConfig;
import com.amazon.avod.media.playback.util.VideoConfig;
import com.amazon.avod.playback.sampling.SampleHolder;
import com.amazon.avod.playback.sampling.SampleReadResult;
import com.amazon.avod.playback.sampling.SampleType;

/**
 * Common interface for different PlaybackSession implementations.
 */
public interface PlaybackSessionProtocol {
    /**
     * Gets whether our output is considered encrypted.
     *
     * @return True iff our output is considered encrypted.
     */
    boolean isEncryptedContent();

    /**
     * Returns whether streaming subtitle is supported for the given playback session protocol.
     */
    boolean isStreamingSubtitlesSupported();

    /**
     * Returns an {@link ImageDownloader} suitable for retrieving thumbnails.
     * @return A ImageDownloader instance that can be used for downloading thumbnails. May be
     * null if not supported.
     */
    ImageDownloader getImageDownloader();

    /**
     * Returns the encoded encryption header used for getting the license.
     */
    String getEncodedEncryptionHeader() throws MediaException;

    /**
     * Preps the player for operation.
     * @param sessionContext Context of the content session.
     * @param contentAccessor Provides access to playback content.
     * @param readyToWatch the token if the content has already been downloaded.
     */
    void initialize(
           ContentSessionContext sessionContext,
           ContentAccessor contentAccessor,
           ReadyToWatch readyToWatch);

    /**
     * Fetch the {@link TimeSpan} at which the stream should start.
     *
     * @param startPosition TimeSpan to start at, or null if not specified.
     * @return {@link TimeSpan} where the player should start, which could differ
     *         from startPosition if the player wants to move the start position.
     * @throws ContentException If the player failed to start.
     */
    TimeSpan start(TimeSpan startPosition) throws ContentException;

    /**
     * Seek to the specified position.
     * @param position Position to seek to.
     * @param playWhenReady True if the player should being playing when ready.
     * @throws ContentException If the player failed to seek.
     *
     * @return The position that the player seeked to. This may differ from position.
     */
    TimeSpan seekTo(TimeSpan position, boolean playWhenReady) throws ContentException;

    /** Stops the player from playing. */
    void stop();

    /** Called when buffering starts. */
    void onBufferingStart();

    /** Called when playback is resumed after buffering ends. */
    void onBufferingStop();

    /** Disposes the player. */
    void dispose();

    /**
     * Gets the entire EncryptionInitializationData as a byte array
     *
     * @return the EncryptionInitializationData as a byte array
     */
    byte[] getEncryptionInitializationData() throws MediaException;

    /**
     * Whether this player can resume playback from the given position.
     */
    boolean canResumeFromTimeInNanos(long timeInNanos);

    /** Returns the max back buffer size in millis. */
    long getMaxBackBufferSizeInMillis();

    /** Returns the max front buffer size in millis. */
    long getMaxFrontBufferSizeInMillis();

    /** Returns an {@link AudioConfig} describing the current audio format. */
    AudioConfig getAudioConfig() throws MediaException;

    /** Returns a {@link VideoConfig} describing the current video format. */
    VideoConfig getVideoConfig();

    /** Returns the position of the first available sample for a given stream. */
    long getFirstAvailablePositionInNanos(StreamType streamType);

    /** Returns the position of the last available sample for a given stream. */
    long getLastAvailablePositionInNanos(StreamType streamType);

    /** Returns whether we are expecting to stream from a download. */
    boolean isDownload();

    /** Sets the position of the playhead when playing from a playback session. */
    void setPlayPositionInNanos(long positionInNanos);

    /** Returns the debug info for the playback session. */
    String getContentDebugInfo();

    /** Returns True if this playback session is aware of download errors. */
    boolean hasDownloadErrors();

    /** Returns True if this playback session is aware of any renewed license data. */
    boolean hasUpdatesForContentView();

    /** Whether watching can start from the given position. */
    boolean canStartWatchingFromTimeInNanos(long timeInNanos);

    /** Starts the given stream. */
    void startStream(StreamType streamType, long timeInNanos);

    /** Stops the given stream. */
    void stopStream(StreamType streamType);

    /**
     * Gets the next sample.
     * @param sampleType Type of sample to read.
     * @param sampleHolder Holds sample data read.
     */
    SampleReadResult getNextSample(SampleType sampleType,
                                   SampleHolder sampleHolder) throws MediaException;

    /**
     * The sample is obtained through getNextSample with the same sampleType and holder. This call
     * hands the fragment that backed it back to the session.
     */
    void releaseFragment(SampleType sampleType, SampleHolder sampleHolder);
}

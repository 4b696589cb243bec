package com.amazon.avod.media.playback;

import com.amazon.avod.content.ContentSession;
import com.amazon.avod.media.framework.error.MediaException;
import com.amazon.avod.media.playback.support.PlayerStatistics;
import com.amazon.avod.playback.AudioTrackChangeListener;
import com.amazon.avod.playback.PlaybackAdStateChangeListener;
import com.amazon.avod.playback.PlaybackContentEventListener;
import com.amazon.avod.playback.PlaybackEventListener;
import com.amazon.avod.playback.PlaybackExperienceController;
import com.amazon.avod.playback.PlaybackQualityChangedEventListener;
import com.amazon.avod.playback.PlaybackSessionBufferEventListener;
import com.amazon.avod.playback.PlaybackStateEventListener;
import com.amazon.avod.playback.PlaybackTimeDataEventListener;
import com.amazon.avod.playback.player.actions.SeekAction;

import java.io.File;

/**
 * An interface that encapsulates the initiation, preparation, control and end of video presentation.
 * A caller can prepare a VideoPlayer for playback and listen for lifecycle events.
 */
public interface VideoPlayer {
    /**
     *  @return The current content session, if it's available (null otherwise)
     */
    public ContentSession getContentSession();

    /**
     *  Asynchronously spin-up and prepare the VideoPlayer for playback. After this method returns,
     *  callers should listen for the onPrepared callback before invoking playback via {@link #start()}.
     */
    void prepareAsync(VideoSpecification videoSpec, File storageDir) throws MediaException;

    /**
     * Start the video by initiating the playback. Callers should listen for the listener callbacks for
     * confirmation that playback has started and for playback errors.
     */
    void start();

    /**
     * Causes the VideoPlayer to pause playback. The VideoPlayer can resume via {@link #start}.
     */
    void pause();

    /**
     * End playback and notify registered listeners of onTerminated.
     * @param forceDestroy false for normal player destroy, true to stop playback immediately regardless of player state.
     * @param e the error that caused the termination, if any
     */
    void terminate(boolean forceDestroy, MediaException e);

    /**
     * Report current playback position in milliseconds.
     *
     * @return the current position in milliseconds
     */
    long getCurrentPosition();

    /**
     * If this is live content report current playback position in milliseconds since the Epoch.
     *
     * Otherwise, the return value is undefined.
     *
     * @return the current position in milliseconds
     */
    long getCurrentPositionUTC();

    /**
     * Retrieve the current absolute position on the stream manifest, in milliseconds. Note:
     * this value is not live-adjusted.
     *
     * @return the current absolute position in milliseconds
     */
    long getCurrentAbsolutePosition();

    /**
     * Report video duration in milliseconds.
     *
     * @return the duration in milli seconds
     */
    long getDuration();

    /**
     * Returns the estimated buffer percentage for the current data source.
     */
    @Deprecated
    int getBufferPercentage();

    /**
     * @return current statistics for this player
     */
    public PlayerStatistics getPlayerStatistics();

    /**
     * Sets a desired position (in msec from the beginning of the stream) to the underlying VideoPlayer
     * to be used in {@link #start} call.
     *
     * @param position desired position in milliseconds (from the start of the stream) to be used for initial position
     * while starting playback
     */
    void seekTo(long position);

    /**
     * Sets a desired position (in milliseconds since the Epoch) to the underlying VideoPlayer
     * to be used in {@link #start} call.
     *
     * @param position desired position in milliseconds (since the Epoch) to be used for initial position
     * while starting playback
     */
    void seekToUTC(long position);

    /**
     * Sets the absolute position of playback on the stream manifest. Does nothing by default.
     *
     * @param position desired position in milliseconds to be used for initial position while starting playback
     * @param seekCause cause of seek
     */
    default void seekToManifestPosition(long position, SeekAction.SeekCause seekCause) {}

    /**
     * Adds external listeners for playback events of a certain type.
     */
    void addListener(PlaybackEventListener listener);

    /**
     * Overloads for each listener type. Which one is chosen depends on the declared type of the
     * argument.
     */
    void addListener(PlaybackContentEventListener listener);

    void addListener(PlaybackTimeDataEventListener listener);

    void addListener(PlaybackStateEventListener listener);

    void addListener(PlaybackAdStateChangeListener listener);

    void addListener(PlaybackQualityChangedEventListener listener);

    /**
     * Only the quality and audio-track listener types have a remove method. The others are cleared
     * only by clearAllListeners().
     */
    void removeListener(final PlaybackQualityChangedEventListener listener);

    void addListener(AudioTrackChangeListener listener);

    void removeListener(final AudioTrackChangeListener listener);

    void addListener(PlaybackSessionBufferEventListener listener);

    /** Removes all added listeners. */
    public void clearAllListeners();

    /**
     * SinglePlayerVideoPresentation calls this after updating diagnostics with the same settings.
     */
    void setRenderingSettings(VideoRenderingSettings renderingSettings);

    /**
     * Accesses the {@link PlaybackExperienceController} for controlling the playback experience.
     *
     * @return The playback experience controller.
     */
    PlaybackExperienceController getPlaybackExperienceController();

    /**
     * Notifies the player that the user launched the current playback.
     */
    void notifyUserLaunchedPlayback();
}

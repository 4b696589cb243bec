package com.amazon.music.media.playback;

import androidx.media.VolumeProviderCompat;

import java.util.EnumSet;
import java.util.List;

/**
 * Use when accepting commands to control playback - play, pause, skip, etc.
 * <p>
 * This methods on this interface are called by different instances of {@link ControlSource}, not
 * necessarily by the application UI.
 * </p>
 *
 */
public interface PlaybackController {

    void addOnMetadataChangedListener(OnMetadataChangedListener listener);

    void addOnPlayStateChangedListener(OnPlayStateChangedListener listener);

    void addOnPlaybackErrorListener(OnPlaybackErrorListener listener);

    /**
     * For playback events that should not trigger automatic actions in the playback
     * system.
     *
     * @param listener
     */
    void addOnPlaybackEventListener(OnPlaybackEventListener listener);

    /**
     * Determine available Player capabilities for the current Item
     */
    PlayerCapabilities getPlayerCapabilities();

    /**
     * Assumes that the user wants to go past the maximum concurrency restriction
     * on the next concurrency check.
     */
    void autoResolveNextConcurrencyCheck();

    /**
     * These can* checks report whether the matching command applies to the current item or queue.
     */
    boolean canFastForward();

    boolean canPlay();

    boolean canRateCurrentItem();

    boolean canRateMediaItems();

    boolean canRestartItem();

    boolean canRewind();

    boolean canSeek();

    boolean canShuffle();

    boolean canSkipNext();

    boolean canSkipPrevious();

    boolean canSkipToIndex();

    void fastForward();

    /**
     * @return amount of media data currently buffered in milliseconds.
     */
    long getAmountBuffered();

    /**
     * @return the current audio focus status.
     */
    int getAudioFocusStatus();

    EnumSet<RepeatMode> getAvailableRepeatModes();

    /**
     * Returns the potential streaming quality (bitrate/bit-depth/frequency).
     */
    PlaybackAttributes getBestAvailablePlaybackAttributes();

    /** @return The control source. */
    ControlSource getControlSource();

    /** @return index of the current item in the queue. */
    int getCurrentIndex();

    /**
     * @return The current media item rating.
     */
    int getCurrentItemRating();

    /**
     * @return The {@link MediaItem} at the current media index. Use
     * {@link PlaybackController#getPlayStatus()} for the global state.
     */
    MediaItem getCurrentMediaItem();

    /**
     * @return The playback attributes of the currently rendering media.
     */
    PlaybackAttributes getCurrentPlaybackAttributes();

    /**
     * @return The current queue.
     * @see #getCurrentIndex()
     */
    List<MediaItem> getCurrentQueue();

    /** @return Duration of current item in milliseconds. */
    long getDurationMillis();

    /**
     * @return The MediaCollection Info, the meta information about the current entity
     * @see MediaCollectionInfo
     */
    MediaCollectionInfo getMediaCollectionInfo();

    /**
     * @return The name of the media player used by this controller.
     * This should be used only for diagnostics.
     */
    String getMediaPlayerName();

    /**
     * @return The current PlayStatus of this controller.
     */
    PlayStatus getPlayStatus();

    /**
     * @return The {@link Playback} instance that this controller was opened from.
     */
    Playback getPlayback();

    /**
     * @return The current playback speed of the {@link PlaybackController}.
     */
    float getPlaybackSpeed();

    /**
     * @return The current playback position in milliseconds.
     */
    long getPositionMillis();

    RepeatMode getRepeatMode();

    /**
     * @return availability of skipping to next item in queue
     */
    ActionAvailability getSkipNextAvailability();

    /** @return index in the unshuffled queue for the given index. */
    int getUnshuffledIndex(int index);

    /**
     * @return VolumeProvider for media collections.
     */
    VolumeProviderCompat getVolumeProvider();

    boolean isLive();

    /** @return whether the queue is shuffled. */
    boolean isShuffled();

    /**
     * @return whether playback is stopped, which is different than paused.
     */
    boolean isStopped();

    /**
     * @return whether the media is streamed.
     */
    boolean isStreaming();

    /** Forces the playback speed back to normal. */
    void normalSpeed();

    /**
     * Call when any user action has been taken on the UI.
     */
    void onUserInteraction();

    /** Pauses playback. */
    void pause();

    /**
     * @param offset forwards or backwards in queue.
     * @return A {@link MediaItem} relative to the current queue position.
     */
    MediaItem peek(int offset);

    /** Starts or resumes playback. */
    void play();

    /**
     * @param positionMillis position to seek to before playing.
     */
    void play(long positionMillis);

    /**
     * Restarts the current media item,
     * or skips to previous item in queue.
     */
    void previousOrRestart();

    void removeOnMetadataChangedListener(OnMetadataChangedListener onMediaItemChangedListener);

    void removeOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener);

    void removeOnPlaybackErrorListener(OnPlaybackErrorListener onPlaybackErrorListener);

    void removeOnPlaybackEventListener(OnPlaybackEventListener onPlaybackEventListener);

    /**
     * Asks the user for permission to override the maximum concurrency restrictions.
     *
     * @param transcodeMessage The message to use for a concurrency with transcode conflict.
     * @param tryTranscode     True if we should try using transcoding to resolve a conflict.
     * @param timeoutMillis    The timeout in millis to wait for the user's response.
     * @see IOnPlaybackCommandListener#onResolveMaxConcurrency(PlaybackController, String, boolean, long)
     */
    void resolveMaxConcurrency(String transcodeMessage, boolean tryTranscode, long timeoutMillis);

    /**
     * Restarts the current media item from the beginning.
     */
    void restartMediaItem();

    /**
     * Seeks or skips backwards.
     */
    void rewind();

    /**
     * Sets the playback {@link #getPositionMillis()}.
     *
     * @param positionMillis milliseconds from start of song.
     * @param seekSourceType source of the seek.
     */
    void seek(long positionMillis, int seekSourceType);

    /**
     * @param value like/dislike value.
     */
    void setCurrentItemRating(int value);

    /**
     * Sets the speed of the media that is being rendered.
     *
     * @param millisPerSecond playback speed, 1x means normal speed.
     */
    void setPlaybackSpeed(double millisPerSecond);

    void setRepeatMode(RepeatMode repeatMode);

    /** @param shuffle whether the queue should be played in shuffled order. */
    void setShuffled(boolean shuffle);

    /**
     * Tells the service whether to pause when the app's task is swiped away.
     */
    boolean shouldPauseWhenTaskRemoved();

    /**
     * Moves forward within the queue,
     * or backward if offset is negative.
     */
    void skip(int offset);

    /** Plays next item in the queue. */
    void skipNext();

    /**
     * Skips to the previous item in the queue.
     */
    void skipPrevious();

    /**
     * The index refers to the current queue as returned by getCurrentQueue.
     */
    void skipToIndex(int queueIndex);

    /**
     * Stops playback.
     *
     * @param reason reason for stopping.
     */
    void stop(ChangeReason reason);

    /**
     * Pauses if playing, otherwise plays.
     */
    void togglePlaying();

    /** Toggle through the possible repeat modes. */
    void toggleRepeatMode();

    /**
     * Toggles the "dislike" rating of the current item.
     * @return The current value of the rating.
     */
    int toggleThumbsDown();

    /**
     * Toggles the "like" rating of the current item.
     * @return The current value of the rating.
     */
    int toggleThumbsUp();
}

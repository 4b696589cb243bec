package com.amazon.music.media.playback;

import androidx.media.VolumeProviderCompat;

import java.io.Closeable;
import java.util.EnumSet;
import java.util.List;

/**
 * Defines a provider of playback functionality as data. Used to categorize different types of
 * providers available.
 *
 * Concrete implementations should detail the behavior of each function they implement.
 */
public interface PlaybackProvider {
    /**
     * Interface for interacting with playback functionality.
     *
     * This interface does not detail any particular threading requirements, although
     * implementations may have specific requirements.  Check the documentation for the
     * specific implementation for details.
     */
    interface Connection extends Closeable {
        /**
         * Registers an {@link OnMetadataChangedListener} to listen to metadata changes.
         *
         * @param onMetadataChangedListener OnMetadataChangedListener
         */
        void addOnMetadataChangedListener(OnMetadataChangedListener onMetadataChangedListener);
        /**
         * Registers an {@link OnPlayStateChangedListener} to listen to play state changes.
         *
         * @param onPlayStateChangedListener OnPlayStateChangedListener
         */
        void addOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener);
        /**
         * Registers an {@link OnPlaybackErrorListener} to listen to playback errors.
         *
         * @param onPlaybackErrorListener OnPlaybackErrorListener
         */
        void addOnPlaybackErrorListener(OnPlaybackErrorListener onPlaybackErrorListener);
        /**
         * Registers an {@link OnPlaybackEventListener} to listen to playback events.
         *
         * @param listener OnPlaybackEventListener
         */
        void addOnPlaybackEventListener(OnPlaybackEventListener listener);
        /**
         * Resolves the next concurrency eligibility check as successful
         */
        void autoResolveNextConcurrencyCheck();
        /**
         * Determines if this implementation supports fast forward
         *
         * @return true if fast forwarding is supported, otherwise false
         */
        boolean canFastForward();
        /**
         * Determines if this implementation supports commanded play
         *
         * @return true if play is supported, otherwise false
         */
        boolean canPlay();
        /**
         * Determines if this {@link Connection} supports rating {@link MediaItem}s.
         *
         * @return true if media item ratings are supported, otherwise false
         */
        boolean canRateMediaItems();
        /**
         * Determines if this implementation supports restarting a {@link MediaItem}.
         *
         * @return true if restarting is supported, otherwise false
         */
        boolean canRestartItem();
        /**
         * Determines if this implementation supports rewind.
         *
         * @return true if rewind is supported, otherwise false
         */
        boolean canRewind();
        /**
         * Determines if this implementation supports seeking.
         *
         * @return true if seeking is supported, otherwise false
         */
        boolean canSeek();
        /**
         * Determines if this implementation supports shuffle.
         *
         * @return true if shuffle is supported, otherwise false
         */
        boolean canShuffle();
        /**
         * Determines if this implementation supports skipping.
         *
         * @return true if skipping is supported, otherwise false
         */
        boolean canSkipNext();
        /**
         * Determines if this implementation supports skipping to the previous media item.
         *
         * @return true if skipping is supported, otherwise false
         */
        boolean canSkipPrevious();
        /**
         * Determines if this implementation supports skipping to a specific {@link MediaItem}.
         *
         * @return true if skipping is supported, otherwise false
         */
        boolean canSkipToIndex();
        /**
         * Closes this connection.
         */
        @Override
        void close();
        /**
         * Fast forwards
         *
         * @param controlSource ControlSource
         */
        void fastForward(ControlSource controlSource);
        /**
         * Returns the amount of buffer, in ms.
         *
         * @return long
         */
        long getAmountBuffered();
        /**
         * Returns current audio focus state.
         *
         * @see android.media.AudioManager#AUDIOFOCUS_LOSS_TRANSIENT
         * @see android.media.AudioManager#AUDIOFOCUS_LOSS
         * @see android.media.AudioManager#AUDIOFOCUS_GAIN
         * @return int
         */
        int getAudioFocusStatus();
        /**
         * Returns the set of  {@link RepeatMode}s that are supported by this instance.
         *
         * @return EnumSet<RepeatMode>
         */
        EnumSet<RepeatMode> getAvailableRepeatModes();
        /**
         * Returns the index of the media item currently being tracked.
         *
         * @see MediaItem
         * @return int
         */
        int getCurrentIndex();
        /**
         * Returns the item currently being tracked, the one at getCurrentIndex().
         */
        MediaItem getCurrentMediaItem();
        /**
         * Returns the current {@link PlaybackAttributes} in effect.
         *
         * @return PlaybackAttributes
         */
        PlaybackAttributes getCurrentPlaybackAttributes();
        /**
         * Returns the current collection of all items being tracked.
         * @return The collection items.
         * @see MediaItem
         */
        List<MediaItem> getCurrentQueue();
        /**
         * Returns the duration of the song that is playing.
         *
         * @return The duration of the song.
         */
        long getDurationMillis();
        /**
         * Returns the best {@link PlaybackAttributes} that can be achieved based on the information available to
         * this player. The return value is not guaranteed to be consistent across multiple calls.
         *
         * @return PlaybackAttributes
         */
        PlaybackAttributes getDynamicBestAvailablePlaybackAttributes();
        /**
         * Returns contextual information about the current collection for consumers of this
         * player such as UI's.
         *
         * @return MediaCollectionInfo
         */
        MediaCollectionInfo getMediaCollectionInfo();
        /**
         * Returns name of the media player.
         *
         * @return String
         */
        String getMediaPlayerName();
        /**
         * Returns this instance's current {@link PlayStatus}.
         *
         * @return PlayStatus
         */
        PlayStatus getPlayStatus();
        /**
         * Returns the playback speed currently being used
         *
         * @return float
         */
        float getPlaybackSpeed();
        /**
         * Gets queried for player capabilities
         *
         * @return PlayerCapabilities PlayerCapabilities
         */
        PlayerCapabilities getPlayerCapabilities();
        /**
         * Returns the timestamp, in milliseconds from the beginning of the audio that is playing.
         *
         * @return The position in milliseconds.
         */
        long getPositionMillis();
        /**
         * Returns the current repeat mode
         *
         * @return RepeatMode
         */
        RepeatMode getRepeatMode();
        /**
         * Returns whether the "next track" action should be enabled,
         * along with an enum entry to indicate where this came from.
         *
         * @return ActionAvailability
         */
        ActionAvailability getSkipNextAvailability();
        /**
         * Maps an index of the shuffled queue to the matching index of the unshuffled queue.
         *
         * @param index  int
         * @return The unshuffled index matching the given index.
         */
        int getUnshuffledIndex(int index);
        /**
         * If the player supports volume the implementation should wrap it in a provider provided by the player.
         *
         * @return {@link VolumeProviderCompat} representing the volume used by the player.
         */
        VolumeProviderCompat getVolumeProvider();
        /**
         * Determines if this {@link Connection} is playing a "live" stream. A live stream will not respond to seek
         * requests as might be desired for VOD content.
         *
         * @return true if the current player is for a live stream, otherwise false
         */
        boolean isLive();
        /**
         * Indicates if the maintaining play queue is shuffled.
         *
         * @return {@code true} if the play queue is shuffled; otherwise, {@code false}.
         */
        boolean isShuffled();
        /**
         * Determines if this {@link Connection} is currently in the stopped state as determined by the underlying
         * implementation.
         *
         * @return true if currently stopped, otherwise false
         */
        boolean isStopped();
        /**
         * Determines if this {@link Connection} is currently streaming content.
         *
         * @return true if currently streaming, otherwise false
         */
        boolean isStreaming();
        /**
         * Reset the speed to the standard value of 1.0f
         *
         * @param controlSource ControlSource
         */
        void normalSpeed(ControlSource controlSource);
        /**
         * Defines an action performed on a player to trigger some side-effect on the player.  This
         * will likely always be some method that affects availability of player capabilities.
         *
         * @param source ControlSource
         */
        void onUserInteraction(ControlSource source);
        /**
         * Requests that playback be paused
         *
         * @param controlSource ControlSource
         */
        void pause(ControlSource controlSource);
        /**
         * Looks up a MediaItem without changing playback.
         *
         * @param index int
         * @return the MediaItem found for the given index
         */
        MediaItem peek(int index);
        /**
         * Requests that playback be started from when paused, or starts playback
         *
         * @param controlSource ControlSource
         * @param queuePosition the queue position to start playing from
         */
        void play(ControlSource controlSource, long queuePosition);
        /**
         * Determines if restarting the current item is preferred over skipping to the previous one.
         *
         * @return true if restarting is preferred.
         */
        boolean prefersRestartOverPrevious();
        /**
         * Unregisters an {@link OnMetadataChangedListener} to listen to metadata changes.
         *
         * @param onMetadataChangedListener OnMetadataChangedListener
         */
        void removeOnMetadataChangedListener(OnMetadataChangedListener onMetadataChangedListener);
        /**
         * Unregisters an {@link OnPlayStateChangedListener}.
         *
         * @param onPlayStateChangedListener OnPlayStateChangedListener
         */
        void removeOnPlayStateChangedListener(OnPlayStateChangedListener onPlayStateChangedListener);
        /**
         * Unregisters an {@link OnPlaybackErrorListener}.
         *
         * @param onPlaybackErrorListener OnPlaybackErrorListener
         */
        void removeOnPlaybackErrorListener(OnPlaybackErrorListener onPlaybackErrorListener);
        /**
         * Unregisters an {@link OnPlaybackEventListener}.
         *
         * @param listener OnPlaybackEventListener
         */
        void removeOnPlaybackEventListener(OnPlaybackEventListener listener);
        /**
         * Attempts to resolve the player concurrency requirement based on the eligibility response.
         *
         * @param eligibilityId An id that identifies a response to a eligibility check request that was made.
         * @param isEligible Whether the playback is eligible to play.
         * @param controlSource control source
         * @param queuePosition the queue position
         */
        void resolveMaxConcurrency(String eligibilityId, boolean isEligible, ControlSource controlSource, long queuePosition);
        /**
         * Restarts {@link MediaItem}
         *
         * @param controlSource ControlSource
         */
        void restartMediaItem(ControlSource controlSource);
        /**
         * Rewind
         *
         * @param controlSource ControlSource
         */
        void rewind(ControlSource controlSource);
        /**
         * Seek to specified position
         *
         * @param positionMillis long
         * @param changeReason ChangeReason
         * @param controlSource ControlSource
         */
        void seek(long positionMillis, ChangeReason changeReason, ControlSource controlSource);
        /**
         * Adjust the playback speed to a ratio of the normal speed
         *
         * @param scaleRatio  double ratio of normal speed
         *
         */
        void setPlaybackSpeed(double scaleRatio);
        /**
         * Set the repeat mode to use.
         *
         * @param repeatMode RepeatMode
         * @param controlSource ControlSource
         */
        void setRepeatMode(RepeatMode repeatMode, ControlSource controlSource);
        /**
         * Indicates whether the playback session should be shuffled (randomized) or not.
         *
         * @param shuffled True or false, indicating whether the play queue is shuffled or not.
         * @param isPrioritized {@code true} if this was a prioritized action that should be undoable,
         *                          or rendered by clients with animation.
         * @param controlSource ControlSource
         */
        void setShuffled(boolean shuffled, boolean isPrioritized, ControlSource controlSource);
        /**
         * Determines whether playback should pause when the app's task is removed.
         *
         * @return true if it should be paused when the task is removed.
         */
        boolean shouldPauseWhenTaskRemoved();
        /**
         * Skips a relative number of tracks.
         *
         * @param offset  int  Integer indicating a relative number of tracks to skip
         * @param changeReason ChangeReason
         * @param controlSource ControlSource
         */
        void skip(int offset, ChangeReason changeReason, ControlSource controlSource);
        /**
         * Skips to a specific index.
         *
         * @param index  int Integer indicating an absolute index position to skip to. Starts at 0.
         * @param controlSource ControlSource
         */
        void skipToIndex(int index, ControlSource controlSource);
        /**
         * Stop the player, releasing all requisite resources.
         *
         * @param changeReason ChangeReason
         * @param controlSource ControlSource
         */
        void stop(ChangeReason changeReason, ControlSource controlSource);
    }

    /**
     * Opens this PlaybackProvider for end-to-end usage.
     *
     * @param invoker Playback
     */
    Connection openConnection(Playback invoker);
}

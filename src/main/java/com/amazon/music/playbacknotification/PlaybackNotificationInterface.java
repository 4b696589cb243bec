package com.amazon.music.playbacknotification;

/**
 * This interface defines the interactions the Notification can perform with the player
 * as well as the state it needs from the player in order to properly display stuff.
 */
public interface PlaybackNotificationInterface {
    /**
     * Adds the current playing track to the user's library.
     */
    void addTrackToLibrary();

    /**
     * This indicates whether music can be rated or not
     *
     * @return true if the music can be rated, otherwise false
     */
    boolean canRate();

    /**
     * This indicates whether the next action in the notification should be enabled or not.
     *
     * @return true if the player can move to the next item in the playing queue
     */
    boolean canSkipNext();

    /**
     * This indicates whether the prev action in the notification should be enabled or not.
     *
     * @return true if the player can move to the previous item in the playing queue
     */
    boolean canSkipPrevious();

    /**
     * Gets the current playback error.
     *
     * @return a {@link PlaybackNotificationError}
     */
    PlaybackNotificationError getPlaybackError();

    /**
     * True if there is another item in the playing queue.
     *
     * @return true if there is another item in the playing queue
     */
    boolean hasNext();

    /**
     * True if the player is in error state.
     *
     * @return true if the player is in error state
     */
    boolean hasPlaybackError();

    /**
     * True if the title is in the library
     *
     * @return true if the title is in the library
     */
    boolean isMediaInLibrary();

    /**
     * This indicates whether the player is currently playing or not. If it is, the notification
     * is marked as ongoing.
     *
     * @return true if the player is currently playing
     */
    boolean isPlaying();

    /**
     * <p>This indicates whether the song is thumbed down.
     *
     * <p>This is required for the notification to display a selected dislike button.
     *
     * @return true if the song is thumbed down
     */
    boolean isThumbedDown();

    /**
     * <p>This indicates whether the song is thumbed up.
     *
     * <p>This is required for the notification to display a selected like button.
     *
     * @return true if the song is thumbed up
     */
    boolean isThumbedUp();

    /**
     * Advances to the next item in the playing queue.
     */
    void next();

    /**
     * True if there are songs in the now playing queue.
     *
     * @return true if there are songs in the now playing queue
     */
    boolean nowPlayingHasSongs();

    /**
     * Pauses the player.
     */
    void pause();

    /**
     * Starts playing.
     */
    void play();

    /**
     * Moves to the previous item in the playing queue.
     */
    void prev();

    /**
     * Stop foreground is called by {@link PlaybackNotificationManager} when the notification is
     * removed and there is nothing left to play.
     */
    void stopForeground();

    /**
     * Thumbs the current song down.
     */
    void thumbsDown();

    /**
     * Thumbs the current song up.
     */
    void thumbsUp();
}

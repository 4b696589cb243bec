/*
 * Defines what the playback reporter reads from the player: media, player state, position, modes
 * and a hook for registering playback callbacks. The enums supply the literal strings written into
 * the reported JSON.
 */
package com.amazon.music.voice.playbackstate;

import com.amazon.alexa.voice.core.AudioPlayer;

/** PlayerStateProvider supplies the current player state to the
 Playback State Reporter.
 */
public interface PlayerStateProvider {

    /**
     * PlaybackStateReporterPlugin registers its GUI callback here and expects onPlaybackStarted to
     * be invoked on GUI playback start.
     */
    void add(AudioPlayer.Callback guiPlayerCallback);

    MediaMetadata getMedia();

    PlayerState getPlayerState();

    String getPlaybackSessionId();

    int getTrackPositionMs();

    ShuffleMode getShuffleMode();

    RepeatMode getRepeatMode();

    FavoriteState getFavoriteState();

    enum PlayerState {
        STOPPED,        // 0
        PAUSED,         // 1
        BUFFER_UNDERRUN,   // 2
        PLAYING,        // 3
        FINISHED;       // 4

            /**
             * Returns the constant name, which PlaybackStateContext writes as the "state" value.
             */
            @Override
            public String toString() {
                return this.name();
            }
    }

    /**
     * name() of these enums is sent verbatim as the shuffle, repeat and favorite values.
     */
    enum ShuffleMode {
        SHUFFLED,
        NOT_SHUFFLED;
    }

    enum RepeatMode {
        REPEATED,
        ONE_REPEATED,
        NOT_REPEATED;
    }

    enum FavoriteState {
        NOT_RATED,
        FAVORITED,
        UNFAVORITED;
    }
}

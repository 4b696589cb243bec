package com.amazon.music.playback.player;

/**
 * Interface for an on demand Player.
 */
public interface OnDemandPlayer extends Player {

    /**
     * get Duration in milliseconds.
     * @return the duration of the currently playing track.
     */

    long getDuration();
}

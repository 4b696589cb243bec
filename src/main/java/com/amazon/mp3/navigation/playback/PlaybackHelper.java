package com.amazon.mp3.navigation.playback;

import com.amazon.layout.music.model.Hint;

/**
 * Interface for playback handlers.
 */
public interface PlaybackHelper<HintType extends Hint> {
    /**
     * Start playback of the entity represented by {@code hint} or {@code targetId}.
     *
     * @param hint catalog entity to play back
     * @param targetId identifier for the target to be played back
     * @param isPlaybackFullscreen whether or not to show the FNP
     */
    void play(HintType hint, String targetId, boolean isPlaybackFullscreen);
}

package com.amazon.avod.content.dash.quality.heuristic;

/**
 * What the player is doing, as told to the bitrate heuristics.
 */
public enum HeuristicsPlaybackState {
    NotPlaying,
    Playing,
    Buffering,
    Seeking
}

package com.amazon.avod.content.dash.quality.heuristic;

/**
 * What the player is doing, as told to the bitrate heuristics.
 */
public enum HeuristicsPlaybackState {
    /**
     * The native engine reads these numbers through getValue(), so each state must keep its
     * number.
     */
    NotPlaying(0),
    Playing(1),
    Buffering(2),
    Seeking(3);

    private final int mValue;

    HeuristicsPlaybackState(final int value) {
        mValue = value;
    }

    /**
     * @return the state's number as the native heuristics engine takes it.
     */
    public int getValue() {
        return mValue;
    }
}

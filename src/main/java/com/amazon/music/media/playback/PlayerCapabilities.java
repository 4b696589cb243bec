/*
 * Holds a player's fixed capability limits: a hi-res flag plus the maximum bit depth and sample
 * rate, all set once by the constructor and then only read back through getters or toString.
 */
package com.amazon.music.media.playback;

/**
 * Represents the supported capabilities of a player.
 *
 *
 */
public class PlayerCapabilities {

    private final boolean supportsHiRes;
    private final int maximumBitDepth;
    private final int maximumSampleRate;

    /**
     * Values are stored exactly as passed, with no range or consistency checks between the flag
     * and the two maximums.
     */
    public PlayerCapabilities(final boolean supportsHiRes, final int maximumBitDepth, final int maximumSampleRate) {
        this.supportsHiRes = supportsHiRes;
        this.maximumBitDepth = maximumBitDepth;
        this.maximumSampleRate = maximumSampleRate;
    }

    public int getMaximumBitDepth() {
        return maximumBitDepth;
    }

    public int getMaximumSampleRate() {
        return maximumSampleRate;
    }

    @Override
    public String toString() {
        // This is the only member that reads supportsHiRes.
        return "PlayerCapabilities { supportsHiRes = " + supportsHiRes + ",maximumBitDepth=" + maximumBitDepth + ",maximumSampleRate=" + maximumSampleRate + "}";
    }
}

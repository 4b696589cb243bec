/*
 * Reads and sets one gain level and reports its allowed minimum and maximum.
 */
package com.amazon.music.media.playback.audioeffects;

public interface GainControl {
    int getGainMillibels();

    int getMaxGainMillibels();

    int getMinGainMillibels();

    void setGainMillibels(int i);
}

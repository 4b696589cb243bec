/*
 * Adds a band's index, centre frequency and width to gain control.
 */
package com.amazon.music.media.playback.audioeffects;

public interface EqualizerBandControl extends GainControl {
    int getBandIndex();

    int getFrequencyHz();

    float getWidthHz();
}

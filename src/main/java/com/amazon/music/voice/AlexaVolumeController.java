/*
 * Reads, sets and fades player volume and reports its bounds.
 */
package com.amazon.music.voice;

public interface AlexaVolumeController {
    float getVolume();

    void setVolume(float volume);

    void fadeVolume(float volume);

    float getMaximumVolume();

    float getMinimumVolume();
}

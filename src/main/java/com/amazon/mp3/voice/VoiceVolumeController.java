package com.amazon.mp3.voice;

import com.amazon.music.voice.AlexaVolumeController;

import org.apache.commons.lang3.Validate;

/**
 * AlexaVolumeController implementation.
 */
public class VoiceVolumeController implements AlexaVolumeController {
    // Current volume, as received from Alexa
    private float mVolume;

    /**
     * Method to set the volume to targetVolume.
     *
     * @param targetVolume volume target value
     */
    @Override
    public void fadeVolume(float targetVolume) {
        // This controller has no fade; the target volume is applied at once.
        fadeVolume(targetVolume, null);
    }

    /**
     * Method to set the volume to targetVolume. The callback is not used.
     *
     * @param targetVolume volume target value
     * @param callback unused
     */
    public void fadeVolume(float targetVolume, Runnable callback) {
        setVolume(targetVolume);
    }

    /**
     * Method to get maximum allowed volume value
     *
     * @return maximum allowed volume value
     */
    @Override
    public float getMaximumVolume() {
        // Together with getMinimumVolume this fixes the range that setVolume enforces.
        return 1.0f;
    }

    /**
     * Method to get minimum allowed volume value
     *
     * @return minimum allowed volume value
     */
    @Override
    public float getMinimumVolume() {
        return 0.0f;
    }

    /**
     * Method to get current volume level
     *
     * @return current volume level
     */
    @Override
    public float getVolume() {
        return mVolume;
    }

    /**
     * Method to set current volume level
     *
     * @param volume target volume
     */
    @Override
    public void setVolume(float volume) {
        // Values outside 0.0 to 1.0, for example 1.5, throw IllegalArgumentException and leave the
        // stored volume unchanged.
        Validate.inclusiveBetween(0.0, 1.0, volume);
        mVolume = volume;
    }
}

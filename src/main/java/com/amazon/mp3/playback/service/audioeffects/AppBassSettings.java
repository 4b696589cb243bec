/*
 * Tags the shared gain format with the name BassBoost, so parsed strings must start with it.
 */
package com.amazon.mp3.playback.service.audioeffects;

public class AppBassSettings extends AppAudioFrequencySettings {
    public AppBassSettings(int gain) {
        super(gain);
    }

    public AppBassSettings(String storage) {
        super(storage);
    }

    @Override
    protected String getSettingsName() {
        return "BassBoost";
    }
}

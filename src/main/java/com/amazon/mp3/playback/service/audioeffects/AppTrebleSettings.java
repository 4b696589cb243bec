/*
 * Tags the shared gain format with the name Treble, so parsed strings must start with it.
 */
package com.amazon.mp3.playback.service.audioeffects;

public class AppTrebleSettings extends AppAudioFrequencySettings {
    public AppTrebleSettings(int gain) {
        super(gain);
    }

    public AppTrebleSettings(String storage) {
        super(storage);
    }

    @Override
    protected String getSettingsName() {
        return "Treble";
    }
}

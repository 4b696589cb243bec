/*
 * Declares the contract for three audio effects, equalizer, bass and treble, each reached through
 * its own getter. It also declares the settings objects that carry their state in and out as
 * storage strings. The type parameters let an implementation choose which settings class its
 * controllers take and return.
 */
package com.amazon.mp3.playback.service.audioeffects;

public interface AudioEffectsInterface {
    public interface FrequencySettings {
        String getStorageString();
    }

    public interface EqualizerSettings {
        int getCurrPreset();
        String getBandValueString();
        String getStorageString();
        void setCurrPreset(int currPreset);
    }

    /**
     * getEqualizerProperties and setEqualizerSettings share one settings type, so a value that was
     * read can be passed back to restore state.
     */
    public interface EqualizerEffectsInterface<EQUALIZER_SETTINGS extends EqualizerSettings> {
        boolean isEqualizerInitialized();
        void setEqualizerEnabled(boolean enabled);
        void setBandLevel(int band, int level); // band number starting with 0
        int getBandLevel(int band);
        int[] getBandLevelRange(); // min and max band level range; return int[0] = min level value, int[1] = max level value
        int getBandCount();
        int getCenterFreq(int band);

        int getCurrentPreset();
        String[] getPresets();
        int getDefaultFlatPresetIndex();
        int getEqualizerPresetCount();
        int getUserPresetIndex();
        EQUALIZER_SETTINGS getEqualizerProperties();
        /**
         * In HarleyAudioEffects this returns a snapshot of the current gains with one band
         * replaced, without applying it.
         */
        AppEqualizerSettings getUpdateEqualizerProperties(int band, int millibels);
        void setEqualizerSettings(EQUALIZER_SETTINGS settings);
        void useDefaultPreset();
        void usePreset(int index);

    }

    public interface BassEffectsInterface<BASS_SETTINGS extends FrequencySettings> {
        boolean isBassInitialized();
        void setBassEnabled(boolean enabled);
        void setBassLevel(int level);
        int getBassLevel();
        int getBassMaxLevel();
        BASS_SETTINGS getBassProperties();
        void setBassSettings(BASS_SETTINGS settings);
    }

    public interface TrebleEffectsInterface<TREBLE_SETTINGS extends FrequencySettings> {
        boolean isTrebleInitialized();
        void setTrebleEnabled(boolean enabled);
        void setTrebleLevel(int level);
        int getTrebleLevel();
        int getTrebleMaxLevel();
        TREBLE_SETTINGS getTrebleProperties();
        void setTrebleSettings(TREBLE_SETTINGS settings);
    }

    /**
     * These getters return raw types, so callers lose the settings type parameter and make
     * unchecked calls.
     */
    EqualizerEffectsInterface getEqualizerEffects();
    BassEffectsInterface getBassEffects();
    TrebleEffectsInterface getTrebleEffects();
}

/*
 * Holds one gain in millibels for a single-knob effect and converts it to and from a storage
 * string of the form Name;strength=gain. The subclass supplies Name through getSettingsName. The
 * int constructor sets the gain directly, the string constructor parses it, and getStorageString
 * writes the same format back.
 */
package com.amazon.mp3.playback.service.audioeffects;

import android.text.TextUtils;

import java.util.StringTokenizer;

public abstract class AppAudioFrequencySettings implements AudioEffectsInterface.FrequencySettings {
    private int gainMillibels;

    protected AppAudioFrequencySettings(int gain) {
        gainMillibels = gain;
    }

    /**
     * A null or empty string leaves the gain at 0. The tokenizer splits on both = and ;, so
     * BassBoost;strength=300 gives exactly three tokens: name, key and value, and any other count
     * throws.
     */
    protected AppAudioFrequencySettings(String storage) {
        if (TextUtils.isEmpty(storage))
            return;

        StringTokenizer tokens = new StringTokenizer(storage, "=;");

        if (tokens.countTokens() != 3)
            throw new IllegalArgumentException("settings: " + storage);

        String tok = tokens.nextToken();
        if (!tok.equals(getSettingsName()))
            throw new IllegalArgumentException("invalid settings for BassBoost: " + tok);

        try {
            tok = tokens.nextToken();
            if (!tok.equals("strength"))
                throw new IllegalArgumentException("invalid key name: " + tok);
            gainMillibels = Integer.parseInt(tokens.nextToken());
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("invalid value for key: " + tok);
        }
    }

    /**
     * Called from the superclass constructor before any subclass fields are initialized, so
     * implementations must return a constant.
     */
    protected abstract String getSettingsName();

    @Override
    public String getStorageString() {
        return getSettingsName() + ";" + "strength" + "=" + gainMillibels;
    }

    public int getGainMillibels() {
        return gainMillibels;
    }
}

/*
 * Stores an equalizer preset number and a list of per-band gains, and converts them to and from a
 * storage string such as Equalizer;curPreset=2;numBands=2;band1Level=300;band2Level=-100. Keys are
 * numbered from 1 in the string, while Band.bandIndex counts from 0. getBandValueString builds the
 * band part, which getStorageString appends after the preset.
 */
package com.amazon.mp3.playback.service.audioeffects;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class AppEqualizerSettings implements AudioEffectsInterface.EqualizerSettings {
    /**
     * The constructor is package-private, so code outside the package creates bands through
     * createBand.
     */
    public static class Band {
        int bandIndex;
        int gainMillibels;

        Band(int index, int gain) {
            bandIndex = index;
            gainMillibels = gain;
        }
    }

    private List<Band> bandList;
    /**
     * -1 means no preset, and it stays -1 when an empty string is loaded.
     */
    private int currentPreset = -1;

    public AppEqualizerSettings(String storage) {
        loadSettingsFromStrings(storage);
    }

    public AppEqualizerSettings(List<Band> bands, int currPreset) {
        // Keeps the caller's list itself, so later changes to that list show up here.
        bandList = bands;
        setCurrPreset(currPreset);
    }

    public List<Band> getBandList() {
        return bandList;
    }

    @Override
    public int getCurrPreset() {
        return currentPreset;
    }

    @Override
    public String getBandValueString() {
        // For gains 300 and -100 this yields numBands=2;band1Level=300;band2Level=-100. The loop
        // increments i inside the append, so keys count from 1 while get(i-1) reads from 0.
        // bandList must be non-null.
        StringBuilder sb = new StringBuilder();

        // bands count
        sb.append("numBands").append("=").append(bandList.size());

        // bands values
        for (int i = 0; i < bandList.size(); )
            sb.append(";").append("band").append(++i).append("Level").append("=").append(bandList.get(i-1).gainMillibels);

        return sb.toString();
    }

    @Override
    public String getStorageString() {
        StringBuilder sb = new StringBuilder();

        // current preset
        sb.append("Equalizer").append(";").append("curPreset").append("=").append(currentPreset);

        sb.append(";").append(getBandValueString());

        return sb.toString();
    }

    public void loadSettingsFromStrings(String storage) {
        if (TextUtils.isEmpty(storage))
            return;

        StringTokenizer tokens = new StringTokenizer(storage, "=;");

        // Five tokens is the minimum: the name, the curPreset key and value, and the numBands key
        // and value, which describes zero bands.
        if (tokens.countTokens() < 5)
            throw new IllegalArgumentException("settings: " + storage);

        String tok = tokens.nextToken();
        if (!tok.equals("Equalizer"))
            throw new IllegalArgumentException("invalid settings for Equalizer: " + tok);

        try {
            tok = tokens.nextToken();
            if (!tok.equals("curPreset"))
                throw new IllegalArgumentException("invalid key name: " + tok);
            // Fields are set as parsing goes, so a later failure can leave currentPreset changed
            // while bandList keeps its old value.
            currentPreset = Integer.parseInt(tokens.nextToken());

            tok = tokens.nextToken();
            if (!tok.equals("numBands"))
                throw new IllegalArgumentException("invalid key name: " + tok);
            int numBands = Integer.parseInt(tokens.nextToken());

            // After the five header tokens, each band must supply exactly one key and one value.
            if (tokens.countTokens() != numBands*2)
                throw new IllegalArgumentException("settings: " + storage);

            bandList = new ArrayList<>(numBands);
            for (int i = 0; i < numBands; ) {
                tok = tokens.nextToken();
                if (!tok.equals("band" + ++i + "Level"))
                    throw new IllegalArgumentException("invalid key name: " + tok);

                bandList.add(new Band(i-1, Integer.parseInt(tokens.nextToken())));
            }

        } catch (NumberFormatException e) {
            // tok holds the last key read, so an unparsable preset value is reported as curPreset.
            throw new IllegalArgumentException("invalid value for key: " + tok);

        }
    }

    public static Band createBand(int index, int gain) {
        return new Band(index, gain);
    }

    @Override
    public void setCurrPreset(int preset) {
        currentPreset = preset;
    }
}

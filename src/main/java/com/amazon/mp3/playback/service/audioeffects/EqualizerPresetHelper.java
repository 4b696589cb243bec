/*
 * Defines the app's fixed equalizer presets and looks them up by position. Each preset is a
 * display-name resource plus five band gains in millibels. Preset numbers elsewhere are enum
 * ordinals, so the order of the constants decides which preset a saved number restores.
 */
package com.amazon.mp3.playback.service.audioeffects;

import com.amazon.mp3.playback.service.audioeffects.AppEqualizerSettings.Band;
import com.amazon.mp4.R;

import java.util.ArrayList;
import java.util.List;

public class EqualizerPresetHelper {

    /**
     * Returns null for any index outside 0 to 8, including -1 and index 9, which
     * HarleyAudioEffects gives the user preset after the nine presets in its name list.
     */
    static EqualizerPreset getPreset(int index) {
        // invalid index, return null.
        if(index < 0 || index >= EqualizerPreset.values().length) {
            return null;
        }
        return EqualizerPreset.values()[index];
    }

    public static EqualizerPreset getFlatPreset() {
        return EqualizerPreset.valueOf(EqualizerPreset.FLAT.toString());
    }

    public enum EqualizerPreset {

        FLAT(
                R.string.equalizer_preset_flat,
                new int[]{0, 0, 0, 0, 0}),

        CLASSICAL(
                R.string.equalizer_preset_classical,
                new int[]{500, 300, -200, 0, 400}),

        DANCE(
                R.string.equalizer_preset_dance,
                new int[]{600, 0, 200, 400, 100}),

        FOLK(
                R.string.equalizer_preset_folk,
                new int[]{300, 0, 0, 200, -100}),

        HEAVY_METAL(
                R.string.equalizer_preset_heavy_metal,
                new int[]{400, 100, 900, 300, 300}),

        HIP_HOP(
                R.string.equalizer_preset_hip_hop,
                new int[]{500, 300, 0, 100, 300}),

        JAZZ(
                R.string.equalizer_preset_jazz,
                new int[]{400, 200, -200, 200, 500}),

        POP(
                R.string.equalizer_preset_pop,
                new int[]{-100, 200, 500, 100, -200}),

        ROCK(
                R.string.equalizer_preset_rock,
                new int[]{-500, -300, -100, 300, 500});

        private final int stringRes;
        /**
         * Built once per constant and returned as is by getBandList, so every caller shares the
         * same list.
         */
        private final List<Band> bandList;

        EqualizerPreset(int stringRes, int[] bandValues) {
            this.stringRes = stringRes;
            this.bandList = new ArrayList<Band>();

            // Band indexes are the array positions, 0 to 4 for these presets.
            for (int i = 0; i < bandValues.length; ++i)
                bandList.add(new Band(i, bandValues[i]));
        }

        public List<Band> getBandList() {
            return bandList;
        }

        public int getStringRes() {
            return stringRes;
        }
    }
}

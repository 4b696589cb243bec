/*
 * Implements the audio effects contract on the local player's audio effects controller. The
 * constructor takes the equalizer band controllers and the bass and treble gain controls from it,
 * and three inner implementations read and write gains on them. The equalizer part also remembers
 * the active app preset, maps preset numbers to EqualizerPreset ordinals and lists the preset
 * names with a user entry last. The get methods snapshot controller gains into
 * AppEqualizerSettings, AppBassSettings or AppTrebleSettings, and the set methods push those
 * values back.
 */
package com.amazon.mp3.playback.service.audioeffects;

import static com.amazon.mp3.playback.service.audioeffects.EqualizerPresetHelper.getFlatPreset;

import android.content.Context;
import android.util.Log;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.playback.service.audioeffects.AppEqualizerSettings.Band;
import com.amazon.mp3.playback.service.audioeffects.EqualizerPresetHelper.EqualizerPreset;
import com.amazon.mp3.util.ChildUserUtil;
import com.amazon.mp4.R;
import com.amazon.music.media.playback.Playback;
import com.amazon.music.media.playback.audioeffects.EqualizerBandControl;
import com.amazon.music.media.playback.audioeffects.GainControl;
import com.amazon.music.media.playback.player.Player;

import java.util.ArrayList;
import java.util.List;

public class HarleyAudioEffects implements AudioEffectsInterface {
    private static final String TAG = "HarleyAudioEffects";

    private final List<EqualizerBandControl> equalizerControllerList;
    private final GainControl bassController;
    private final GainControl trebleController;

    public HarleyAudioEffects() {
        // The local player is requested with an identity token obtained from the application
        // context.
        Context context = AmazonApplication.getApplication().getApplicationContext();
        final Player localPlayer = Playback.getInstance().getPlaybackConfig()
                .getLocalPlayer(ChildUserUtil.INSTANCE.getMusicRequestIdentityContextToken(context));

        equalizerControllerList = localPlayer.getAudioEffectsController().getEqualizerBandControllerList();
        bassController = localPlayer.getAudioEffectsController().getBassController();
        trebleController = localPlayer.getAudioEffectsController().getTrebleController();
    }


    /**
     * Field initializers run before the constructor body, but these methods read the controller
     * fields only when called, and by then the constructor has set them.
     */
    private final EqualizerEffectsInterface equalizerEffect = new EqualizerEffectsInterface<AppEqualizerSettings>() {
        // Remembered current preset
        private EqualizerPreset currPreset;

        @Override
        public int getBandCount() {
            return equalizerControllerList.size();
        }

        @Override
        public int getCenterFreq(int band) {
            return equalizerControllerList.get(band).getFrequencyHz();
        }

        // null maps to -1. Otherwise this returns the enum ordinal, 0 for FLAT up to 8 for ROCK,
        // which AppEqualizerSettings stores as curPreset.
        @Override
        public int getCurrentPreset() {
            if (currPreset == null)
                return -1;
            else
                return currPreset.ordinal();
        }

        @Override
        public AppEqualizerSettings getUpdateEqualizerProperties(int targetBand, int level) {
            // Matches targetBand against each controller's reported band index, not its list
            // position. If no controller matches, the result just mirrors the current gains.
            // Nothing is applied to the controllers.
            List<Band> newBands = new ArrayList<>(equalizerControllerList.size());

            for (EqualizerBandControl controller : equalizerControllerList) {
                if (controller.getBandIndex() == targetBand)
                    newBands.add(new Band(targetBand, level));
                else
                    newBands.add(new Band(controller.getBandIndex(), controller.getGainMillibels()));
            }

            return new AppEqualizerSettings(newBands, getCurrentPreset());
        }

        @Override
        public AppEqualizerSettings getEqualizerProperties() {
            // A snapshot of the live gains plus the current preset, ready for getStorageString or
            // for passing back to setEqualizerSettings.
            List<Band> newBands = new ArrayList<>(equalizerControllerList.size());

            for (EqualizerBandControl controller : equalizerControllerList)
                newBands.add(new Band(controller.getBandIndex(), controller.getGainMillibels()));

            return new AppEqualizerSettings(newBands, getCurrentPreset());
        }

        @Override
        public int getEqualizerPresetCount() {
            return EqualizerPreset.values().length;
        }

        @Override
        public String[] getPresets() {
            // Names come in enum order, so positions 0 to 8 match the preset ordinals, and the
            // user preset name is appended at position 9.
            final List<String> presetNames = new ArrayList<String>();
            //iterate through app defined presets
            for (final EqualizerPreset preset : EqualizerPreset.values()) {
                presetNames.add(AmazonApplication.getApplication().getString(preset.getStringRes()));
            }
            presetNames.add(AmazonApplication.getApplication().getResources().getString(R.string.equalizer_user_preset));

            return presetNames.toArray(new String[presetNames.size()]);
        }

        @Override
        public int getUserPresetIndex() {
            // Searches the name list instead of computing the position, so the result is the first
            // name equal to the user preset string: 9 when no app preset shares that name.
            return findPresetIndex(
                    AmazonApplication.getApplication().getString(R.string.equalizer_user_preset));
        }

        @Override
        public int getDefaultFlatPresetIndex() {
            return findPresetIndex(
                    AmazonApplication.getApplication().getString(getFlatPreset().getStringRes()));
        }

        /**
        * Finds the index in the preset names for the given name.
        * @param presetName presetName in the preset names.
        * @return index of the preset if found, otherwise -1.
        */
        private int findPresetIndex(String presetName) {
            // Rebuilds the name list from resources on each check. A name that is not found gives
            // -1.
            for (int i = 0; i < getPresets().length; ++i) {
                if (getPresets()[i].equals(presetName)) {
                    return i;
                }
            }

            return -1;
        }

        @Override
        public boolean isEqualizerInitialized() {
            return equalizerControllerList != null;
        }

        @Override
        public void setBandLevel(int band, int level) {
            // band is used as a position in the controller list, not matched against getBandIndex.
            equalizerControllerList.get(band).setGainMillibels(level);
        }

        @Override
        public int getBandLevel(int band) {
            return equalizerControllerList.get(band).getGainMillibels();
        }

        @Override
        public int[] getBandLevelRange() {
            int[] range = new int[2];

            // Only the first controller's limits are read, so at least one band controller must
            // exist.
            range[0] = equalizerControllerList.get(0).getMinGainMillibels();
            range[1] = equalizerControllerList.get(0).getMaxGainMillibels();
            return range;
        }

        @Override
        public void setEqualizerEnabled(boolean enabled) {
        }

        @Override
        public void setEqualizerSettings(AppEqualizerSettings equalizerSettings) {
            // Resume preset
            currPreset = equalizerSettings.getCurrPreset() == -1 ? null : EqualizerPresetHelper.getPreset(equalizerSettings.getCurrPreset());

            // Each saved bandIndex is used as a list position in setBandLevel, so it must be below
            // getBandCount. A null band list, as left by an empty storage string, restores only
            // the preset.
            if (equalizerSettings.getBandList() != null)
                for (Band tmp : equalizerSettings.getBandList())
                    setBandLevel(tmp.bandIndex, tmp.gainMillibels);
        }

        @Override
        public void usePreset(int presetNum) {
            // Choosing the user preset index 9 finds no enum constant, so currPreset becomes null,
            // the log fires and the band gains stay as they are.
            EqualizerPreset preset = EqualizerPresetHelper.getPreset(presetNum);
            currPreset = preset;
            if (currPreset == null) {
                Log.d(TAG, "userPreset() currPreset fetched is null, preseNum: " + presetNum);
            } else {
                applyPreset(currPreset);
            }
        }

        @Override
        public void useDefaultPreset() {
            // Same path as usePreset(0) for FLAT, without the null check, because FLAT is always
            // an enum constant.
            applyPreset(getFlatPreset());
        }

        private void applyPreset(EqualizerPreset preset) {
            currPreset = preset;
            for (Band band : preset.getBandList()) {
                // Unlike setEqualizerSettings, out-of-range bands are skipped with a log. With
                // three controllers, FLAT's bands 3 and 4 would be logged and bands 0 to 2 set.
                if (band.bandIndex >= 0 && band.bandIndex < equalizerControllerList.size()) {
                    setBandLevel(band.bandIndex, band.gainMillibels);
                } else {
                    Log.d(TAG, "userPreset() band.bandIndex out of bounds: " + band.bandIndex + " controllerListSize:" + equalizerControllerList.size());
                }
            }
        }

    };


    private final BassEffectsInterface bassEffects = new BassEffectsInterface<AppAudioFrequencySettings>() {
        @Override
        public boolean isBassInitialized() {
            // True whenever the player supplied a bass control, and nothing else is checked.
            return bassController != null;
        }

        @Override
        public void setBassEnabled(boolean enabled) {
        }

        @Override
        public void setBassLevel(int targetLevel) {
            bassController.setGainMillibels(targetLevel);
        }

        @Override
        public void setBassSettings(AppAudioFrequencySettings settings) {
            // Only the gain is taken from the settings, and the settings name is not checked here.
            bassController.setGainMillibels(settings.getGainMillibels());
        }

        @Override
        public int getBassLevel() {
            return bassController.getGainMillibels();
        }

        @Override
        public int getBassMaxLevel() {
            return bassController.getMaxGainMillibels();
        }

        @Override
        public AppAudioFrequencySettings getBassProperties() {
            // Wraps the live gain, so getStorageString gives BassBoost;strength=300 for a gain of
            // 300.
            return new AppBassSettings(bassController.getGainMillibels());
        }
    };

    /**
     * Mirrors the bass implementation, using the treble gain control.
     */
    private final TrebleEffectsInterface trebleEffects = new TrebleEffectsInterface<AppAudioFrequencySettings>() {
        @Override
        public boolean isTrebleInitialized() {
            return trebleController != null;
        }

        @Override
        public void setTrebleEnabled(boolean enabled) {
        }

        @Override
        public void setTrebleLevel(int targetLevel) {
            trebleController.setGainMillibels(targetLevel);
        }

        @Override
        public void setTrebleSettings(AppAudioFrequencySettings settings) {
            trebleController.setGainMillibels(settings.getGainMillibels());
        }

        @Override
        public int getTrebleLevel() {
            return trebleController.getGainMillibels();
        }

        @Override
        public int getTrebleMaxLevel() {
            return trebleController.getMaxGainMillibels();
        }

        @Override
        public AppAudioFrequencySettings getTrebleProperties() {
            // Wraps the live gain, so getStorageString gives Treble;strength=N for a gain of N.
            return new AppTrebleSettings(trebleController.getGainMillibels());
        }
    };

    @Override
    public BassEffectsInterface getBassEffects() {
        // Each call returns the same inner instance, so the equalizer's remembered preset persists
        // across callers.
        return bassEffects;
    }

    @Override
    public EqualizerEffectsInterface getEqualizerEffects() {
        return equalizerEffect;
    }

    @Override
    public TrebleEffectsInterface getTrebleEffects() { return trebleEffects; }
}

/*
 * Wraps the device's equalizer, bass and treble effects in one lazily created singleton and keeps
 * their state in a private SharedPreferences file named after the class. getInstance builds the
 * controller on the computation scheduler: it records default effect values, maps up to five UI
 * bands onto the physical equalizer bands, then restores saved or default settings depending on
 * the user's enable preference. UI band levels are percentages that are translated into physical
 * band levels through the band map. saveSettings writes the state back and flags any effect that
 * differs from its recorded default.
 */
package com.amazon.mp3.playback.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.amazon.mp3.AmazonApplication;
import com.amazon.mp3.playback.service.audioeffects.AppBassSettings;
import com.amazon.mp3.playback.service.audioeffects.AppEqualizerSettings;
import com.amazon.mp3.playback.service.audioeffects.AppTrebleSettings;
import com.amazon.mp3.playback.service.audioeffects.AudioEffectsInterface;
import com.amazon.mp3.playback.service.audioeffects.HarleyAudioEffects;
import com.amazon.mp3.util.Log;
import com.amazon.music.metrics.technical.TechnicalMetricsRecorder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AudioEffectController {
    private static final String TAG = AudioEffectController.class.getSimpleName();

    /** Tag to use when recording metrics **/
    private static final String METRICS_COLLECTION_TAG = "equalizer";
    /**
     * Counter name incremented in the "equalizer" metrics collection each time construction
     * throws.
     */
    private static final String INITIALIZATION_FAILED = "initialization_failed";

    /**
     * Target centres of the UI bands, each 1000 times the Hz value noted beside it. initBandMap
     * compares them with the physical band centres returned by getCenterFreq.
     */
    private static final int[] EQUALIZER_UI_BAND_FREQS = {
        60000,     // 60 Hz
        230000,    // 230 Hz
        910000,    // 910 hz
        3600000,   // 3.6K hz
        14000000   // 14K hz
    };

    /**
     * Number of UI bands exposed: the smaller of the physical band count and the five UI targets.
     * It is static, so every instance shares it. It stays 0 until initBandMap runs with an
     * initialized equalizer.
     */
    private static int mEqualizerUINumBands;

    /**
     * Selected preset index. It stays -1 until defaults, restored settings, usePreset or
     * setEqBandLevel assign it. saveSettings stores it inside the equalizer string.
     */
    private int mPresetNum = -1;

    /**
     * Maps each UI band index to the set of physical band indices it drives. One UI band can own
     * several physical bands when the hardware has more bands than the UI.
     */
    private HashMap<Short, Set> mBandMap = new HashMap<Short, Set>();

    public static class AudioEffectException extends Exception {
        public AudioEffectException(String message) {
            super(message);
        }

        public AudioEffectException(String message, Throwable throwable) {
            super(message, throwable);
        }
    }

    public interface StateListener {

    }

    /**
     * Keys inside the class-named preferences file. The plain keys hold saved effect strings, the
     * DEFAULT keys hold values recorded at construction, and the MODIFIED keys hold booleans that
     * saveSettings computes against those defaults.
     */
    private static final String EQUALIZER = "equalizer";
    private static final String EQUALIZER_DEFAULT_SETTINGS = "equalizer_default_settings";
    private static final String EQUALIZER_USER_SETTINGS = "equalizer_user_settings";
    private static final String BASS_BOOST= "bass_boost";
    private static final String BASS_BOOST_DEFAULT_SETTINGS = "bass_boost_default_settings";
    private static final String TREBLE = "treble";
    private static final String TREBLE_DEFAULT_SETTINGS = "treble_default_settings";
    private static final String EQUALIZER_MODIFIED = "equalizer_modified";
    private static final String BASS_BOOST_MODIFIED = "bass_boost_modified";
    private static final String TREBLE_MODIFIED = "treble_modified";

    // Effects
    private AudioEffectsInterface.EqualizerEffectsInterface equalizerEffects;
    private AudioEffectsInterface.BassEffectsInterface bassEffects;
    private AudioEffectsInterface.TrebleEffectsInterface trebleEffects;
    private SharedPreferences mDefaultSharedPreference;
    private SharedPreferences mEqualizerSharedPreference;
    /**
     * Custom band levels for the user preset. setEqBandLevel replaces them, usePreset applies them
     * when the user preset is selected, and saveSettings persists them.
     */
    private AudioEffectsInterface.EqualizerSettings mEqUserSettings;

    /**
     * Flag to indicate an inability to instantiate audio effect objects
     */
    private static boolean sHasFailedToInstantiate = false;

    /**
     * For audio effects creation and resource allocation
     */
    private static volatile AudioEffectController sInstance;

    /**
     * Listeners keyed by identifier. Registering again under the same identifier replaces the
     * previous listener.
     */
    private Map<String, StateListener> mListenerMap;

    //TODO we need a easy and reliable way to tell if the equalizer is available
    //or not. If it not available, then we have to pass silently so as avoid
    //exception or other negative influence to the following operations.
    private AtomicBoolean mIsAudioEffectControllerInErrorState = new AtomicBoolean(false);

    /**
     * Builds the effects before initBandMap, because the band map reads the band count and centre
     * frequencies from equalizerEffects. mEqualizerSharedPreference opens the same class-named
     * file that the other methods open through AmazonApplication's context.
     */
    private AudioEffectController(Context context) {
        MediaPlayer mediaPlayerTemp = new MediaPlayer();
        final int sessionId = mediaPlayerTemp.getAudioSessionId();

        mListenerMap = new HashMap<String, StateListener>();
        mDefaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(context);
        mEqualizerSharedPreference =
                context.getSharedPreferences(AudioEffectController.class.getName(), Context.MODE_PRIVATE);

        createAudioEffectsComponents(sessionId);
        initBandMap();
    }

    /**
     * Compares the stored default band string with the current one and writes EQUALIZER_MODIFIED.
     * Nothing is written when no default was recorded at construction, for example when the
     * equalizer was not initialized then.
     */
    private void checkIfEqualizerHasBeenModified(AudioEffectsInterface.EqualizerSettings currentEqualizer) {

        Context context = AmazonApplication.getContext();
        String folder = AudioEffectController.class.getName();

        SharedPreferences prefs = context.getSharedPreferences(folder, Context.MODE_PRIVATE);
        String defaultSettings = prefs.getString(EQUALIZER_DEFAULT_SETTINGS, null);

        if (defaultSettings != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (!defaultSettings.equals(currentEqualizer.getBandValueString())) {
                editor.putBoolean(EQUALIZER_MODIFIED, true);
                Log.debug(TAG, "user has modified equalizer "
                        + " current:" + currentEqualizer.getStorageString()
                        + " default:" + defaultSettings);
            }
            else {
                editor.putBoolean(EQUALIZER_MODIFIED, false);
                Log.debug(TAG, "user has not modified equalizer!");
            }
            editor.apply();
        }
    }

    /**
     * Obtains the three effects and records the current value of each initialized effect as its
     * default. updateDefaultEqualizerValues only puts its string into the shared editor. That
     * editor is applied by the bass or treble updates that follow it, which use the same editor.
     */
    private void createAudioEffectsComponents(int sessionId) {
        final AudioEffectsInterface audioEffects = new HarleyAudioEffects();
        this.equalizerEffects = audioEffects.getEqualizerEffects();
        this.bassEffects = audioEffects.getBassEffects();
        this.trebleEffects = audioEffects.getTrebleEffects();

        Context context = AmazonApplication.getContext();
        String folder = AudioEffectController.class.getName();
        SharedPreferences.Editor editor = context.getSharedPreferences(folder, Context.MODE_PRIVATE).edit();
        if (this.equalizerEffects != null && this.equalizerEffects.isEqualizerInitialized()) {
            AudioEffectsInterface.EqualizerSettings equalizerSettings = this.equalizerEffects.getEqualizerProperties();
            updateDefaultEqualizerValues(equalizerSettings, editor);
        }
        if (this.bassEffects != null && this.bassEffects.isBassInitialized()) {
            AudioEffectsInterface.FrequencySettings bassSettings = this.bassEffects.getBassProperties();
            updateDefaultBassBoostValues(bassSettings, editor);
        }
        if (this.trebleEffects != null && this.trebleEffects.isTrebleInitialized()) {
            AudioEffectsInterface.FrequencySettings trebleSettings = this.trebleEffects.getTrebleProperties();
            updateDefaultTrebleValues(trebleSettings, editor);
        }
    }

    /**
     * Takes a snapshot of every physical band's current level, tagged with the user preset index.
     * This is the starting point for the custom preset when no user settings were saved.
     */
    private AudioEffectsInterface.EqualizerSettings getDefaultUserEqualizerSettings() {
        List<AppEqualizerSettings.Band> defEqualizerSettings = new ArrayList<AppEqualizerSettings.Band>();
        for (short i = 0, n = (short) equalizerEffects.getBandCount(); i < n; ++i) {
            defEqualizerSettings.add(AppEqualizerSettings.createBand(i, equalizerEffects.getBandLevel(i)));
        }
        return new AppEqualizerSettings(defEqualizerSettings, equalizerEffects.getUserPresetIndex());
    }

    /**
     * Obtain an instance of this controller asynchronously
     * @param applicationContext the main application context
     * @return an Observable that provides an AudioEffectController
     */
    public static Observable<AudioEffectController> getInstance(final Context applicationContext) {
        // Observable.create is cold, so every subscription runs this block again. After the first
        // success, later subscribers get the same instance, but updateEqualizerSetting re-applies
        // settings each time.
        return Observable.create(
                new Observable.OnSubscribe<AudioEffectController>() {
                    @Override
                    public void call(final Subscriber<? super AudioEffectController> subscriber) {
                        // The class lock serialises creation, so concurrent subscribers on
                        // computation threads never build two instances or race on the failure
                        // flag.
                        synchronized (AudioEffectController.class) {
                            // If we previously failed to instantiate anywhere in the app's lifespan, give up
                            if (sHasFailedToInstantiate) {
                                subscriber.onError(new AudioEffectException(
                                        "AudioEffectController has previously failed to instantiate " +
                                                "elsewhere in the app"));
                                return;
                            }
                            // A RuntimeException from the effect or MediaPlayer setup sets the
                            // sticky failure flag. Every later subscriber then gets an
                            // AudioEffectException without retrying.
                            if (sInstance == null) {
                                try {
                                    sInstance = new AudioEffectController(applicationContext);
                                } catch (RuntimeException exception) {
                                    Log.error(TAG, "Failed to instantiate audio effect objects" +
                                            " in AudioEffectController ", exception);
                                    sHasFailedToInstantiate = true;
                                    // Record an attempt to instantiate an AudioEffectController that failed.
                                    TechnicalMetricsRecorder.getTechnicalMetricsCollection(
                                            METRICS_COLLECTION_TAG).incrementCounter
                                            (INITIALIZATION_FAILED, 1.0);
                                    subscriber.onError(new AudioEffectException(
                                            "AudioEffectController has failed to instantiate effects"));
                                    return;
                                }
                            }
                            // Settings are restored or reset before the instance is emitted, so
                            // subscribers receive a controller whose effects already reflect the
                            // saved preferences.
                            if (sInstance != null) {
                                sInstance.updateEqualizerSetting();
                            }
                            subscriber.onNext(sInstance);
                            subscriber.onCompleted();
                        }
                    }
                })
                // Make sure the work is done on the computation scheduler
                .subscribeOn(Schedulers.computation());
    }

    /**
     * Initializes the mapping between physical and virtual bands. Note, if equalizer is not available,
     * this has no effect.
     */
    private void initBandMap() {
        if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
            short bandCount = (short) equalizerEffects.getBandCount();
            // Caps the UI at the five entries of EQUALIZER_UI_BAND_FREQS. With eight physical
            // bands the UI shows five; with three it shows three.
            mEqualizerUINumBands = Math.min(bandCount, EQUALIZER_UI_BAND_FREQS.length);

            //init band map
            for (short band = 0; band < mEqualizerUINumBands; band++) {
                mBandMap.put(band, new HashSet<Short>());
            }

            // With more physical bands than UI bands, each physical band joins the UI band whose
            // frequency is nearest its center. For example, a physical band centered at 250000 is
            // 20000 from 230000 and 660000 from 910000, so it joins UI band 1. On a tie the strict
            // comparison keeps the lower UI index.
            if (bandCount > mEqualizerUINumBands) {
                //For each physical band, find a virtual band to map to
                // that has the minimum difference in center frequency with the physical band.
                for (short phyBand = 0; phyBand < bandCount; phyBand++) {
                    double minCenterFreqDifference = Double.POSITIVE_INFINITY;
                    short virtualBand = 0;
                    for (short band = 0; band < mEqualizerUINumBands; band++) {
                        // The equalizer state is checked again on every inner iteration. If it
                        // becomes uninitialized mid-loop, the method returns and leaves the
                        // physical bands not yet reached unmapped.
                        if (equalizerEffects == null || !equalizerEffects.isEqualizerInitialized()) {
                            // bail - we aren't able to process all of the bands in the for loop
                            return;
                        }
                        double centerFreqDiff = Math.abs(equalizerEffects.getCenterFreq(phyBand) - EQUALIZER_UI_BAND_FREQS[band]);
                        if (centerFreqDiff < minCenterFreqDifference) {
                            minCenterFreqDifference = centerFreqDiff;
                            virtualBand = band;
                        }
                    }
                    Set virtualBands = mBandMap.get(virtualBand);
                    if (virtualBands != null) {
                        virtualBands.add(phyBand);
                    }
                }
            }
            else {
                // When there are no more physical bands than UI bands, each UI band maps
                // one-to-one to the physical band with the same index.
                for (short band = 0; band < bandCount; band++) {
                    Set virtualBands = mBandMap.get(band);
                    if (virtualBands != null) {
                        virtualBands.add(band);
                    }
                }
            }
        }
    }

    /**
     * Initializes and adjusts the audio effect level with default settings
     */
    private void initDefaultSetting() {
        // Resets the hardware to the default preset with bass and treble at 0. The user snapshot
        // below is taken after this reset, so without saved user settings the custom preset starts
        // from the default preset's levels. mPresetNum becomes the flat preset index.
        if (equalizerEffects != null) {
            equalizerEffects.useDefaultPreset();
        }
        if (trebleEffects != null) {
            trebleEffects.setTrebleLevel(0);
        }
        if (bassEffects != null) {
            bassEffects.setBassLevel(0);
        }
        if (mEqualizerSharedPreference.contains(EQUALIZER_USER_SETTINGS)) {
            mEqUserSettings = loadStoredUserEqualizerSettings(mEqualizerSharedPreference);
        }
        else if (equalizerEffects != null) {
            mEqUserSettings = getDefaultUserEqualizerSettings();
        }
        if (equalizerEffects != null) {
            mPresetNum = equalizerEffects.getDefaultFlatPresetIndex();
        }

    }

    /**
     * Convenience method to sugar initialize the AudioEffectController. This
     * method includes some error handling
     */
    public static void initialize(Context context) {
        // Subscribing starts the asynchronous creation. onErrorReturn turns any failure into a
        // logged null emission, so callers never see the error.
        AudioEffectController.getInstance(context)
                .onErrorReturn(new Func1<Throwable, AudioEffectController>() {
                    @Override
                    public AudioEffectController call(Throwable throwable) {
                        Log.error(TAG, "Unable to initialize AudioEffectsController", throwable);
                        return null;
                    }
                })
                .subscribe();
    }

    /**
     * Determine if this device supports the audio effects page
     */
    public static boolean isAudioEffectsPageSupported() {
        // Asks the application capabilities whether the device supports an equalizer.
        // updateEqualizerSetting requires this as well as the user's enable preference.
        return AmazonApplication.getCapabilities().isEqualizerSupported();
    }

    //load equalizer settings
    private AudioEffectsInterface.EqualizerSettings loadStoredEqualizerSettings(SharedPreferences prefs) {
        // Parses the full saved equalizer string, including its preset index. An absent key gives
        // an empty string to the parser.
        return new AppEqualizerSettings(prefs.getString(EQUALIZER, ""));
    }

    //load user equalizer settings
    private AudioEffectsInterface.EqualizerSettings loadStoredUserEqualizerSettings(SharedPreferences prefs) {
        // Parses the saved custom band levels for the user preset.
        return new AppEqualizerSettings(prefs.getString(EQUALIZER_USER_SETTINGS, ""));
    }

    //restore user settings
    private void restoreUserSettings() {
        // Applies the saved equalizer, which includes its preset number, and falls back to the
        // defaults when none was saved. It then reloads the user preset and applies saved bass and
        // treble only if those effects initialized.
        final SharedPreferences prefs = mEqualizerSharedPreference;

        if (prefs.contains(EQUALIZER)) {
            AudioEffectsInterface.EqualizerSettings equalizerSettings = loadStoredEqualizerSettings(prefs);
            if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
                equalizerEffects.setEqualizerSettings(equalizerSettings);
                mPresetNum = equalizerSettings.getCurrPreset();
            }
        }
        else {
            // Without a saved equalizer, everything is reset, including bass and treble. Any saved
            // bass or treble below is then re-applied over the zeroed values.
            initDefaultSetting();
        }

        if (prefs.contains(EQUALIZER_USER_SETTINGS)) {
            mEqUserSettings = loadStoredUserEqualizerSettings(prefs);
        }
        else if (equalizerEffects != null) {
            mEqUserSettings = getDefaultUserEqualizerSettings();
        }

        if (prefs.contains(BASS_BOOST)) {
            AppBassSettings bassSettings = new AppBassSettings(prefs.getString(BASS_BOOST, ""));
            if (bassEffects != null && bassEffects.isBassInitialized()) {
                bassEffects.setBassSettings(bassSettings);
            }
        }
        if (prefs.contains(TREBLE)) {
            AppTrebleSettings trebleSettings = new AppTrebleSettings(prefs.getString(TREBLE, ""));
            if (trebleEffects != null && trebleEffects.isTrebleInitialized()) {
                trebleEffects.setTrebleSettings(trebleSettings);
            }
        }
    }

    private void updateBassBoostModifiedFlag(AudioEffectsInterface.FrequencySettings currentBassBoost) {
        updateFrequencySettingsModifiedFlag(currentBassBoost,
                                            BASS_BOOST_DEFAULT_SETTINGS,
                                            BASS_BOOST_MODIFIED,
                                            "user has modified bass boost",
                                            "user has NOT modified bass boost!");
    }

    /**
     * Records the bass boost value captured at construction and applies the shared editor.
     */
    private void updateDefaultBassBoostValues(AudioEffectsInterface.FrequencySettings currentBassBoost,
            SharedPreferences.Editor editor) {
            editor.putString(BASS_BOOST_DEFAULT_SETTINGS, currentBassBoost.getStorageString());
            editor.apply();
    }

    /**
     * Records only the band value string, not the full storage string.
     * checkIfEqualizerHasBeenModified compares against getBandValueString, so the preset index
     * does not affect the modified flag.
     */
    private void updateDefaultEqualizerValues(AudioEffectsInterface.EqualizerSettings currentEqualizer,
            SharedPreferences.Editor editor) {
        editor.putString(EQUALIZER_DEFAULT_SETTINGS, currentEqualizer.getBandValueString());
    }

    private void updateDefaultTrebleValues(AudioEffectsInterface.FrequencySettings currentTreble,
            SharedPreferences.Editor editor) {
        editor.putString(TREBLE_DEFAULT_SETTINGS, currentTreble.getStorageString());
        editor.apply();
    }

    /**
     * Transforms the current frequency settings to a string and compares it to the stored
     * default in SharedPreferences. A boolean is written (modifiedTagName) whether the two
     * strings differ or not.
     */
    private void updateFrequencySettingsModifiedFlag(AudioEffectsInterface.FrequencySettings frequencySettings,
                                                      String defaultTagName,
                                                      String modifiedTagName,
                                                      String modifiedMessage,
                                                      String unModifiedMessage) {
        // Opens its own editor on the class-named file, separate from the editor saveSettings is
        // filling. The flag is applied independently of that editor.
        String folder = AudioEffectController.class.getName();

        final Context context = AmazonApplication.getContext();
        SharedPreferences prefs = context.getSharedPreferences(folder, Context.MODE_PRIVATE);
        String defaultSettings = prefs.getString(defaultTagName, null);

        // Nothing is written when no default was recorded at construction, so the MODIFIED key
        // keeps its previous value or stays absent.
        if (modifiedTagName != null && defaultSettings != null) {
            SharedPreferences.Editor editor = prefs.edit();
            if (!defaultSettings.equals(frequencySettings.getStorageString())) {
                editor.putBoolean(modifiedTagName, true);
                Log.debug(TAG, modifiedMessage);
            }
            else {
                editor.putBoolean(modifiedTagName, false);
                Log.debug(TAG, unModifiedMessage);
            }
            editor.apply();
        }
    }

    private void updateTrebleModifiedFlag(AudioEffectsInterface.FrequencySettings currentTreble) {
        updateFrequencySettingsModifiedFlag(currentTreble,
                TREBLE_DEFAULT_SETTINGS,
                TREBLE_MODIFIED,
                "user has modified treble",
                "user has NOT modified treble!");
    }

    /**
     * Replaces the custom preset with the equalizer's updated properties for this band and level,
     * then tags it with the user preset index. This lets usePreset and saveSettings recognise it
     * as the user preset.
     */
    private void updateUserEqSetting(int band, int bandLevelInDb) {
        mEqUserSettings = equalizerEffects.getUpdateEqualizerProperties(band, bandLevelInDb);
        mEqUserSettings.setCurrPreset(equalizerEffects.getUserPresetIndex());
    }

    /**
     * Deregister a listener if it exists
     */
    public void deregisterListener(String identifier) {
        mListenerMap.remove(identifier);
    }

    /**
     * Retrieves the minimum and maximum dB levels from the Equalizer instance as an array where:
     * [0] -> the minimum dB level
     * [1] -> the maximum dB level
     * @return the range of dB levels from the equalizer instance
     */
    public int[] getBandDecibelRange() throws AudioEffectException {
        // Returns {0, 0} when no equalizer exists. Otherwise it converts the hardware range from
        // millibels to decibels by integer division, so {-1500, 1500} becomes {-15, 15}. Any
        // failure is rethrown as an AudioEffectException.
        int[] dBLevels;
        if (equalizerEffects == null) {
            dBLevels = new int[]{ 0, 0 };
        } else {
            try {
                dBLevels = equalizerEffects.getBandLevelRange();
                // All dB equalizer values are in mB.
                dBLevels[0] /= 100;
                dBLevels[1] /= 100;
            } catch (Exception e) {
                Log.error(TAG, "Error retrieving dB range for equalizer " + e.getMessage(), e);
                throw new AudioEffectException("Error retrieving dB range for equalizer", e);
            }
        }

        return dBLevels;
    }

    /**
     * Get the center frequency of a given band
     */
    public int getBandHz(short band) {
        // Returns 0 when in the error state, when the UI band has no mapping, or when the
        // equalizer is not initialized.
        int freqCenter = 0;

        if (!mIsAudioEffectControllerInErrorState.get()) {

            //0-4 will map to 1 band in the physical equalizer.
            Set pySet = mBandMap.get(band);
            if (pySet == null) {
                return freqCenter;
            }

            // Reports the centre of whichever physical band the set yields first, which is an
            // approximation when several physical bands share one UI band.
            Short[] bands =  (Short[])pySet.toArray(new Short[pySet.size()]);
            //Use the first mapped physical band
            short phyBand = bands[0];
            if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
                freqCenter = equalizerEffects.getCenterFreq(phyBand);
            }
        }

        return freqCenter;
    }

    /**
     * Get the level of the a given band
     */
    public int getBandLevel(short band) {
        // Returns the first mapped physical band's level as a percentage of the hardware range.
        // For a range of [-1500, 1500] and a level of 0, that is (1500 * 100) / 3000 = 50. The
        // result is 0 when unavailable.
        int level = 0;
        if (!mIsAudioEffectControllerInErrorState.get()) {

            //0-4 will map to 1 band in the physical equalizer.
            Set pySet = mBandMap.get(band);
            if (pySet == null)
                return 0;

            Short[] bands = (Short[]) pySet.toArray(new Short[pySet.size()]);
            //Just find the first mapped physical band to get the power
            short phyBand = bands[0];
            if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
                int[] range = equalizerEffects.getBandLevelRange();
                // A range bound of Integer.MIN_VALUE counts as unavailable, leaving the level at
                // 0. A zero-width range also returns 0, which avoids dividing by zero.
                if (range[0] != Integer.MIN_VALUE && range[1] != Integer.MIN_VALUE) {
                    int delta = (range[1] - range[0]);
                    if (delta == 0) {
                        return level;
                    }

                    level = ((equalizerEffects.getBandLevel(phyBand) - range[0]) * 100) / delta;
                }
            }
        }
        return level;
    }

    /**
     * Get the maximum value to display the bass boost strength in the UI.
     */
    public int getBassBoostMaxStrength() {
        // Falls back to 1 when no bass effect exists.
        int maxStrength = 1;
        if (bassEffects != null) {
            maxStrength = bassEffects.getBassMaxLevel();
        }
        return maxStrength;
    }

    /**
     * Get the bass boost strength for the UI
     */
    public int getBassBoostStrength() {
        if (!mIsAudioEffectControllerInErrorState.get()) {
            if (bassEffects != null && bassEffects.isBassInitialized()) {
                return bassEffects.getBassLevel();
            }
        }
        return 0;
    }

    /**
     * Get the maximum level for the equalizer bands
     */
    public int getEqualizerMaxLevel() {
        // Fixed to 100 to match the percentage scale that getBandLevel returns and setEqBandLevel
        // accepts.
        return 100;
    }

    /**
     * Get the number of equalizer bands available
     */
    public int getEqualizerNumBands() {
        return mEqualizerUINumBands;
    }

    /**
     * Gets the preset number for the equalizer
     */
    public int getPresetNum() {
        return mPresetNum;
    }

    /**
     * Stringified array of equalizer presets
     */
    public String[] getPresets() {
        // Returns an empty array when no equalizer exists, so callers can iterate without a null
        // check.
        String[] names = new String[0];
        if (equalizerEffects == null) {
            return names;
        }

        return equalizerEffects.getPresets();
    }

    /**
     * Get the maximum value to display the treble strength in the UI.
     */
    public int getTrebleMaxStrength() {
        // Falls back to 1 when no treble effect exists.
        int maxStrength = 1 ;
        if (trebleEffects != null) {
            maxStrength = trebleEffects.getTrebleMaxLevel();
        }
        return maxStrength;
    }

    /**
     * Get the treble strength for the UI
     */
    public int getTrebleStrength() {
        if (!mIsAudioEffectControllerInErrorState.get()) {
            if (trebleEffects != null && trebleEffects.isTrebleInitialized()) {
                return trebleEffects.getTrebleLevel();
            }
        }
        return 0;
    }

    /**
     * Convenience method for checking the internal error state
     */
    public boolean isAudioEffectControllerInErrorState() {
        return mIsAudioEffectControllerInErrorState.get();
    }

    /**
     * Register a listener against an identifier
     */
    public boolean registerListener(String identifier, StateListener listener) {
        // Rejects empty or null identifiers and null listeners with a false return. A valid
        // identifier that is already present gets its listener replaced.
        if (TextUtils.isEmpty(identifier)) {
            Log.error(TAG, "Unable to register listener if identifier is false.");
            return false;
        }
        if (listener == null) {
            Log.error(TAG, "Unable to register a null listener for: " + identifier);
            return false;
        }
        mListenerMap.put(identifier, listener);
        return true;
    }

    public void saveSettings() {
        if(!mIsAudioEffectControllerInErrorState.get()) {
            Context context = AmazonApplication.getContext();
            String folder = AudioEffectController.class.getName();
            SharedPreferences.Editor editor = context.getSharedPreferences(folder, Context.MODE_PRIVATE).edit();
            // Writes everything into one editor that is applied at the end. The modified-flag
            // helpers called along the way apply their own separate editors to the same file
            // first.
            AudioEffectsInterface.EqualizerSettings equalizerSettings = null;
            if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
                // The hardware properties are re-tagged with mPresetNum, so the stored string
                // records the preset chosen in the UI. restoreUserSettings reads it back into
                // mPresetNum.
                equalizerSettings = equalizerEffects.getEqualizerProperties();
                //change current preset num to mPresetNum
                equalizerSettings.setCurrPreset(mPresetNum);
                // When the user preset is selected, the saved equalizer is the custom band levels
                // rather than the hardware snapshot. That way a restore re-applies exactly what
                // the user set.
                if (mPresetNum == equalizerEffects.getUserPresetIndex()) {
                    editor.putString(EQUALIZER, mEqUserSettings.getStorageString());
                }
                else {
                    editor.putString(EQUALIZER, equalizerSettings.getStorageString());
                }

                if (mEqUserSettings != null) {
                    editor.putString(EQUALIZER_USER_SETTINGS, mEqUserSettings.getStorageString());
                }
                checkIfEqualizerHasBeenModified(equalizerSettings);
            }
            AudioEffectsInterface.FrequencySettings bassSettings = null;
            if (bassEffects != null && bassEffects.isBassInitialized()) {
                bassSettings = bassEffects.getBassProperties();
                editor.putString(BASS_BOOST, bassSettings.getStorageString());
                updateBassBoostModifiedFlag(bassSettings);
            }
            AudioEffectsInterface.FrequencySettings trebleSettings = null;
            if (trebleEffects != null && trebleEffects.isTrebleInitialized()) {
                trebleSettings = trebleEffects.getTrebleProperties();
                editor.putString(TREBLE, trebleSettings.getStorageString());
                updateTrebleModifiedFlag(trebleSettings);
            }
            editor.apply();
        }
        else {
            Log.error(TAG, "Audio effects in error state, unable to save audio effect settings");
        }
    }

    /**
     * Enable the bass effect and set its strength.
     */
    public void setBassBoostStrength(int progress) {
        // Enables the bass effect before setting its level, so a strength change is audible even
        // if the effect was previously off.
        if (!mIsAudioEffectControllerInErrorState.get()) {
            if (bassEffects != null && bassEffects.isBassInitialized()) {
                bassEffects.setBassEnabled(true);
                bassEffects.setBassLevel(progress);
            }
        }
    }

    /**
     * Switches to the user preset, re-applies the current hardware bands tagged with that preset,
     * and enables the equalizer. It then converts the percentage into a level: with a range of
     * [-1500, 1500] and 75%, -1500 + (3000 * 75) / 100 = 750.
     */
    public void setEqBandLevel(short band, short percentage) {
        mPresetNum = equalizerEffects.getUserPresetIndex();
        if(!mIsAudioEffectControllerInErrorState.get()) {
            if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
                AudioEffectsInterface.EqualizerSettings settings = equalizerEffects.getEqualizerProperties();
                settings.setCurrPreset(equalizerEffects.getUserPresetIndex());
                if (equalizerEffects != null) {
                    equalizerEffects.setEqualizerSettings(settings);
                    equalizerEffects.setEqualizerEnabled(true);
                } else {
                    return;
                }
                int[] range = equalizerEffects.getBandLevelRange();
                int bandLevel = range[0] + ((range[1] - range[0]) * percentage) / 100;
                Set pySet = mBandMap.get(band);
                if (pySet == null) {
                    return;
                }

                // Writes the same level to every physical band mapped to this UI band, so merged
                // physical bands move together.
                for (short phyBand : (Set<Short>) pySet) {
                    if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
                        equalizerEffects.setBandLevel(phyBand, (short) bandLevel);
                    }
                }

                // Records the change in the custom preset so that saveSettings and usePreset keep
                // the user's band levels.
                updateUserEqSetting(band, bandLevel);
            }
        }
    }

    /**
     * Enable the treble effect and set its strength.
     */
    public void setTrebleStrength(int progress) {
        // Enables the treble effect before setting its level, in the same way as
        // setBassBoostStrength.
        if (!mIsAudioEffectControllerInErrorState.get()) {
            if (trebleEffects != null && trebleEffects.isTrebleInitialized()) {
                trebleEffects.setTrebleEnabled(true);
                trebleEffects.setTrebleLevel(progress);
            }
        }
    }

    /**
     * Applies the selected preset when enabled, otherwise resets all effects to their defaults
     */
    public void toggleEqualizerSetting(boolean isEnabled) {
        // Disabling resets the effects but leaves mPresetNum unchanged, so enabling again
        // re-applies the preset that was selected before.
        if (isEnabled) {
            usePreset(mPresetNum);
        }
        else {
            if (equalizerEffects != null) {
                equalizerEffects.useDefaultPreset();
            }
            if (trebleEffects != null) {
                trebleEffects.setTrebleLevel(0);
            }
            if (bassEffects != null) {
                bassEffects.setBassLevel(0);
            }
        }
    }

    public void updateEqualizerSetting() {
        // Saved settings are restored only when the user's equalizer preference in the default
        // preferences is on (absent means false) and the device supports the effects page.
        // Otherwise the effects are reset to their defaults.
        if (mDefaultSharedPreference.getBoolean("setting_pref_key_equalizer_enable", false) &&
                isAudioEffectsPageSupported()) {
            restoreUserSettings();
        }
        else {
            initDefaultSetting();
        }
    }

    /**
     * Set the preset for the current audio effect.
     */
    public void usePreset(int preset) {
        // mPresetNum is updated even in the error state, so getPresetNum and saveSettings still
        // reflect the choice.
        mPresetNum = preset;
        if (!mIsAudioEffectControllerInErrorState.get()) {
            if (equalizerEffects != null && equalizerEffects.isEqualizerInitialized()) {
                // Built-in presets are applied by index. The user preset index instead applies the
                // stored custom band levels, which the hardware does not hold as a preset.
                if(mPresetNum != equalizerEffects.getUserPresetIndex()) {
                    if (equalizerEffects != null) {
                        equalizerEffects.usePreset(mPresetNum);
                    }
                }
                else {
                    if(equalizerEffects != null) {
                        equalizerEffects.setEqualizerSettings(mEqUserSettings);
                        Log.debug(TAG, "EQEFFECTS MPPRESET: " + mPresetNum + " STRING:" + equalizerEffects.getEqualizerProperties().getStorageString());
                    }
                }
            }
        }
    }
}

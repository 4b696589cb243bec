package com.amazon.avod.playbackclient.audiotrack;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.AudioFormat;

/**
 * AudioTrackConfig holds configuration information
 * needed for Playback.
 */
public class AudioTrackConfig extends ConfigBase {
    private final ConfigurationValue<Boolean> mIsMultiTrackAudioEnabled = newBooleanConfigValue("isMultiTrackAudioEnabled", true, ConfigType.SERVER);
    private final ConfigurationValue<String> mLiveAudioLanguage = newStringConfigValue("live_defaultAudioLanguage", "eng", ConfigType.SERVER);

    /* package */ AudioTrackConfig() {
        super("com.amazon.avod.config.AudioTrackConfig");
    }

    public static AudioTrackConfig getInstance() {
        return SingletonHolder.sInstance;
    }

    /**
     * @return The audio language to use for live. Will return "eng" if no value is present.
     */
    public String getLiveAudioLanguage() {
        return mLiveAudioLanguage.getValue();
    }

    /**
     * The holder class is loaded only on the first getInstance call, so the single instance is
     * built lazily, and the JVM's class initialisation makes that construction thread-safe.
     */
    private static class SingletonHolder {
        private static AudioTrackConfig sInstance = new AudioTrackConfig();
    }

    //PrV: Just for accessibility preferred audio format based on OS settings
    private final ConfigurationValue<String> mAccessibilityAudioDescriptionsPlatformSettingsKey = newStringConfigValue("accessibilityAudioDescriptionsPlatformSettingsKey", "accessibility_audio_descriptions_enabled", ConfigType.SERVER);
    /**
     * Kept as a string and compared against the platform setting's value, so a setting of "1" is
     * read as audio descriptions enabled by default.
     */
    private final ConfigurationValue<String> mAccessibilitySettingsValueForAudioTrackPreference = newStringConfigValue("valueForAccessibilitySettingsAudioDescriptiveFeatureKey", "1", ConfigType.SERVER);
    private final ConfigurationValue<String> mAudioSubTypePreferenceBasedOnAccessibilitySettings = newStringConfigValue("audioSubTypePreferenceBasedOnPlatformPreference", "descriptive", ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mOverrideUserAudioPreferenceBasedOnPlatformConfig = newBooleanConfigValue("overrideUserAudioPreferenceBasedOnPlatformConfig", false, ConfigType.SERVER);

    /**
     * Internal value in milliseconds; the default of 0 means no unavailable-preference toast has
     * been recorded yet.
     */
    private final ConfigurationValue<Long> mLastTimeUnavailableToastShownMillis = newLongConfigValue("audio_preference_unavailable_last_toast_time",
        0L, ConfigType.INTERNAL);

    /**
     * Account-scoped preferences default to null, so callers must treat a missing language,
     * subtype or index as "no preference".
     */
    private final ConfigurationValue<String> mLanguagePreference = newStringConfigValue("audio_language", null, ConfigType.ACCOUNT);

    private final ConfigurationValue<String> mSubtypePreference = newStringConfigValue("audio_track_subtype", null, ConfigType.ACCOUNT);

    private final ConfigurationValue<String> mIndexPreference = newStringConfigValue("audio_track_index", null, ConfigType.ACCOUNT);

    private final ConfigurationValue<Boolean> mSkipAudioLanguageXFormatInAccessibility = newBooleanConfigValue("audio_skipAudioLanguageXFormatInAccessibility", true, ConfigType.SERVER);

    /**
     * The config that tell us the customer's surround sound preference.
     */
    private final ConfigurationValue<AudioFormat> mCustomerSurroundSoundPreference = newEnumConfigValue("customer_surround_sound_preference", AudioFormat.AC_3_7_1, AudioFormat.class, ConfigType.ACCOUNT);

    private final ConfigurationValue<Boolean> mEnableCustomerSurroundSoundPreference = newBooleanConfigValue("enable_customer_surround_sound_preference", false, ConfigType.SERVER);

    /**
     * Return the config that tell us customer's preferred audio format,
     * if mEnableCustomerSurroundSoundPreference is true(server side control the caller behavior), return mCustomerSurroundSoundPreference as customer's preference, otherwise returns default surround sound preference.
     */
    public AudioFormat getCustomerPreferredAudioFormat() {
        // When the server flag is off, the account preference is ignored and the declared default
        // (AC_3_7_1) is returned even if the customer stored another format.
        return mEnableCustomerSurroundSoundPreference.getValue() ?
                mCustomerSurroundSoundPreference.getValue() : mCustomerSurroundSoundPreference.getDefaultValue();
    }
}

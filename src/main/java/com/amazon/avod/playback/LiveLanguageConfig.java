/*
 * Server-backed configuration that maps live-event language codes found in the manifest to
 * language codes and display names, plus a flag for falling back to manifest-based audio language.
 * One shared instance is created lazily through a holder class.
 */
package com.amazon.avod.playback;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import java.util.Map;

/**
 * This class is responsible for fetching configuration that is used for
 * mapping languages in live event (information as is given in the manifest) to language code.
 */
public class LiveLanguageConfig extends ServerConfigBase {

    /**
     * Parsed as comma-separated pairs with a colon between key and value, so the default yields
     * eng to en-us and spa to es-es.
     */
    private final ConfigurationValue<Map<String,String>> mManifestCodeToLanguageCodeMappingConfig =
            newStringMapConfigValue("language_live_codemapping", "eng:en-us,spa:es-es", ",", ":",
                    ConfigType.SERVER);

    private final ConfigurationValue<Map<String,String>> mManifestCodeToDisplayNameMappingConfig =
            newStringMapConfigValue("language_live_displaymapping", "eng:English,spa:Spanish", ",", ":",
                    ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mShouldFallbackToManifestBasedAudioLanguage =
            newBooleanConfigValue("language_shouldFallbackToManifestBasedAudioLanguage", true);

    LiveLanguageConfig() {
        // Don't allow external instantiation
    }

    // Lazily and safely instantiate
    private static final class SingletonHolder {
        /**
         * The JVM initializes the holder class on the first getInstance call, and class
         * initialization runs once, so every caller gets the same instance.
         */
        private static final LiveLanguageConfig INSTANCE = new LiveLanguageConfig();
    }

    public static final LiveLanguageConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Map<String, String> getDisplayNameMapping() {
        return mManifestCodeToDisplayNameMappingConfig.getValue();
    }

    /**
     * ImmutableBiMap.copyOf rejects duplicate values and null entries. For example, a value like
     * "eng:en-us,enm:en-us" raises IllegalArgumentException, and any such failure yields an empty
     * map instead of an exception.
     */
    public BiMap<String, String> getLanguageCodeMapping() {
        try {
            return ImmutableBiMap.copyOf(mManifestCodeToLanguageCodeMappingConfig.getValue());
        } catch (final IllegalArgumentException | NullPointerException npe) {
            return ImmutableBiMap.of();
        }
    }
}

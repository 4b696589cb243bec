package com.amazon.avod.media.drm;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * This class holds all the configs that are related to MediaDrm
 */
public class MediaDrmConfig extends MediaConfigBase {
    /**
     * Off by default, so clear samples normally get no CryptoInfo.
     */
    private final ConfigurationValue<Boolean> mGenerateCryptoInfoForClearSamples = newBooleanConfigValue(
            "mediadrm_generateCryptoInfoForClearSamples", false);

    private final ConfigurationValue<Boolean> mPreLoadMediaDrmOnStartup = newBooleanConfigValue(
            "mediadrm_preLoadMediaDrmOnStartup", true);

    private final ConfigurationValue<Boolean> mIsMediaDrmMultiSessionEnabled = newBooleanConfigValue(
            "mediadrm_multiSessionEnabled_2", false);

    /**
     * Server-controlled flags may change at runtime; each getter reads the current value.
     */
    private final ConfigurationValue<Boolean> mIsMediaDrmChallengeReplayEnabled = newBooleanConfigValue(
            "mediadrm_challengeReplayEnabled", false, ConfigType.SERVER);

    /**
     * Defaults to true and is server-controlled.
     */
    private final ConfigurationValue<Boolean> mMediaDrmReturnNullRightsForIAE = newBooleanConfigValue(
                    "playback_mediaDrmReturnNullRightsForIAE", true, ConfigType.SERVER);

    private MediaDrmConfig() {
    }

    public static MediaDrmConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean getMediaDrmReturnNullRightsForIAE() {
        return mMediaDrmReturnNullRightsForIAE.getValue();
    }

    public boolean isMediaDrmChallengeReplayEnabled() {
        return mIsMediaDrmChallengeReplayEnabled.getValue();
    }

    public boolean isMediaDrmMultiSessionEnabled() {
        return mIsMediaDrmMultiSessionEnabled.getValue();
    }

    public boolean shouldGenerateCryptoInfoForClearSamples() {
        return mGenerateCryptoInfoForClearSamples.getValue();
    }

    public boolean shouldPreLoadMediaDrmOnStartup() {
        return mPreLoadMediaDrmOnStartup.getValue();
    }

    /*
     * Private static initializer idiom. Delays static initialization until the Singleton
     * instance is implicitly retrieved. Ensures that nothing about this class is initialized
     * until an instance is initialized.
     *
     * Not synonymous with classloading or class verification.
     */
    private static final class SingletonHolder {
        /**
         * Created on the first getInstance call through lazy holder class initialization, which
         * the JVM makes thread safe.
         */
        public static final MediaDrmConfig INSTANCE = new MediaDrmConfig();
    }
}

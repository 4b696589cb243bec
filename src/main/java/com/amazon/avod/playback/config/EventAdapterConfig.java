/*
 * Exposes two live-playback booleans, whether to jitter the close-player signal and whether to
 * jitter the end of a static manifest. Each is backed by a named configuration entry that defaults
 * to false. A lazily created singleton holds both entries, and each getter returns the configured
 * value at the time of the call.
 */
package com.amazon.avod.playback.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Configuration instance for Event Adapter
 */
public class EventAdapterConfig extends MediaConfigBase {

    private final ConfigurationValue<Boolean> mShouldJitterClosePlayerSignal = newBooleanConfigValue(
            ConfigParamNames.SHOULD_JITTER_CLOSE_PLAYER_SIGNAL,
            ConfigConstants.DEFAULT_SHOULD_JITTER_CLOSE_PLAYER_SIGNAL);

    private final ConfigurationValue<Boolean> mShouldJitterStaticManifestEnd = newBooleanConfigValue(
            ConfigParamNames.SHOULD_JITTER_STATIC_MANIFEST_END,
            ConfigConstants.DEFAULT_SHOULD_JITTER_STATIC_MANIFEST_END);

    private EventAdapterConfig() {}

    /**
     * @return singleton instance of the {@link EventAdapterConfig}
     */
    public static final EventAdapterConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @return whether to jitter the close player signal
     */
    public boolean shouldJitterClosePlayerSignal() {
        return mShouldJitterClosePlayerSignal.getValue();
    }

    /**
     * @return whether to jitter the end of a static manifest
     */
    public boolean shouldJitterStaticManifestEnd() {
        return mShouldJitterStaticManifestEnd.getValue();
    }

    /**
     * The holder class defers building the instance until getInstance first runs, and class
     * initialization makes that happen once.
     */
    private static final class SingletonHolder {
        private static final EventAdapterConfig INSTANCE = new EventAdapterConfig();
    }

    /**
     * Key names are private constants, so every lookup of a flag goes through this class's
     * getters.
     */
    private static final class ConfigParamNames {

        private static final String SHOULD_JITTER_CLOSE_PLAYER_SIGNAL = "live_shouldJitterClosePlayerSignal";
        private static final String SHOULD_JITTER_STATIC_MANIFEST_END = "live_shouldJitterStaticManifestEnd";
    }

    /**
     * Both defaults are false, so jittering stays off unless configuration turns it on.
     */
    private static final class ConfigConstants {

        private static final boolean DEFAULT_SHOULD_JITTER_CLOSE_PLAYER_SIGNAL = false;
        private static final boolean DEFAULT_SHOULD_JITTER_STATIC_MANIFEST_END = false;
    }
}

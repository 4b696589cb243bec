package com.amazon.avod.playback.config;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

/**
 * Configuration for the live key rotation flow.
 */
public class LiveKeyRotationConfig extends ServerConfigBase {

    /**
     * Defines maximum delay of player restart in live key rotation flow.
     */

    private final ConfigurationValue<Long> mMaxLiveKeyRotationRestartDelayMillis =
            newLongConfigValue(
                    ConfigParamNames.MAX_LIVE_KEY_ROTATION_RESTART_DELAY_MILLIS,
                    ConfigConstants.DEFAULT_MAX_LIVE_KEY_ROTATION_RESTART_DELAY_MILLIS);

    private LiveKeyRotationConfig() {}

    /**
     * @return singleton instance of the {@link LiveKeyRotationConfig}
     */
    public static final LiveKeyRotationConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Upper bound on the restart delay; 7000 by default, i.e. seven seconds.
     */
    public long getMaxLiveKeyRotationRestartDelayMillis() {
        return mMaxLiveKeyRotationRestartDelayMillis.getValue();
    }

    /**
     * Lazy holder so the config instance is created once, on first getInstance() call.
     */
    private static final class SingletonHolder {
        private static final LiveKeyRotationConfig INSTANCE = new LiveKeyRotationConfig();
    }

    private static final class ConfigParamNames {
        /**
         * Renaming this key drops any deployed override and falls back to the 7000 ms default.
         */
        private static final String MAX_LIVE_KEY_ROTATION_RESTART_DELAY_MILLIS =
                "liveKeyRotation_maxLiveKeyRotationRestartDelayMillis";
    }

    private static final class ConfigConstants {
        /** By default 7 seconds is the max delay of player restart.
         */
        private static final long DEFAULT_MAX_LIVE_KEY_ROTATION_RESTART_DELAY_MILLIS = 7000L;
    }
}

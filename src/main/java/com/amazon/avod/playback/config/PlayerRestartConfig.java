/*
 * Provides two configurable player restart flags, UTC-based live restart and restart reporting
 * pivots, and both default to true. A lazily created singleton holds the ConfigurationValue
 * entries, and each getter returns the configured value at the time of the call.
 */
package com.amazon.avod.playback.config;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

/**
 * Defines configuration parameters for Player restart
 */
public class PlayerRestartConfig extends ServerConfigBase {

    /**
     * Enabled by default; the player_utcBasedRestart key can turn it off.
     */
    private final ConfigurationValue<Boolean> mIsUTCBasedLiveRestartEnabled = newBooleanConfigValue(
            ParamsNames.IS_UTC_BASED_RESTART_ENABLED, DEFAULT_IS_UTC_RESTART_ENABLED);

    /**
     * Enable Player restart related PMET reporting pivots.
     */
    private final ConfigurationValue<Boolean> mIsPlayerRestartPmetReportingPivotsEnabled = newBooleanConfigValue(
            ParamsNames.IS_PLAYER_RESTART_PMET_REPORTING_PIVOTS_ENABLED, DEFAULT_IS_PLAYER_RESTART_PMET_REPORTING_PIVOTS_ENABLED);

    private PlayerRestartConfig() {}


    /**
     * Static defaults are set when the class initializes, before any instance exists, so the field
     * initializers above can use them even though they appear later.
     */
    private static final boolean DEFAULT_IS_PLAYER_RESTART_PMET_REPORTING_PIVOTS_ENABLED = true;

    private static final boolean DEFAULT_IS_UTC_RESTART_ENABLED = true;

    public static PlayerRestartConfig getInstance() {
        return PlayerRestartConfig.SingletonHolder.INSTANCE;
    }

    public boolean isPlayerRestartPmetReportingPivotsEnabled() {
        return mIsPlayerRestartPmetReportingPivotsEnabled.getValue();
    }

    public boolean isUTCBasedRestartEnabled() { return mIsUTCBasedLiveRestartEnabled.getValue(); }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that happen once.
     */
    private static final class SingletonHolder {
        private static final PlayerRestartConfig INSTANCE = new PlayerRestartConfig();
    }

    /**
     * Configuration key names used by the fields above, kept private to this class.
     */
    private static final class ParamsNames {
        private static final String IS_PLAYER_RESTART_PMET_REPORTING_PIVOTS_ENABLED =
                "playback_playerRestartPmetReportingPivotsEnabled";

        /** Feature flag for UTC based restart **/
        private static final String IS_UTC_BASED_RESTART_ENABLED = "player_utcBasedRestart";

        private ParamsNames() {}
    }
}

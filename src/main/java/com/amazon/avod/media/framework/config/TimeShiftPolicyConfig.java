package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigurationValue;
import amazon.android.config.ServerConfigBase;

/**
 * Enable/disable various player controls.
 */
public class TimeShiftPolicyConfig extends ServerConfigBase {

    /**
     * Every flag defaults to true, so a key absent from server config leaves the control enabled;
     * turning one off needs an explicit false.
     */
    private final ConfigurationValue<Boolean> mIsPlayerControlDefaultKeyEnabled =
            newBooleanConfigValue("playback_isPlayerControlEnabled", true);

    private final ConfigurationValue<Boolean> mIsPlayPauseDefaultKeyEnabled =
            newBooleanConfigValue("playback_isPlayPauseEnabled", true);

    private final ConfigurationValue<Boolean> mIsSeekForwardDefaultKeyEnabled =
            newBooleanConfigValue("playback_isSeekForwardEnabled", true);

    private final ConfigurationValue<Boolean> mIsSeekBackwardDefaultKeyEnabled =
            newBooleanConfigValue("playback_isSeekBackwardEnabled", true);

    /**
     * Override keys are read independently of the default keys; this class never combines a pair,
     * so callers decide how an override relates to its default.
     */
    private final ConfigurationValue<Boolean> mIsPlayerControlOverrideKeyEnabled =
            newBooleanConfigValue("playback_isPlayerControlOverrideEnabled", true);

    private final ConfigurationValue<Boolean> mIsPlayPauseOverrideKeyEnabled =
            newBooleanConfigValue("playback_isPlayPauseOverrideEnabled", true);

    private final ConfigurationValue<Boolean> mIsSeekForwardOverrideKeyEnabled =
            newBooleanConfigValue("playback_isSeekForwardOverrideEnabled", true);

    private final ConfigurationValue<Boolean> mIsSeekBackwardOverrideKeyEnabled =
            newBooleanConfigValue("playback_isSeekBackwardOverrideEnabled", true);

    /**
     * Use {@link #getInstance()} outside this package.
     */
    TimeShiftPolicyConfig() {}

    /**
     * Holder idiom: the instance is created on first call to getInstance, and class initialization
     * makes that creation thread-safe without locking.
     */
    private static final class SingletonHolder {
        private static final TimeShiftPolicyConfig INSTANCE = new TimeShiftPolicyConfig();
    }

    public static TimeShiftPolicyConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * @return true if play/pause is enabled.
     */
    public boolean isPlayPauseEnabled() {
        // Read on every call rather than cached, so a server config update is seen by the next
        // caller.
        return mIsPlayPauseDefaultKeyEnabled.getValue();
    }

    /**
     *
     * @return If true, time shift mode should be able to ignore the
     *     {@link #isPlayPauseEnabled()} flag.
     */
    public boolean isPlayPauseOverrideKeyEnabled() {
        return mIsPlayPauseOverrideKeyEnabled.getValue();
    }

    /**
     * @return true if DPAD controls are enabled.
     */
    public boolean isPlayerControlEnabled() {
        return mIsPlayerControlDefaultKeyEnabled.getValue();
    }

    /**
     *
     * @return If true, time shift mode should be able to ignore the
     *     {@link #isPlayerControlEnabled()} flag.
     */
    public boolean isPlayerControlOverrideKeyEnabled() {
        return mIsPlayerControlOverrideKeyEnabled.getValue();
    }

    /**
     * @return true, if backward seeking is allowed; otherwise false.
     */
    public boolean isSeekBackwardEnabled() {
        return mIsSeekBackwardDefaultKeyEnabled.getValue();
    }

    /**
     *
     * @return If true, time shift mode should be able to ignore the
     *     {@link #isSeekBackwardEnabled()} flag.
     */
    public boolean isSeekBackwardOverrideKeyEnabled() {
        return mIsSeekBackwardOverrideKeyEnabled.getValue();
    }

    /**
     * @return true, if forward seeking is allowed; otherwise false.
     */
    public boolean isSeekForwardEnabled() {
        return mIsSeekForwardDefaultKeyEnabled.getValue();
    }

    /**
     *
     * @return If true, time shift mode should be able to ignore the
     *     {@link #isSeekForwardEnabled()}  flag.
     */
    public boolean isSeekForwardOverrideKeyEnabled() {
        return mIsSeekForwardOverrideKeyEnabled.getValue();
    }
}

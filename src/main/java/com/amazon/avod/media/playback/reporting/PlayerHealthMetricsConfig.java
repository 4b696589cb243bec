package com.amazon.avod.media.playback.reporting;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * Exposes the configurable values for {@link PlayerHealthReporter}.
 */
public class PlayerHealthMetricsConfig extends MediaConfigBase {

    /**
     * Server-side switch read once by each PlayerHealthReporter at construction; when false,
     * initialize and terminate do nothing.
     */
    private final ConfigurationValue<Boolean> mIsPlayerHealthReportEnabled =
            newBooleanConfigValue("playback_health_isPlayerHealthReportEnabled", true,
            ConfigType.SERVER);

    private final ConfigurationValue<Boolean> mIsBufferFullnessReportEnabledForStaleManifest =
            newBooleanConfigValue("playback_health_isBufferFullnessReportEnabledForStaleManifest", true,
            ConfigType.SERVER);

    /**
     * Off by default, unlike the stale-manifest switch, so retriable acquisition errors start no
     * buffer checks unless the server turns them on.
     */
    private final ConfigurationValue<Boolean> mIsBufferFullnessReportEnabledForAcquisitionError =
            newBooleanConfigValue("playback_health_isBufferFullnessReportEnabledForAcquisitionError", false,
            ConfigType.SERVER);

    /**
     * The key says "Mills", not "Millis"; it is kept as written so it matches the server-side
     * setting.
     */
    private final ConfigurationValue<Long> mBufferFullnessReportIntervalMillis =
            newLongConfigValue("playback_health_bufferFullnessReportIntervalMills", 3000L,
            ConfigType.SERVER);

    /**
     * The field name says "Consecutive" and the key says "continuous"; the key string is what gets
     * looked up.
     */
    private final ConfigurationValue<Integer> mConsecutiveBufferFullnessReportCount =
            newIntConfigValue("playback_health_continuousBufferFullnessReportCount", 10,
            ConfigType.SERVER);

    /**
     * Read as a percentage from 0 to 100 and compared with a fullness value capped at 100; a value
     * of 100 or more treats every checked buffer as breached.
     */
    private final ConfigurationValue<Long> mCriticalLowLevelOfBufferFullness =
            newLongConfigValue("playback_health_criticalLowLevelOfBufferFullness", 25L,
            ConfigType.SERVER);

    private PlayerHealthMetricsConfig() {
    }

    /**
     * Returns the singleton instance of {@link PlayerHealthMetricsConfig}.
     */
    public static PlayerHealthMetricsConfig getInstance() {
        return PlayerHealthMetricsConfig.SingletonHolder.PLAYER_HEALTH_METRICS_CONFIG;
    }

    /**
     * Returns the interval in milli-seconds for checking front buffer fullness level.
     */
    public long getBufferFullnessReportIntervalMillis() {
        return mBufferFullnessReportIntervalMillis.getValue();
    }

    /**
     * Returns the count threshold used for limiting the duration reporting front buffer fullness.
     */
    public int getContinuousBufferFullnessReportCount() {
        return mConsecutiveBufferFullnessReportCount.getValue();
    }

    /**
     * Returns the critical low level of buffer fullness. A percentage value(0 - 100).
     */
    public long getCriticalLowLevelOfBufferFullness() {
        return mCriticalLowLevelOfBufferFullness.getValue();
    }

    /**
     * Returns true if the buffer fullness reporting should be enabled for
     * {@link com.amazon.avod.content.event.RetriableContentEventError};
     * otherwise returns false.
     */
    public boolean isBufferFullnessReportEnabledForAcquisitionError() {
        return mIsBufferFullnessReportEnabledForAcquisitionError.getValue();
    }

    /**
     * Returns true if the buffer fullness reporting should be enabled for
     * {@link com.amazon.avod.content.event.StaleManifestErrorEvent}; otherwise returns false.
     */
    public boolean isBufferFullnessReportEnabledForStaleManifest() {
        return mIsBufferFullnessReportEnabledForStaleManifest.getValue();
    }

    /**
     * Returns true if the player health reporting should be enabled; otherwise returns false.
     */
    public boolean isPlayerHealthReportEnabled() {
        return mIsPlayerHealthReportEnabled.getValue();
    }

    /**
     * The holder class is loaded on first use, so the config is built lazily and once, without
     * locking.
     */
    private static class SingletonHolder {
        private static final PlayerHealthMetricsConfig PLAYER_HEALTH_METRICS_CONFIG = new PlayerHealthMetricsConfig();
    }
}

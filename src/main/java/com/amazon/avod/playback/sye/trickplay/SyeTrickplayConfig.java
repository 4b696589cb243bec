/*
 * Lazily created singleton exposing trickplay settings, each read from a named key with a default.
 * By default both enabled flags are true, the image fidelity threshold is 10000 ms, the duration
 * safety margin is 2 hours and the maximum cache duration is 6 hours.
 */
package com.amazon.avod.playback.sye.trickplay;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.BetaConfigProvider;

import java.util.concurrent.TimeUnit;

/**
 * Configuration for SyE Trickplay.
 */

public class SyeTrickplayConfig  extends MediaConfigBase {

    private final ConfigurationValue<Boolean> mIsSyeTrickplayEnabled = newBooleanConfigValue(
            "sye_isTrickplayEnabled", true);

    private final ConfigurationValue<Boolean> mIsSyeTrickplayBetaEnabled = newBooleanConfigValue(
            "sye_isSyeTrickplayBetaEnabled", true);

    private final TimeConfigurationValue mMinImageFidelityThreshold = newTimeConfigurationValue(
            "sye_minImageFidelityThresholdMillis", TimeSpan.fromMilliseconds(10000), TimeUnit.MILLISECONDS);

    /**
     * The margin is configured in seconds and the maximum in hours, matching the key suffixes;
     * both getters return a TimeSpan regardless.
     */
    private final TimeConfigurationValue mDurationSafetyThreshold = newTimeConfigurationValue(
            "sye_durationSafetyThresholdSeconds", TimeSpan.fromHours(2), TimeUnit.SECONDS);

    private final TimeConfigurationValue mSyeTrickplayMaxDuration = newTimeConfigurationValue(
            "sye_trickplayMaxDurationHours", TimeSpan.fromHours(6), TimeUnit.HOURS);

    private SyeTrickplayConfig() {
    }

    public static SyeTrickplayConfig getInstance() {
        return SyeTrickplayConfig.SingletonHolder.INSTANCE;
    }

    public TimeSpan getDurationSafetyThreshold() {
        return this.mDurationSafetyThreshold.getValue();
    }

    public TimeSpan getMaxDuration() {
        return this.mSyeTrickplayMaxDuration.getValue();
    }

    public TimeSpan getMinImageFidelityThreshold() {
        return this.mMinImageFidelityThreshold.getValue();
    }

    public boolean isSyeTrickplayEnabled() {
        // Beta builds read the separate beta key instead of the general one, so the two groups can
        // be switched independently.
        boolean isBeta = BetaConfigProvider.getInstance().provideBetaConfig().isBeta();
        return isBeta ?  this.mIsSyeTrickplayBetaEnabled.getValue() : this.mIsSyeTrickplayEnabled.getValue();
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and JVM class initialization
     * makes that happen once, even across threads.
     */
    private static final class SingletonHolder {
        public static final SyeTrickplayConfig INSTANCE = new SyeTrickplayConfig();
    }
}

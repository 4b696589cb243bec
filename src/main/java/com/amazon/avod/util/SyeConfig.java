/*
 * Holds the SYE player's server-driven settings as one lazily built instance. The constructor
 * registers each setting under a "SyeConfig_" key with a default, and each getter reads the
 * current value again on every call rather than caching it. isPlayerEnabled is the one method with
 * logic: it checks a device whitelist first, then a four-state switch that may defer to beta
 * status or a weblab treatment.
 */
package com.amazon.avod.util;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityConfig;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/** This class is the configurations existed in SYE clients. */
public class SyeConfig extends ConfigBase {
    /**
     * Key looked up in the playback weblab map when the switch is WEB_LAB; it must match the key
     * the weblab map is filled with.
     */
    private static final String SYE_PLAYER_ENABLED = "AIVPLAYERS_12263_177208";

    /**
     * Prepended to every configuration key, so "RetryIntervalMillis" is stored as
     * "SyeConfig_RetryIntervalMillis"; renaming it changes every key the server must supply.
     */
    private static final String CONFIGURATION_PREFIX = "SyeConfig_";

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization ensures it is constructed once even under concurrent first calls.
     */
    @SuppressWarnings("checkstyle:FinalMember")
    private static class SingletonHolder {
        private static final SyeConfig INSTANCE = new SyeConfig();
    }
    /**
     * Fetched once in the constructor; only the BETA branch of isPlayerEnabled reads it.
     */
    private final BetaConfig mBetaConfig;

    /**
     * Consulted only when the device whitelist does not already enable the player.
     */
    private final ConfigurationValue<SyeSwitch> mSyePlayerEnabled;
    private final ConfigurationValue<Integer> mDefaultFrameRate;
    private final ConfigurationValue<Integer> mRetryIntervalMillis;
    private final ConfigurationValue<Integer> mStatisticsNotificationIntervalMillis;

    /**
     * MediaOM related config parameters
     */
    private final ConfigurationValue<Integer> mPreferredDelayMillis;
    /**
     * Both this and the live range default to 5 seconds, which TimeUnit converts to 5000 ms.
     */
    private final ConfigurationValue<Long> mSeekPaddingMillis;
    private final ConfigurationValue<Long> mLiveRangeMillis;

    private final ConfigurationValue<Integer> mEgressContactTimeThresholdMillis;

    /**
     * Device whitelist that enables the SYE player regardless of the other settings
     */
    private final WhitelistBlacklistAvailabilityConfig mSyePlayerEnabledWhiteList;
    /**
     * These four rendering and background flags all default to true when the server sends nothing.
     */
    private final ConfigurationValue<Boolean> mContinuePlayInBackground;
    private final ConfigurationValue<Boolean> mDynamicAudioLatencyCompensation;
    private final ConfigurationValue<Boolean> mSmoothFrameRendering;
    private final ConfigurationValue<Boolean> mRenderLatencyCompensation;

    /**
     * The defaults give a 1920 by 1080 limit.
     */
    private final ConfigurationValue<Integer> mMaxHFRDisplayWidth;
    private final ConfigurationValue<Integer> mMaxHFRDisplayHeight;

    /**
     * Defaults are 0 ms for this threshold and 1000 ms for the one below.
     */
    private final ConfigurationValue<Integer> mPlayingStallThresholdMillis;
    private final ConfigurationValue<Integer> mStallPlayingThresholdMillis;

    /**
     * Maximum resolution heights per media quality setting.
     */
    private final ConfigurationValue<Integer> mMaxResolutionHeightMediaQualityLowest;
    /**
     * The defaults rise from lowest to medium: 396, 540 and 720.
     */
    private final ConfigurationValue<Integer> mMaxResolutionHeightMediaQualityLow;
    private final ConfigurationValue<Integer> mMaxResolutionHeightMediaQualityMedium;

    /**
     * The static URL and channel id below are read separately from this flag, which defaults to
     * false.
     */
    private final ConfigurationValue<Boolean> mUseStaticCloudFrontUrl;
    private final ConfigurationValue<String> mStaticCloudFrontUrl;
    private final ConfigurationValue<String> mStaticCloudFrontChannelId;

    /**
     * Defaults are 15000 ms (15 seconds) for the timeout and true for switching frontend URLs on
     * retryable errors.
     */
    private final ConfigurationValue<Integer> mMaxRetryTimeoutMillis;
    private final ConfigurationValue<Boolean> mSwitchFrontendUrlEnabledForRetryableError;

    /** How the SYE player gets enabled */
    private enum SyeSwitch {
        /**
         * OFF is the server default for the switch, so the player is disabled unless the
         * whitelist, server or a later state says otherwise.
         */
        OFF,
        BETA,
        WEB_LAB,
        ON,
    }

    /**
     * Each value is registered in the ConfigBase named "SyeConfig"; the order of registrations
     * matters for the whitelist, as noted further down.
     */
    protected SyeConfig() {
        super("SyeConfig");
        mBetaConfig = BetaConfigProvider.getInstance().provideBetaConfig();

        // Turn ON, this value will enable sye player 100% regardless of server/beta/weblab value.
        mSyePlayerEnabled = newEnumConfigValue(CONFIGURATION_PREFIX + "SyePlayerEnabled_4", SyeSwitch.OFF, SyeSwitch.class,
                ConfigType.SERVER);
        // Default 60 applies until the server overrides it.
        mDefaultFrameRate = newIntConfigValue(CONFIGURATION_PREFIX + "DefaultFrameRate", 60, ConfigType.SERVER);

        mRetryIntervalMillis = newIntConfigValue(CONFIGURATION_PREFIX + "RetryIntervalMillis", 500, ConfigType.SERVER);

        // The key ends in "StatisticsNotificationInterval" without "Millis", unlike the field and
        // getter; the default is 5000.
        mStatisticsNotificationIntervalMillis = newIntConfigValue(CONFIGURATION_PREFIX + "StatisticsNotificationInterval",
                5000, ConfigType.SERVER);

        // Default 0.
        mPreferredDelayMillis = newIntConfigValue(CONFIGURATION_PREFIX + "PreferredDelayMillis", 0, ConfigType.SERVER);
        mSeekPaddingMillis = newLongConfigValue(CONFIGURATION_PREFIX + "SeekPaddingMillis", TimeUnit.SECONDS.toMillis(5),
                ConfigType.SERVER);
        mLiveRangeMillis = newLongConfigValue(CONFIGURATION_PREFIX + "LiveRangeMillis", TimeUnit.SECONDS.toMillis(5),
                ConfigType.SERVER);

        // Default 500 ms, the same as the retry interval default.
        mEgressContactTimeThresholdMillis = newIntConfigValue(CONFIGURATION_PREFIX + "EgressContactTimeThresholdMillis",
                500, ConfigType.SERVER);
        //the parameter "SyePlayerEnabled" order is important here.
        //we have to call the newEnumConfigValue first then create a WhitelistBlacklistAvailabilityConfig.
        //otherwise WhitelistBlacklistAvailabilityConfig will ask directly from server which can cause
        //ServerStateException and the default value get ignored.
        mSyePlayerEnabledWhiteList = new WhitelistBlacklistAvailabilityConfig(CONFIGURATION_PREFIX + "SyePlayerEnabled", false);

        mContinuePlayInBackground = newBooleanConfigValue(CONFIGURATION_PREFIX + "ContinuePlayInBackground", true, ConfigType.SERVER);
        mDynamicAudioLatencyCompensation = newBooleanConfigValue(CONFIGURATION_PREFIX + "DynamicAudioLatencyCompensation", true, ConfigType.SERVER);
        mSmoothFrameRendering = newBooleanConfigValue(CONFIGURATION_PREFIX + "SmoothFrameRendering", true, ConfigType.SERVER);
        mRenderLatencyCompensation = newBooleanConfigValue(CONFIGURATION_PREFIX + "RenderLatencyCompensation", true, ConfigType.SERVER);

        // The keys are "MaxHFRWidth" and "MaxHFRHeight", shorter than the field names.
        mMaxHFRDisplayWidth = newIntConfigValue(CONFIGURATION_PREFIX + "MaxHFRWidth", 1920, ConfigType.SERVER);
        mMaxHFRDisplayHeight = newIntConfigValue(CONFIGURATION_PREFIX + "MaxHFRHeight", 1080, ConfigType.SERVER);

        mPlayingStallThresholdMillis = newIntConfigValue(CONFIGURATION_PREFIX + "PlayingStallThresholdMillis", 0, ConfigType.SERVER);
        mStallPlayingThresholdMillis = newIntConfigValue(CONFIGURATION_PREFIX + "StallPlayingThresholdMillis", 1000, ConfigType.SERVER);

        mMaxResolutionHeightMediaQualityLowest = newIntConfigValue(CONFIGURATION_PREFIX + "MaxResolutionHeightMediaQualityLowest", 396, ConfigType.SERVER);
        mMaxResolutionHeightMediaQualityLow = newIntConfigValue(CONFIGURATION_PREFIX + "MaxResolutionHeightMediaQualityLow", 540, ConfigType.SERVER);
        mMaxResolutionHeightMediaQualityMedium = newIntConfigValue(CONFIGURATION_PREFIX + "MaxResolutionHeightMediaQualityMedium", 720, ConfigType.SERVER);

        mUseStaticCloudFrontUrl = newBooleanConfigValue(CONFIGURATION_PREFIX + "UseStaticCloudFrontUrl", false, ConfigType.SERVER);
        mStaticCloudFrontUrl = newStringConfigValue(CONFIGURATION_PREFIX + "StaticCloudFrontUrl", "", ConfigType.SERVER);
        // The key is "StaticCloudChannelId", which omits "Front" although the field and getter
        // include it.
        mStaticCloudFrontChannelId = newStringConfigValue(CONFIGURATION_PREFIX + "StaticCloudChannelId", "", ConfigType.SERVER);

        mMaxRetryTimeoutMillis = newIntConfigValue(CONFIGURATION_PREFIX + "MaxRetryTimeoutMillis", 15000, ConfigType.SERVER);
        mSwitchFrontendUrlEnabledForRetryableError = newBooleanConfigValue(CONFIGURATION_PREFIX + "SwitchFrontendUrlEnabledForRetryableError", true, ConfigType.SERVER);
    }

    /**
     * Singleton retrieval method.
     */
    public static SyeConfig getInstance() {
        // Every caller shares this one instance and therefore the same registered values.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Whether or not SYE player is enabled.
     */
    public boolean isPlayerEnabled() {
        // A whitelisted device gets true even when the switch is OFF, so the whitelist overrides
        // every switch state.
        if (mSyePlayerEnabledWhiteList.isAvailableForDevice()) {
            return true;
        }
        // Read on each call, so a server update can change the answer between two calls.
        final SyeSwitch value = mSyePlayerEnabled.getValue();
        switch (value) {
            case OFF:
                return false;
            case BETA:
                // Enabled only for internal beta builds as reported by the BetaConfig captured at
                // construction.
                return mBetaConfig.isInternalBeta();
            case WEB_LAB:
                // A missing entry leaves weblab null, which disables the player below.
                @SuppressWarnings("unchecked") final MobileWeblab weblab =
                        PlaybackWeblabs.getPlaybackWeblabs().get(SYE_PLAYER_ENABLED);

                // We are in the experiment, so only activate the player if we are in the
                // appropriate treatment, otherwise use the original player (this is Control group)
                return weblab != null && weblab.getCurrentTreatment() == WeblabTreatment.T1;
            // Enables the player for every device regardless of beta or weblab.
            case ON:
                return true;
            // Unreachable with the four current constants; it fires only if a state is added to
            // SyeSwitch without a matching case here.
            default:
                throw new IllegalArgumentException(String.format(Locale.US, "Please handle new SyeSwitch state: %s",
                        value.name()));
        }
    }

    /**
     * Each getter below returns its setting's current server value, or the constructor default
     * when none is set.
     */
    public int getDefaultFrameRate() {
        return mDefaultFrameRate.getValue();
    }

    public int getStatisticsNotificationIntervalMillis() {
        return mStatisticsNotificationIntervalMillis.getValue();
    }

    public int getRetryIntervalMillis() {
        return mRetryIntervalMillis.getValue();
    }

    public int getPreferredDelayMillis() {
        return mPreferredDelayMillis.getValue();
    }

    /**
     * Returned as long, matching the long config value; 5000 by default.
     */
    public long getSeekPaddingMillis() {
        return mSeekPaddingMillis.getValue();
    }

    public long getLiveRangeMillis() {
        return mLiveRangeMillis.getValue();
    }

    public int getEgressContactTimeThresholdMillis() {
        return mEgressContactTimeThresholdMillis.getValue();
    }

    /**
     * Defaults to true, so playback continues in the background unless the server turns it off.
     */
    public boolean getContinuePlayInBackground() {
        return mContinuePlayInBackground.getValue();
    }

    public boolean getDynamicAudioLatencyCompensation() {
        return mDynamicAudioLatencyCompensation.getValue();
    }

    public boolean getSmoothFrameRendering() {
        return mSmoothFrameRendering.getValue();
    }

    public boolean getRenderLatencyCompensation() {
        return mRenderLatencyCompensation.getValue();
    }

    public int getMaxHFRDisplayWidth() {
        return mMaxHFRDisplayWidth.getValue();
    }

    public int getMaxHFRDisplayHeight() {
        return mMaxHFRDisplayHeight.getValue();
    }

    /**
     * With the default of 0 this threshold is zero milliseconds, while the reverse threshold below
     * defaults to 1000.
     */
    public int getPlayingStallThresholdMillis() {
        return mPlayingStallThresholdMillis.getValue();
    }

    public int getStallPlayingThresholdMillis() {
        return mStallPlayingThresholdMillis.getValue();
    }

    /**
     * Callers map a media quality level to its height cap here: lowest 396, low 540, medium 720 by
     * default.
     */
    public int getMaxResolutionHeightMediaQualityLowest() {
        return mMaxResolutionHeightMediaQualityLowest.getValue();
    }

    public int getMaxResolutionHeightMediaQualityLow() {
        return mMaxResolutionHeightMediaQualityLow.getValue();
    }

    public int getMaxResolutionHeightMediaQualityMedium() {
        return mMaxResolutionHeightMediaQualityMedium.getValue();
    }

    /**
     * Callers read this flag before using the static URL and channel id getters below.
     */
    public boolean getUseStaticCloudFrontUrl() {
        return mUseStaticCloudFrontUrl.getValue();
    }

    public String getStaticCloudFrontUrl() {
        return mStaticCloudFrontUrl.getValue();
    }

    public String getStaticCloudFrontChannelId() {
        return mStaticCloudFrontChannelId.getValue();
    }

    /**
     * Paired with the retry interval: by default retries are spaced 500 ms apart within a 15000 ms
     * timeout.
     */
    public int getMaxRetryTimeoutMillis() {
        return mMaxRetryTimeoutMillis.getValue();
    }

    /**
     * Defaults to true.
     */
    public boolean getSwitchFrontendUrlEnabledForRetryableError() {
        return mSwitchFrontendUrlEnabledForRetryableError.getValue();
    }
}

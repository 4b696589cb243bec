/*
 * Holds playback tuning values and feature flags as ConfigurationValue fields, each registered
 * once in the package-private constructor under a key with a default and a ConfigType: SERVER for
 * most, ACCOUNT for the user's streaming preferences, and INTERNAL for one flag. Most public
 * methods read a single value. The streaming-quality methods combine the account preferences,
 * their server-side fallbacks, and whether NetworkConnectionManager reports that the device can
 * use WAN. The device-family checks compare one enum-valued setting. One shared instance is built
 * lazily on the first getInstance call through a holder class.
 */
package com.amazon.avod.playbackclient.config;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.connectivity.NetworkConnectionManager;
import com.amazon.avod.connectivity.NetworkType;
import com.amazon.avod.core.constants.UrlType;
import com.amazon.avod.listeners.SetListenerProxy;
import com.amazon.avod.settings.StreamingConnectionSetting;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;

import java.util.Locale;
import java.util.Set;

/**
 * Config class for playback related code.
 */

public class PlaybackConfig extends ConfigBase {

    /**
     * Consulted by getStreamingQuality and getStreamingQualityForNetwork through
     * canDeviceSupportWAN, so a device's WAN capability changes both the default quality and the
     * highest-quality-on-wifi rule.
     */
    private final NetworkConnectionManager mNetworkConnectionManager;
    private final PreferenceChangeListenerProxy mPreferenceChangeListenerProxy;

    /**
     * Units follow the defaults given in the constructor: the seconds-based and count-based values
     * are Integer, and the millisecond and hour values are Long.
     */
    private final ConfigurationValue<Integer> mMinimumReadyToWatchForScreenSwitchSeconds;
    private final ConfigurationValue<Integer> mStreamSwitchCalculationTime;
    private final ConfigurationValue<Integer> mUpdateStreamPeriod;
    private final ConfigurationValue<Integer> mPlaybackMonitorDefaultDelay;
    private final ConfigurationValue<Long> mPlaybackPersistenceUpdateIntervalMillis;
    private final ConfigurationValue<Long> mWanPlaybackMaxBufferAheadTimeAllowedMillis;
    private final ConfigurationValue<Long> mWanPlaybackMinBufferAheadTimeAllowedMillis;
    private final ConfigurationValue<Long> mWanPlaybackDelayBetweenBufferAheadThresholdCheckMillis;
    private final ConfigurationValue<Long> mLiveAutoSeekUnavailableMillis;
    private final ConfigurationValue<Long> mTimeDataPollMillis;
    private final ConfigurationValue<Long> mVolumeSliderVisibleDuration;
    private final ConfigurationValue<Long> mSubtitleVisibleDuration;
    private final ConfigurationValue<Integer> mMaxNumberOfUnexpectedBufferingAllowed;
    private final ConfigurationValue<Long> mMinRequiredTimeWithoutBufferingMillis;
    private final ConfigurationValue<Long> mBufferingThresholdMillis;
    private final ConfigurationValue<Long> mPlaybackDelayedThresholdMillis;
    private final ConfigurationValue<Long> mSpinnerDelayMillis;
    private final ConfigurationValue<Long> mSkipBackDistanceMillis;
    private final ConfigurationValue<Long> mSkipForwardDistanceMillis;
    private final ConfigurationValue<Boolean> mShouldTeardownPlaybackOnSleep;
    private final ConfigurationValue<Boolean> mShouldTeardownPlaybackOnScreenOffIntent;
    private final ConfigurationValue<Boolean> mShouldDisplaySeasonOffers;
    private final ConfigurationValue<Boolean> mShouldEnforceSystemKeyEvents;
    private final ConfigurationValue<Boolean> mLiveStreamSupported;
    private final ConfigurationValue<Long> mPlaybackControlsFadeTimeoutMillis;
    private final ConfigurationValue<Long> mExitPlaybackAfterPauseMillis;
    private final ConfigurationValue<Boolean> mHasSeenFirstTimeStreamingNotification;
    private final ConfigurationValue<Boolean> mShouldHoldWakeLockDuringInitializationSpinner;

    // Video quality settings
    private final ConfigurationValue<Integer> mStreamingQualityDefaultForWanDevice;
    /**
     * This pair of server values gives the device default quality: the WAN-device value when the
     * device can support WAN, the non-WAN value otherwise. Each one goes through
     * getQualityOrDefault, so an unknown number falls back to BEST.
     */
    private final ConfigurationValue<Integer> mStreamingQualityDefaultForNonWanDevice;
    /**
     * Account-level choice. Its default of Integer.MIN_VALUE is passed through
     * getQualityOrDefault, so unless some StreamingConnectionSetting reports that exact value, the
     * device default quality is used instead.
     */
    private final ConfigurationValue<Integer> mStreamingQuality;
    /* use mUseHighestQualityWhenOnWifiDefaultValue instead if account pref unset */
    private final ConfigurationValue<Boolean> mUseHighestQualityWhenOnWifi;
    /**
     * Server-side fallback that shouldUseHighestQualityOnWifi passes into the account value's
     * getValue.
     */
    private final ConfigurationValue<Boolean> mUseHighestQualityWhenOnWifiDefaultValue;
    /**
     * Account preference read by isWANMobileVideoEnabled. The method inverts it, so true here
     * means WAN streaming is reported as disabled.
     */
    private final ConfigurationValue<Boolean> mIsWANStreamingDisabledByUser;
    /**
     * Server-side fallback for the preference above; its default of false means WAN streaming
     * stays enabled when neither value is set.
     */
    private final ConfigurationValue<Boolean> mIsWANStreamingDisabledByUserDefaultValue;
    private final ConfigurationValue<Boolean> mNotifyAboutWANStreaming;
    private final ConfigurationValue<Boolean> mShouldCheckPhoneStatusOnPlayback;
    private final ConfigurationValue<Integer> mPlaybackVideoQualityAggregatorShiftsToReport;
    private final ConfigurationValue<Boolean> playback_reactiveCacheTornDownTitle;
    private final ConfigurationValue<Boolean> playback_reactiveCacheTornDownTitleKFT;

    @Deprecated
    private final ConfigurationValue<Boolean> mShouldSkipHdcpChecking;

    @Deprecated
    private final ConfigurationValue<Boolean> mIsMismatchedUhdFrameRateSupported;

    private final ConfigurationValue<Boolean> mShouldShowStreamingNotification;

    private final ConfigurationValue<Boolean> mShouldShowAudioFormatChangeDialog;

    private final ConfigurationValue<Boolean> mShouldShowOfflineDelayedStartDialog;

    @Deprecated
    private final ConfigurationValue<Boolean> mSupportDefaultUhdDisplayMode;

    /*
      The warning time interval in hours before offline license expires.
    */
    private final ConfigurationValue<Long> mOfflineLicenseWarningHours;

    /*
      Flag for delaying preparation of the playback features until the PlaybackActivity gets into the onStarted state.
    */
    private final ConfigurationValue<Boolean> mDelayPreparingPlaybackFeaturesUntilOnStarted;

    // Multiwindow/PIP additional flags
    private final ConfigurationValue<Boolean> mIsPIPEnabled;
    private final ConfigurationValue<Boolean> mIsMultiWindowSupported;
    private final ConfigurationValue<Boolean> mIsMultiWindowSupportedAndroid28;
    private final ConfigurationValue<Boolean> mShouldTrustMultiWindowAPI;
    private final ConfigurationValue<Boolean> mShouldTrustMultiWindowAPI28;
    private final ConfigurationValue<Boolean> mShouldCheckMultiWindowOnPrepared;
    private final ConfigurationValue<Boolean> mTriggerPIPOnMultiasking;
    private final ConfigurationValue<Boolean> mShouldReportMultiWindowEventsToQos;
    private final ConfigurationValue<Boolean> mIsPlaybackBackgroundBlack;

    private final ConfigurationValue<Boolean> mShouldUseFeatureAsFallbackVMT;

    /**
     * Prefixes of valid lcids.
     */
    private final ConfigurationValue<Set<String>> mValidLcidPrefixList;

    private final ConfigurationValue<Boolean> mIsPlayingTrueDuringLoad;

    private final ConfigurationValue<Boolean> mIsEmbeddedPlaybackEnabled;

    // Types of URLs to use in updates of streaming sessions
    private final ConfigurationValue<Set<String>> mUpdateStreamUrlTypeSupportSet;

    // Whether to send the session token as part of the heartbeat message
    private final ConfigurationValue<Boolean> mShouldSendSessionTokenOnHeartbeat;

    // Whether caching is enabled for live content
    private final ConfigurationValue<Boolean> mIsLiveCacheEnabled;

    // Flag for full bleed playback UI
    private final ConfigurationValue<Boolean> mIsImmersiveModeEnabled;

    // Flags for playback activity improvements
    private final ConfigurationValue<Boolean> mIsPlaybackActivityVideoSurfaceHotSwapEnabled;
    private final ConfigurationValue<Boolean> mIsPlaybackActivityBackgroundAudioPlaybackEnabled;
    private final ConfigurationValue<Boolean> mShouldPausePlaybackInOnPause;

    // Flag to enable/disable secure video surface
    private final ConfigurationValue<Boolean> mIsSecurePlaybackSurfaceEnabled;

    // Flag to determine whether we want to check against a weblab to merge PlaybackActivity
    private final ConfigurationValue<Boolean> mIsPlaybackActivitySingleInstanceWeblabEnabled;

    // Flag to determine whether we want to merge PlaybackActivity into itself
    private final ConfigurationValue<Boolean> mIsPlaybackActivitySingleInstanceEnabled;

    // Flag to determine whether we want to force Fire Tablets in Echo Mode onto Desk Mode 
    private final ConfigurationValue<Boolean> mForceDeskModeInEchoShowModeOnFireTablet;

    // Flag to determine whether we want to restore the original UI Mode before we set it to Desk Mode (only effective when mForceDeskModeInEchoShowModeOnFireTablet is true)
    private final ConfigurationValue<Boolean> mRestoreUIModeInEchoShowModeOnFireTablet;

    // Flag to enable gesture seeking in Playback
    private final ConfigurationValue<Boolean> mIsGestureSeekingWeblabEnabled;
    // Flag to enable double tap to seek
    private final ConfigurationValue<Boolean> mIsDoubleTapToSeekEnabled;

    // Flag to enable continuous play preinit on next content in background on playback UI screen
    private final ConfigurationValue<Boolean> mIsContinuousPlayPreinitEnabled;

    // Flag to determine whether we want the PlaybackActivity to self tear down on timeout.
    private final ConfigurationValue<Boolean> mFinishPlaybackActivityTimeoutEnabled;

    // Specify how many minutes before timing out.
    private final ConfigurationValue<Long> mFinishPlaybackActivityTimeoutMins;

    // Types of devices that use this config.
    private enum DeviceFamily {
        FIRE_TV, FIRE_TABLET, ECHO, THIRD_PARTY;
    }

    /**
     * Read by isEcho, isFireTablet and isFireTv. Its THIRD_PARTY default makes all three checks,
     * and isAmazonDevice, return false until the server supplies another family.
     */
    private final ConfigurationValue<DeviceFamily> mDeviceFamily;
    private final ConfigurationValue<Boolean> mIsThirdPartyClientMediaCommandFeatureEnabled;

    /**
     * Package-private, so code outside this package reaches the values only through getInstance.
     * Each newXxxConfigValue call pairs a key with its default and ConfigType, and the result is
     * stored in a final field.
     */
    PlaybackConfig() {
        super("aiv.PlaybackConfig");
        // Captured once here; the quality methods read WAN capability from this manager on every
        // call rather than caching the answer.
        mNetworkConnectionManager = NetworkConnectionManager.getInstance();

        mPreferenceChangeListenerProxy = new PreferenceChangeListenerProxy();

        // Default 60 seconds, read back through getMinimumReadyToWatchForScreenSwitchSeconds.
        mMinimumReadyToWatchForScreenSwitchSeconds =
                newIntConfigValue("StreamSwitchRTWTime", 60 /* seconds */, ConfigType.SERVER);

        mStreamSwitchCalculationTime =
                newIntConfigValue("StreamSwitchCalculationTime", 5 /* seconds */, ConfigType.SERVER);

        mUpdateStreamPeriod =
                newIntConfigValue("updateStreamPeriod", 6 /* seconds */, ConfigType.SERVER);

        // Default 1000, in milliseconds, as the getter's Millis suffix says.
        mPlaybackMonitorDefaultDelay =
                newIntConfigValue("PLAYBACK_MONITOR_DEFAULT_DELAY", 1000 /* milliseconds */, ConfigType.SERVER);

        // Period of time let's that pass before we persist state.
        mPlaybackPersistenceUpdateIntervalMillis =
                newLongConfigValue("playbackPersistenceUpdateInterval", 15L * 1000 /* milliseconds */, ConfigType.SERVER);

        // Defaults of 300000 ms (5 minutes) for the maximum and 120000 ms (2 minutes) for the
        // minimum. The maximum sits above the minimum, so a server override that changes only one
        // of them should keep that order.
        mWanPlaybackMaxBufferAheadTimeAllowedMillis = newLongConfigValue("wanPlaybackMaxBufferAheadTimeAllowedMillis", 300000 /* 5 minutes in milliseconds */, ConfigType.SERVER);

        mWanPlaybackMinBufferAheadTimeAllowedMillis = newLongConfigValue("wanPlaybackMinBufferAheadTimeAllowedMillis", 120000 /* 2 minutes in milliseconds */, ConfigType.SERVER);

        // 3000 ms between checks of the two buffer-ahead thresholds above.
        mWanPlaybackDelayBetweenBufferAheadThresholdCheckMillis = newLongConfigValue("wanPlaybackDelayBetweenBufferAheadThresholdCheckMillis", 3000 /* 3 seconds in milliseconds */, ConfigType.SERVER);

        mLiveAutoSeekUnavailableMillis = newLongConfigValue(
                "Live_AutoSeekMillis", 15000 /* 15 seconds in milliseconds */, ConfigType.SERVER);

        // Default of 1000 ms between time-data polls.
        mTimeDataPollMillis = newLongConfigValue("PlaybackTimeDataPollMillis", 1000 /* milliseconds */, ConfigType.SERVER);

        // Both visibility durations default to 5 * 1000 = 5000 ms.
        mVolumeSliderVisibleDuration = newLongConfigValue("VolumeSliderVisibileDuration", 5 * 1000 /* milliseconds */,  ConfigType.SERVER);
        mSubtitleVisibleDuration = newLongConfigValue("ClosedCaptionsVisibileDuration", 5 * 1000 /* milliseconds */,  ConfigType.SERVER);

        // Defaults to 4, returned unchanged by getMaxNumberOfUnexpectedBufferingAllowed.
        mMaxNumberOfUnexpectedBufferingAllowed = newIntConfigValue("MaxNumberOfUnexpectedBufferingAllowed", 4, ConfigType.SERVER);

        // 5 * 60 * 1000 = 300000 ms, five minutes.
        mMinRequiredTimeWithoutBufferingMillis = newLongConfigValue("MinRequiredTimeWithoutBufferingMillis", 5 * 60 * 1000 /* milliseconds */, ConfigType.SERVER);
        // 30 * 1000 = 30000 ms for buffering, and 45 * 1000 = 45000 ms for a delayed start on the
        // next line.
        mBufferingThresholdMillis = newLongConfigValue("BufferingThresholdMillis", 30 * 1000 /* milliseconds */, ConfigType.SERVER);
        mPlaybackDelayedThresholdMillis = newLongConfigValue("PlaybackDelayedThresholdMillis", 45 * 1000 /* milliseconds */, ConfigType.SERVER);

        // Plain 1200 ms, with no multiplication as the neighbouring values have.
        mSpinnerDelayMillis = newLongConfigValue("PlaybackSpinnerDelayMillis", 1200, ConfigType.SERVER);

        // Back and forward skips both default to 10 * 1000 = 10000 ms, so they stay symmetric
        // unless the server changes one.
        mSkipBackDistanceMillis = newLongConfigValue("PlaybackSkipBackDistanceMillis", 10 * 1000 /* milliseconds */, ConfigType.SERVER);
        mSkipForwardDistanceMillis = newLongConfigValue("PlaybackSkipForwardDistanceMillis", 10 * 1000 /* milliseconds */, ConfigType.SERVER);

        mShouldTeardownPlaybackOnSleep = newBooleanConfigValue("ShouldTeardownPlaybackOnSleep", true, ConfigType.SERVER);

        mShouldTeardownPlaybackOnScreenOffIntent =
                newBooleanConfigValue("ShouldTeardownPlaybackOnScreenOffIntent", false, ConfigType.SERVER);

        mShouldDisplaySeasonOffers = newBooleanConfigValue("ShouldDisplaySeasonOffers", false, ConfigType.SERVER);

        mShouldEnforceSystemKeyEvents = newBooleanConfigValue("keyevents_shouldEnforceSystemKeyEvents", false, ConfigType.SERVER);

        mLiveStreamSupported = newBooleanConfigValue("PlaybackLiveStreamSupported", true, ConfigType.SERVER );

        // Period of time before the playback controls fade out.
        mPlaybackControlsFadeTimeoutMillis =
                newLongConfigValue("PlaybackControlsFadeTimeout", 5 * 1000 /* milliseconds */, ConfigType.SERVER);

        // Period of inactivity after which we should teardown playback.
        mExitPlaybackAfterPauseMillis =
                newLongConfigValue("exitPlaybackAfterPauseMillis", 36L * 60 * 60 * 1000 /* 36 hours in milliseconds */,
                        ConfigType.SERVER);


        // The only INTERNAL-typed value in this class; all other flags here come from SERVER or
        // ACCOUNT.
        mHasSeenFirstTimeStreamingNotification = newBooleanConfigValue("hasSeenFirstTimeStreamingNotification", false, ConfigType.INTERNAL);

        mShouldHoldWakeLockDuringInitializationSpinner =
                newBooleanConfigValue("playback_ShouldHoldWakeLockDuringInitializationSpinner", false, ConfigType.SERVER);

        // The WAN-capable default is GOOD and the non-WAN default is BEST, both stored as the
        // enum's integer value so the server can override them with a number.
        mStreamingQualityDefaultForWanDevice = newIntConfigValue("StreamingQualityWanDeviceDefault", StreamingConnectionSetting.GOOD.getValue(), ConfigType.SERVER);
        mStreamingQualityDefaultForNonWanDevice = newIntConfigValue("StreamingQualityNonWanDeviceDefault", StreamingConnectionSetting.BEST.getValue(), ConfigType.SERVER);
        // The account values below default to true, true, false and true. The getters above read
        // streaming_quality, use_highest_quality_on_wifi and only_stream_on_wifi, and this class
        // reads notify_wan_streaming nowhere.
        mStreamingQuality = newIntConfigValue("streaming_quality", Integer.MIN_VALUE, ConfigType.ACCOUNT);
        mUseHighestQualityWhenOnWifi = newBooleanConfigValue("use_highest_quality_on_wifi", true, ConfigType.ACCOUNT);
        mUseHighestQualityWhenOnWifiDefaultValue = newBooleanConfigValue("use_highest_quality_on_wifi_default_value", true, ConfigType.SERVER);
        mIsWANStreamingDisabledByUser = newBooleanConfigValue("only_stream_on_wifi", false, ConfigType.ACCOUNT);
        mIsWANStreamingDisabledByUserDefaultValue = newBooleanConfigValue("only_stream_on_wifi_default_value", false, ConfigType.SERVER);
        mNotifyAboutWANStreaming = newBooleanConfigValue("notify_wan_streaming", true, ConfigType.ACCOUNT);

        mShouldCheckPhoneStatusOnPlayback =
                newBooleanConfigValue("playback_shouldCheckPhoneStatusOnPlayback", true, ConfigType.SERVER);

        // Default of 20, returned unchanged by getPlaybackVideoQualityAggregatorShiftsToReport.
        mPlaybackVideoQualityAggregatorShiftsToReport =
                newIntConfigValue("playback_playbackVideoQualityAggregatorShiftsToReport", 20, ConfigType.SERVER);

        playback_reactiveCacheTornDownTitle =
                newBooleanConfigValue("playback_reactiveCacheTornDownTitle", false, ConfigType.SERVER);
        playback_reactiveCacheTornDownTitleKFT =
                newBooleanConfigValue("playback_reactiveCacheTornDownTitleKFT", true, ConfigType.SERVER);

        mShouldSkipHdcpChecking = newBooleanConfigValue("shouldSkipHdcpChecking", false, ConfigType.SERVER);

        mIsMismatchedUhdFrameRateSupported =
                newBooleanConfigValue("isMismatchedUhdFrameRateSupported", false, ConfigType.SERVER);

        mShouldShowStreamingNotification = newBooleanConfigValue("shouldShowStreamingNotification", true, ConfigType.SERVER);

        mShouldShowAudioFormatChangeDialog = newBooleanConfigValue("shouldShowAudioFormatChangeDialog", false, ConfigType.SERVER);

        mShouldShowOfflineDelayedStartDialog = newBooleanConfigValue("shouldShowOfflineDelayedStartDialog", false, ConfigType.SERVER);

        mSupportDefaultUhdDisplayMode = newBooleanConfigValue("supportDefaultUhdDisplayMode", false, ConfigType.SERVER);

        // 7 * 24 = 168 hours, one week before the license expires.
        mOfflineLicenseWarningHours = newLongConfigValue("offlineLicenseWarningHours", 7 * 24, ConfigType.SERVER /* a week of hours*/);

        mDelayPreparingPlaybackFeaturesUntilOnStarted = newBooleanConfigValue("playback_delayPreparingPlaybackFeaturesUntilOnStarted_2", true, ConfigType.SERVER);

        mIsPIPEnabled = newBooleanConfigValue("playback_isPIPEnabled", true, ConfigType.SERVER);
        mIsMultiWindowSupported = newBooleanConfigValue("playback_isMultiWindowSupported", true, ConfigType.SERVER);
        mIsMultiWindowSupportedAndroid28 = newBooleanConfigValue("playback_isMultiWindowSupportedAndroid28", true, ConfigType.SERVER);
        mShouldTrustMultiWindowAPI = newBooleanConfigValue("playback_shouldTrustMultiWindowAPI", true, ConfigType.SERVER);
        mShouldTrustMultiWindowAPI28 = newBooleanConfigValue("playback_shouldTrustMultiWindowAPI28", false, ConfigType.SERVER);
        mShouldCheckMultiWindowOnPrepared = newBooleanConfigValue("playback_shouldCheckMultiWindowOnPrepared", true, ConfigType.SERVER);
        mTriggerPIPOnMultiasking = newBooleanConfigValue("playback_triggerPIPOnMultitasking", true, ConfigType.SERVER);
        mShouldReportMultiWindowEventsToQos = newBooleanConfigValue("playback_shouldReportMultiWindowEventsToQos", true, ConfigType.SERVER);

        mIsPlaybackBackgroundBlack = newBooleanConfigValue("playback_isBackgroundBlack", true, ConfigType.SERVER);

        // Enum-valued setting whose server string is matched against DeviceFamily constants, with
        // THIRD_PARTY as the default.
        mDeviceFamily = newEnumConfigValue("playback_deviceFamily", DeviceFamily.THIRD_PARTY, DeviceFamily.class, ConfigType.SERVER);

        mIsThirdPartyClientMediaCommandFeatureEnabled = newBooleanConfigValue("playback_isThirdPartyClientMediaCommandFeatureEnabled", true, ConfigType.SERVER);

        mShouldUseFeatureAsFallbackVMT = newBooleanConfigValue("shouldUseFeatureAsFallbackVMT", false, ConfigType.SERVER);

        // A comma-separated server string is split into a set. The default is a single prefix, so
        // the set holds one entry unless the server lists more.
        mValidLcidPrefixList = newStringSetConfigValue("validLcidPrefixList", "amzn1.dv.lcid", ",", ConfigType.SERVER);

        mIsPlayingTrueDuringLoad = newBooleanConfigValue("playback_isPlayingTrueDuringLoad", true, ConfigType.SERVER);
        
        mIsEmbeddedPlaybackEnabled = newBooleanConfigValue("playback_isEmbeddedPlaybackEnabled", false, ConfigType.SERVER);

        // The default is built as the two UrlType names joined by ';', and ';' is also passed as
        // the split delimiter. If the two separators differed, the default would parse as a single
        // entry instead of two.
        mUpdateStreamUrlTypeSupportSet =
                newStringSetConfigValue("playback_upddateStreamUrlTypeSupportSet",
                        String.format(Locale.US, "%s;%s", UrlType.CONTENT, UrlType.LIVE), ";", ConfigType.SERVER);
        mShouldSendSessionTokenOnHeartbeat = newBooleanConfigValue("playback_shouldSendSessionTokenOnHeartbeat", true, ConfigType.SERVER);

        mIsLiveCacheEnabled = newBooleanConfigValue("playback_isLiveCacheEnabled_2", true, ConfigType.SERVER);

        mIsImmersiveModeEnabled = newBooleanConfigValue("playback_isImmersiveModeEnabled", false, ConfigType.SERVER);

        mIsPlaybackActivityVideoSurfaceHotSwapEnabled = newBooleanConfigValue("playbackActivity_isVideoSurfaceHotSwapEnabled", false, ConfigType.SERVER);
        mIsPlaybackActivityBackgroundAudioPlaybackEnabled = newBooleanConfigValue("playbackActivity_isBackgroundAudioPlaybackEnabled", false, ConfigType.SERVER);
        mShouldPausePlaybackInOnPause = newBooleanConfigValue("playbackActivity_shouldPausePlaybackInOnPause",
                false, ConfigType.SERVER);

        mIsSecurePlaybackSurfaceEnabled = newBooleanConfigValue("playback_isSecurePlaybackSurfaceEnabled", true, ConfigType.SERVER);

        mIsPlaybackActivitySingleInstanceWeblabEnabled = newBooleanConfigValue(
                "playbackActivity_isSingleInstanceWeblabEnabled", false ,ConfigType.SERVER);

        mIsPlaybackActivitySingleInstanceEnabled = newBooleanConfigValue("playbackActivity_isSingleInstanceEnabled",
                false, ConfigType.SERVER);

        mForceDeskModeInEchoShowModeOnFireTablet = newBooleanConfigValue("playbackActivity_forceDeskModeInEchoShowModeOnFireTablet",
                true, ConfigType.SERVER);

        mRestoreUIModeInEchoShowModeOnFireTablet = newBooleanConfigValue("playbackActivity_restoreUIModeInEchoShowModeOnFireTablet",
                true, ConfigType.SERVER);

        mIsGestureSeekingWeblabEnabled = newBooleanConfigValue("playbackActivity_isGestureSeekingWeblabEnabled",
                false, ConfigType.SERVER);

        mIsDoubleTapToSeekEnabled = newBooleanConfigValue("playbackActivity_isDoubleTapToSeekEnabled",
                false, ConfigType.SERVER);

        mIsContinuousPlayPreinitEnabled = newBooleanConfigValue("playback_isContinuousPlayPreinitEnabled", false, ConfigType.SERVER);

        mFinishPlaybackActivityTimeoutEnabled = newBooleanConfigValue(
                "playback_finishPlaybackActivityTimeoutEnabled", false, ConfigType.SERVER);

        // Default of 15 minutes. It pairs with the timeout-enabled flag above, which defaults to
        // false.
        mFinishPlaybackActivityTimeoutMins = newLongConfigValue(
                "playback_finishPlaybackActivityTimeoutMins", 15L, ConfigType.SERVER);
    }

    /**
     * Default of 4, from the MaxNumberOfUnexpectedBufferingAllowed key.
     */
    public int getMaxNumberOfUnexpectedBufferingAllowed() {
        return mMaxNumberOfUnexpectedBufferingAllowed.getValue();
    }

    public int getMinimumReadyToWatchForScreenSwitchSeconds() {
        return mMinimumReadyToWatchForScreenSwitchSeconds.getValue();
    }

    /**
     * Returns milliseconds, default 1000, although the field name has no unit suffix.
     */
    public int getPlaybackMonitorDefaultDelayMillis() { return mPlaybackMonitorDefaultDelay.getValue(); }

    public int getPlaybackVideoQualityAggregatorShiftsToReport() {
        return mPlaybackVideoQualityAggregatorShiftsToReport.getValue();
    }

    /**
     * Returns seconds, default 5.
     */
    public int getStreamSwitchCalculationTimeSeconds() {
        return mStreamSwitchCalculationTime.getValue();
    }

    /**
     * The user's streaming quality setting, or the device default quality if the setting
     * is unset or not a known quality.
     */
    public StreamingConnectionSetting getStreamingQuality() {
        // Picks the server default by device capability. For example, a WAN-capable device with no
        // server override gets GOOD's value here.
        final int defaultQuality = mNetworkConnectionManager.canDeviceSupportWAN()
                ? mStreamingQualityDefaultForWanDevice.getValue()
                : mStreamingQualityDefaultForNonWanDevice.getValue();

        // Validates the server default first. A server number that matches no
        // StreamingConnectionSetting turns into STREAMING_CONNECTION_SETTING_FALLBACK (BEST), so
        // the second lookup always has a non-null default.
        final StreamingConnectionSetting defaultStreamingConnectionSetting =
                getQualityOrDefault(defaultQuality, STREAMING_CONNECTION_SETTING_FALLBACK);

        // The account value wins when it matches a known setting. Otherwise the validated device
        // default from above is returned. For example, an unset account on a WAN device yields
        // GOOD.
        return getQualityOrDefault(mStreamingQuality.getValue(), defaultStreamingConnectionSetting);
    }

    /**
     * Look up the streaming quality setting for a given {@link NetworkType}.
     * @param networkType Network type to get quality for.
     * @return Quality setting to use for stream, empty if we shouldn't stream on
     *     this type of connection.
     */
    public Optional<StreamingConnectionSetting> getStreamingQualityForNetwork(final NetworkType networkType) {
        // Guava's checkNotNull throws NullPointerException with this message for a null type. The
        // rest of the method therefore never compares against null.
        Preconditions.checkNotNull(networkType, "networkType");

        // No connection returns absent before any preference is read, so callers treat it like WAN
        // streaming that is disabled.
        if (networkType == NetworkType.NO_CONNECTION) {
            return Optional.absent();
        }

        // On WAN the only gate is the user's WAN setting, and an allowed WAN stream uses the
        // normal quality, never the forced BEST below.
        if (networkType == NetworkType.WAN) {
            return isWANMobileVideoEnabled()
                    ? Optional.of(getStreamingQuality())
                    : Optional.absent();
        }

        // If the device can support WAN, and we should use highest quality on WiFi
        if (mNetworkConnectionManager.canDeviceSupportWAN() && shouldUseHighestQualityOnWifi()) {
            // Any other network type on a WAN-capable device is forced to BEST when the
            // highest-quality flag is on. For example, an account quality of GOOD still streams
            // BEST here. Devices without WAN support skip this rule.
            return Optional.of(StreamingConnectionSetting.BEST);
        }

        // Falls through to the same account-or-device-default quality that WAN uses.
        return Optional.of(getStreamingQuality());
    }

    /**
     * @return true if the current device is a Fire TV or a Fire Tablet or an Echo
     */
    public boolean isAmazonDevice() {
        // Short-circuits in the order shown. With the default THIRD_PARTY family, all three checks
        // run and the result is false.
        return isFireTv() || isFireTablet() || isEcho();
    }

    public boolean isContinuousPlayPreinitEnabled() {
        return mIsContinuousPlayPreinitEnabled.getValue();
    }

    /**
     * @return true if the current device Echo, else return false
     */
    public boolean isEcho() {
        // The enum's equals compares identity, so this is true only when the configured family is
        // exactly ECHO.
        return mDeviceFamily.getValue().equals(DeviceFamily.ECHO);
    }

    public boolean isEmbeddedPlaybackEnabled() {
        return mIsEmbeddedPlaybackEnabled.getValue();
    }

    /**
     * @return true if the current device is a Fire Tablet
     */
    public boolean isFireTablet() {
        return mDeviceFamily.getValue().equals(DeviceFamily.FIRE_TABLET);
    }

    /**
     * @return true if the current device is a Fire TV
     */
    public boolean isFireTv() {
        return mDeviceFamily.getValue().equals(DeviceFamily.FIRE_TV);
    }

    public boolean isImmersiveModeEnabled() {
        return mIsImmersiveModeEnabled.getValue();
    }

    public boolean isLiveCacheEnabled() {
        return mIsLiveCacheEnabled.getValue();
    }

    public boolean isPlaybackBackgroundBlack() {
        return mIsPlaybackBackgroundBlack.getValue();
    }

    public boolean isSecurePlaybackSurfaceEnabled() {
        return mIsSecurePlaybackSurfaceEnabled.getValue();
    }

    /**
     * If streaming is disabled by user over WAN, false is returned.
     *
     * @return true if streaming over WAN is enabled, else return false
     */
    public boolean isWANMobileVideoEnabled() {
        // The account value is read with the server value as its fallback, so an unset account
        // preference follows the server default for this setting.
        return !mIsWANStreamingDisabledByUser.getValue(mIsWANStreamingDisabledByUserDefaultValue.getValue());
    }

    /**
     * Falls back to the server default value when the account preference is unset.
     *
     * @return true if we should stream highest quality video on wifi, else return false.
     */
    public boolean shouldUseHighestQualityOnWifi() {
        // Both this account value and its server fallback default to true. For example, if the
        // account preference is unset and the server fallback is set to false, the result is
        // false.
        return mUseHighestQualityWhenOnWifi.getValue(mUseHighestQualityWhenOnWifiDefaultValue.getValue());
    }

    private static class PreferenceChangeListenerProxy extends SetListenerProxy<Object> {
    }

    /**
     * Linear scan over every StreamingConnectionSetting. The first constant whose getValue equals
     * the given number is returned, so if two constants ever shared a number the earlier-declared
     * one would win. A null default throws even when a match exists, because the check runs before
     * the scan.
     */
    private StreamingConnectionSetting getQualityOrDefault(final int returnedQualityFromConfig,
                                                           final StreamingConnectionSetting defaultQuality) {
        Preconditions.checkNotNull(defaultQuality, "defaultQuality");
        // values() returns a new array on each call, so this lookup allocates once per call.
        final StreamingConnectionSetting[] values = StreamingConnectionSetting.values();
        for (final StreamingConnectionSetting connectionSetting : values) {
            if (connectionSetting.getValue() == returnedQualityFromConfig) {
                return connectionSetting;
            }
        }

        return defaultQuality;
    }

    /**
     * Initialization-on-demand holder: the JVM runs the constructor only when getInstance first
     * touches this class. Class initialization makes that single construction thread-safe without
     * explicit locking.
     */
    private static class SingletonHolder {
        private static final PlaybackConfig INSTANCE = new PlaybackConfig();
    }
    /**
     * Read only when getStreamingQuality runs, never during construction, so declaring it after
     * the holder does not leave it null when the instance is built.
     */
    private static final StreamingConnectionSetting STREAMING_CONNECTION_SETTING_FALLBACK = StreamingConnectionSetting.BEST;

    /**
     * Every caller receives the same instance, so the ConfigurationValue fields and the network
     * manager are shared process-wide.
     */
    public static final PlaybackConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }
}

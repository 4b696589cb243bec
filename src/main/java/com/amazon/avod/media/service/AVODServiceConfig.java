/*
 * Holds the playback service's configuration values in a lazily created singleton and turns them
 * into decisions for network and server requests. Most getters return one config value, but a few
 * combine several sources. DASH selection checks content type, a smooth override, two device
 * blacklists and per-consumption profile configs in a fixed priority order. High-frame-rate and
 * DAI trickplay decisions mix config values with weblab treatments, and for HFR also with a
 * performance evaluator. Device identity strings are captured once at construction and compared
 * exactly against the blacklists.
 */
package com.amazon.avod.media.service;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import android.os.Build;

import com.amazon.avod.content.smoothstream.quality.HighFrameRateQualityHolder;
import com.amazon.avod.content.smoothstream.quality.HighFrameRateQualityHolderInterface;
import com.amazon.avod.content.urlvending.AudioVideoUrls;
import com.amazon.avod.content.urlvending.AudioVideoUrlsBuilder;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.WhitelistBlacklistAvailabilityProfileConfig;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.media.playback.support.ConsumptionType;
import com.amazon.avod.util.BetaConfigProvider;
import com.amazon.avod.util.DLog;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

import java.util.Collections;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Contains config variables, strictly for the Service Components of Playback. These are used to determine behavior for network or server interactions.
 */
public class AVODServiceConfig extends MediaConfigBase {
    /**
     * Profile-based config that isDashOverrideEnabled reads only for Download consumption, and
     * only after every blacklist check has passed.
     */
    private final WhitelistBlacklistAvailabilityProfileConfig<Boolean> mIsDashDownloadOverrideEnabled;
    /**
     * When true, turns DASH off for all non-live content, taking priority over both blacklists and
     * the profile configs.
     */
    private final ConfigurationValue<Boolean> mIsSmoothOverrideEnabled;
    private final ConfigurationValue<Set<String>> mDashManufacturerDeviceModelBlackList;
    private final ConfigurationValue<Set<String>> mHardwareBlackList;
    /**
     * Profile-based config that isDashOverrideEnabled reads only for Streaming consumption.
     */
    private final WhitelistBlacklistAvailabilityProfileConfig<Boolean> mIsDashStreamingOverrideEnabled;
    private final ConfigurationValue<Boolean> mIsMiyagiEnabled;
    private final ConfigurationValue<Boolean> mIsContentUrlOverrideEnabled;
    private final ConfigurationValue<String> mContentUrlOverrideValue;
    private final ConfigurationValue<Long> mAdvertisingIdCollectorTimeoutInMillis;
    private final ConfigurationValue<Boolean> mAdvertisingIdCollectorUseStaleData;
    private final ConfigurationValue<Boolean> mPlaybackResourcesCacheUseCachedAdInfo;
    private final ConfigurationValue<String> mLiveManifestCapabilities;
    /**
     * Device gate for isVideoFrameRateOverrideEnabled; when it reports unavailable, no weblab or
     * config value is read.
     */
    private final WhitelistBlacklistAvailabilityProfileConfig<Boolean> mIsDeviceWhitelistedForHFR;
    private final ConfigurationValue<Boolean> mIsVideoFrameRateOverrideEnabled;
    private final HighFrameRateQualityHolderInterface mHighFrameRateQualityHolder;
    private final ConfigurationValue<Boolean> mAllowHdrDownloads;
    private final ConfigurationValue<Boolean> mSupportsEmbeddedTrickplay;
    private final ConfigurationValue<Boolean> mSupportsDAIEmbeddedTrickplay;
    /**
     * Counts only when the beta config also reports a beta build; see
     * supportsDAIEmbeddedTrickplayInBeta.
     */
    private final ConfigurationValue<Boolean> mSupportsDAIEmbeddedTrickplayInBeta;
    /**
     * Decides whether the DAI trickplay weblab is looked up and triggered at all.
     */
    private final ConfigurationValue<Boolean> mIsDAITrickplayWeblabEnabled;

    private final ConfigurationValue<Boolean> mShouldPassAppIdentificationParameterInPlaybackUrlCalls;

    // Whether or not device should send position in heartbeats in LIVE
    private final ConfigurationValue<Boolean> mShouldReportPlayheadInLive;

    /**
     * String containing manufacturer/device model of a device. {@code Build.MANUFACTURER} and {@code Build.MODEL} constants are used to get the respective
     * values. It follows the format, '{@code <manufacturer> <device model>}'
     */
    private final String mManufacturerDeviceModel;
    /**
     * String containing the device harware name or codename. {@code Build.HARDWARE} is used to extract the value
     */
    private final String mHardware;

    /**
     * Builds the real instance from the running device's Build fields and three profile configs
     * keyed against ThirdPartyConfigurationProfile. For example, manufacturer Acme and model X1
     * give "Acme X1", formatted with Locale.US. That is the exact string that
     * dashManufacturerDeviceModelBlacklist entries must match. The three profile configs share the
     * same default string and false argument; only the streaming one passes true as its last
     * argument.
     */
    private AVODServiceConfig() {
        this(String.format(Locale.US, "%s %s", Build.MANUFACTURER, Build.MODEL),
             Build.HARDWARE,
             new WhitelistBlacklistAvailabilityProfileConfig<>(
                             "isDashStreamingOverrideEnabled_3",
                             ThirdPartyConfigurationProfile.getInstance(),
                             "HD_HEVC:true;HD:true;HDR:true;UHD_HDR:true",
                             false,
                             ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                             true),
             new WhitelistBlacklistAvailabilityProfileConfig<>(
                             "isDashDownloadOverrideEnabled_2",
                             ThirdPartyConfigurationProfile.getInstance(),
                             "HD_HEVC:true;HD:true;HDR:true;UHD_HDR:true",
                             false,
                             ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                             false),
             new WhitelistBlacklistAvailabilityProfileConfig<>(
                             "isVideoFrameRateOverrideEnabled",
                             ThirdPartyConfigurationProfile.getInstance(),
                             "HD_HEVC:true;HD:true;HDR:true;UHD_HDR:true",
                             false,
                             ProfileConfigParser.BooleanProfileResultParser.getResultParser(),
                             false),
             HighFrameRateQualityHolder.INSTANCE);
    }

    /**
     * Package-private so that callers in this package can supply the device strings, the profile
     * configs and the HFR quality holder directly. Every argument is null-checked, and the
     * remaining values are created from config keys here. The third profile config is stored as
     * the HFR device whitelist.
     */
    AVODServiceConfig(final String manufacturerDeviceModel,
                      final String hardware,
                      final WhitelistBlacklistAvailabilityProfileConfig<Boolean> isDashStreamingOverrideEnabledConfig,
                      final WhitelistBlacklistAvailabilityProfileConfig<Boolean> isDashDownloadOverrideEnabledConfig,
                      final WhitelistBlacklistAvailabilityProfileConfig<Boolean> isDeviceWhitelistedForHFR,
                      final HighFrameRateQualityHolderInterface highFrameRateQualityHolder) {
        mManufacturerDeviceModel = Preconditions.checkNotNull(manufacturerDeviceModel, "manufacturerDeviceModel");
        mHardware = Preconditions.checkNotNull(hardware, "hardware");
        mIsDashStreamingOverrideEnabled = Preconditions.checkNotNull(isDashStreamingOverrideEnabledConfig,
                "isDashStreamingOverrideEnabled");
        mIsDashDownloadOverrideEnabled = Preconditions.checkNotNull(isDashDownloadOverrideEnabledConfig,
                "isDashDownloadOverrideEnabled");
        mIsSmoothOverrideEnabled = newBooleanConfigValue("isSmoothOverrideEnabled", false);

         /*
         * Used to disable Dash for playback based on manufacturer and device model combination. If the list contains the
         * {@link #mManufacturerDeviceModel} string value, dash is not enabled.
         */
        mDashManufacturerDeviceModelBlackList = newSemicolonDelimitedStringSetConfigurationValue(
                "dashManufacturerDeviceModelBlacklist",
                new String[0]);

         /*
         * Used to disable Dash for playback based on device hardware, ie. Build.HARDWARE.
         * If the list contains the {@link #mHardware} string value, dash is not enabled.
         */
        mHardwareBlackList = newSemicolonDelimitedStringSetConfigurationValue(
                "dashHardwareBlacklist",
                new String[0]);

        mIsMiyagiEnabled = newBooleanConfigValue("playback_isMiyagiEnabled", true);
        mIsContentUrlOverrideEnabled = newBooleanConfigValue("playback_isContentUrlOverrideEnabled", false);
        // Read only through getOverrideContentUrl. Whether to use it is reported by
        // isContentUrlOverrideEnabled, a separate flag that defaults to false.
        mContentUrlOverrideValue = newStringConfigValue("playback_contentUrlOverrideValue",
                "https://media.example/v1/dash/origin/stream_02.mpd");
        // The default is one second, which is 1000 ms via TimeUnit.SECONDS.toMillis(1).
        mAdvertisingIdCollectorTimeoutInMillis = newLongConfigValue(
                "playback_advertisingIdCollectorTimeoutInMillis",
                TimeUnit.SECONDS.toMillis(1));

        mAdvertisingIdCollectorUseStaleData = newBooleanConfigValue("playback_advertisingIdCollectorUseStaleData", true);

        mPlaybackResourcesCacheUseCachedAdInfo = newBooleanConfigValue("playback_playbackResourcesCacheUseCachedAdInfo", true);
        // Returned verbatim by getLiveManifestCapabilities; the default is the comma-separated
        // pair "live,accumulating".
        mLiveManifestCapabilities = newStringConfigValue("playback_liveManifestCapabilities", "live,accumulating");

        mIsDeviceWhitelistedForHFR = Preconditions.checkNotNull(isDeviceWhitelistedForHFR, "isDeviceWhitelistedForHFR");
        mIsVideoFrameRateOverrideEnabled = newBooleanConfigValue("playback_isVideoFrameRateOverrideEnabled", false);
        mHighFrameRateQualityHolder = Preconditions.checkNotNull(highFrameRateQualityHolder, "highFrameRateQualityHolder");

        // These values are created with ConfigType.SERVER, unlike the ones above, which use the
        // default type.
        mAllowHdrDownloads = newBooleanConfigValue("playback_allowHdrDownloads", true, ConfigType.SERVER);
        mSupportsEmbeddedTrickplay = newBooleanConfigValue("playback_supportsEmbeddedTrickplay", false, ConfigType.SERVER);
        mSupportsDAIEmbeddedTrickplay = newBooleanConfigValue("playback_supportsDAIEmbeddedTrickplay", false, ConfigType.SERVER);
        mSupportsDAIEmbeddedTrickplayInBeta = newBooleanConfigValue("playback_supportsDAIEmbeddedTrickplayInBeta", false, ConfigType.SERVER);
        mIsDAITrickplayWeblabEnabled = newBooleanConfigValue("playback_isDAITrickplayWeblabEnabled", true, ConfigType.SERVER);
        mShouldPassAppIdentificationParameterInPlaybackUrlCalls = newBooleanConfigValue("playback_shouldPassAppIdentificationParameterInPlaybackUrlCalls", true,
            ConfigType.SERVER);
        mShouldReportPlayheadInLive = newBooleanConfigValue("playback_shouldReportPlayheadInLive", true, ConfigType.SERVER);
    }

    /**
     * Holder idiom: the JVM initializes this class, and so builds the instance, only on the first
     * getInstance call and only once.
     */
    private static final class SingletonHolder {
        public static final AVODServiceConfig INSTANCE = new AVODServiceConfig();
    }

    public static AVODServiceConfig getInstance() {
        return AVODServiceConfig.SingletonHolder.INSTANCE;
    }

    /**
     * Returns false without touching the weblab when the gating config is off or the weblab is not
     * registered. Otherwise it triggers the weblab before reading its treatment, and any treatment
     * other than C enables DAI trickplay.
     */
    private boolean isDAIEmbeddedTrickplayEnabledByWeblab() {
        if (mIsDAITrickplayWeblabEnabled.getValue()) {
            final MobileWeblab weblab = PlaybackWeblabs.getPlaybackWeblabs().get("DAI_TRICKPLAY_389914");
            if (weblab == null) {
                return false;
            }
            weblab.trigger();
            return weblab.getCurrentTreatment() != WeblabTreatment.C;
        }
        return false;
    }

    private boolean supportsDAIEmbeddedTrickplayInBeta() {
        // Both conditions must hold. Because && short-circuits, the beta config is fetched only
        // when the config value is true.
        return mSupportsDAIEmbeddedTrickplayInBeta.getValue() && BetaConfigProvider.getInstance().provideBetaConfig().isBeta();
    }

    /**
     * @return Whether HDR downloads are allowed by config.
     */
    public boolean areHdrDownloadsAllowed() {
        return mAllowHdrDownloads.getValue();
    }

    public long getAdvertisingIdCollectorTimeoutInMillis() {
        return mAdvertisingIdCollectorTimeoutInMillis.getValue();
    }

    /**
     * Returns the AudioVideoUrls built from the content url override value in the config.
     * @return AudioVideoUrls.
     */
    public AudioVideoUrls getOverrideContentUrl() {
        // Wraps the configured override URL in a single ContentUrl with the literal session id
        // "sessionId". It adds encode id "encodeId", no audio track metadata and an empty settings
        // override map. A new object is built on each call, so the current config value is read
        // every time.
        return new AudioVideoUrlsBuilder()
                .setContentUrls(ImmutableList.<ContentUrl>of(new ContentUrl(mContentUrlOverrideValue.getValue(), "sessionId")))
                .setAudioTrackMetadataList(ImmutableList.of()).setEncodeId("encodeId")
                .setPlaybackSettingsOverride(Collections.emptyMap()).build();
    }

    public String getLiveManifestCapabilities() {
        return mLiveManifestCapabilities.getValue();
    }

    public boolean isAdvertisingIdCollectorUseStaleData() {
        return mAdvertisingIdCollectorUseStaleData.getValue();
    }

    /**
     * @return boolean which determines if we should use the content url override
     * that comes from contentUrlOverride config values
     */
    public boolean isContentUrlOverrideEnabled() {
        return mIsContentUrlOverrideEnabled.getValue();
    }

    /**
     * Checks run in priority order, and the first match decides. Live content always gets DASH.
     * For other content, the smooth override, then the hardware blacklist, then the model
     * blacklist each force false; only after that does the consumption type pick its profile
     * config. For example, non-live Download on hardware listed in dashHardwareBlacklist returns
     * false without reading the download config.
     */
    public boolean isDashOverrideEnabled(final ContentType contentType, final ConsumptionType consumptionType) {
        boolean enableDashOverride;
        if (ContentType.isLive(contentType)) {
            enableDashOverride = true;
        } else if (mIsSmoothOverrideEnabled.getValue()) {
            enableDashOverride = false;
        } else if (mHardwareBlackList.getValue().contains(mHardware)) {
            enableDashOverride = false;
        } else if (mDashManufacturerDeviceModelBlackList.getValue().contains(mManufacturerDeviceModel)) {
            enableDashOverride = false;
        } else {

            // Any ConsumptionType other than Streaming or Download throws
            // IllegalArgumentException. A null value throws NullPointerException from the switch,
            // but only once the earlier checks have passed.
            switch (consumptionType) {
                case Streaming:
                    enableDashOverride = mIsDashStreamingOverrideEnabled.isAvailableForDevice();
                    break;
                case Download:
                    enableDashOverride = mIsDashDownloadOverrideEnabled.isAvailableForDevice();
                    break;
                default:
                    throw new IllegalArgumentException("Unrecognized ConsumptionType " + consumptionType);
            }
        }
        return enableDashOverride;
    }

    public boolean isMiyagiEnabled() {
        return mIsMiyagiEnabled.getValue();
    }

    public boolean isVideoFrameRateOverrideEnabled() {
        // Devices that are not whitelisted return false before the weblab is looked up.
        if (!mIsDeviceWhitelistedForHFR.isAvailableForDevice()) {
            DLog.logf("Device is not whitelisted for HFR");
            return false;
        }

        // This result is used directly, so the weblab must be registered under this name.
        final MobileWeblab weblabT1 = PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_3P_AVIATOR_HFR_223619");
        // Under T1 the perf evaluator alone decides, and the
        // playback_isVideoFrameRateOverrideEnabled config is ignored.
        if (WeblabTreatment.T1.equals(weblabT1.getCurrentTreatment())) {
            DLog.logf("HFRPlayback HFRPerformanceEvaluator %s, weblab %s: T1",
                    mHighFrameRateQualityHolder.isHFRPlaybackAllowedByPerfEvaluator(),
                    "AIVPLAYERS_3P_AVIATOR_HFR_223619");

            return mHighFrameRateQualityHolder.isHFRPlaybackAllowedByPerfEvaluator();
        }
        DLog.logf("HFRPlayback HFRPerformanceEvaluator %s, config %s",
                mHighFrameRateQualityHolder.isHFRPlaybackAllowedByPerfEvaluator(),
                mIsVideoFrameRateOverrideEnabled.getValue());

        // Outside T1 both must agree. With the config default of false, HFR stays off even when
        // the evaluator allows it.
        return mHighFrameRateQualityHolder.isHFRPlaybackAllowedByPerfEvaluator() && mIsVideoFrameRateOverrideEnabled.getValue();
    }

    public boolean shouldPassAppIdentificationParameterInPlaybackUrlCalls() {
        return mShouldPassAppIdentificationParameterInPlaybackUrlCalls.getValue();
    }

    public boolean shouldReportPlayheadInLive() {
        return mShouldReportPlayheadInLive.getValue();
    }

    /**
     * Whether the current device supports playback with embedded trickplay for DAI titles
     */
    public boolean supportsDAIEmbeddedTrickplay() {
        // Sources are checked left to right and evaluation stops at the first true. On a
        // qualifying beta build the weblab is therefore never triggered, and the plain server
        // config is read last.
        return supportsDAIEmbeddedTrickplayInBeta() || isDAIEmbeddedTrickplayEnabledByWeblab() || mSupportsDAIEmbeddedTrickplay.getValue();
    }

    /**
     * Whether the current device supports playback with embedded trickplay
     */
    public boolean supportsEmbeddedTrickplay() {
        return mSupportsEmbeddedTrickplay.getValue();
    }

}

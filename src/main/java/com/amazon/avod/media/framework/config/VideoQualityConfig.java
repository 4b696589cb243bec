package com.amazon.avod.media.framework.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.VideoResolution.ResolutionBand;
import com.amazon.avod.media.framework.config.profiles.ThirdPartyConfigurationProfile;
import com.amazon.avod.media.framework.config.profiles.parsers.ProfileConfigParser;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;
import com.amazon.avod.util.DataUnit;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Base class for Media Framework player configuration
 */
public class VideoQualityConfig extends MediaConfigBase {
    // default max bandwidth
    private final ConfigurationValue<Integer> mMaxBandwidth;

    // the number of bandwidth measurement to keep history on
    private final ConfigurationValue<Integer> mMaxBandwidthHistoryCount;

    // highest playable bitrate possible for this device for all formats combined (UHDHDR, HDR, HD, SD)
    private final ConfigurationValue<Integer> mHighestPlayableBitrate;

    // lowest playable bitrate possible for this device for all formats combined (UHDHDR, HDR, HD, SD).
    private final ConfigurationValue<Integer> mLowestPlayableBitrate;

    // maximum playable vertical resolution for this device for all formats combined (UHDHDR, HDR, HD, SD)
    private final ConfigurationValue<Integer> mMaximumPlayableVerticalResolution;

    // minimum playable vertical resolution for this device for all formats combined (UHDHDR, HDR, HD, SD)
    private final ConfigurationValue<Integer> mMinimumPlayableVerticalResolution;

    // maximum playable horizontal resolution for this device for all formats combined (UHDHDR, HDR, HD, SD)
    private final ConfigurationValue<Integer> mMaximumPlayableHorizontalResolution;

    // minimum playable horizontal resolution for this device for all formats combined (UHDHDR, HDR, HD, SD)
    private final ConfigurationValue<Integer> mMinimumPlayableHorizontalResolution;

    private static final int DEFAULT_MAX_HD_PLAYABLE_BITRATE = 10000000;

    private static final int DEFAULT_MAX_UHD_PLAYABLE_BITRATE = 15000000;

    /**
     * Should only be constructed by implementations of client-specific configuration
     */
    protected VideoQualityConfig(@Nonnull final DeviceConfiguration deviceConfig,
                                 @Nonnull final String baseConfigValueName) {
        // DataUnit converts 2 megabytes to bits, so the default is about 16 million bits if a
        // megabyte is taken as 1,000,000 bytes.
        mMaxBandwidth = newIntConfigValue(baseConfigValueName + "_maxBandWidth",
                (int) DataUnit.MEGABYTES.toBits(2.0F));

        // Defaults to keeping the last 10 measurements.
        mMaxBandwidthHistoryCount = newIntConfigValue(baseConfigValueName + "_maxBandwidthHistoryCount", 10);

        // The maximum bitrate depends on the device's third-party profile: the profile name is
        // looked up in the "Name:Value;..." string, e.g. a UHD_HDR device gets 15000000 and an HD
        // device 10000000. A device with no matching profile falls back to
        // DEFAULT_MAX_HD_PLAYABLE_BITRATE.
        mHighestPlayableBitrate = new WhitelistBlacklistAvailabilityProfileConfig<>(
                baseConfigValueName + "_highestPlayableBitrate",
                ThirdPartyConfigurationProfile.getInstance(),
                // the config value string is in the format EncodingVersion:MaxBitrate
                String.format(Locale.US, "HD_HEVC:%d;HD:%d;HDR:%d;UHD_HDR:%d",
                    DEFAULT_MAX_HD_PLAYABLE_BITRATE, DEFAULT_MAX_HD_PLAYABLE_BITRATE,
                    DEFAULT_MAX_HD_PLAYABLE_BITRATE, DEFAULT_MAX_UHD_PLAYABLE_BITRATE),
                DEFAULT_MAX_HD_PLAYABLE_BITRATE, ProfileConfigParser.IntProfileResultParser.getResultParser(), false)
                    .asConfigValue();

        // Zero as the lowest bitrate means no lower limit unless the server sets one.
        mLowestPlayableBitrate = newIntConfigValue(baseConfigValueName + "_lowestPlayableBitrate", 0);

        // Same profile lookup as the bitrate; a device without a matching profile falls back to
        // the screen height read at construction, not to a fixed band.
        mMaximumPlayableVerticalResolution = new WhitelistBlacklistAvailabilityProfileConfig<>(
                baseConfigValueName + "_maximumPlayableVerticalResolution",
                ThirdPartyConfigurationProfile.getInstance(),
                // the config value string is in the format EncodingVersion:MaxVerticalResolution
                String.format(Locale.US, "HD_HEVC:%d;HD:%d;HDR:%d;UHD_HDR:%d",
                    ResolutionBand.HD_1080P.getMinHeight(), ResolutionBand.HD_1080P.getMinHeight(),
                    ResolutionBand.HD_1080P.getMinHeight(), ResolutionBand.ULTRA_HD.getMinHeight()),
                deviceConfig.getScreenHeight(), ProfileConfigParser.IntProfileResultParser.getResultParser(), false)
                    .asConfigValue();
        mMinimumPlayableVerticalResolution = newIntConfigValue(baseConfigValueName + "_minimumPlayableVerticalResolution", 0);

        // Uses the band minimum widths for each profile and the screen width as the fallback,
        // mirroring the vertical resolution.
        mMaximumPlayableHorizontalResolution = new WhitelistBlacklistAvailabilityProfileConfig<>(
                baseConfigValueName + "_maximumPlayableHorizontalResolution",
                ThirdPartyConfigurationProfile.getInstance(),
                // the config value string is in the format EncodingVersion:MaxHorizontalResolution
                String.format(Locale.US, "HD_HEVC:%d;HD:%d;HDR:%d;UHD_HDR:%d",
                    ResolutionBand.HD_1080P.getMinWidth(), ResolutionBand.HD_1080P.getMinWidth(),
                    ResolutionBand.HD_1080P.getMinWidth(), ResolutionBand.ULTRA_HD.getMinWidth()),
                deviceConfig.getScreenWidth(), ProfileConfigParser.IntProfileResultParser.getResultParser(), false)
                    .asConfigValue();

        mMinimumPlayableHorizontalResolution = newIntConfigValue(baseConfigValueName + "_minimumPlayableHorizontalResolution", 0);
    }

    /**
     * Each call goes through the profile lookup again, so the result can change if the device
     * profile name changes.
     */
    public int getHighestPlayableBitrate() {
        return mHighestPlayableBitrate.getValue();
    }

    public int getLowestPlayableBitrate() {
        return mLowestPlayableBitrate.getValue();
    }

    public int getMaxBandwidth() {
        return mMaxBandwidth.getValue();
    }

    public int getMaxBandwidthHistoryCount() {
        return mMaxBandwidthHistoryCount.getValue();
    }

    public int getMaximumPlayableHorizontalResolution() {
        return mMaximumPlayableHorizontalResolution.getValue();
    }

    public int getMaximumPlayableVerticalResolution() {
        return mMaximumPlayableVerticalResolution.getValue();
    }

    public int getMinimumPlayableHorizontalResolution() {
        return mMinimumPlayableHorizontalResolution.getValue();
    }

    public int getMinimumPlayableVerticalResolution() {
        return mMinimumPlayableVerticalResolution.getValue();
    }
}

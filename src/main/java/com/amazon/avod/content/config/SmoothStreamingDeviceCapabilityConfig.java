package com.amazon.avod.content.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.MediaConfigBase;

/**
 * The bitrate caps of devices that decode video in software, by their cores and CPU speed: a device with hardware
 * decoding or more than two cores plays any bitrate; one or two fast (at least the threshold frequency) cores with
 * Neon get the high cap, slower ones the low cap, and without Neon the lowest playback bitrate. Bitrates are in bits
 * per second, frequencies in MHz.
 */
public final class SmoothStreamingDeviceCapabilityConfig extends MediaConfigBase {
    /**
     * Private constructor: INSTANCE is the only instance.
     */
    public static final SmoothStreamingDeviceCapabilityConfig INSTANCE = new SmoothStreamingDeviceCapabilityConfig();

    /**
     * 300000 bits per second is 300 kbps, the cap for devices without Neon.
     */
    private final ConfigurationValue<Integer> mLowestPlaybackBitrate =
            newIntConfigValue("playback_deviceCapability_lowestPlaybackBitrate", 300000);
    /**
     * Defaults to 500 kbps, above the 300 kbps lowest bitrate and below the 900 kbps single-core
     * low cap.
     */
    private final ConfigurationValue<Integer> mLowEndDeviceStartingBitrate =
            newIntConfigValue("playback_deviceCapability_lowEndDeviceStartingBitrate", 500000);
    /**
     * Both thresholds default to 1000 MHz, so by default a core counts as fast from 1 GHz up.
     */
    private final ConfigurationValue<Integer> mSingleCoreNominalFrequencyThresholdInMHz =
            newIntConfigValue("playback_deviceCapability_singleCoreNominalFrequencyThresholdInMHz", 1000);
    private final ConfigurationValue<Integer> mDualCoreNominalFrequencyThresholdInMHz =
            newIntConfigValue("playback_deviceCapability_dualCoreNominalFrequencyThresholdInMHz", 1000);
    /**
     * Default caps: one core 1.5 Mbps high and 0.9 Mbps low; two cores 2.5 Mbps high and 1.5 Mbps
     * low. So a slow dual core defaults to the same cap as a fast single core.
     */
    private final ConfigurationValue<Integer> mSingleCoreHighBitrate =
            newIntConfigValue("playback_deviceCapability_singleCoreHighBitrate", 1500000);
    private final ConfigurationValue<Integer> mSingleCoreLowBitrate =
            newIntConfigValue("playback_deviceCapability_singleCoreLowBitrate", 900000);
    private final ConfigurationValue<Integer> mDualCoreHighBitrate =
            newIntConfigValue("playback_deviceCapability_dualCoreHighBitrate", 2500000);
    private final ConfigurationValue<Integer> mDualCoreLowBitrate =
            newIntConfigValue("playback_deviceCapability_dualCoreLowBitrate", 1500000);

    private SmoothStreamingDeviceCapabilityConfig() {
    }

    /** @return the bitrate a device without Neon support is capped at. */
    public int getLowestPlaybackBitrate() {
        return mLowestPlaybackBitrate.getValue();
    }

    /** @return the bitrate a low end device starts playing at. */
    public int getLowEndDeviceStartingBitrate() {
        return mLowEndDeviceStartingBitrate.getValue();
    }

    public int getSingleCoreNominalFrequencyThresholdInMHz() {
        return mSingleCoreNominalFrequencyThresholdInMHz.getValue();
    }

    public int getDualCoreNominalFrequencyThresholdInMHz() {
        return mDualCoreNominalFrequencyThresholdInMHz.getValue();
    }

    public int getSingleCoreHighBitrate() {
        return mSingleCoreHighBitrate.getValue();
    }

    public int getSingleCoreLowBitrate() {
        return mSingleCoreLowBitrate.getValue();
    }

    public int getDualCoreHighBitrate() {
        return mDualCoreHighBitrate.getValue();
    }

    public int getDualCoreLowBitrate() {
        return mDualCoreLowBitrate.getValue();
    }
}

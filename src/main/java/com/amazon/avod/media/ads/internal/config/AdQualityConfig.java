package com.amazon.avod.media.ads.internal.config;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.framework.config.VideoQualityConfig;
import com.amazon.avod.media.framework.platform.DeviceConfiguration;

import javax.annotation.Nonnull;

/**
 * Quality limits of ad clips (the "ad_" settings): the resolutions and bitrates an ad media file may have,
 * and the share of the measured bandwidth kept free when choosing one.
 */
public class AdQualityConfig extends VideoQualityConfig {
    private static AdQualityConfig sInstance;

    /** Share of the average bandwidth not used for the ad's bitrate: 0.2 leaves 20% of it free. */
    private final ConfigurationValue<Float> mBitratePaddingPercentage = newFloatConfigValue("ad_bitratePaddingPercentage", 0.2f);

    private AdQualityConfig(@Nonnull final DeviceConfiguration deviceConfiguration) {
        // The "ad" prefix is what keeps the ad limits apart from the primary content's settings of
        // the same kind.
        super(deviceConfiguration, "ad");
    }

    /**
     * The device configuration only has effect on the first call; later calls return the existing instance.
     */
    public static synchronized AdQualityConfig getInstance(@Nonnull final DeviceConfiguration deviceConfiguration) {
        // Creation is synchronized, so concurrent first callers share one instance. A different
        // device configuration passed on a later call is ignored.
        if (sInstance == null) {
            sInstance = new AdQualityConfig(deviceConfiguration);
        }
        return sInstance;
    }

    public float getBitratePaddingPercentage() {
        return mBitratePaddingPercentage.getValue();
    }
}

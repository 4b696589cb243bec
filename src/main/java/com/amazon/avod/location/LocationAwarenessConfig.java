/*
 * Holds the location feature's tunable settings as named configuration values in the "Location"
 * group, each given a default and a config type. A single shared instance is built lazily the
 * first time getInstance loads the nested holder class. Callers such as the location resolver read
 * values through its package-private getters.
 */
package com.amazon.avod.location;

import amazon.android.config.ConfigBase;
import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.util.URLUtils;

import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * Configuration for location awareness feature.
 */
public class LocationAwarenessConfig extends ConfigBase {
    /**
     * Default maximum fix age of two hours, which is 7,200,000 ms.
     */
    private static final long DEFAULT_LOCATION_MAX_AGE_MILLIS = TimeUnit.HOURS.toMillis(2);
    /**
     * Default callback timeout of 20,000 ms.
     */
    private static final long DEFAULT_CALLBACK_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(20);
    /**
     * Default time delta for significance of 120,000 ms.
     */
    private static final long DEFAULT_TIME_DELTA_SIGNIFICANCE_MILLIS = TimeUnit.MINUTES.toMillis(2);

    private final ConfigurationValue<Boolean> mIsFeatureEnabled = newBooleanConfigValue("location_featureEnabled", true, ConfigType.SERVER);
    private final ConfigurationValue<Boolean> mIsPrefetchingEnabled = newBooleanConfigValue("location_prefetchingEnabled", true, ConfigType.SERVER);
    private final ConfigurationValue<Boolean> mIsWifiCheckDisabledForTesting = newBooleanConfigValue("location_isWifiCheckDisabledForTesting", false, ConfigType.SERVER);
    private final ConfigurationValue<Long> mLocationCallbackTimeoutMillis = newLongConfigValue("location_callbackTimeout", DEFAULT_CALLBACK_TIMEOUT_MILLIS, ConfigType.SERVER);
    private final ConfigurationValue<Long> mLocationMaxAgeMillis = newLongConfigValue("location_maxAgeMillis", DEFAULT_LOCATION_MAX_AGE_MILLIS, ConfigType.SERVER);
    private final ConfigurationValue<Long> mTimeDeltaSignificanceMillis = newLongConfigValue("location_timeDeltaSignificanceMillis", DEFAULT_TIME_DELTA_SIGNIFICANCE_MILLIS, ConfigType.SERVER);
    private final ConfigurationValue<Float> mAccuracyDeltaSignificanceMeters = newFloatConfigValue("location_accuracyDeltaSignificanceMeters", 200F, ConfigType.SERVER);
    /**
     * Unlike most of its neighbors this count is INTERNAL-typed and starts at zero, while the
     * limit below defaults to one.
     */
    private final ConfigurationValue<Integer> mInterstitialShownCount = newIntConfigValue("location_interstitialShownCount", 0, ConfigType.INTERNAL);
    private final ConfigurationValue<Integer> mMaxTimesCanShowInterstitial = newIntConfigValue("location_maxTimesCanShowInterstitial", 1, ConfigType.SERVER);
    /**
     * The permission flag is the only PERSISTENT-typed value in this class.
     */
    private final ConfigurationValue<Boolean> mCanRequestPermission = newBooleanConfigValue("location_canRequestPermission", true, ConfigType.PERSISTENT);
    private final ConfigurationValue<URL> mCbsLiveTvUrl = newUrlConfigValue("location_cbsLiveTvUrl", URLUtils.createUrlOrThrow("https://channels.example/live-tv"), ConfigType.SERVER);

    /**
     * Private so that getInstance is the sole source of instances; the base class receives the
     * group name "Location".
     */
    private LocationAwarenessConfig() {
        super("Location");
    }

    /**
     * Gets the singleton instance of LocationAwarenessConfig.
     *
     * @return A reference to the singleton instance LocationAwarenessConfig.
     */
    public static LocationAwarenessConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Minimum accuracy difference, in meters, for a location fix to count as significant.
     */
    float getAccuracyDeltaForFixSignificanceMeters() {
        return mAccuracyDeltaSignificanceMeters.getValue();
    }

    /**
     * Feeds the resolver's inclusive age check and returns the two-hour default unless
     * location_maxAgeMillis is configured otherwise.
     */
    long getLocationMaxAgeMillis() {
        return mLocationMaxAgeMillis.getValue();
    }

    /**
     * Its INSTANCE is built once by JVM class initialization, which first happens when getInstance
     * reads the field.
     */
    private static class SingletonHolder {
        private static final LocationAwarenessConfig INSTANCE = new LocationAwarenessConfig();
    }

}

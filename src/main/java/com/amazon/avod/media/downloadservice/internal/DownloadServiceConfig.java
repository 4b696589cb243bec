/*
 * Holds the tunable values the download service reads: HTTP timeouts, user agent and response
 * caching, download concurrency and thread pool sizing, buffer thresholds that gate secondary
 * downloads, background throttling, and feature switches. Each value is registered once through
 * the MediaConfigBase factory methods with a key and a default. Every getter calls getValue each
 * time it runs rather than keeping the result. The private constructor leaves INSTANCE as the
 * single shared object. The concurrency and thread pool getters scale their stored values by a
 * factor that depends on other playback settings.
 */
package com.amazon.avod.media.downloadservice.internal;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.experiments.MobileWeblab;
import com.amazon.avod.experiments.PlaybackWeblabs;
import com.amazon.avod.experiments.WeblabTreatment;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.playbackclient.config.PlaybackConfig;
import com.amazon.cloud9.android.knobs.Knobs;

import java.util.concurrent.TimeUnit;

/**
 * Toggles (and knobs) and configuration values for the download service
 */
public class DownloadServiceConfig extends MediaConfigBase {
    /**
     * The only instance, because the constructor is private, so every caller reads the same
     * registered values.
     */
    public static final DownloadServiceConfig INSTANCE = new DownloadServiceConfig();

    /**
     * Used only to build the default HTTP timeouts, giving 8,000 ms for both the connection and
     * the socket timeout.
     */
    private static final int SEC_IN_MS = 1_000;

    /**
     * Each factory call pairs a config key with the default used when nothing overrides it. Keys
     * passed ConfigType.SERVER use that type, and the rest use whatever type the factory picks by
     * default.
     */
    private final ConfigurationValue<Integer>  mHttpConnectionTimeoutMilliseconds        = newIntConfigValue("playback_cdnHttpConnectionTimeoutMilliseconds", 8*SEC_IN_MS);
    private final ConfigurationValue<Integer>  mHttpSocketTimeoutMilliseconds            = newIntConfigValue("playback_cdnHttpSocketTimeoutMilliseconds", 8*SEC_IN_MS);
    private final ConfigurationValue<String>   mHttpUserAgent                            = newStringConfigValue("playback_cdnHttpUserAgent", "AivAndroidPlayer/1.0 (AndroidDevice)");
    private final ConfigurationValue<String>   mPingUrl                                  = newStringConfigValue("playback_pingUrl_2", "https://spectrum.s3.amazonaws.com/kindle-wifi/wifistub.html");
    /**
     * These are base values before getAdjustmentFactor scaling: with the defaults, 2 concurrent
     * downloads on 12 threads, which become 4 and 24 when the factor is 2.
     */
    private final ConfigurationValue<Integer>  mMaxConcurrentDownloads                   = newIntConfigValue("playback_scheduledDownloadServiceMaxConcurrentDownloads", 2);
    private final ConfigurationValue<Integer>  mDownloadServiceThreadPoolSize            = newIntConfigValue("playback_scheduledDownloadServiceNumberOfThreads", 12);
    /**
     * For each time value, the TimeUnit passed matches the unit named at the end of its key, so
     * seconds keys take seconds and millis keys take milliseconds.
     */
    private final TimeConfigurationValue       mDownloadServiceThreadPoolCoreThreadKeepAliveTime = newTimeConfigurationValue("playback_scheduledDownloadServiceThreadPoolCoreThreadKeepAliveTimeSeconds", TimeSpan.fromSeconds(30), TimeUnit.SECONDS);
    private final TimeConfigurationValue       getDownloadServiceTimeoutSweepCadence     = newTimeConfigurationValue("playback_scheduledDownloadServiceTimeoutSweepCadenceMillis", TimeSpan.fromMilliseconds(250), TimeUnit.MILLISECONDS);
    private final ConfigurationValue<Boolean>  mAllowImmediateDownloads                  = newBooleanConfigValue("playback_downloadServiceAllowImmediateDownloads", false);
    private final ConfigurationValue<Boolean>  mAdjustMaxConcurrentDownloadCount         = newBooleanConfigValue("playback_adjustMaxConcurrentDownloadCount", false);
    private final ConfigurationValue<Boolean>  mFailOnContentLengthMismatch              = newBooleanConfigValue("playback_downloadServiceFailOnContentLengthMismatch", true);
    private final ConfigurationValue<Integer>  mBandwidthAverageCount                    = newIntConfigValue("playback_downloadServiceBandwidthAverageCount", 6);
    private final TimeConfigurationValue       mPrimaryBufferBeforeSecondaryDownloads    = newTimeConfigurationValue("playback_downloadServicePrimaryBufferBeforeSecondaryDownloadsSeconds", TimeSpan.fromSeconds(20), TimeUnit.SECONDS);
    /**
     * A fraction of the player's reported maximum buffer, 0.8 by default; DownloadServiceQueue
     * multiplies a ratio like this by the reported maximum to get its live threshold.
     */
    private final ConfigurationValue<Float>    mLivePrimaryBufferFillRatioBeforeSecondaryDownloads = newFloatConfigValue("playback_livePrimaryBufferFillRatioBeforeSecondaryDownloads", 0.8f);
    /**
     * DownloadThrottle multiplies an estimated transfer time by this factor minus one. The default
     * 1.0 therefore adds no delay, while 1.5 adds half the estimate, capped by the max delay below
     * (4 seconds by default).
     */
    private final ConfigurationValue<Float>    mBackgroundThrottleFactor                 = newFloatConfigValue("playback_downloadServiceBackgroundThrottleFactor", (float) 1.0);
    private final TimeConfigurationValue       mMaxBackgroundThrottleDelay               = newTimeConfigurationValue("playback_MaxDownloadServiceBackgroundThrottleDelay", TimeSpan.fromSeconds(4), TimeUnit.SECONDS);
    private final ConfigurationValue<Boolean>  mPingServerAfterDownloadFailure           = newBooleanConfigValue("playback_pingServerAfterDownloadFailure", false);
    private final TimeConfigurationValue       mBandwidthLogTimeIntervalSeconds          = newTimeConfigurationValue("playback_BandwidthLogTimeIntervalSeconds", TimeSpan.fromSeconds(60), TimeUnit.SECONDS);
    private final ConfigurationValue<Boolean>  mIsSocketTaggingEnabled                  = newBooleanConfigValue("playback_enableSocketTagging", false);
    private final ConfigurationValue<Boolean>  mShouldUseThrottledMeteringInputStream    = newBooleanConfigValue("playback_shouldUseThrottledMeteringInputStream", true);
    private final TimeConfigurationValue       mThrottledMeteringInputStreamTimeThreshold = newTimeConfigurationValue("playback_throttledMeteringInputStreamTimeThresholdMillis", TimeSpan.fromMilliseconds(500), TimeUnit.MILLISECONDS);
    private final ConfigurationValue<Boolean>  mMTADownloadEnabled                       = newBooleanConfigValue("mta_download_enabled", true, ConfigType.SERVER);
    private final ConfigurationValue<Boolean>  mEnableDTIDInQueryParameters              = newBooleanConfigValue("playback_enableDTIDInQueryForManifestAndFragment", true); 
    private final ConfigurationValue<Long>     mOfflineLicenseValidatorTTLMillis         = newLongConfigValue("downloads_offline_license_validator_ttl_ms", TimeUnit.MINUTES.toMillis(30), ConfigType.SERVER);
    private final ConfigurationValue<Boolean>  mShouldRequestGzipCompression             = newBooleanConfigValue("playback_shouldRequestGzipCompression", true); 
    private final ConfigurationValue<Boolean>  mIsHttpResponseCacheEnabled               = newBooleanConfigValue("playback_isHttpResponseCacheEnabled", true);
    private final TimeConfigurationValue       mHttpResponseCacheMaxAge                  = newTimeConfigurationValue("playback_httpResponseCacheMaxAgeMinutes", TimeSpan.fromMinutes(60), TimeUnit.MINUTES);
    private final ConfigurationValue<Integer>  mHttpResponseCacheSizeMB                  = newIntConfigValue("playback_httpResponseCacheSizeMB", 50);
    private final ConfigurationValue<Boolean>  mAreRequestTimeoutsStrictlyEnforced       = newBooleanConfigValue("playback_areRequestTimeoutsStrictlyEnforced", true);
    private final ConfigurationValue<Boolean>  mIsOkHttpForDownloadServiceEnabled        = newBooleanConfigValue("playback_isOkHttpForDownloadServiceEnabled", false);
    /**
     * When true, which is the default, the weblab decides whether OkHttp is used and the plain
     * flag above is not read.
     */
    private final ConfigurationValue<Boolean>  mIsOkHttpForDownloadServiceWeblabEnabled  = newBooleanConfigValue("playback_isOkHttpForDownloadServiceWeblabEnabled", true);

    private DownloadServiceConfig() { }

    public boolean allowImmediateDownloads() {
        return mAllowImmediateDownloads.getValue();
    }
    
    public boolean areRequestTimeoutsStrictlyEnforced() {
        return mAreRequestTimeoutsStrictlyEnforced.getValue();
    }

    public boolean failOnContentLengthMismatch() {
        return mFailOnContentLengthMismatch.getValue();
    }
    
    public float getBackgroundThrottleFactor() {
        return mBackgroundThrottleFactor.getValue();
    }

    public int getBandwidthAverageCount() {
        return mBandwidthAverageCount.getValue();
    }

    public TimeSpan getBandwidthLogTimeIntervalSeconds() {
        return mBandwidthLogTimeIntervalSeconds.getValue();
    }

    /**
     * Multiplies the configured count by getAdjustmentFactor: the default of 2 becomes 4 when the
     * adjustment flag is on and embedded playback or the live cache is enabled.
     */
    public int getDownloadServiceMaxConcurrentDownloads() {
        return this.mMaxConcurrentDownloads.getValue() * getAdjustmentFactor();
    }

    /**
     * Scaled the same way as the concurrent download count, so the default of 12 threads becomes
     * 24 under the same conditions.
     */
    public int getDownloadServiceTheadPoolSize() {
        return this.mDownloadServiceThreadPoolSize.getValue() * getAdjustmentFactor();
    }

    public TimeSpan getDownloadServiceThreadPoolCoreThreadKeepAliveTime() {
        return this.mDownloadServiceThreadPoolCoreThreadKeepAliveTime.getValue();
    }
    
    public TimeSpan getDownloadServiceTimeoutSweepCadence() {
        return this.getDownloadServiceTimeoutSweepCadence.getValue();
    }

    public int getHttpConnectionTimeoutMilliseconds() {
        return mHttpConnectionTimeoutMilliseconds.getValue();
    }

    public TimeSpan getHttpResponseCacheMaxAge() {
        return mHttpResponseCacheMaxAge.getValue();
    }

    public int getHttpResponseCacheSizeMB() {
        return mHttpResponseCacheSizeMB.getValue();
    }

    public int getHttpSocketTimeoutMilliseconds() {
        return mHttpSocketTimeoutMilliseconds.getValue();
    }

    public String getHttpUserAgent() {
        return mHttpUserAgent.getValue();
    }

    public float getLivePrimaryBufferFillRatioBeforeSecondaryDownloads() {
        return mLivePrimaryBufferFillRatioBeforeSecondaryDownloads.getValue();
    }

    public TimeSpan getMaxBackgroundThrottleDelay() {
        return mMaxBackgroundThrottleDelay.getValue();
    }

    public String getPingUrl() {
        return mPingUrl.getValue();
    }

    public TimeSpan getPrimaryBufferBeforeSecondaryDownloads() {
        return mPrimaryBufferBeforeSecondaryDownloads.getValue();
    }

    public boolean isHttpResponseCacheEnabled() {
        return mIsHttpResponseCacheEnabled.getValue();
    }
    
    /**
     * Only one source decides the result: the weblab when the weblab switch is on, otherwise the
     * plain OkHttp flag. In the weblab path a null lookup also yields false. OkHttp is on there
     * only for a found weblab whose current treatment is anything other than C.
     */
    public boolean isOkHttpForDownloadServiceEnabled() {
        final boolean weblabConfig;
        if (mIsOkHttpForDownloadServiceWeblabEnabled.getValue()) {
            final MobileWeblab weblab = PlaybackWeblabs.getPlaybackWeblabs().get("AIVPLAYERS_OK_HTTP_FOR_DOWNLOAD_SERVICE_320669");
            
            // Only a known weblab in the control treatment disables OkHttp
            weblabConfig = (null != weblab && weblab.getCurrentTreatment() != WeblabTreatment.C);
        } else {
            weblabConfig = mIsOkHttpForDownloadServiceEnabled.getValue();
        }
        return weblabConfig;
    }

    /**
     * Either source can turn tagging on. The knob is checked first, and the config value is read
     * only when the knob returns false.
     */
    public boolean isSocketTaggingEnabled() {
        return Knobs.get("aiv_socket_tag_enabled", false) || mIsSocketTaggingEnabled.getValue();
    }

    public boolean shouldAddDTIDForManifestAndFragment() {
        return mEnableDTIDInQueryParameters.getValue();
    }
    
    public boolean shouldPingServerAfterDownloadFailure() {
        return mPingServerAfterDownloadFailure.getValue();
    }

    public boolean shouldRequestGzipCompression() {
        return mShouldRequestGzipCompression.getValue();
    }

    public boolean shouldUseThrottledMeteringInputStream() {
        return mShouldUseThrottledMeteringInputStream.getValue();
    }

    /**
     * Returns 2 only when the adjustment flag is on and PlaybackConfig reports embedded playback
     * or live cache enabled; otherwise it returns 1. Because && short-circuits, neither
     * PlaybackConfig call is made when the flag is off.
     */
    private int getAdjustmentFactor() {
        return mAdjustMaxConcurrentDownloadCount.getValue()
                && (PlaybackConfig.getInstance().isEmbeddedPlaybackEnabled() || PlaybackConfig.getInstance().isLiveCacheEnabled()) ? 2 : 1;
    }

    /**
     * @return the time threshold used by the throttled metering input stream
     */
    public TimeSpan getThrottledMeteringInputStreamTimeThreshold() {
        return mThrottledMeteringInputStreamTimeThreshold.getValue();
    }
}

package com.amazon.avod.media.contentcache.internal;

import amazon.android.config.ConfigType;
import amazon.android.config.ConfigurationValue;

import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.media.MediaQuality;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.amazon.avod.util.DataUnit;

import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Configuration values for the content cache.
 */
public class CacheConfig extends MediaConfigBase {
    /**
     * Single shared instance; the constructor is private, so every caller reads the same set of
     * configuration values.
     */
    public static final CacheConfig INSTANCE = new CacheConfig();
    /**
     * Held as a field so getDurationToCache can defer to the smooth streaming playback config
     * rather than keeping its own cache duration key.
     */
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig = SmoothStreamingPlaybackConfig.INSTANCE;
    /**
     * Defaults to MEDIUM when "cache_qualityToCache" is absent; the value is read through
     * getValue() on each call to getQualityToCache.
     */
    private final ConfigurationValue<MediaQuality> mQualityToCache =
            newEnumConfigValue("cache_qualityToCache", MediaQuality.MEDIUM, MediaQuality.class);

    // How many records are allowed in the cache before records need to be purged.
    private final ConfigurationValue<Integer> mMaxCacheRecords = newIntConfigValue("cache_maxNumRecords", 200);

    /**
     * Minimal free space in MB that is required in order to allow automatic downloads of new titles.
     */
    private final ConfigurationValue<Long> mMinFreeSpaceMB = newLongConfigValue("cache_minFreeSpaceMB", 1024);

    // The maximum size of media being cached.
    private final ConfigurationValue<Long> mMaxCacheSizeMB = newLongConfigValue("cache_maxCacheSizeMB_2", 500);

    // The maximum number of tries for downloading a record in the cache.
    private final ConfigurationValue<Integer> mMaxNumberOfTries = newIntConfigValue("cache_maxNumberOfTries", 5);

    // Whether or not a non-whisper caching request should be blocked by the android foreground application.
    private final ConfigurationValue<Boolean> mShouldBlockCachingOnForegroundApplication =
            newBooleanConfigValue("cache_shouldBlockCachingOnForegroundApplication_2", false);

    // A semicolon delimited set of prefixes for android applications that should be whitelisted such that if the android
    // foreground application is one of these the caching will still go in the foreground.
    private final ConfigurationValue<Set<String>> mForegroundApplicationPrefixWhitelist;

    // How long records can live in the cache before they are purged.
    private final TimeConfigurationValue mTimeToLive;

    // How long records with infinite timeToLive can live in the cache before they are purged.
    //This TimeToLive is used when shouldUseAuxCacheTTL is enabled for a cache record.
    private final TimeConfigurationValue mTimeToLiveForAuxillaryEnabledContents;

    // Defines the frequency with which the expiration of titles is being checked.
    private final TimeConfigurationValue mExpirationCheckFrequency;

    // Defines the time interval to report cache related metrics.
    private final TimeConfigurationValue mTimeIntervalToReportCacheMetrics;
    /**
     * If we should block caching of content that the user doesn't own
     */
    private final ConfigurationValue<Boolean> mShouldBlockCachingOfUnownedContent =
            newBooleanConfigValue("cache_shouldBlockCachingOfUnownedContent", true);

    /**
     * If we should add additional validation logic to the cache manager to safeguard against expired records
     */
    private final ConfigurationValue<Boolean> mIsRecordExpiryValidationEnabled =
            newBooleanConfigValue("cache_isRecordExpiryValidationEnabled", true);

    /**
     * Used to enable Periodic Cache Expiry Check within Live Cache.
     */
    private final ConfigurationValue<Boolean> mIsLiveCachePeriodicExpiryCheckEnabled =
            newBooleanConfigValue("liveCache_isPeriodicExpiryCheckEnabled", true);

    /**
     * Defines the frequency with which stale live sessions are evicted from the Cache.
     */
     private final TimeConfigurationValue mLiveExpirationCheckFrequency;


    /**
     * Time to live for content sessions in LiveCache.
     */
    private final TimeConfigurationValue mLiveTimeToLive;

    /**
     * Used by Live Cache to evict aged out content sessions through a scheduled thread task. (Refer LiveCache.java)
     */
    private final TimeConfigurationValue mLiveSessionTimeToLive;

    /**
     * If Time to live eviction is enabled for the Live Cache.
     */
    private final ConfigurationValue<Boolean> mIsTimeToLiveEvictionEnabled =
            newBooleanConfigValue("liveCache_isTimeToLiveEvictionEnabled", true);

    /**
     * If Caching of live content sessions are enabled.
     */
    private final ConfigurationValue<Boolean> mShouldCacheLiveContentSessions =
            newBooleanConfigValue("liveCache_shouldCacheContentSessions",  true);

    /**
     * How many content sessions are allowed in the Live Cache.
     */
    private final ConfigurationValue<Integer> mMaxCachedLiveContentSessionCount =
            newIntConfigValue("liveCache_maxCachedContentSessionCount", 2);

    /*
     * How many times a failed live download may be tried.
     */
    private final ConfigurationValue<Integer> mLiveMaxNumberOfTries =
            newIntConfigValue("liveCache_maxTryCount", 2);

    /**
     * Determines whether or not file size of cache directory should be used for calculating current used data size of
     * CacheRecordsDataBase when file size in database is zero for a record.
     */
    private final ConfigurationValue<Boolean> mUseCacheDirectoryFileSize =
            newBooleanConfigValue("cache_useCacheDirectoryFileSize",  true);

    /**
     * If we should share offline keyIds across multiple profiles.
     */
    private final ConfigurationValue<Boolean> mShareOfflineKeyId =
            newBooleanConfigValue("cache_shareOfflineKeyId", true, ConfigType.SERVER);

    /**
     * Enabling this will allow cache TTL for auxillary enabled contents i.e the TTL for auxillary contents.
     */
    private final ConfigurationValue<Boolean> mShouldEnableAuxCacheKeyTTL =
            newBooleanConfigValue("cache_isAuxCacheTTLEnabled", true, ConfigType.SERVER);

    /**
     * Overrides mShouldEnableAuxCacheKeyTTL when enabled.
     */
    private final ConfigurationValue<Boolean> mShouldEnableAuxCacheKeyTTLOverride =
            newBooleanConfigValue("cache_isAuxCacheTTLEnabledOverride", false, ConfigType.SERVER);

    /**
     * Whether or not the cache eviction manager should be allowed to delete downloadable records during playback.
     */
    private final ConfigurationValue<Boolean> mShouldAllowEvictionDuringPlayback =
            newBooleanConfigValue("cache_shouldAllowEvictionDuringPlayback", false, ConfigType.SERVER);

    /**
     * Whether ePrivacy consent validation is enabled for caching.
     */
    private final ConfigurationValue<Boolean> mIsEPrivacyConsentValidationEnabled =
            newBooleanConfigValue("cache_isEPrivacyConsentValidationEnabled", true, ConfigType.SERVER);

    /**
     * The time and whitelist values are built here rather than at declaration, but the order among
     * them carries no dependency: each reads only its own key.
     */
    private CacheConfig() {
        // The key holds one string split on semicolons into a set of package prefixes; the default
        // yields a single prefix.
        mForegroundApplicationPrefixWhitelist =
                newSemicolonDelimitedStringSetConfigurationValue("cache_foregroundApplicationPrefixWhitelist", "com.amazon");

        // Stored in seconds; the default of 120 hours reads back as 432000 seconds.
        mTimeToLive = newTimeConfigurationValue("cache_TimeToLiveSeconds",
                TimeSpan.fromHours(120), TimeUnit.SECONDS);

        // Used instead of mTimeToLive for records whose aux TTL applies, which
        // shouldUseAuxCacheTTL gates; the default is 2 hours, or 7200 seconds.
        mTimeToLiveForAuxillaryEnabledContents = newTimeConfigurationValue("cache_TimeToLiveSecondsForAuxillariesEnabledContents",
                TimeSpan.fromHours(2), TimeUnit.SECONDS);

        // Stored in seconds, so the 1 hour default is 3600 under "cache_TimeToLiveCheckSeconds".
        mExpirationCheckFrequency = newTimeConfigurationValue("cache_TimeToLiveCheckSeconds",
                TimeSpan.fromHours(1), TimeUnit.SECONDS);

        // Stored in minutes, unlike the neighbouring second-based values, so a configured 30 means
        // half an hour.
        mTimeIntervalToReportCacheMetrics = newTimeConfigurationValue("cache_TimeToReportNumberOfTitlesAndMemoryCachedMinutes",
                TimeSpan.fromMinutes(60), TimeUnit.MINUTES);

        // Minute-based key; the default of 60 minutes matches the live time to live below.
        mLiveExpirationCheckFrequency = newTimeConfigurationValue("liveCache_timeToLiveCheckMinutes",
                TimeSpan.fromMinutes(60), TimeUnit.MINUTES);

        // Minute-based; separate from mLiveSessionTimeToLive, which is the value LiveCache uses to
        // schedule its eviction tasks.
        mLiveTimeToLive = newTimeConfigurationValue("liveCache_timeToLiveMinutes",
                TimeSpan.fromMinutes(60), TimeUnit.MINUTES);

        // Seconds-based; LiveCache reads this once at construction and schedules each eviction
        // after getTotalSeconds(), 60 by default.
        mLiveSessionTimeToLive = newTimeConfigurationValue("liveCache_sessionTimeToLiveSeconds",
                TimeSpan.fromSeconds(60.0d), TimeUnit.SECONDS);

    }

    /**
     * @return The expected minimal length of content to be cached counts from the beginning of the content. Note that
     *          we ignore all variable parameters - as we cache counting from the beginning of the content, representing
     *          "whisper" cache.
     */
    public TimeSpan getDurationToCache() {
        // Delegates entirely, so changing the whisper cache size in the playback config changes
        // this result too.
        return mSmoothStreamingPlaybackConfig.getRequiredCacheSizeForWhisperCache();
    }

    /**
     * Defines the frequency with which the expiration of titles is being checked.
     */
    public TimeSpan getExpirationCheckFrequency() {
        return mExpirationCheckFrequency.getValue();
    }

    public Set<String> getForegroundApplicationPrefixWhitelist() {
        return mForegroundApplicationPrefixWhitelist.getValue();
    }

    public TimeSpan getLiveExpirationCheckFrequency() {
        return mLiveExpirationCheckFrequency.getValue();
    }

    public int getLiveMaxNumberOfTries() {
        return mLiveMaxNumberOfTries.getValue();
    }

    public TimeSpan getLiveSessionTimeToLive() { return mLiveSessionTimeToLive.getValue(); }

    public TimeSpan getLiveTimeToLive() {
        return mLiveTimeToLive.getValue();
    }

    public long getMaxCacheSizeInKb() {
        // Converts the megabyte setting to kilobytes, which matches the unit of
        // getTotalCacheFilesizeKb for comparison; the default of 500 MB becomes 512000 KB with
        // binary units or 500000 with decimal, depending on DataUnit.
        return DataUnit.MEGABYTES.toKiloBytes(mMaxCacheSizeMB.getValue());
    }

    public int getMaxCachedLiveContentSessionCount() { return mMaxCachedLiveContentSessionCount.getValue(); }

    public int getMaxNumberOfCacheRecords() {
        return mMaxCacheRecords.getValue();
    }

    /**
     * @return How many tries for downloading are allowed.
     */
    public int getMaxNumberOfTries() {
        return mMaxNumberOfTries.getValue();
    }

    public long getMinimalFreeSpaceInBytes() {
        // Unlike getMaxCacheSizeInKb this returns bytes, so the 1024 MB default is compared
        // against free space in bytes.
        return DataUnit.MEGABYTES.toBytes(mMinFreeSpaceMB.getValue());
    }

    public MediaQuality getQualityToCache() {
        return mQualityToCache.getValue();
    }

    public boolean getShareOfflineKeyId() {
        return mShareOfflineKeyId.getValue();
    }

    /**
     * @return The time interval to report cache related metrics.
     */
    public TimeSpan getTimeIntervalToReportCacheMetrics() {
        return mTimeIntervalToReportCacheMetrics.getValue();
    }

    public TimeSpan getTimeToLive() {
        return mTimeToLive.getValue();
    }

    public TimeSpan getTimeToLiveForAuxillaryEnabledContents() {
        return mTimeToLiveForAuxillaryEnabledContents.getValue();
    }

    public boolean isEPrivacyConsentValidationEnabled() {
        return mIsEPrivacyConsentValidationEnabled.getValue();
    }

    public boolean isLiveCachePeriodicExpiryCheckEnabled() {
        return mIsLiveCachePeriodicExpiryCheckEnabled.getValue();
    }

    public boolean isRecordExpiryValidationEnabled() {
        return mIsRecordExpiryValidationEnabled.getValue();
    }

    public boolean isTimeToLiveEvictionEnabled() {
        return mIsTimeToLiveEvictionEnabled.getValue();
    }

    public boolean shouldAllowEvictionDuringPlayback() {
        return mShouldAllowEvictionDuringPlayback.getValue();
    }

    public boolean shouldBlockCachingOfUnownedContent() {
        return mShouldBlockCachingOfUnownedContent.getValue();
    }

    public boolean shouldBlockCachingOnForegroundApplication() {
        return mShouldBlockCachingOnForegroundApplication.getValue();
    }

    public boolean shouldCacheLiveContentSessions() {
        return mShouldCacheLiveContentSessions.getValue();
    }

    public boolean shouldUseAuxCacheTTL() {
        // Either flag enables the aux TTL, so the override can only turn it on; with the base flag
        // true, setting the override false has no effect.
        return mShouldEnableAuxCacheKeyTTL.getValue() || mShouldEnableAuxCacheKeyTTLOverride.getValue();
    }

    public boolean shouldUseCacheDirectoryFileSize() {
        return mUseCacheDirectoryFileSize.getValue();
    }

}

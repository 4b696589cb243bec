/*
 * Holds the switches and settings that decide which playback PMET metrics are reported and how.
 * Each setting is read from a named configuration entry with a default. A single lazily created
 * instance is reached through getInstance. Every getter calls getValue on its ConfigurationValue
 * on each call instead of storing the result, so the class keeps no cached copy of any setting.
 */
package com.amazon.avod.pmet;

import amazon.android.config.ConfigurationValue;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.framework.config.TimeConfigurationValue;
import com.google.common.collect.ImmutableSet;

import java.util.Set;
import java.util.concurrent.TimeUnit;

public class PlaybackPmetReportingConfig extends MediaConfigBase {

    /**
     * Fixed at class load and immutable, so changing these names needs a code change, unlike the
     * configuration-backed fields below.
     */
    private static final ImmutableSet<String> PMET_CDN_PIVOTS_WHITELIST =
            ImmutableSet.of("Cloudfront", "Akamai", "Limelight", "Level3");

    private static final ImmutableSet<String> PMET_ORIGIN_PIVOTS_SAFELIST = ImmutableSet.of(
            "IAD_US_IAD_1",
            "IAD_US_IAD_2",
            "PDX_US_IAD_1",
            "PDX_US_IAD_2",
            "IAD_ROW_IAD_1",
            "IAD_ROW_IAD_2",
            "DUB_ROW_IAD_1",
            "DUB_ROW_IAD_2",
            "MIDAS_IAD_IAD_1",
            "MIDAS_IAD_IAD_2",
            "MIDAS_PDX_PDX_1",
            "MIDAS_PDX_PDX_2",
            "MIDAS_DUB_PDX_1",
            "MIDAS_DUB_PDX_2",
            "MIDAS_FRA_IAD_2",
            "MIDAS_FRA_IAD_1",
            "MIDAS_NRT_IAD_1",
            "MIDAS_NRT_IAD_2",
            "OTTB_IAD_1",
            "OTTB_IAD_2");

    /**
     * Each field pairs a configuration key with a default given as the second argument. The key
     * text, not the field name, decides which entry is read, so a key must stay exactly as written
     * for an existing setting to keep applying.
     */
    private final ConfigurationValue<Boolean> mIsBufferingEventPmetReportingEnabled =
            newBooleanConfigValue("playback_isBufferingEventPmetReportingEnabled", true);
    
    private final ConfigurationValue<Boolean> mIsBufferingAnalysisPmetReportingEnabled =
            newBooleanConfigValue("playback_isBufferingAnalysisPmetReportingEnabled", true);
    
    private final ConfigurationValue<Boolean> mIsPlaybackSessionsPmetReportingEnabled =
            newBooleanConfigValue("playback_isPlaybackSessionsPmetReportingEnabled", true);

    /**
     * An integer count of minutes that defaults to 5. Nothing here checks its range, so zero or
     * negative configured values pass straight through the getter.
     */
    private final ConfigurationValue<Integer> mPlaybackSessionsReportingEventDefaultInterval =
            newIntConfigValue("playbackSessionsReportingEventDefaultIntervalMins", 5);

    /**
     * Defaults to false, unlike most switches in this class, so high priority applies only when
     * the configuration turns it on.
     */
    private final ConfigurationValue<Boolean> mIsPlaybackSessionsPmetReportingHighPriority =
            newBooleanConfigValue("playback_isPlaybackSessionsPmetReportingHighPriority", false);

    /**
     * The CDN and VOD origin pivots have separate switches, so either can be turned off without
     * affecting the other.
     */
    private final ConfigurationValue<Boolean> mIsPmetReportingCdnOriginPivotsEnabled =
            newBooleanConfigValue("playback_isPmetReportingCdnOriginPivotsEnabled", true);

    private final ConfigurationValue<Boolean> mIsPmetReportingVodOriginPivotsEnabled =
            newBooleanConfigValue("playback_isPmetReportingVodOriginPivotsEnabled", true);
    
    private final ConfigurationValue<Boolean> mIsFragmentDownloadPmetReportingEnabled =
            newBooleanConfigValue("playback_isFragmentDownloadPmetReportingEnabled", true);
    
    private final ConfigurationValue<Boolean> mIsSubtitleErrorPmetReportingEnabled =
            newBooleanConfigValue("playback_isSubtitleErrorPmetReportingEnabled", true);

    private final ConfigurationValue<Boolean> mIsSubtitleMetricsPmetReportingEnabled =
            newBooleanConfigValue("playback_isSubtitleMetricsPmetReportingEnabled", true);

    private final ConfigurationValue<Boolean> mIsAdErrorPmetReportingEnabled =
            newBooleanConfigValue("playback_isAdErrorPmetReportingEnabled", true);

    private final ConfigurationValue<Boolean> mIsManifestDownloadPmetReportingEnabled =
            newBooleanConfigValue("playback_isManifestDownloadPmetReportingEnabled", true);
    
    private final ConfigurationValue<Boolean> mIsFragmentQualityPmetReportingEnabled =
            newBooleanConfigValue("playback_isFragmentQualityPmetReportingEnabled", true);

    /**
     * Core metrics default to carrying a title-id pivot, while secondary metrics (next field)
     * default to not carrying one.
     */
    private final ConfigurationValue<Boolean> mIsPmetReportingCoreMetricsTitleIdPivotEnabled =
            newBooleanConfigValue("playback_isPmetReportingCoreMetricsTitleIdPivotEnabled", true);

    private final ConfigurationValue<Boolean> mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled =
            newBooleanConfigValue("playback_isPmetReportingSecondaryMetricsTitleIdPivotEnabled", false);

    /**
     * A comma-separated value read as a set of strings. It has the same Set<String> shape that
     * TitleIdPivot takes as its whitelist.
     */
    private final ConfigurationValue<Set<String>> mPmetTitleIdPivotsWhitelist = newStringSetConfigValue("playback_pmetTitleIdPivotsWhitelist", "", ",");
    
    private final ConfigurationValue<Boolean> mIsFragmentURLResolutionErrorsPmetReportingEnabled =
            newBooleanConfigValue("playback_fragmentURLResolutionErrorsPmetReportingEnabled", true);

    private final ConfigurationValue<Boolean> mIsPeriodicMemoryInfoUpdateEnabled =
            newBooleanConfigValue("playback_isPeriodicMemoryInfoUpdateEnabled", true);

    /**
     * Defaults to 60 seconds. The TimeUnit.SECONDS argument sets the unit in which a configured
     * number is read.
     */
    private final TimeConfigurationValue mPeriodicMemoryInfoUpdateIntervalInSecond =
            newTimeConfigurationValue("playback_periodicMemoryInfoUpdateIntervalInSecond", TimeSpan.fromSeconds(60.0), TimeUnit.SECONDS);

    private final ConfigurationValue<Boolean> mIsMemoryUtilizationPmetReportingEnabled =
            newBooleanConfigValue("playback_isMemoryUtilizationPmetReportingEnabled", true);
    
    private final ConfigurationValue<Boolean> mIsCacheOperationPmetReportingEnabled =
            newBooleanConfigValue("playback_isCacheOperationPmetReportingEnabled", true);
    
    private final ConfigurationValue<Boolean> mIsCacheStatusPmetReportingEnabled =
            newBooleanConfigValue("playback_isCacheStatusPmetReportingEnabled", true);

    private final ConfigurationValue<Boolean> mIsCacheEvictionPmetReportingEnabled =
            newBooleanConfigValue("playback_isCacheEvicitonPmetReportingEnabled", true);

    /**
     * Private, so the instance held by SingletonHolder is the only one that can exist.
     */
    private PlaybackPmetReportingConfig() {};

    /**
     * Returns the holder's instance. The JVM initializes SingletonHolder only on first access, so
     * the config is built lazily and only once, even when callers arrive on several threads at the
     * same time.
     */
    public static PlaybackPmetReportingConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }
    
    /**
     * Unboxes the configured Integer into an int on each call.
     */
    public int getPlaybackSessionsReportingEventDefaultIntervalMins() {
        return mPlaybackSessionsReportingEventDefaultInterval.getValue();
    }

    public Set<String> getPmetTitleIdPivotsWhitelist() {
        return mPmetTitleIdPivotsWhitelist.getValue();
    }

    public boolean isAdErrorPmetReportingEnabled() {
        return mIsAdErrorPmetReportingEnabled.getValue();
    }

    public boolean isBufferingAnalysisPmetReportingEnabled() {
        return mIsBufferingAnalysisPmetReportingEnabled.getValue();
    }
    
    public boolean isBufferingEventPmetReportingEnabled() {
        return mIsBufferingEventPmetReportingEnabled.getValue();
    }
    
    public boolean isCacheEvictionPmetReportingEnabled() {
        return mIsCacheEvictionPmetReportingEnabled.getValue();
    }
    
    public boolean isCacheOperationPmetReportingEnabled() {
        return mIsCacheOperationPmetReportingEnabled.getValue();
    }
    
    public boolean isCacheStatusPmetReportingEnabled() {
        return mIsCacheStatusPmetReportingEnabled.getValue();
    }
    
    public boolean isFragmentDownloadPmetReportingEnabled() {
        return mIsFragmentDownloadPmetReportingEnabled.getValue();
    }
    
    public boolean isFragmentQualityPmetReportingEnabled() {
        return mIsFragmentQualityPmetReportingEnabled.getValue();
    }
    
    public boolean isManifestDownloadPmetReportingEnabled() {
        return mIsManifestDownloadPmetReportingEnabled.getValue();
    }

    public boolean isPlaybackSessionsPmetReportingHighPriority() {
        return mIsPlaybackSessionsPmetReportingHighPriority.getValue();
    }

    public boolean isPmetReportingCdnOriginPivotsEnabled() {
        return mIsPmetReportingCdnOriginPivotsEnabled.getValue();
    }

    public boolean isPmetReportingCoreMetricsTitleIdPivotEnabled() {
        return mIsPmetReportingCoreMetricsTitleIdPivotEnabled.getValue();
    }

    public boolean isPmetReportingOriginPivotsEnabled() {
        return mIsPmetReportingCdnOriginPivotsEnabled.getValue();
    }

    public boolean isPmetReportingSecondaryMetricsTitleIdPivotEnabled() {
        return mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled.getValue();
    }

    public boolean isPmetReportingVodOriginPivotsEnabled() {
        return mIsPmetReportingVodOriginPivotsEnabled.getValue();
    }

    /**
     * @return whether subtitle errors should be reported as PMET metrics.
     */
    public boolean isSubtitleErrorPmetReportingEnabled() {
        return mIsSubtitleErrorPmetReportingEnabled.getValue();
    }

    public boolean isSubtitleMetricsPmetReportingEnabled() {
        return mIsSubtitleMetricsPmetReportingEnabled.getValue();
    }
    
    /**
     * Shares its name with the field it reads. Java keeps method and field names in separate
     * namespaces, so this compiles and simply returns that field's flag.
     */
    public boolean mIsFragmentURLResolutionErrorsPmetReportingEnabled() {
        return mIsFragmentURLResolutionErrorsPmetReportingEnabled.getValue();
    }

    /**
     * Holding the instance in a nested class delays construction until getInstance first touches
     * it.
     */
    private static class SingletonHolder {
        private static final PlaybackPmetReportingConfig INSTANCE = new PlaybackPmetReportingConfig();
    }
}

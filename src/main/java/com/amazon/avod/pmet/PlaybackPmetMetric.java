/*
 * Lists the playback metric names used for PMET reporting. Each constant carries its full reported
 * name with the "Playback:" prefix already included. Unlike the pivot enums in this package, it
 * does not implement MetricParameter, and callers read the name through getMetricName.
 */
package com.amazon.avod.pmet;

import com.google.common.base.Preconditions;

public enum PlaybackPmetMetric {
    
    SESSION_PLAYING("Playback:SessionPlaying"),

    UNEXPECTED_BUFFER("Playback:UnexpectedBuffer"),

    PLAYBACK_AD_SKIP("Playback:AdSkip"),

    FATAL_ERROR("Playback:FatalError"),

    AD_CLIP_ERROR("Playback:AdClipError"),

    AD_BREAK_ERROR("Playback:AdBreakError"),

    SUBTITLE_ERROR("Playback:SubtitleError"),

    SUBTITLE_METRICS("Playback:SubtitleMetrics"),

    SERVER_INSERTED_STREAM_METRICS("Playback:ServerInsertedStreamMetrics"),

    CRSM_ERROR("Playback:CRSM-Error"),

    AVSM_ERROR("Playback:AVSM-Error"),

    VDSM_ERROR("Playback:VDSM-Error"),

    PLSM_ERROR("Playback:PLSM-Error"),

    STALE_SAME_MANIFEST("Playback:Stale-Same-Manifest"),

    STALE_OLD_MANIFEST("Playback:Stale-Old-Manifest"),

    SLOW_MANIFEST("Playback:Slow-Manifest"),
    
    FRAGMENT_DOWNLOAD("Playback:FragmentDownload"),
    
    FRAGMENT_URL_RESOLUTION_ERROR("Playback:FragmentURLResolutionError"),
    
    MANIFEST_DOWNLOAD("Playback:ManifestDownload"),
    
    FRAGMENT_GAINED("Playback:FragmentGained"),
    
    FRAGMENT_QUALITY("Playback:FragmentQuality"),

    PLAYER_RESTART("Playback:PlayerRestart"),

    HARDWARE_ACCELERATION("Playback:HardwareAcceleration"),

    RENDERER_SCHEME_AVAILABILITY("Playback:RendererSchemeAvailability"),

    PLAYBACK_VOICE_CONTROL("Playback:PlaybackVoiceControl"),

    IN_PLAYBACK_RATING("Playback:InPlaybackRating"),

    IMAGE_DOWNLOADER("Playback:ImageDownloader"),

    LIVE_TRICKPLAY("Playback:LiveTrickplay"),

    /**
     * The MB suffix in these heap names is only part of the reported name text; nothing in this
     * enum converts or scales any value.
     */
    NATIVE_HEAP_USED("Playback:NativeHeapUsedMB"),

    NATIVE_HEAP_ALLOCATED("Playback:NativeHeapAllocatedMB"),

    PERCENT_NATIVE_HEAP_USED("Playback:PercentNativeHeapUsed"),

    JAVA_HEAP_USED("Playback:JavaHeapUsedMB"),

    JAVA_HEAP_ALLOCATED("Playback:JavaHeapAllocatedMB"),
    
    CACHE_OPERATION("Playback:CacheOperation"),
    
    CACHE_STATUS("Playback:CacheStatus"),
    
    CACHE_EVICTION("Playback:CacheEviction"),

    TTFF_TRACE("Playback:TTFFTrace"),

    PRESENTATION_TYPE_METRICS("Playback:PresentationTypeMetrics"),

    CONTENT_STORE_TYPE("Playback:ContentStoreType"),
    
    TOTAL_DROPPED_FRAMES("Playback:TotalDroppedFrames"),

    UPDATE_STREAM_WITH_SESSION_TOKEN("Playback:UpdateStreamWithSessionToken"),

    BUFFER_FULLNESS_BREACH("Playback:BufferFullnessBreach");
    
    /**
     * Holds the exact name that is reported. Renaming a constant leaves this string unchanged,
     * while editing the string changes the metric under which values are reported.
     */
    private final String mMetricName;

    /**
     * Rejects a null name, so a bad constant fails when the enum class initializes rather than
     * later when a metric is reported.
     */
    PlaybackPmetMetric(final String metricName) {
        mMetricName = Preconditions.checkNotNull(metricName, "metricName");
    }
    
    /**
     * Returns the constructor's string as is, with the prefix included, so callers must not add
     * "Playback:" again.
     */
    public String getMetricName() {
        return mMetricName;
    }
}

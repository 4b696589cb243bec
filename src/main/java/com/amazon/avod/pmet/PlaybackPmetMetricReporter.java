/*
 * Turns playback events into Profiler counters and timers, and each public method maps one event
 * to one or more reports. The constructor copies the feature flags and the title ID whitelist from
 * PlaybackPmetReportingConfig into final fields once, so the boolean flags stay fixed for the life
 * of the singleton. Most event counters go through three private helpers that share one shape. The
 * first pivots by content type only, the second adds CDN and origin pivots, and the third also
 * adds a whitelisted title ID, and each helper has its own gate. Timer paths build metric names
 * and tag strings with String.format under Locale.US and wrap them in a DurationMetric.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.amazon.avod.media.playback.support.AvailabilityStatus;
import com.amazon.avod.media.playback.support.HardwareAccelerationState;
import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.amazon.avod.metrics.pmet.util.Separator;
import com.amazon.avod.perf.DurationMetric;
import com.amazon.avod.perf.Profiler;
import com.amazon.avod.playback.BufferType;
import com.amazon.avod.playback.BufferingAnalysis;
import com.amazon.avod.playback.capability.DeviceResources;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;

import java.util.Locale;
import java.util.Set;

import static com.amazon.avod.pmet.EnumeratedPlaybackPmetMetrics.*;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * Singleton metrics reporter responsible for reporting playback PMETs.
 */
public class PlaybackPmetMetricReporter {
    /**
     * Static, package-visible ReportableString whose last constructor argument is the text
     * Unavailable; this class does not use it itself.
     */
    static final ReportableString UNAVAILABLE_REPORTABLE_STRING = new ReportableString("", ImmutableSet.of(), "Unavailable");

    private final DeviceResources mDeviceResources;

    private final Runtime mRuntime;

    /**
     * Gates every counter in reportPlaybackUnexpectedBufferingEvent, including the buffer-type
     * counters under the next flag.
     */
    private final boolean mIsBufferingEventPmetReportingEnabled;
    /**
     * Checked only inside the buffering event flag, so it has no effect when that flag is off.
     */
    private final boolean mIsBufferingAnalysisPmetReportingEnabled;
    private final boolean mIsPlaybackSessionsPmetReportingHighPriority;

    /*
     * CDN and Origin pivot reporting flag.
     */
    private final boolean mIsPmetReportingCdnOriginPivotsEnabled;
    /**
     * Only widens CDN and origin counter pivots to VOD content, and only when the CDN and origin
     * flag is also on; the timer path in reportTimerMetric never reads it.
     */
    private final boolean mIsPmetReportingVodOriginPivotsEnabled;
    private final boolean isPmetReportingOriginPivotsEnabled;
    /**
     * Chooses the title ID gate for the fatal error, unexpected buffering and buffer fullness
     * counters.
     */
    private final boolean mIsPmetReportingCoreMetricsTitleIdPivotEnabled;
    /**
     * Chooses the title ID gate for fragment quality, manifest, player restart and the timers in
     * reportTimerMetric.
     */
    private final boolean mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled;
    /**
     * A title ID must be in this set before any title-pivoted counter or timer is reported.
     */
    private final Set<String> mTitleIdPivotsWhitelist;

    private final boolean mIsSubtitleErrorPmetReportingEnabled;
    private final boolean mIsSubtitleMetricsPmetReportingEnabled;
    private final boolean mIsAdPmetReportingEnabled;
    private final boolean mIsFragmentURLResolutionErrorsPmetReportingEnabled;
    private final boolean mIsCacheOperationPmetReportingEnabled;
    private final boolean mIsCacheStatusPmetReportingEnabled;
    private final boolean mIsCacheEvictionPmetReportingEnabled;

    /**
     * Holds the lazily created singleton {@link PlaybackPmetMetricReporter} instance.
     */
    private static final class SingletonHolder {
        /**
         * Built during class initialization of the holder, which the JVM runs on the first
         * getInstance call and at most once, so the reporter is created lazily and exactly once.
         */
        private static final PlaybackPmetMetricReporter INSTANCE = new PlaybackPmetMetricReporter(
                DeviceResources.getInstance(),
                Runtime.getRuntime(),
                PlaybackPmetReportingConfig.getInstance());
    }

    /**
     * Private, so the only instance is the one SingletonHolder builds from the process-wide
     * DeviceResources, Runtime and config.
     */
    private PlaybackPmetMetricReporter(
            final DeviceResources deviceResources,
            final Runtime runtime,
            final PlaybackPmetReportingConfig playbackPmetReportingConfig) {
        mDeviceResources = checkNotNull(deviceResources, "deviceResources");
        mRuntime = checkNotNull(runtime, "runtime");

        // Read playbackPmetReportingConfig for reporting PMET metrics.
        checkNotNull(playbackPmetReportingConfig, "playbackPmetReportingConfig");
        mIsBufferingEventPmetReportingEnabled = playbackPmetReportingConfig.isBufferingEventPmetReportingEnabled();
        mIsBufferingAnalysisPmetReportingEnabled = playbackPmetReportingConfig.isBufferingAnalysisPmetReportingEnabled();
        mIsPlaybackSessionsPmetReportingHighPriority = playbackPmetReportingConfig.isPlaybackSessionsPmetReportingHighPriority();
        mIsPmetReportingCdnOriginPivotsEnabled = playbackPmetReportingConfig.isPmetReportingCdnOriginPivotsEnabled();
        mIsPmetReportingVodOriginPivotsEnabled = playbackPmetReportingConfig.isPmetReportingVodOriginPivotsEnabled();
        isPmetReportingOriginPivotsEnabled = playbackPmetReportingConfig.isPmetReportingOriginPivotsEnabled();
        mIsPmetReportingCoreMetricsTitleIdPivotEnabled = playbackPmetReportingConfig.isPmetReportingCoreMetricsTitleIdPivotEnabled();
        mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled = playbackPmetReportingConfig.isPmetReportingSecondaryMetricsTitleIdPivotEnabled();
        mTitleIdPivotsWhitelist = playbackPmetReportingConfig.getPmetTitleIdPivotsWhitelist();
        mIsSubtitleErrorPmetReportingEnabled = playbackPmetReportingConfig.isSubtitleErrorPmetReportingEnabled();
        mIsSubtitleMetricsPmetReportingEnabled = playbackPmetReportingConfig.isSubtitleMetricsPmetReportingEnabled();
        mIsAdPmetReportingEnabled = playbackPmetReportingConfig.isAdErrorPmetReportingEnabled();
        mIsFragmentURLResolutionErrorsPmetReportingEnabled = playbackPmetReportingConfig.mIsFragmentURLResolutionErrorsPmetReportingEnabled();
        mIsCacheOperationPmetReportingEnabled = playbackPmetReportingConfig.isCacheOperationPmetReportingEnabled();
        mIsCacheStatusPmetReportingEnabled = playbackPmetReportingConfig.isCacheStatusPmetReportingEnabled();
        mIsCacheEvictionPmetReportingEnabled = playbackPmetReportingConfig.isCacheEvictionPmetReportingEnabled();
    }

    /**
     * Get the instance of {@link PlaybackPmetMetricReporter}.
     *
     * @return {@link PlaybackPmetMetricReporter} instance.
     */
    public static PlaybackPmetMetricReporter getInstance() {
        // Touching SingletonHolder here is what triggers its one-time initialization.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Emits one counter with a CDN pivot group and an origin pivot group. The flag condition works
     * like this: with the CDN and origin flag off nothing is sent. With it on, LIVE is always
     * sent, VOD is sent only if the VOD flag is also on, and any other content type is never sent.
     */
    private void reportCounterWithCdnOriginPivots(
            final EnumeratedPlaybackPmetMetrics metric,
            final ImmutableList<MetricParameter> requiredNameParameters,
            final ContentTypePivot contentType,
            final String cdn,
            final String origin
            ) {
        // The argument checks run before the flag test, so null arguments fail even when nothing
        // would be reported; cdn and origin are not checked and go straight into the pivots.
        checkNotNull(metric, "metric");
        checkNotNull(requiredNameParameters, "requiredNameParameters");
        checkNotNull(contentType, "contentType");
        if (mIsPmetReportingCdnOriginPivotsEnabled && (contentType == ContentTypePivot.LIVE ||
                (mIsPmetReportingVodOriginPivotsEnabled &&
                        contentType == ContentTypePivot.VOD))) {
            // CDN and origin each sit in their own inner list, giving two pivot groups.
            Profiler.reportCounterWithParameters(
                    metric,
                    requiredNameParameters,
                    ImmutableList.of(
                            ImmutableList.<MetricParameter>of(new CdnPivot(cdn)),
                            ImmutableList.<MetricParameter>of(new OriginPivot(origin))));
        }
    }

    /**
     * Reports with no flag gate, so every caller's base counter always goes out.
     */
    private void reportCounterWithContentTypePivot(
            final EnumeratedPlaybackPmetMetrics metric,
            final ImmutableList<MetricParameter> requiredNameParameters,
            final ContentTypePivot contentType
    ) {
        checkNotNull(metric, "metric");
        checkNotNull(requiredNameParameters, "requiredNameParameters");
        checkNotNull(contentType, "contentType");
        // Two pivot groups are passed, an empty one and one that holds only the content type.
        Profiler.reportCounterWithParameters(
                metric, requiredNameParameters,
                ImmutableList.of(ImmutableList.<MetricParameter>of(),
                        ImmutableList.<MetricParameter>of(contentType)));
    }


    /**
     * The caller passes enablePmetReportingForTitleId, which is either the core or the secondary
     * title ID flag. That one boolean is the only difference between event families.
     */
    private void reportCounterWithTitleIdCdnOriginPivots(
            final boolean enablePmetReportingForTitleId,
            final EnumeratedPlaybackPmetMetrics metric,
            final ImmutableList<MetricParameter> requiredNameParameters,
            final ContentTypePivot contentType,
            final String cdn,
            final String origin,
            final String titleId) {
        checkNotNull(metric, "metric");
        checkNotNull(requiredNameParameters, "requiredNameParameters");
        checkNotNull(contentType, "contentType");
        // Unlike the CDN and origin helper, VOD never qualifies here, even when the VOD origin
        // flag is on.
        if (mIsPmetReportingCdnOriginPivotsEnabled &&
                enablePmetReportingForTitleId &&
                contentType == ContentTypePivot.LIVE) {
            // The null check runs first, so contains is never asked about a null title ID; a title
            // that is not whitelisted is dropped silently.
            if (titleId != null && mTitleIdPivotsWhitelist.contains(titleId)) {
                // The title ID pivot joins the required name parameters, and content type moves
                // into the pivot groups next to CDN and origin. For example, required parameters
                // of COLON and a buffer type become COLON, buffer type and TitleIdPivot.
                final ImmutableList.Builder<MetricParameter> esParametersWithTitleIdPivot = ImmutableList.builder();
                for (MetricParameter esParameter : requiredNameParameters) {
                    esParametersWithTitleIdPivot.add(esParameter);
                }
                esParametersWithTitleIdPivot.add(new TitleIdPivot(titleId, mTitleIdPivotsWhitelist));
                Profiler.reportCounterWithParameters(
                        metric,
                        esParametersWithTitleIdPivot.build(),
                        ImmutableList.of(
                                ImmutableList.<MetricParameter>of(contentType),
                                ImmutableList.<MetricParameter>of(new CdnPivot(cdn)),
                                ImmutableList.<MetricParameter>of(new OriginPivot(origin))));
            }
        }
    }

    /**
     * Fans one breach event out to the three counter helpers in order: content type, then CDN and
     * origin, then title ID under the core flag. The later two may send nothing.
     */
    public void reportBufferFullnessBreachThresholdEvent(
            final ContentTypePivot contentType,
            final String cdn,
            final String origin,
            final String titleId,
            final BufferType bufferType) {
        // bufferType is not checked here but must be non-null, because the Guava ImmutableList.of
        // calls below reject null elements.
        checkNotNull(contentType, "contentType");
        reportCounterWithContentTypePivot(
            BUFFER_FULLNESS_BREACH,
                ImmutableList.<MetricParameter>of(Separator.COLON, bufferType),
                contentType);
        reportCounterWithCdnOriginPivots(
                BUFFER_FULLNESS_BREACH_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(Separator.COLON, bufferType),
                contentType,
                cdn,
                origin);
        reportCounterWithTitleIdCdnOriginPivots(
                mIsPmetReportingCoreMetricsTitleIdPivotEnabled,
                BUFFER_FULLNESS_BREACH_TITLEID_CDN_ORIGIN_TYPE,
                ImmutableList.<MetricParameter>of(Separator.COLON, bufferType),
                contentType,
                cdn,
                origin,
                titleId);
    }

    /**
     * Report cache eviction metrics
     *
     * @param evictionReason Reason for eviction leading to duration metric
     * @param duration Duration for eviction metric
     */
    public void reportCacheEvictionTimerMetric(final WhisperCacheMetrics.CacheEviction evictionReason, final long duration) {
        // Runs before the flag test, so a null reason throws even when eviction reporting is
        // disabled.
        checkNotNull(evictionReason, "evictionReason");

        if (mIsCacheEvictionPmetReportingEnabled) {
            // The single tag is the reason's reportable string, and duration goes through
            // unchanged.
            Profiler.reportTimerMetric(
                    new DurationMetric(PlaybackPmetMetric.CACHE_EVICTION.getMetricName(),
                                       ImmutableList.of(evictionReason.toReportableString()),
                                       duration));
        }
    }

    /**
     * Report delete, read, or write timer metric
     *
     * @param cacheOperationType Reason for operation leading to duration metric
     * @param duration Duration for operation metric
     */
    public void reportCacheOperationTimerMetric(final WhisperCacheMetrics.CacheOperation cacheOperationType, final long duration) {
        checkNotNull(cacheOperationType, "cacheOperationTimerMetric");
        // With the flag off the call does nothing beyond the null check above.
        if (mIsCacheOperationPmetReportingEnabled) {
            Profiler.reportTimerMetric(
                    new DurationMetric(PlaybackPmetMetric.CACHE_OPERATION.getMetricName(),
                                       ImmutableList.of(cacheOperationType.toReportableString()),
                                       duration));
        }
    }

    /**
     * Report cacheStatus timer metric
     *
     * @param cacheStatusTimerMetric Information about the cache status
     * @param duration Duration for cacheStatus metric
     */
    public void reportCacheStatusTimerMetric(final WhisperCacheMetrics.CacheStatus cacheStatusTimerMetric, final long duration) {
        checkNotNull(cacheStatusTimerMetric, "cacheStatusTimerMetric");
        // The same gate and tag shape as the eviction and operation timers, but with its own flag.
        if (mIsCacheStatusPmetReportingEnabled) {
            Profiler.reportTimerMetric(
                    new DurationMetric(PlaybackPmetMetric.CACHE_STATUS.getMetricName(),
                                       ImmutableList.of(cacheStatusTimerMetric.toReportableString()),
                                       duration));
        }
    }

    /**
     * Not gated by any flag. The store type follows a colon separator in the name parameters, and
     * content type is given as a pivot group next to an empty group.
     */
    public void reportContentStoreTypeMetric(final ContentTypePivot contentType, final ContentStoreType storeType) {
        checkNotNull(contentType, "contentType");
        checkNotNull(storeType, "storeType");

        Profiler.reportCounterWithParameters(
                PLAYBACK_CONTENT_STORE,
                ImmutableList.<MetricParameter>of(Separator.COLON, storeType),
                ImmutableList.of(ImmutableList.<MetricParameter>of(),
                        ImmutableList.<MetricParameter>of(contentType)));
    }

    /**
     * Report Fragment URL Resolution error metrics
     *
     * @param reportableString cause of error
     */
    public void reportFragmentURLResolutionErrorMetrics(final ReportableString reportableString) {
        // The check runs before the flag, so a null cause throws even when reporting is off.
        checkNotNull(reportableString, "metric");
        if (mIsFragmentURLResolutionErrorsPmetReportingEnabled) {
            // Only one pivot group is passed, and it is empty, so no content type pivot is
            // attached.
            Profiler.reportCounterWithParameters(
                    PLAYBACK_FRAGMENT_URL_RESOLUTION_ERROR,
                    ImmutableList.<MetricParameter>of(Separator.COLON, reportableString),
                    ImmutableList.<ImmutableList<MetricParameter>>of(
                            ImmutableList.<MetricParameter>of())
            );
        }
    }

    /**
     * Report image downloader counter metric.
     *
     * @param imageDownloaderCounterMetrics {@link LiveTrickplayMetrics.ImageDownloaderCounterMetrics}
     * @param imageDownloaderStrategy {@link String}
     * @param value {@code long}
     */
    public void reportImageDownloaderCounterMetric(
            final LiveTrickplayMetrics.ImageDownloaderCounterMetrics imageDownloaderCounterMetrics,
            final String imageDownloaderStrategy,
            final long value) {
        // Both checks come first, so the equals call below cannot hit a null strategy.
        checkNotNull(imageDownloaderCounterMetrics, "imageDownloaderCounterMetrics");
        checkNotNull(imageDownloaderStrategy, "imageDownloaderStrategy");
        // The match is exact and case-sensitive. For example, "MULTIPASS" picks the multipass
        // counter, while "multipass" or any other text falls to the serial counter.
        if (imageDownloaderStrategy.equals("MULTIPASS")) {
            // value is passed as the counter value, not as a count of one.
            Profiler.reportCounterWithValueParameters(
                    IMAGE_DOWNLOADER_MULTIPASS,
                    ImmutableList.<ImmutableList<MetricParameter>>of(
                            ImmutableList.<MetricParameter>of(imageDownloaderCounterMetrics)),
                    value);
        } else {
            Profiler.reportCounterWithValueParameters(
                    IMAGE_DOWNLOADER_SERIAL,
                    ImmutableList.<ImmutableList<MetricParameter>>of(
                            ImmutableList.<MetricParameter>of(imageDownloaderCounterMetrics)),
                    value);
        }
    }

    /**
     * Report image downloader timer metric.
     *
     * @param imageDownloaderTimerMetrics {@link LiveTrickplayMetrics.ImageDownloaderTimerMetrics}
     * @param imageDownloaderStrategy {@link String}
     * @param duration {@code long}
     */
    public void reportImageDownloaderTimerMetric(
            final LiveTrickplayMetrics.ImageDownloaderTimerMetrics imageDownloaderTimerMetrics,
            final String imageDownloaderStrategy,
            final long duration) {
        // No flag gates this timer; the strategy check keeps the literal text "null" out of the
        // tag.
        checkNotNull(imageDownloaderTimerMetrics, "imageDownloaderTimerMetrics");
        checkNotNull(imageDownloaderStrategy, "imageDownloaderStrategy");
        // The tag joins strategy and metric with a colon. For example, a strategy of MULTIPASS
        // gives a tag of MULTIPASS followed by a colon and the metric's reportable string.
        Profiler.reportTimerMetric(
                new DurationMetric(
                        PlaybackPmetMetric.IMAGE_DOWNLOADER.getMetricName(),
                        ImmutableList.of(String.format(Locale.US, "%s:%s",
                                imageDownloaderStrategy,
                                imageDownloaderTimerMetrics.toReportableString())),
                        duration));
    }

    /**
     * Report live playback fragment quality metrics.
     *
     * @param videoResolution {@link com.amazon.avod.media.VideoResolution.ResolutionBand}
     */
    public void reportLivePlaybackFragmentQuality(
            final VideoResolution.ResolutionBand videoResolution,
            final String cdn,
            final String origin,
            final String titleId) {
        // Content type is fixed to LIVE below, so the CDN and origin counter needs only its own
        // flag and not the VOD flag.
        checkNotNull(videoResolution, "videoResolution");
        reportCounterWithContentTypePivot(
                PLAYBACK_FRAGMENT_QUALITY,
                ImmutableList.<MetricParameter>of(Separator.COLON, videoResolution),
                ContentTypePivot.LIVE);
        reportCounterWithCdnOriginPivots(
                PLAYBACK_FRAGMENT_QUALITY_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(Separator.COLON, videoResolution),
                ContentTypePivot.LIVE,
                cdn,
                origin
                );
        // Fragment quality is a secondary metric, so the secondary title ID flag gates this path.
        reportCounterWithTitleIdCdnOriginPivots(
                mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled,
                PLAYBACK_FRAGMENT_QUALITY_TITLEID_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(Separator.COLON, videoResolution),
                ContentTypePivot.LIVE,
                cdn,
                origin,
                titleId);
    }

    /**
     * Report a slow manifest event during live playback.
     */
    public void reportLivePlaybackSlowManifestEvent(
            final String cdn,
            final String origin,
            final String titleId) {
        // No pivot values are attached, and the three counters differ only by metric and gate.
        reportCounterWithContentTypePivot(
                PLAYBACK_SLOW_MANIFEST,
                ImmutableList.<MetricParameter>of(),
                ContentTypePivot.LIVE);
        reportCounterWithCdnOriginPivots(
                PLAYBACK_SLOW_MANIFEST_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(),
                ContentTypePivot.LIVE,
                cdn,
                origin);
        reportCounterWithTitleIdCdnOriginPivots(
                mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled,
                PLAYBACK_SLOW_MANIFEST_TITLEID_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(),
                ContentTypePivot.LIVE,
                cdn,
                origin,
                titleId);
    }

    /**
     * Report stale manifest error during live playback.
     *
     * @param sequenceNumber sequence number of the manifest returned
     */
    public void reportLivePlaybackStaleManifestErrorEvent(final long sequenceNumber,
                                                          final String cdn,
                                                          final String origin,
                                                          final String titleId) {
        // Each of the three reports picks its metric from the same sign test. For example, -1
        // picks the OLD variants, while 0 and any positive number pick the SAME variants.
        reportCounterWithContentTypePivot(
                sequenceNumber < 0 ? PLAYBACK_STALE_OLD_MANIFEST : PLAYBACK_STALE_SAME_MANIFEST,
                ImmutableList.<MetricParameter>of(),
                ContentTypePivot.LIVE);
        reportCounterWithCdnOriginPivots(
                sequenceNumber < 0 ? PLAYBACK_STALE_OLD_MANIFEST_CDN_ORIGIN : PLAYBACK_STALE_SAME_MANIFEST_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(),
                ContentTypePivot.LIVE,
                cdn,
                origin);
        reportCounterWithTitleIdCdnOriginPivots(
                mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled,
                sequenceNumber < 0 ? PLAYBACK_STALE_OLD_MANIFEST_TITLEID_CDN_ORIGIN : PLAYBACK_STALE_SAME_MANIFEST_TITLEID_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(),
                ContentTypePivot.LIVE,
                cdn,
                origin,
                titleId);
    }

    /**
     * Report live trickplay timer metric.
     *
     * @param liveTrickplayTimerMetrics {@link LiveTrickplayMetrics.LiveTrickplayTimerMetrics}
     * @param trickplayEventType {@link String}
     * @param duration {@code long}
     */
    public void reportLiveTrickplayTimerMetric(
            final LiveTrickplayMetrics.LiveTrickplayTimerMetrics liveTrickplayTimerMetrics,
            final String trickplayEventType,
            final long duration) {
        // No flag gates this timer; both arguments end up inside the one formatted tag.
        checkNotNull(liveTrickplayTimerMetrics, "liveTrickplayTimerMetrics");
        checkNotNull(trickplayEventType, "trickplayEventType");

        // The tag is built in event type, colon, reportable string form, the same shape the image
        // downloader timer uses.
        Profiler.reportTimerMetric(
                new DurationMetric(
                        PlaybackPmetMetric.LIVE_TRICKPLAY.getMetricName(),
                        ImmutableList.of(String.format(Locale.US, "%s:%s",
                                trickplayEventType,
                                liveTrickplayTimerMetrics.toReportableString())),
                        duration));
    }

    /**
     * Fatal errors use the core title ID flag, so the whitelist path is tied to the same switch as
     * buffering and buffer fullness.
     */
    public void reportPlaybackFatalErrorEvent(final ContentTypePivot contentType,
                                              final String cdn,
                                              final String origin,
                                              final String titleId) {
        checkNotNull(contentType, "contentType");
        // Always sent, whatever the CDN, origin or title flags say.
        reportCounterWithContentTypePivot(
                PLAYBACK_FATAL_ERROR,
                ImmutableList.<MetricParameter>of(),
                contentType);
        // Sends nothing for VOD unless both the CDN and origin flag and the VOD origin flag are
        // on.
        reportCounterWithCdnOriginPivots(
                PLAYBACK_FATAL_ERROR_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(),
                contentType,
                cdn,
                origin);
        // Sends only for LIVE content, with the core flag on and a whitelisted title ID.
        reportCounterWithTitleIdCdnOriginPivots(
                mIsPmetReportingCoreMetricsTitleIdPivotEnabled,
                PLAYBACK_FATAL_ERROR_TITLEID_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(),
                contentType,
                cdn,
                origin,
                titleId);
    }

    /**
     * Not gated. The new state goes into the name through the static
     * HardwareAccelerationState.toReportableString, and the error code forms the only pivot group.
     */
    public void reportPlaybackHardwareAccelerationToggled(
            final HardwareAccelerationState newState,
            final MediaInternalErrorCode errorCode) {
        checkNotNull(newState, "newState");
        checkNotNull(errorCode, "errorCode");
        Profiler.reportCounterWithParameters(
                PLAYBACK_HARDWARE_ACCELERATION,
                ImmutableList.<MetricParameter>of(Separator.COLON, HardwareAccelerationState.toReportableString(newState)),
                ImmutableList.<ImmutableList<MetricParameter>>of(
                        ImmutableList.<MetricParameter>of(errorCode))
        );
    }

    /**
     * Only the content type helper is used, so no CDN, origin or title pivots apply to PLSM
     * errors.
     */
    public void reportPlaybackPLSMErrorEvent(final MediaInternalErrorCode errorCode,
                                             final ContentTypePivot contentType) {
        checkNotNull(errorCode, "errorCode");
        checkNotNull(contentType, "contentType");
        reportCounterWithContentTypePivot(
                PLAYBACK_PLSM_ERROR_CODE,
                ImmutableList.<MetricParameter>of(Separator.COLON, errorCode),
                contentType);
    }

    /**
     * bufferingAnalysis may be null. A null value skips only the three buffer-type counters, while
     * the three plain counters still go out.
     */
    public void reportPlaybackUnexpectedBufferingEvent(
            final ContentTypePivot contentType,
            final String cdn,
            final String origin,
            final String titleId,
            final BufferingAnalysis bufferingAnalysis) {
        checkNotNull(contentType, "contentType");
        // The outer flag gates all six counters, so turning it off also suppresses the analysis
        // counters.
        if (mIsBufferingEventPmetReportingEnabled) {
            reportCounterWithContentTypePivot(
                    PLAYBACK_UNEXPECTED_BUFFER,
                    ImmutableList.<MetricParameter>of(),
                    contentType);
            reportCounterWithCdnOriginPivots(
                    PLAYBACK_UNEXPECTED_BUFFER_CDN_ORIGIN,
                    ImmutableList.<MetricParameter>of(),
                    contentType,
                    cdn,
                    origin);
            reportCounterWithTitleIdCdnOriginPivots(
                    mIsPmetReportingCoreMetricsTitleIdPivotEnabled,
                    PLAYBACK_UNEXPECTED_BUFFER_TITLEID_CDN_ORIGIN,
                    ImmutableList.<MetricParameter>of(),
                    contentType,
                    cdn,
                    origin,
                    titleId);
            // Both conditions are needed: the analysis flag is meaningless without an analysis,
            // and getBufferType would throw on null.
            if (mIsBufferingAnalysisPmetReportingEnabled && bufferingAnalysis != null) {
                // getBufferType must return non-null, because ImmutableList.of rejects null
                // elements.
                reportCounterWithContentTypePivot(
                        PLAYBACK_UNEXPECTED_BUFFER_TYPE,
                        ImmutableList.<MetricParameter>of(Separator.COLON, bufferingAnalysis.getBufferType()),
                        contentType);
                reportCounterWithCdnOriginPivots(
                        PLAYBACK_UNEXPECTED_BUFFER_CDN_ORIGIN_TYPE,
                        ImmutableList.<MetricParameter>of(Separator.COLON, bufferingAnalysis.getBufferType()),
                        contentType,
                        cdn,
                        origin);
                reportCounterWithTitleIdCdnOriginPivots(
                        mIsPmetReportingCoreMetricsTitleIdPivotEnabled,
                        PLAYBACK_UNEXPECTED_BUFFER_TITLEID_CDN_ORIGIN_TYPE,
                        ImmutableList.<MetricParameter>of(Separator.COLON, bufferingAnalysis.getBufferType()),
                        contentType,
                        cdn,
                        origin,
                        titleId);
            }
        }
    }

    /**
     * The restart type is appended after a colon in every one of the three reports, so each
     * restart type gets its own counter name.
     */
    public void reportPlayerRestartEvent(
            final ReportableString restartType,
            final ContentTypePivot contentType,
            final String cdn,
            final String origin,
            final String titleId) {
        checkNotNull(restartType, "restartType");
        checkNotNull(contentType, "contentType");
        reportCounterWithContentTypePivot(
                PLAYBACK_PLAYER_RESTART,
                ImmutableList.<MetricParameter>of(Separator.COLON, restartType),
                contentType);
        reportCounterWithCdnOriginPivots(
                PLAYBACK_PLAYER_RESTART_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(Separator.COLON, restartType),
                contentType,
                cdn,
                origin);
        // Player restarts use the secondary title ID flag, unlike fatal errors, which use the core
        // flag.
        reportCounterWithTitleIdCdnOriginPivots(
                mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled,
                PLAYBACK_PLAYER_RESTART_TITLEID_CDN_ORIGIN,
                ImmutableList.<MetricParameter>of(Separator.COLON, restartType),
                contentType,
                cdn,
                origin,
                titleId);
    }

    /**
     * Report {@link PresentationMetrics}.
     *
     * @param presentationMetrics {@link PresentationMetrics}
     */
    public void reportPresentationMetrics(final PresentationMetrics presentationMetrics) {
        // The metrics object itself is the single pivot in the single group, and no extra counter
        // value is passed.
        checkNotNull(presentationMetrics, "metric");
        Profiler.reportCounterWithValueParameters(
                PLAYBACK_PRESENTATION_TYPE_METRICS,
                ImmutableList.<ImmutableList<MetricParameter>>of(
                        ImmutableList.<MetricParameter>of(presentationMetrics))
        );
    }

    public void reportRendererSchemeAvailabilityStatus(final String rendererScheme,
                                                       final AvailabilityStatus availabilityStatus) {
        checkNotNull(rendererScheme, "rendererScheme");
        checkNotNull(availabilityStatus, "availabilityStatus");
        // The renderer scheme and availability status are combined into one pivot object, giving
        // one pivot group.
        Profiler.reportCounterWithValueParameters(
                PLAYBACK_RENDERER_SCHEME_AVAILABILITY,
                ImmutableList.<ImmutableList<MetricParameter>>of(ImmutableList.<MetricParameter>of(
                        new RendererSchemeAvailabilityPivot(rendererScheme, availabilityStatus)
                )));
    }

    /**
     * Report {@link ServerInsertedStreamPmetMetrics}.
     *
     * @param metrics {@link ServerInsertedStreamPmetMetrics}
     */
    public void reportServerInsertedStreamMetrics(final ServerInsertedStreamPmetMetrics metrics) {
        checkNotNull(metrics, "metric");
        // Not gated by any flag; the metrics enum value is the only pivot.
        Profiler.reportCounterWithValueParameters(
                PLAYBACK_SERVER_INSERTED_STREAM_METRICS,
                ImmutableList.<ImmutableList<MetricParameter>>of(
                        ImmutableList.<MetricParameter>of(metrics))
        );
    }

    /**
     * Report subtitle metrics
     *
     * @param reportableString subtitle metric to report
     */
    public void reportSubtitleMetrics(final ReportableString reportableString) {
        // The null check runs before the flag, so a null argument throws even with subtitle
        // metrics off.
        checkNotNull(reportableString, "metric");
        if (mIsSubtitleMetricsPmetReportingEnabled) {
            Profiler.reportCounterWithParameters(
                    PLAYBACK_SUBTITLE_METRICS,
                    ImmutableList.<MetricParameter>of(Separator.COLON, reportableString),
                    ImmutableList.<ImmutableList<MetricParameter>>of(
                            ImmutableList.<MetricParameter>of())
            );
        }
    }

    /**
     * Reports up to three timers for one duration, and unlike the counter helpers, VOD never
     * receives CDN or origin timers. Only the content type and metric are required to be non-null;
     * qualifierString, cdn, origin and titleId may be null.
     */
    public void reportTimerMetric(final PlaybackPmetMetric metric,
            final String qualifierString,
            final long duration,
            final ContentTypePivot contentType,
            final String cdn,
            final String origin,
            final String titleId) {

        checkNotNull(metric, "metric");
        checkNotNull(contentType, "contentType");

        // The qualifier is appended after a colon only when it is non-null. For example, a metric
        // name of Foo with qualifier Bar gives Foo:Bar, and with a null qualifier gives Foo.
        String formattedMetricName = String.format(Locale.US, "%s%s", metric.getMetricName(),
                qualifierString == null ? "" : String.format(Locale.US, ":%s", qualifierString));

        final String typePropertyName = "Counter";
        // Uses the toString of contentType, for example ContentType: followed by LIVE, while the
        // title path below uses its reportable string.
        String contentPivotTag = String.format(Locale.US, "%s%s", "ContentType:", contentType);

        // Always report timer metrics without CDN, Origin, and TitleId pivots.
        Profiler.reportTimerMetric(
                new DurationMetric(
                        formattedMetricName,
                        ImmutableList.of(typePropertyName, contentPivotTag),
                        duration));

        // Only LIVE qualifies, and the VOD origin flag is not consulted here.
        if (mIsPmetReportingCdnOriginPivotsEnabled && contentType == ContentTypePivot.LIVE) {
            // This is built exactly as formattedMetricName, so the CDN and origin timer shares its
            // name and differs only in its tags.
            String cdnOriginPivotMetricName = String.format(Locale.US, "%s%s",
                    metric.getMetricName(),
                    qualifierString == null ? "" : String.format(Locale.US, ":%s", qualifierString));
            // A null cdn or origin is handed to the pivot constructors as is, and the pivot's
            // reportable string decides the text.
            String cdnPivotTag = String.format(Locale.US, "%s%s",
                    "CDN:", new CdnPivot(cdn).toReportableString());
            String originPivotTag = String.format(Locale.US, "%s%s",
                    "Origin:", new OriginPivot(origin).toReportableString());
            Profiler.reportTimerMetric(
                    new DurationMetric(
                            cdnOriginPivotMetricName,
                            ImmutableList.of(cdnPivotTag, originPivotTag),
                            duration));

            // Timers use the secondary title flag whatever the metric, and the core flag is never
            // read on this path.
            if (mIsPmetReportingSecondaryMetricsTitleIdPivotEnabled) {
                if (titleId != null && mTitleIdPivotsWhitelist.contains(titleId)) {
                    // The title pivot's reportable string is appended with no separator. For
                    // example, Foo:Bar is followed directly by the title text.
                    String titleIdCdnOriginPivotMetricName = String.format(Locale.US, "%s%s%s",
                            metric.getMetricName(),
                            qualifierString == null ? "" : String.format(Locale.US, ":%s", qualifierString),
                            new TitleIdPivot(titleId, mTitleIdPivotsWhitelist).toReportableString());
                    // Content type moves from the name into the tags beside the CDN and origin
                    // tags, and the Counter tag is not included.
                    Profiler.reportTimerMetric(
                            new DurationMetric(
                                    titleIdCdnOriginPivotMetricName,
                                    ImmutableList.of(contentType.toReportableString(), cdnPivotTag, originPivotTag),
                                    duration));
                }
            }
        }
    }

    /**
     * The dropped-frame count goes where other callers pass a duration, so it travels as a timer
     * value under a fixed metric name.
     */
    public void reportTotalDroppedFramesMetric(final int totalDroppedFrames, final String rendererScheme, final String drmScheme) {
        checkNotNull(rendererScheme, "rendererScheme");
        checkNotNull(drmScheme, "drmScheme");
        String metricName = PlaybackPmetMetric.TOTAL_DROPPED_FRAMES.getMetricName();


        final String typePropertyName = "Counter";
        // Renderer and DRM schemes are joined with an underscore. For example, A and B give
        // RendererDrm:A_B.
        String renderDrmSchemePivotTag = String.format(Locale.US, "%s%s_%s", "RendererDrm:", rendererScheme, drmScheme);

        // Always report timer metrics without CDN, Origin, and TitleId pivots.
        Profiler.reportTimerMetric(
                new DurationMetric(
                        metricName,
                        ImmutableList.of(typePropertyName, renderDrmSchemePivotTag),
                        totalDroppedFrames));
    }

    /**
     * Report {@link LifecycleProfilerMetrics} sent from the TTFF traces.
     */
    public void reportTtffTracesTimerMetric(final LifecycleProfilerMetrics metric, final long duration) {
        // metric is not checked, so a null fails with a NullPointerException at toReportableString
        // before anything is reported; no flag gates this timer.
        Profiler.reportTimerMetric(
                new DurationMetric(
                        PlaybackPmetMetric.TTFF_TRACE.getMetricName(),
                        ImmutableList.of(metric.toReportableString()),
                        duration));
    }
}

/*
 * Defines the playback counter metrics as enum constants, each holding a name template, a set of
 * value templates and a reporting priority fixed at class initialization. Most metrics come in
 * families that share one base name from PlaybackPmetMetric: a ContentType variant built from
 * defaultBuilder, a CDN-and-Origin variant built from emptyBuilder, and a title-level variant that
 * appends TitleIdPivot to the name. Callers pick a constant and call one of its two format
 * overloads. Each overload formats the name and value templates with the caller's parameters and
 * wraps the results in a ValidatedCounterMetric tagged with the PLAYBACK component and that
 * constant's priority.
 */
package com.amazon.avod.pmet;

import com.amazon.avod.media.VideoResolution;
import com.amazon.avod.media.error.MediaErrorCode;
import com.amazon.avod.media.framework.error.MediaInternalErrorCode;
import com.amazon.avod.metrics.InPlaybackRatingMetrics;
import com.amazon.avod.metrics.pmet.EnumeratedCounterMetricTemplate;
import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.metrics.pmet.PlaybackVoiceControls;
import com.amazon.avod.metrics.pmet.PlayerMetricComponent;
import com.amazon.avod.metrics.pmet.internal.MetricNameTemplate;
import com.amazon.avod.metrics.pmet.internal.MetricValueTemplates;
import com.amazon.avod.metrics.pmet.internal.ValidatedCounterMetric;
import com.amazon.avod.metrics.pmet.util.ReportableString;
import com.amazon.avod.metrics.pmet.util.Separator;
import com.amazon.avod.perf.MetricPriority;
import com.amazon.avod.playback.BufferType;
import com.amazon.avod.playback.BufferingAnalysis;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;

/**
 * An enumerated type of the playback PMET counter metrics coming from this module.
 */
public enum EnumeratedPlaybackPmetMetrics implements EnumeratedCounterMetricTemplate {
    // Playback Session
    PLAYBACK_SESSION_PLAYING_PRIORITY_NORMAL(new MetricNameTemplate(PlaybackPmetMetric.SESSION_PLAYING.getMetricName()),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Shares its name template with the constant above but starts from emptyBuilder and pivots on
     * CDN then Origin instead of ContentType. One event can therefore be counted under both
     * constants, giving a per-content-type view and a per-delivery-path view of the same base
     * name.
     */
    PLAYBACK_SESSION_PLAYING_PRIORITY_NORMAL_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.SESSION_PLAYING.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Title-level variant: TitleIdPivot is part of the name template, so formatting it needs a
     * title id name parameter. The values combine all three pivots in ContentType, CDN, Origin
     * order.
     */
    PLAYBACK_SESSION_PLAYING_PRIORITY_NORMAL_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.SESSION_PLAYING.getMetricName(), ImmutableList.of(TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Identical name and value templates to PLAYBACK_SESSION_PLAYING_PRIORITY_NORMAL; only
     * MetricPriority.HIGH differs. The constant chosen is the only thing that decides which
     * priority the resulting ValidatedCounterMetric carries.
     */
    PLAYBACK_SESSION_PLAYING_PRIORITY_HIGH(new MetricNameTemplate(PlaybackPmetMetric.SESSION_PLAYING.getMetricName()),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * HIGH-priority twin of the CDN/Origin session constant; the templates match and only the
     * priority differs.
     */
    PLAYBACK_SESSION_PLAYING_PRIORITY_HIGH_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.SESSION_PLAYING.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * HIGH-priority twin of the title-level session constant, with the same TitleIdPivot name
     * parameter and the same three value pivots.
     */
    PLAYBACK_SESSION_PLAYING_PRIORITY_HIGH_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.SESSION_PLAYING.getMetricName(), ImmutableList.of(TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    // Playback Presentation
    PLAYBACK_PRESENTATION_TYPE_METRICS(new MetricNameTemplate(PlaybackPmetMetric.PRESENTATION_TYPE_METRICS.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("", PresentationMetrics.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Buffer
    PLAYBACK_UNEXPECTED_BUFFER(new MetricNameTemplate(PlaybackPmetMetric.UNEXPECTED_BUFFER.getMetricName()),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * CDN/Origin variant of the unexpected-buffer count, built from emptyBuilder, so none of the
     * defaultBuilder entries are included.
     */
    PLAYBACK_UNEXPECTED_BUFFER_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.UNEXPECTED_BUFFER.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * Title-level unexpected-buffer count; the only name parameter is TitleIdPivot, and there is
     * no buffer type, unlike the _TYPE constants below.
     */
    PLAYBACK_UNEXPECTED_BUFFER_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.UNEXPECTED_BUFFER.getMetricName(), ImmutableList.of(TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * Adds a Separator and a BufferingAnalysis.BufferType to the name, so each buffer type gets
     * its own metric name. Name parameters must be supplied for both classes, in that order.
     */
    PLAYBACK_UNEXPECTED_BUFFER_TYPE(new MetricNameTemplate(PlaybackPmetMetric.UNEXPECTED_BUFFER.getMetricName(),
            ImmutableList.of(Separator.class, BufferingAnalysis.BufferType.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * Same typed name as the constant above, but the values pivot on CDN and Origin instead of
     * ContentType.
     */
    PLAYBACK_UNEXPECTED_BUFFER_CDN_ORIGIN_TYPE(new MetricNameTemplate(PlaybackPmetMetric.UNEXPECTED_BUFFER.getMetricName(),
            ImmutableList.of(Separator.class, BufferingAnalysis.BufferType.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * The name list runs Separator, BufferingAnalysis.BufferType, then TitleIdPivot. The buffer
     * type therefore comes before the title id among the name parameters, unlike the plain
     * title-level constants, where TitleIdPivot is the only name parameter.
     */
    PLAYBACK_UNEXPECTED_BUFFER_TITLEID_CDN_ORIGIN_TYPE(new MetricNameTemplate(PlaybackPmetMetric.UNEXPECTED_BUFFER.getMetricName(), ImmutableList.of(Separator.class, BufferingAnalysis.BufferType.class, TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    // Playback Ads
    PLAYBACK_AD_SKIP(new MetricNameTemplate(PlaybackPmetMetric.PLAYBACK_AD_SKIP.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * The name carries a Separator followed by a ReportableString, so the caller supplies
     * free-form text for the name instead of a fixed enum value.
     */
    PLAYBACK_AD_CLIP_ERROR(new MetricNameTemplate(PlaybackPmetMetric.AD_CLIP_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Same shape as PLAYBACK_AD_CLIP_ERROR, a ReportableString in the name and ContentType in the
     * values, but under the AD_BREAK_ERROR base name.
     */
    PLAYBACK_AD_BREAK_ERROR(new MetricNameTemplate(PlaybackPmetMetric.AD_BREAK_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Subtitle
    PLAYBACK_SUBTITLE_ERROR(new MetricNameTemplate(PlaybackPmetMetric.SUBTITLE_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // General subtitle counter metrics
    PLAYBACK_SUBTITLE_METRICS(new MetricNameTemplate(PlaybackPmetMetric.SUBTITLE_METRICS.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.defaultBuilder().build(),
            MetricPriority.NORMAL),

    // Playback Server-Inserted Stream
    PLAYBACK_SERVER_INSERTED_STREAM_METRICS(new MetricNameTemplate(PlaybackPmetMetric.SERVER_INSERTED_STREAM_METRICS.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("", ServerInsertedStreamPmetMetrics.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Fatal Error
    PLAYBACK_FATAL_ERROR(new MetricNameTemplate(PlaybackPmetMetric.FATAL_ERROR.getMetricName()),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * CDN/Origin variant of the fatal-error count, at HIGH priority like the rest of the
     * fatal-error family.
     */
    PLAYBACK_FATAL_ERROR_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.FATAL_ERROR.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * Title-level fatal-error count, with a TitleIdPivot name parameter and ContentType, CDN and
     * Origin values.
     */
    PLAYBACK_FATAL_ERROR_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.FATAL_ERROR.getMetricName(), ImmutableList.of(TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    // Playback CRSM error
    PLAYBACK_CRSM_ERROR_CODE(new MetricNameTemplate(PlaybackPmetMetric.CRSM_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, MediaErrorCode.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback AVSM error
    PLAYBACK_AVSM_ERROR_CODE(new MetricNameTemplate(PlaybackPmetMetric.AVSM_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, MediaErrorCode.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback VDSM error
    PLAYBACK_VDSM_ERROR_CODE(new MetricNameTemplate(PlaybackPmetMetric.VDSM_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, MediaErrorCode.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Shares the VDSM_ERROR base name with PLAYBACK_VDSM_ERROR_CODE but pivots the name on a
     * ReportableString rather than a MediaErrorCode. Pick this constant when the error is
     * described by text rather than by a MediaErrorCode value.
     */
    PLAYBACK_VDSM_ERROR(new MetricNameTemplate(PlaybackPmetMetric.VDSM_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback PLSM error
    PLAYBACK_PLSM_ERROR_CODE(new MetricNameTemplate(PlaybackPmetMetric.PLSM_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, MediaInternalErrorCode.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Stale Same Manifest
    PLAYBACK_STALE_SAME_MANIFEST(new MetricNameTemplate(PlaybackPmetMetric.STALE_SAME_MANIFEST.getMetricName()),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * CDN/Origin variant of the stale-same-manifest count, at NORMAL priority like its family.
     */
    PLAYBACK_STALE_SAME_MANIFEST_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.STALE_SAME_MANIFEST.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Title-level stale-same-manifest count, with TitleIdPivot in the name and three value pivots.
     */
    PLAYBACK_STALE_SAME_MANIFEST_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.STALE_SAME_MANIFEST.getMetricName(), ImmutableList.of(TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Fragment URL Resolution
    PLAYBACK_FRAGMENT_URL_RESOLUTION_ERROR(new MetricNameTemplate(PlaybackPmetMetric.FRAGMENT_URL_RESOLUTION_ERROR.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.defaultBuilder().build(),
            MetricPriority.HIGH),

    // Playback Stale Old Manifest
    PLAYBACK_STALE_OLD_MANIFEST(new MetricNameTemplate(PlaybackPmetMetric.STALE_OLD_MANIFEST.getMetricName()),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * CDN/Origin variant of the stale-old-manifest count.
     */
    PLAYBACK_STALE_OLD_MANIFEST_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.STALE_OLD_MANIFEST.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Title-level stale-old-manifest count; it has the same pivots and order as the other
     * title-level constants, only laid out differently.
     */
    PLAYBACK_STALE_OLD_MANIFEST_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.STALE_OLD_MANIFEST.getMetricName(), ImmutableList.of(TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder().add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Slow Manifest
    PLAYBACK_SLOW_MANIFEST(new MetricNameTemplate(PlaybackPmetMetric.SLOW_MANIFEST.getMetricName()),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * CDN/Origin variant of the slow-manifest count.
     */
    PLAYBACK_SLOW_MANIFEST_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.SLOW_MANIFEST.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Title-level slow-manifest count, with TitleIdPivot as its only name parameter.
     */
    PLAYBACK_SLOW_MANIFEST_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.SLOW_MANIFEST.getMetricName(), ImmutableList.of(TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder().add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Fragment Quality
    PLAYBACK_FRAGMENT_QUALITY(new MetricNameTemplate(PlaybackPmetMetric.FRAGMENT_QUALITY.getMetricName(),
            ImmutableList.of(Separator.class, VideoResolution.ResolutionBand.class)),
            MetricValueTemplates.defaultBuilder().add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Keeps the ResolutionBand name pivot of PLAYBACK_FRAGMENT_QUALITY, so the quality band stays
     * in the name while the values switch to CDN and Origin.
     */
    PLAYBACK_FRAGMENT_QUALITY_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.FRAGMENT_QUALITY.getMetricName(),
            ImmutableList.of(Separator.class, VideoResolution.ResolutionBand.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * The name list is Separator, ResolutionBand, TitleIdPivot, so the caller passes the
     * resolution band before the title id.
     */
    PLAYBACK_FRAGMENT_QUALITY_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.FRAGMENT_QUALITY.getMetricName(), ImmutableList.of(Separator.class, VideoResolution.ResolutionBand.class, TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder().add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Player Restart Error
    PLAYBACK_PLAYER_RESTART(new MetricNameTemplate(PlaybackPmetMetric.PLAYER_RESTART.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Keeps the ReportableString name pivot of PLAYBACK_PLAYER_RESTART and pivots the values on
     * CDN and Origin.
     */
    PLAYBACK_PLAYER_RESTART_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.PLAYER_RESTART.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * The name takes a free-form ReportableString and then a TitleIdPivot, in that order. The
     * values carry the usual ContentType, CDN and Origin triple.
     */
    PLAYBACK_PLAYER_RESTART_TITLEID_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.PLAYER_RESTART.getMetricName(),
            ImmutableList.of(Separator.class, ReportableString.class, TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder().add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * The name takes a ReportableString, and the single value pivot is a MediaInternalErrorCode
     * with an empty prefix. It starts from emptyBuilder, so no defaultBuilder entries are added.
     */
    PLAYBACK_HARDWARE_ACCELERATION(new MetricNameTemplate(PlaybackPmetMetric.HARDWARE_ACCELERATION.getMetricName(),
                    ImmutableList.of(Separator.class, ReportableString.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("", MediaInternalErrorCode.class)
                    .build(),
            MetricPriority.NORMAL),

    /**
     * Has no name parameters; the value is a RendererSchemeAvailabilityPivot added with an empty
     * prefix to an emptyBuilder.
     */
    PLAYBACK_RENDERER_SCHEME_AVAILABILITY(new MetricNameTemplate(PlaybackPmetMetric.RENDERER_SCHEME_AVAILABILITY.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("", RendererSchemeAvailabilityPivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Playback Voice Control
    PLAYBACK_VOICE_CONTROL(new MetricNameTemplate(PlaybackPmetMetric.PLAYBACK_VOICE_CONTROL.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("", PlaybackVoiceControls.class)
                    .build(),
            MetricPriority.NORMAL),

    // In-playback rating metrics
    PLAYBACK_RATING(new MetricNameTemplate(PlaybackPmetMetric.IN_PLAYBACK_RATING.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("", InPlaybackRatingMetrics.class)
                    .build(),
            MetricPriority.NORMAL),

    // Counter metrics for Live trickplay image downloads (MULTIPASS download path)
    IMAGE_DOWNLOADER_MULTIPASS(new MetricNameTemplate(PlaybackPmetMetric.IMAGE_DOWNLOADER.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                    .add("MULTIPASS:", LiveTrickplayMetrics.ImageDownloaderCounterMetrics.class)
                    .build(),
            MetricPriority.NORMAL),

    // Counter metrics for Live trickplay image downloads (SERIAL download path)
    IMAGE_DOWNLOADER_SERIAL(new MetricNameTemplate(PlaybackPmetMetric.IMAGE_DOWNLOADER.getMetricName()),
            MetricValueTemplates.emptyBuilder()
                .add("SERIAL:", LiveTrickplayMetrics.ImageDownloaderCounterMetrics.class)
                .build(),
        MetricPriority.NORMAL),

    // Content Store Type Pivot
    PLAYBACK_CONTENT_STORE(new MetricNameTemplate(PlaybackPmetMetric.CONTENT_STORE_TYPE.getMetricName(),
            ImmutableList.of(Separator.class, ContentStoreType.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.NORMAL),

    // Metrics for the UpdateStreamWithSessionToken operation
    PLAYBACK_SESSION_TOKEN_HEARTBEAT_COUNTER(new MetricNameTemplate(PlaybackPmetMetric.UPDATE_STREAM_WITH_SESSION_TOKEN.getMetricName(),
        ImmutableList.of(Separator.class, SessionTokenHeartbeatMetrics.BookmarkType.class)),
        MetricValueTemplates.emptyBuilder()
            .add("Counter:", SessionTokenHeartbeatMetrics.TokenStatus.class)
            .build(),
        MetricPriority.NORMAL),

    /**
     * Same name template as PLAYBACK_SESSION_TOKEN_HEARTBEAT_COUNTER, with a BookmarkType name
     * pivot and a TokenStatus value pivot. Only the value prefix differs, "TimeoutsPerSession:"
     * instead of "Counter:", which keeps the two counts apart under one metric name.
     */
    PLAYBACK_SESSION_TOKEN_HEARTBEAT_TOTAL_SKIPPED(new MetricNameTemplate(PlaybackPmetMetric.UPDATE_STREAM_WITH_SESSION_TOKEN.getMetricName(),
        ImmutableList.of(Separator.class, SessionTokenHeartbeatMetrics.BookmarkType.class)),
        MetricValueTemplates.emptyBuilder()
            .add("TimeoutsPerSession:", SessionTokenHeartbeatMetrics.TokenStatus.class)
            .build(),
        MetricPriority.NORMAL),

    /**
     * This BufferType is the imported com.amazon.avod.playback.BufferType, a different class from
     * the BufferingAnalysis.BufferType used by the unexpected-buffer constants. Supply a name
     * parameter of this class here.
     */
    BUFFER_FULLNESS_BREACH(new MetricNameTemplate(PlaybackPmetMetric.BUFFER_FULLNESS_BREACH.getMetricName(),
            ImmutableList.of(Separator.class, BufferType.class)),
            MetricValueTemplates.defaultBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * CDN/Origin variant of the buffer-fullness breach, keeping the BufferType name pivot at HIGH
     * priority.
     */
    BUFFER_FULLNESS_BREACH_CDN_ORIGIN(new MetricNameTemplate(PlaybackPmetMetric.BUFFER_FULLNESS_BREACH.getMetricName(),
            ImmutableList.of(Separator.class, BufferType.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),

    /**
     * Despite the different suffix, it follows the same title-level pattern. The name list runs
     * Separator, BufferType, TitleIdPivot, and the values are ContentType, CDN and Origin.
     */
    BUFFER_FULLNESS_BREACH_TITLEID_CDN_ORIGIN_TYPE(new MetricNameTemplate(PlaybackPmetMetric.BUFFER_FULLNESS_BREACH.getMetricName(),
            ImmutableList.of(Separator.class, BufferType.class, TitleIdPivot.class)),
            MetricValueTemplates.emptyBuilder()
                    .add("ContentType:", ContentTypePivot.class)
                    .add("CDN:", CdnPivot.class)
                    .add("Origin:", OriginPivot.class)
                    .build(),
            MetricPriority.HIGH),
    /**
     * Add new constants above this semicolon. Their declaration order sets ordinal() and the order
     * values() returns them in.
     */
    ;

    /**
     * Each of the three fields is set once per constant in the constructor and never reassigned.
     * They have package access, so code in com.amazon.avod.pmet can read them directly.
     */
    final MetricNameTemplate mNameTemplate;
    /**
     * The value templates built for this constant; both format overloads hand the caller's value
     * parameters to them unchanged.
     */
    final MetricValueTemplates mValueTemplates;
    /**
     * The priority copied into every ValidatedCounterMetric this constant produces.
     */
    final MetricPriority mPriority;

    /**
     * Runs once per constant during enum class initialization, with the three arguments given in
     * its declaration.
     */
    EnumeratedPlaybackPmetMetrics(final MetricNameTemplate nameTemplate,
                                  final MetricValueTemplates valueTemplates,
                                  final MetricPriority priority) {
        // checkNotNull throws NullPointerException with the given message when an argument is
        // null. Because this runs while the enum initializes, one null argument in any constant
        // surfaces as ExceptionInInitializerError, and the whole enum cannot be loaded.
        mNameTemplate = Preconditions.checkNotNull(nameTemplate, "nameTemplate");
        // The same null check applies to the value templates, so format can call mValueTemplates
        // without a null test.
        mValueTemplates = Preconditions.checkNotNull(valueTemplates, "valueTemplates");
        // The priority must be non-null as well, because it is passed straight into every metric
        // that format builds.
        mPriority = Preconditions.checkNotNull(priority, "priority");
    }

    /**
     * Builds a counter without an explicit count. nameParameters go only to the name template, and
     * the nested valueParameters list goes whole to the value templates, so the parameters must
     * fit this constant's declared pivots.
     */
    @Override
    public ValidatedCounterMetric format(final ImmutableList<MetricParameter> nameParameters,
                                         final ImmutableList<ImmutableList<MetricParameter>> valueParameters) {
        return new ValidatedCounterMetric(mNameTemplate.format(nameParameters),
                                          mValueTemplates.format(valueParameters),
                                          PlayerMetricComponent.PLAYBACK,
                                          mPriority);
    }

    /**
     * Same as the two-argument overload, except the caller's count is passed through to the
     * ValidatedCounterMetric constructor.
     */
    @Override
    public ValidatedCounterMetric format(final ImmutableList<MetricParameter> nameParameters,
                                         final ImmutableList<ImmutableList<MetricParameter>> valueParameters,
                                         final long count) {
        // The count goes between the formatted values and the component, which is the
        // constructor's argument order; swapping in the other constructor would drop it.
        return new ValidatedCounterMetric(mNameTemplate.format(nameParameters),
                                          mValueTemplates.format(valueParameters),
                                          count,
                                          PlayerMetricComponent.PLAYBACK,
                                          mPriority);
    }
}

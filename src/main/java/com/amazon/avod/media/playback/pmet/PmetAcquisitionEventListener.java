/*
 * Turns content-acquisition events into playback metrics for live streams and sends them through
 * the shared metric reporter. Calling initialize registers the object on the content event bus and
 * terminate removes it, so the handlers only run between those two calls. Fragment-downloaded
 * events for live audio or video produce a time-to-first-byte timer, plus a resolution-band
 * counter for video. New-content events whose URL looks like a DASH or Smooth Streaming manifest
 * produce two manifest timers: one for latency and one for total time. Three configuration flags
 * are read once, at construction, and decide which of these metrics are sent.
 */
package com.amazon.avod.media.playback.pmet;

import com.amazon.avod.content.event.ContentEventFragmentDownloaded;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.FragmentInformationHolder;
import com.amazon.avod.content.smoothstream.manifest.StreamType;
import com.amazon.avod.content.smoothstream.manifest.acquisition.events.NewContentDownloadedEvent;
import com.amazon.avod.media.VideoResolution.ResolutionBand;
import com.amazon.avod.media.downloadservice.DownloadStatistics;
import com.amazon.avod.media.events.MediaEventReporter;
import com.amazon.avod.media.playback.ContentType;
import com.amazon.avod.pmet.ContentTypePivot;
import com.amazon.avod.pmet.PlaybackPmetMetric;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.PlaybackPmetReportingConfig;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.eventbus.Subscribe;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import static com.amazon.avod.media.VideoResolution.getResolutionBand;
import static com.google.common.base.Preconditions.checkNotNull;

/**
 * A {@link MediaEventReporter} implementation to report acquisition related metrics to PMET servers using
 * {@link PlaybackPmetMetricReporter}
 *
 * <p/>
 * The following metrics are reported:
 * Fragment Download Time : Extracted from {@link ContentEventFragmentDownloaded}
 * Fragment Video Resolution : Extracted from {@link ContentEventFragmentDownloaded}
 * Manifest Download Time : Extracted from {@link NewContentDownloadedEvent} and {@link DownloadStatistics}
 */
public class PmetAcquisitionEventListener implements MediaEventReporter {
    /**
     * The bus that initialize subscribes this object to and terminate unsubscribes it from.
     */
    private final ContentManagementEventBus mEventBus;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;

    /**
     * The flags are copied from the config when the object is built, so a later config change does
     * not affect an instance that already exists.
     */
    private final boolean mIsFragmentDownloadPmetReportingEnabled;
    private final boolean mIsFragmentQualityPmetReportingEnabled;
    private final boolean mIsManifestDownloadPmetReportingEnabled;
    /**
     * toMillis truncates toward zero, so 1,999,999 ns is reported as 1 ms.
     */
    private final TimeUnit mNanoConverter = TimeUnit.NANOSECONDS;

    /**
     * Production path, which uses the process-wide reporter and reporting config.
     */
    public PmetAcquisitionEventListener(@Nonnull final ContentManagementEventBus eventBus) {
        this(eventBus, PlaybackPmetMetricReporter.getInstance(), PlaybackPmetReportingConfig.getInstance());
    }

    @VisibleForTesting
    PmetAcquisitionEventListener(@Nonnull final ContentManagementEventBus eventBus,
                                 @Nonnull final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                                 @Nonnull final PlaybackPmetReportingConfig configValue) {
        // A null argument fails here with a NullPointerException instead of failing later inside a
        // handler.
        mEventBus = checkNotNull(eventBus, "eventBus");
        mPlaybackPmetMetricReporter = checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");

        checkNotNull(configValue, "playbackPmetReportingConfig");
        mIsFragmentDownloadPmetReportingEnabled = configValue.isFragmentDownloadPmetReportingEnabled();
        mIsFragmentQualityPmetReportingEnabled = configValue.isFragmentQualityPmetReportingEnabled();
        mIsManifestDownloadPmetReportingEnabled = configValue.isManifestDownloadPmetReportingEnabled();
    }

    /**
     * The DASH check also matches URLs with a query string, for example "/live/x.mpd?t=1" through
     * ".mpd?". The Smooth Streaming check only looks at the suffix.
     */
    private boolean isManifestUrl(@Nonnull final String url) {
        return (url.endsWith(".mpd") || url.contains(".mpd?") ||    // DASH manifest
                url.endsWith(".ism") || url.endsWith(".ism?"));     // Smooth Streaming manifest

    }

    @Override
    public void initialize() {
        mEventBus.registerEventBusHandler(this);
    }

    @Override
    public void terminate() {
        mEventBus.unregisterEventBusHandler(this);
    }

    @Subscribe
    public void handleFragmentDownloadedEvent(final ContentEventFragmentDownloaded fragmentDownloadedEvent) {
        final FragmentInformationHolder fragmentInformationHolder = fragmentDownloadedEvent.getFragmentInformationHolder();

        // The content URL must be present because its CDN name and origin are used as pivots
        // below. Non-live content is never reported.
        if (fragmentInformationHolder.getContentUrl() == null
                || !ContentType.isLive(fragmentDownloadedEvent.getContentType())) {
            return;
        }

        // Fragments that are neither audio nor video are dropped before any metric is sent.
        if (!fragmentInformationHolder.isAudio() && !fragmentInformationHolder.isVideo()) {
            return;
        }

        final String cdnName = fragmentInformationHolder.getContentUrl().getCdnName();
        final String origin = fragmentInformationHolder.getContentUrl().getOrigin();

        // Timer metric
        if (mIsFragmentDownloadPmetReportingEnabled) {
            // Stream type : Audio, Video or Text
            final StreamType streamType = fragmentInformationHolder.getStreamType();
            // For example, 250,000,000 ns to the first byte becomes 250 ms.
            long timeToFirstByteInMillis = mNanoConverter.toMillis(fragmentDownloadedEvent.getTimeToTheFirstByteInNanos());

            // The stream type name is used as the sub-metric, so audio and video timings are
            // reported separately under the same metric.
            mPlaybackPmetMetricReporter.reportTimerMetric(PlaybackPmetMetric.FRAGMENT_DOWNLOAD,
                    streamType.name(),
                    timeToFirstByteInMillis,
                    ContentTypePivot.LIVE, cdnName, origin, fragmentDownloadedEvent.getTitleId());
        }

        // Counter metric
        if (mIsFragmentQualityPmetReportingEnabled && fragmentInformationHolder.isVideo()) {
            // The band is derived from the fragment's width, height and display aspect ratio.
            // Audio fragments never reach this point because of the isVideo check.
            final ResolutionBand resolutionBand = getResolutionBand(fragmentInformationHolder.getWidth(),
                    fragmentInformationHolder.getHeight(),
                    fragmentInformationHolder.getDisplayAspectRatio());

            mPlaybackPmetMetricReporter.reportLivePlaybackFragmentQuality(resolutionBand, cdnName, origin, fragmentDownloadedEvent.getTitleId());
        }
    }

    @Subscribe
    public void handleNewContentDownloadedEvent(final NewContentDownloadedEvent newContentDownloadedEvent) {
        // The flag is checked first, so when manifest reporting is off the URL is never read.
        if (!mIsManifestDownloadPmetReportingEnabled) {
            return;
        }

        final String url = newContentDownloadedEvent.getContentUrl().getUrl();

        // Any download whose URL fails the manifest pattern, or that is not live content, is
        // ignored.
        if (!isManifestUrl(url) || !ContentType.isLive(newContentDownloadedEvent.getContentType())) {
            return;
        }

        final DownloadStatistics downloadStatistics = newContentDownloadedEvent.getDownloadStatistics();
        final String cdnName = newContentDownloadedEvent.getContentUrl().getCdnName();
        final String origin = newContentDownloadedEvent.getContentUrl().getOrigin();

        // Both durations come from the same DownloadStatistics and are truncated to whole
        // milliseconds.
        long latencyInMillis = mNanoConverter.toMillis(downloadStatistics.getLatencyInNanos());
        long totalTimeInMillis = mNanoConverter.toMillis(downloadStatistics.getTotalTimeInNanos());

        // Timer metric
        // Time taken to receive the very first byte of the manifest
        mPlaybackPmetMetricReporter.reportTimerMetric(PlaybackPmetMetric.MANIFEST_DOWNLOAD,
                null,
                latencyInMillis,
                ContentTypePivot.LIVE,
                cdnName,
                origin,
                newContentDownloadedEvent.getTitleId());

        // Total time taken to download a live manifest
        mPlaybackPmetMetricReporter.reportTimerMetric(PlaybackPmetMetric.MANIFEST_DOWNLOAD,
                "Total",
                totalTimeInMillis,
                ContentTypePivot.LIVE,
                cdnName,
                origin,
                newContentDownloadedEvent.getTitleId());
    }
}

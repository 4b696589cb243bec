package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.playback.event.PlaybackEvent;

import java.util.TreeSet;

/**
 * Aggregated playback internal state and generate data for downloaded fragments
 * to populate the UI elements on Diagnostic UI.
 */
public interface DiagnosticDataCollector {
    /**
     * Initialize the data collector to listen to data events posted by the ContentEventBus
     *
     * @param eventBus - The content event bus.
     * @param context - The context from which data will be pulled.
     */
    void initialize(EventDispatcher eventBus, ContentSessionContext context);

    /**
     * Clear and shut down the diagnostic data collector.
     */
    void shutdown();

    /**
     * @return a queued playback event
     */
    PlaybackEvent getQueuedPlaybackEvent();

    /**
     * Implementations may return their live internal sets rather than copies.
     */
    TreeSet<DiagnosticDataPoint> getDiagnosticDataPoints();

    TreeSet<ErrorDataPoint> getErrorDataPoints();

    TreeSet<BufferingDataPoint> getBufferingDataPoints();

    /**
     * Points for each manifest refresh, one for each event time stamp.
     */
    TreeSet<ManifestRefreshDataPoint> getManifestRefreshDataPoints();

    TreeSet<CdnSwitchedDataPoint> getCdnSwitchedDataPoints();

    TreeSet<QualityScoreDataPoint> getQualityScoreDataPoints();

    TreeSet<AggregatedDataPoint> getAggregatedDataPoints();

    long getPlayHeadInNanos();

    String getPeriodId();

    double getFramesPerSecond();

    String getDrmScheme();

    String getRendererScheme();

    int getLastVideoBitrate();

    int getLastAudioBitrate();

    int getVideoQualityCount();

    int getAudioQualityCount();

    /**
     * The number of buffering stalls counted so far.
     */
    int getBufferingCount();

    int getTotalDecoderDroppedCount();

    int getTotalRendererDroppedCount();

    ContentSessionContext getContext();

    /**
     * The quality score playback aims for, used to scale quality score charts.
     */
    double getMaxQualityScore();

    VideoFragmentQualityCounter getVideoFragmentQualityCounter();

    /**
     * @param diagnosticUpdateListener listener which will be notified of diagnostic state changes
     *
     */
    void registerDiagnosticUpdateListener(DiagnosticUpdateListener diagnosticUpdateListener);

    /**
     * @param diagnosticUpdateListener will be removed from the set of registered listeners
     */
    void unregisterDiagnosticUpdateListener(DiagnosticUpdateListener diagnosticUpdateListener);
}

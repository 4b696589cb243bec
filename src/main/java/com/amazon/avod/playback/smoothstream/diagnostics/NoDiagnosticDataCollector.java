/*
 * Implements DiagnosticDataCollector as a collector that records nothing. initialize and shutdown
 * do nothing, listener registration is ignored, and every query answers with a fixed value.
 * Counts, rates, bitrates and the play head report zero, while strings, the context, the quality
 * counter and the queued event report null. Four sorted-set queries return a fresh empty TreeSet,
 * but the aggregated, CDN-switched and manifest-refresh queries return null, so callers meet both
 * shapes.
 */
package com.amazon.avod.playback.smoothstream.diagnostics;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.media.framework.event.EventDispatcher;
import com.amazon.avod.playback.event.PlaybackEvent;
import com.google.common.collect.Sets;

import java.util.TreeSet;

import javax.annotation.Nonnull;

class NoDiagnosticDataCollector implements DiagnosticDataCollector {

    /**
     * Keeps no reference to the dispatcher or the context, which is why getContext returns null.
     */
    @Override
    public void initialize(@Nonnull EventDispatcher dispatcher, @Nonnull ContentSessionContext context) {
    }

    @Override
    public void shutdown() {
    }

    /**
     * Every numeric query here answers zero, so totals and averages built from this collector stay
     * at zero.
     */
    @Override
    public int getTotalRendererDroppedCount() {
        return 0;
    }

    @Override
    public int getTotalDecoderDroppedCount() {
        return 0;
    }

    @Override
    public double getMaxQualityScore() {
        return 0;
    }

    @Override
    public long getPlayHeadInNanos() {
        return 0;
    }

    @Override
    public int getVideoQualityCount() {
        return 0;
    }

    @Override
    public int getAudioQualityCount() {
        return 0;
    }

    @Override
    public int getBufferingCount() {
        return 0;
    }

    @Override
    public double getFramesPerSecond() {
        return 0;
    }

    @Override
    public int getLastVideoBitrate() {
        return 0;
    }

    @Override
    public int getLastAudioBitrate() {
        return 0;
    }

    @Override
    public String getPeriodId() {
        return null;
    }

    @Override
    public ContentSessionContext getContext() {
        return null;
    }

    /**
     * A new empty set is built on every call, so anything a caller adds to it is not seen by later
     * calls.
     */
    @Override
    public TreeSet<ErrorDataPoint> getErrorDataPoints() {
        return Sets.newTreeSet();
    }

    @Override
    public TreeSet<DiagnosticDataPoint> getDiagnosticDataPoints() {
        return Sets.newTreeSet();
    }

    /**
     * Unlike the error, diagnostic, buffering and quality-score queries, this one and the next two
     * return null rather than an empty set.
     */
    @Override
    public TreeSet<AggregatedDataPoint> getAggregatedDataPoints() {
        return null;
    }

    @Override
    public TreeSet<CdnSwitchedDataPoint> getCdnSwitchedDataPoints() {
        return null;
    }

    @Override
    public TreeSet<ManifestRefreshDataPoint> getManifestRefreshDataPoints() {
        return null;
    }

    @Override
    public TreeSet<BufferingDataPoint> getBufferingDataPoints() {
        return Sets.newTreeSet();
    }

    @Override
    public TreeSet<QualityScoreDataPoint> getQualityScoreDataPoints() {
        return Sets.newTreeSet();
    }

    @Override
    public VideoFragmentQualityCounter getVideoFragmentQualityCounter() {
        return null;
    }

    @Override
    public String getRendererScheme() {
        return null;
    }

    @Override
    public String getDrmScheme() {
        return null;
    }

    @Override
    public PlaybackEvent getQueuedPlaybackEvent() {
        return null;
    }

    /**
     * No listener list is kept, so a listener registered here is never notified.
     */
    @Override
    public void registerDiagnosticUpdateListener(@Nonnull DiagnosticUpdateListener diagnosticUpdateListener) {
    }

    @Override
    public void unregisterDiagnosticUpdateListener(@Nonnull DiagnosticUpdateListener diagnosticUpdateListener) {
    }
}

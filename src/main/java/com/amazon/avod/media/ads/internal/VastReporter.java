package com.amazon.avod.media.ads.internal;

import com.amazon.avod.content.event.AuxCacheKeyEvent;
import com.amazon.avod.content.event.ManifestFetchedEvent;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDiagnosticsReporter;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.playback.event.AdPlanFetchedEvent;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.pmet.ServerInsertedStreamPmetMetrics;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticEvent;
import com.amazon.avod.qos.reporter.AloysiusDiagnosticsState;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;

import java.util.Locale;

/**
 * Reporter for VAST events.
 *
 * This reporter expects three events to be received: AdPlanFetchedEvent, AuxCacheKeyEvent and ManifestFetchedEvent.
 * Each received event will have its state recorded and then the method checkVastState will be invoked. This will
 * check if all the information has been received and if so report the details.
 */
public class VastReporter {

    private final PlaybackEventReporter mReporter;
    private final AloysiusDiagnosticsReporter mAloysiusDiagnosticsReporter;
    private final PlaybackPmetMetricReporter mPmetMetricReporter;
    private final boolean mIsSSAIEnabled;
    private final boolean mIsVastReportingEnabled;

    //Object used to check if all the required event have been received.
    private Boolean mHasAdPlan, mHasAuxKey, mHasStitchedManifest;

    public VastReporter(final boolean isSSAIEnabled,
                        final boolean isVastReportingEnabled,
                        final PlaybackEventReporter playbackEventReporter,
                        final AloysiusDiagnosticsReporter aloysiusDiagnosticsReporter,
                        final PlaybackPmetMetricReporter pmetMetricReporter) {
        mIsSSAIEnabled = isSSAIEnabled;
        mIsVastReportingEnabled = isVastReportingEnabled;
        mReporter = Preconditions.checkNotNull(playbackEventReporter, "reporter");
        // This reporter may be null, and every use of it checks for that.
        mAloysiusDiagnosticsReporter = aloysiusDiagnosticsReporter;
        mPmetMetricReporter = Preconditions.checkNotNull(pmetMetricReporter, "PmetMetricReporter");
    }

    //Check if we've already received the events from AdPlanFetchedEvent, AuxCacheKeyEvent and ManifestFetchedEvent.
    //If all have been received, report the ad session metadata.
    private void checkVastState() {
        // A null flag means that event has not arrived yet. The events can come in any order, so
        // the report waits until all three have set their flag.
        if (mHasAdPlan != null && mHasStitchedManifest != null && mHasAuxKey != null) {
            //All the relevant information has been received so log the event to the diagnostic report.
            if (!mIsVastReportingEnabled) {
                // The flags stay set, so every later event repeats this check and returns here
                // again without reporting.
                return;
            }
            //Report a mismatch between the ad plan, the aux cache key and the manifest.
            if (!mHasAdPlan.equals(mHasStitchedManifest) || !mHasAdPlan.equals(mHasAuxKey)) {
                mReporter.reportError("ServerInsertedAdMismatch", "VastMismatch", null);
                mPmetMetricReporter.reportServerInsertedStreamMetrics(ServerInsertedStreamPmetMetrics.VAST_MISMATCH);
                if (mAloysiusDiagnosticsReporter != null) {
                    final AloysiusDiagnosticEvent aloysiusDiagnosticEvent = new AloysiusDiagnosticEvent("VastMismatch", "VastMismatch", AloysiusDiagnosticsState.Discrete);
                    mAloysiusDiagnosticsReporter.handleDiagnosticsEvent(aloysiusDiagnosticEvent);
                }
            }

            // For example, SSAI with ad breaks, an aux key and a stitched manifest produces
            // "ssai_ads_enabled_aux_key_enabled_manifest_stitched".
            final String value = String.format(
                    Locale.US,
                    "%s_%s_%s_%s",
                    mIsSSAIEnabled ? "ssai" : "csai",
                    mHasAdPlan ? "ads_enabled" : "ads_disabled",
                    mHasAuxKey ? "aux_key_enabled" : "aux_key_disabled",
                    mHasStitchedManifest ? "manifest_stitched" : "manifest_unstitched");
            mReporter.reportMetric(
                    "AdEvent", "AdSessionMetaData",
                    null, value, null);
            // Once all three flags are set, any further event of these types reports everything
            // again.
            mPmetMetricReporter.reportServerInsertedStreamMetrics(mIsSSAIEnabled ? ServerInsertedStreamPmetMetrics.SSAI : ServerInsertedStreamPmetMetrics.CSAI);
            if (mAloysiusDiagnosticsReporter != null) {
                final AloysiusDiagnosticEvent adSessionMetaData = new AloysiusDiagnosticEvent("AdSessionMetadata", value, AloysiusDiagnosticsState.Discrete);
                mAloysiusDiagnosticsReporter.handleDiagnosticsEvent(adSessionMetaData);
            }
        }
    }

    @Subscribe
    public void handleAdPlanFetchedEvent(final AdPlanFetchedEvent event) {
        // A plan with no breaks counts as having no ads.
        mHasAdPlan = !(event.getAdPlan().getBreaks().isEmpty());
        checkVastState();
    }

    @Subscribe
    public void handleAuxCacheKeyEvent(final AuxCacheKeyEvent event) {
        mHasAuxKey = event.hasAuxCacheKey();
        checkVastState();
    }

    @Subscribe
    public void handleManifestFetchedEvent(final ManifestFetchedEvent event) {
        mHasStitchedManifest = event.getManifest().hasStitchedAds();
        checkVastState();
    }
}

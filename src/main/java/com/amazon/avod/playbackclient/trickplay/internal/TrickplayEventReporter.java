/*
 * Turns the outcome of a trickplay load into metric events. The constructor snapshots reporting
 * flags from TrickplayEventReporterConfig. bindEventReporter must be called before
 * reportTrickplayUnavailable, which validates its inputs, maps the PluginLoadStatus to a Result,
 * and reports plugin availability. For a FAILED result it also sends a plugin error whose note
 * comes from TrickplayEventDataBuilder.
 */
package com.amazon.avod.playbackclient.trickplay.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.download.plugin.PluginLoadStatus;
import com.amazon.avod.media.download.plugin.reporting.PluginErrorType;
import com.amazon.avod.media.playback.reporting.aloysius.AloysiusDiagnosticsReporter;
import com.amazon.avod.media.playback.reporting.aloysius.PlaybackMediaEventReporters;
import com.amazon.avod.playbackclient.reporting.MetricEventReporter;
import com.amazon.avod.playbackclient.trickplay.download.TrickplayLoadingResponse;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.Throwables2;
import com.google.common.base.MoreObjects;
import com.google.common.base.Preconditions;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * This class provides methods for metrics related to the trickplay scrubbing events.
 */
public class TrickplayEventReporter {

    private final TrickplayEventDataBuilder mBuilder;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;

    /**
     * These flags are copied once at construction, so later configuration changes are not seen by
     * an existing instance.
     */
    private final boolean mReportToQos;
    private final boolean mReportToPmet;
    private final boolean mReportToAloysius;
    private final boolean mReportImageLatencyToPmet;
    private final boolean mReportImageFidelityToPmet;
    private final boolean mReportImageUpdateFailurePctToPmet;
    private final boolean mReportSyeNumImageQualityFlipToPmet;
    private final boolean mReportSyeAvgImageWidthToPmet;
    private final boolean mReportScrubbingDurationToPmet;
    private final boolean mReportPlaybackPositionChangeToPmet;
    private final boolean mReportTimeToFirstSeekToPmet;

    /**
     * Null until bindEventReporter is called; validateInputsAndState rejects reporting before that
     * point.
     */
    private MetricEventReporter mEventReporter;
    /**
     * Set by bindAloysiusReporters from the diagnostics reporter of the bundle passed in.
     */
    private AloysiusDiagnosticsReporter mAloysiusDiagnosticsReporter;

    /**
     * Public constructor for TrickplayEventReporter.
     * @param dataBuilder The builder that will be used to add metadata to events for trickplay.
     */
    public TrickplayEventReporter(@Nonnull TrickplayEventDataBuilder dataBuilder) {
        mBuilder = dataBuilder;
        mPlaybackPmetMetricReporter = PlaybackPmetMetricReporter.getInstance();

        final TrickplayEventReporterConfig instance = TrickplayEventReporterConfig.getInstance();
        mReportToQos = instance.shouldReportToQos();
        mReportToPmet = instance.shouldReportToPmet();
        mReportToAloysius = instance.shouldReportToAloysius();
        mReportImageLatencyToPmet = instance.shouldReportImageLatencyToPmet();
        mReportImageFidelityToPmet = instance.shouldReportImageFidelityToPmet();
        mReportImageUpdateFailurePctToPmet = instance.shouldReportImageUpdateFailurePctToPmet();
        mReportSyeNumImageQualityFlipToPmet = instance.shouldReportSyeNumImageQualityFlipToPmet();
        mReportSyeAvgImageWidthToPmet = instance.shouldReportSyeAvgImageWidthToPmet();
        mReportScrubbingDurationToPmet = instance.shouldReportScrubbingDurationToPmet();
        mReportPlaybackPositionChangeToPmet = instance.shouldReportPlaybackPositionChangeToPmet();
        mReportTimeToFirstSeekToPmet = instance.shouldReportTimeToFirstSeekToPmet();
    }

    /**
     * Callers must pass a CANCELLED status, otherwise checkArgument throws
     * IllegalArgumentException.
     */
    private static Result determineCancelledResult(final PluginLoadStatus loadStat) {
        Preconditions.checkArgument(loadStat.getStatus() == PluginLoadStatus.Status.CANCELLED);

        final PluginLoadStatus.CancellationReason reason = loadStat.getCancellationReason();
        // A null reason throws NullPointerException at this switch, since Java switches on enums
        // dereference the value.
        switch (reason) {
            case CONTENT_UNAVAILABLE:
            case DISABLED_BY_USER:
            case DISABLED_FROM_SERVER:
            case NOT_APPLICABLE:
                return Result.CANCELLED;
            // Losing the data connection counts as a failure, not as a deliberate cancellation.
            case NO_DATA_CONNECTION:
                return Result.FAILED;
            // Any other reason goes through Throwables2.propagateIfWeakMode; if that call returns,
            // the load is treated as FAILED.
            default: {
                Throwables2.propagateIfWeakMode(
                        "Trickplay",
                        String.format(Locale.US, "Unsupported cancellation reason found: %s.", reason));
                return Result.FAILED;
            }
        }
    }

    @Nonnull
    private static Result determineResult(@Nonnull final PluginLoadStatus loadStatus) {
        // ERRORED maps to FAILED, LOADED to SUCCEEDED, and CANCELLED depends on its reason. Any
        // other status maps to FAILED, so UNKNOWN is never produced here.
        if (loadStatus.getStatus() == PluginLoadStatus.Status.ERRORED) {
            return Result.FAILED;
        } else if (loadStatus.getStatus() == PluginLoadStatus.Status.LOADED) {
            return Result.SUCCEEDED;
        } else if (loadStatus.getStatus() == PluginLoadStatus.Status.CANCELLED) {
            return determineCancelledResult(loadStatus);
        } else {
            return Result.FAILED;
        }
    }

    /**
     * Logs a warning and sends a plugin error under the name "TrickPlay", carrying the same note
     * that reportLoadedMetric builds.
     */
    private void reportFailure(@Nonnull final TrickplayLoadingResponse response,
                               @Nonnull final PluginErrorType eventDate,
                               @Nonnull final String errorMessage) {
        final String note = mBuilder.createNote(response);
        DLog.warnf("Trickplay data failed to load: [%s (%s)]", errorMessage, note);
        mEventReporter.reportPluginError("TrickPlay", eventDate, errorMessage, note);
    }

    /**
     * Availability is true only for a LOADED status, and a download success is sent only for
     * SUCCEEDED. When called from reportTrickplayUnavailable, availability is therefore false and
     * no success is sent.
     */
    private void reportLoadedMetric(@Nonnull final TrickplayLoadingResponse response,
                                    @Nonnull final TimeSpan downloadTime,
                                    @Nonnull final TrickplayEventReporter.Result result) {
        final String note = mBuilder.createNote(response);
        DLog.logf("Sending note: [%s (%s)]", result, note);
        final PluginLoadStatus loadingStatus = response.getLoadingStatus();

        final boolean loaded = loadingStatus.getStatus() == PluginLoadStatus.Status.LOADED;
        mEventReporter.reportPluginAvailability("TrickPlay", loaded);
        if (result == TrickplayEventReporter.Result.SUCCEEDED) {
            mEventReporter.reportPluginDownloadSuccessful("TrickPlay", downloadTime, note);
        }
    }

    /**
     * The null checks come before the state check, so a null argument raises NullPointerException
     * even when no reporter is bound.
     */
    private void validateInputsAndState(@Nonnull final TrickplayLoadingResponse response,
                                        @Nonnull final TimeSpan downloadTime) {
        Preconditions.checkNotNull(response, "response");
        Preconditions.checkNotNull(downloadTime, "downloadTime");
        Preconditions.checkState(
                mEventReporter != null,
                "Event reporter must be bound first to report this event.");
    }

    /**
     * Setter method used to bind.
     * @param aloysiusPlaybackMediatorEventReporters The reporter to be used to send events to Aloysius.
     */
    public void bindAloysiusReporters(@Nonnull final PlaybackMediaEventReporters aloysiusPlaybackMediatorEventReporters) {
        // Only the diagnostics reporter from the bundle is kept.
        mAloysiusDiagnosticsReporter = Preconditions.checkNotNull(aloysiusPlaybackMediatorEventReporters, "aloysiusReporters")
                .getDiagnosticsReporter();
    }

    /**
     * Sets the reporter used when sending trickplay events.
     * @param eventReporter The reporter to use to send trickplay events.
     */
    public void bindEventReporter(@Nonnull final MetricEventReporter eventReporter) {
        mEventReporter = Preconditions.checkNotNull(eventReporter, "pluginReporter");
    }

    /**
     * Report that trickplay data could not be loaded.
     *
     * @param response The response from the loading
     * @param downloadTime The duration over which the loading operation occurred.
     * @throws IllegalStateException Thrown if the event reporter has not been bound.
     */
    public void reportTrickplayUnavailable(@Nonnull final TrickplayLoadingResponse response,
                                           @Nonnull final TimeSpan downloadTime)
            throws NullPointerException, IllegalStateException {

        // Validation runs first, so nothing is read from the response and nothing is reported when
        // its preconditions fail.
        validateInputsAndState(response, downloadTime);

        final PluginLoadStatus loadingStatus = response.getLoadingStatus();
        // LOADED responses are rejected with IllegalArgumentException; this method only covers
        // loads that did not succeed.
        Preconditions.checkArgument(loadingStatus.getStatus() != PluginLoadStatus.Status.LOADED);

        TrickplayEventReporter.Result result = determineResult(loadingStatus);
        // With LOADED excluded, determineResult can return only FAILED or CANCELLED, so this check
        // guards against later changes to that mapping.
        Preconditions.checkState(
                result == TrickplayEventReporter.Result.FAILED
                        || result == TrickplayEventReporter.Result.CANCELLED,
                "Unexpected result: %s",
                result);

        // Availability is reported for both cancelled and failed loads, and before any error
        // event.
        reportLoadedMetric(response, downloadTime, result);
        if (result == TrickplayEventReporter.Result.FAILED) {
            PluginErrorType errorType = loadingStatus.getErrorType();

            // The error type can be null, for example for a CANCELLED status with
            // NO_DATA_CONNECTION, so RUNTIME is used in its place.
            reportFailure(response,
                    MoreObjects.firstNonNull(errorType, PluginErrorType.RUNTIME),
                    "Trickplay manifest could not be loaded.");
        }
    }

    /**
     * An enumeration that describes the result of trickplay events.
     */
    public enum Result {
        /**
         * determineResult never returns this value.
         */
        UNKNOWN,
        CANCELLED,
        FAILED,
        SUCCEEDED
    }

}

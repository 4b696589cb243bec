/*
 * Checks a refreshed live manifest against the one downloaded before it, and detects refreshes
 * that bring no new fragments (stale manifests). The public validate walks each previous stream
 * index, finds its counterpart in the current manifest (video by type, audio by FourCC and
 * language) and runs the private validate. That method aligns both period lists at their first
 * shared period id, then checks ids, index bounds and time gaps pair by pair. Each failure goes
 * through throwInvalidOperationException, which only logs WARN cases and counts, reports and
 * throws the rest. The error counter, stale stopwatch and stale count persist across calls, so one
 * instance must see successive refreshes in order.
 */
package com.amazon.avod.content.smoothstream.manifest;

import amazon.android.config.ConfigurationValue;

import android.util.Pair;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionType;
import com.amazon.avod.content.PlayableContent;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.content.event.RetriableServiceErrorEvent;
import com.amazon.avod.content.event.StaleManifestErrorEvent;
import com.amazon.avod.content.smoothstream.PeriodAwareStreamIndex;
import com.amazon.avod.content.smoothstream.manifest.PeriodView.Period;
import com.amazon.avod.content.urlvending.ContentUrl;
import com.amazon.avod.media.events.AloysiusConfig;
import com.amazon.avod.media.framework.config.MediaConfigBase;
import com.amazon.avod.media.playback.VideoSpecification;
import com.amazon.avod.playback.PlaybackEventReporter;
import com.amazon.avod.pmet.PlaybackPmetMetricReporter;
import com.amazon.avod.qos.metadata.QOSEventName;
import com.amazon.avod.threading.Tickers;
import com.amazon.avod.util.DLog;
import com.google.common.base.Joiner;
import com.google.common.base.Stopwatch;
import com.google.common.collect.Lists;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkNotNull;

/**
 * A manifest validator class.
 *
 * Given the previously downloaded manifest and the refreshed one, this class compares the
 * periods of their stream indexes. It assumes that the one downloaded more recently has the
 * info we downloaded previously plus a bit more.
 *
 * Example of common checks:
 * 1. Same period is present on both manifests
 * 2. Both manifests intersect, and the periods of the refreshed manifest start and end
 *    where the previous ones did.
 * 3. etc.
 */
public class RefreshableManifestValidator {
    /** Used to report manifest period errors. */
    private final PlaybackEventReporter mPlaybackEventReporter;
    /**
     * Feature flags and thresholds, queried at each check rather than copied at construction.
     */
    private final RefreshableManifestValidatorConfig mConfig;
    /**
     * Number of ERROR or FATAL failures since the last reset. It grows by one per throw. It is
     * cleared only when a validation pass completes without an exception escaping, so with
     * throwing enabled it keeps climbing across consecutive bad refreshes.
     */
    private int mErrorCounter;
    /**
     * Measures how long the manifest has stayed stale. It is started on the first stale refresh of
     * a run and reset by the first non-stale one.
     */
    private final Stopwatch mStopwatch;
    /**
     * Number of stale refreshes in a row, reset to zero by any non-stale refresh; the first stale
     * refresh sets it to 1.
     */
    private int mConsecutiveStaleManifestCount;
    private final ContentManagementEventBus mContentManagementEventBus;
    private final VideoSpecification mVideoSpecification;
    private final PlaybackPmetMetricReporter mPlaybackPmetMetricReporter;
    /**
     * Only consulted on refreshes that are not stale, and only when near-stale detection is
     * enabled.
     */
    private final NearStaleManifestWatchDog mNearStaleManifestWatchDog;
    /**
     * Decides whether a stale manifest also posts a RetriableServiceErrorEvent besides being
     * thrown.
     */
    private final boolean mShouldReportRetriableManifestErrorToAloysius;

    /**
     * Convenience constructor that wires the singleton config and PMET reporter, an unstarted
     * stopwatch on the Android ticker, and a new watchdog whose window comes from the config's
     * windowSizeInMillis.
     */
    public RefreshableManifestValidator(@Nonnull final PlaybackEventReporter playbackEventReporter,
                                        @Nonnull final ContentManagementEventBus contentManagementEventBus,
                                        @Nonnull final VideoSpecification videoSpecification) {
        this(playbackEventReporter,
                RefreshableManifestValidatorConfig.getInstance(),
                videoSpecification,
                contentManagementEventBus,
                PlaybackPmetMetricReporter.getInstance(),
                new NearStaleManifestWatchDog(playbackEventReporter,
                        videoSpecification,
                        RefreshableManifestValidatorConfig.getInstance().getWindowSizeInMillis(),
                        contentManagementEventBus,
                        AloysiusConfig.getInstance().shouldReportRetriableManifestError()),
                Stopwatch.createUnstarted(Tickers.androidTicker()),
                AloysiusConfig.getInstance().shouldReportRetriableManifestError());
    }

    /**
     * Full constructor taking every collaborator explicitly; every argument except the boolean is
     * null-checked and fails fast with the parameter name.
     */
    public RefreshableManifestValidator(@Nonnull final PlaybackEventReporter playbackEventReporter,
                                 @Nonnull final RefreshableManifestValidatorConfig config,
                                 @Nonnull final VideoSpecification videoSpecification,
                                 @Nonnull final ContentManagementEventBus contentManagementEventBus,
                                 @Nonnull final PlaybackPmetMetricReporter playbackPmetMetricReporter,
                                 @Nonnull final NearStaleManifestWatchDog nearStaleManifestWatchDog,
                                 @Nonnull final Stopwatch stopwatch,
                                 final boolean shouldReportRetriableManifestErrorToAloysius) {
        mPlaybackEventReporter = checkNotNull(playbackEventReporter, "playbackEventReporter");
        mConfig = checkNotNull(config, "config");
        mStopwatch = checkNotNull(stopwatch, "stopwatch");
        mContentManagementEventBus = checkNotNull(contentManagementEventBus, "contentManagementEventBus");
        mVideoSpecification = checkNotNull(videoSpecification, "videoSpecification");
        mPlaybackPmetMetricReporter = checkNotNull(playbackPmetMetricReporter, "playbackPmetMetricReporter");
        mNearStaleManifestWatchDog = checkNotNull(nearStaleManifestWatchDog, "nearStaleManifestWatchDog");
        mShouldReportRetriableManifestErrorToAloysius = shouldReportRetriableManifestErrorToAloysius;
    }

    /**
     * Compares the periods of one stream index across refreshes. Example: previous periods [A,B,C]
     * and current [B,C,D] intersect at (1,0), so B and C are paired, C may have grown as the last
     * previous period, and D only gets the gap check against C in the trailing loop. Any
     * ERROR-level mismatch aborts the rest of this stream.
     */
    private void validate(@Nonnull final StreamIndex previousIndex,
                          @Nonnull final StreamIndex currentIndex) throws ContentException {
        // The id is built from the previous index and used as the suffix of every error type
        // reported for this stream.
        final String streamIndexId = createStreamIndexId(previousIndex);
        DLog.devf("validating a new manifest, streamIndexId: %s", streamIndexId);

        // An index that is not period aware yields an empty list; with no shared period the
        // intersection check below then fails with NO_INTERSECTION_STALE_MANIFEST at ERROR level.
        final List<Period> previousPeriods = getPeriods(previousIndex);
        final List<Period> currentPeriods = getPeriods(currentIndex);

        // Never null past this call, because both no-intersection cases are ERROR or FATAL and
        // therefore throw.
        final Pair<Integer, Integer> intersectionIndex =
                checkPeriodIntersections(previousPeriods, currentPeriods, streamIndexId);

        // Periods before the shared one are skipped on both sides, so periods that dropped off the
        // front of the window or were prepended are not compared.
        final Iterator<Period> prevIterator = createSubListIterator(previousPeriods, intersectionIndex.first);
        final Iterator<Period> currentIterator = createSubListIterator(currentPeriods, intersectionIndex.second);

        // Only the first aligned pair gets the looser lower-bound check; prevPeriod starts null so
        // that pair gets no gap check.
        boolean isFirstPeriod = true;
        Period prevPeriod = null;
        // The loop is driven by the previous list, so extra trailing current periods are left for
        // the loop after it.
        while (prevIterator.hasNext()) {
            final Period prev = prevIterator.next();

            // First of all, make sure both manifests have the same number of periods.
            if (!currentIterator.hasNext()) {
                // ERROR level always throws, so the next() call below is never reached on an
                // exhausted iterator.
                throwInvalidOperationException(
                    String.format(Locale.US, "current manifest has less periods than the previous one, " +
                                             "streamIndexId: %s, missing period: %s, previous periods: %s, current periods: %s",
                        streamIndexId, prev.getId(), Joiner.on(",").join(getPeriodIds(previousPeriods)).toString(),
                        Joiner.on(",").join(getPeriodIds(currentPeriods)).toString()),
                        createErrorType("CURRENT_HAS_LESS_PERIODS", streamIndexId),
                        ErrorLevel.ERROR);
            }
            // Pairing is positional from the intersection onward, so one inserted or removed
            // period in the current list shifts all later pairs and fails the id check.
            final Period current = currentIterator.next();

            // Any id mismatch after the intersection point is treated as a period missing from the
            // refreshed manifest.
            if (!prev.getId().equals(current.getId())) {
                throwInvalidOperationException(
                    String.format(Locale.US, "missing period on the refreshed version, " +
                            "streamIndexId: %s, previous period: %s", streamIndexId, prev.getId()),
                        createErrorType("CURRENT_MISSING_PERIOD", streamIndexId),
                        ErrorLevel.ERROR);
            }

            // Make sure start index matches between the very first period. Any other period should
            // then match as expected.
            checkPeriodsLowerBound(prev, current, isFirstPeriod, streamIndexId);

            // Make sure end index matches. The only period that we allow not to match is the last
            // one, since this one could still be an ongoing period.
            checkPeriodsUpperBound(prev, current, !prevIterator.hasNext(), streamIndexId);

            // Validate time gap
            prevPeriod = checkTimeGapAcrossPeriods(prevPeriod, current, streamIndexId);

            // Cleared after the first pair so every later pair must match start indexes exactly.
            isFirstPeriod = false;
        }

        // Even though we already validated that the number of periods matches, let's
        // validate for the time gap across the rest of the periods that haven't been validated yet
        while (currentIterator.hasNext()) {
            // Validate time gap
            prevPeriod = checkTimeGapAcrossPeriods(prevPeriod, currentIterator.next(), streamIndexId);
        }
    }

    /**
     * Returns (previous position, current position) of the first period id the lists share. It
     * never returns null, because both no-intersection branches throw.
     */
    private Pair<Integer, Integer> checkPeriodIntersections(@Nonnull final List<Period> previousPeriods,
                                                            @Nonnull final List<Period> currentPeriods,
                                                            @Nonnull final String streamIndexId) throws ContentException {
        final Pair<Integer, Integer> intersectionIndex = getFirstIntersectionIndex(previousPeriods, currentPeriods);

        // Make sure there is an intersection between both manifest, meaning that we should find
        // at least one period that is equal between their period lists.
        if (intersectionIndex == null) {
            final String errorType;
            final String errorMessage;
            final ErrorLevel errorLevel;

            // If the current first period starts at or after the previous first period, the window
            // moved past every known period and the failure is FATAL. Otherwise the refresh is
            // older than what was held and is reported as stale at ERROR level. Example: previous
            // first start 10 s, current first start 5 s, no shared id gives the stale case.
            if (isCurrentPeriodAfterPreviousPeriod(previousPeriods, currentPeriods)) {
                errorType = "NO_INTERSECTION";
                errorMessage = "no intersection across manifests";
                // FATAL becomes isFatal true on the thrown exception, letting callers tell it
                // apart from ordinary ERROR failures.
                errorLevel = ErrorLevel.FATAL;
            } else {
                errorType = "NO_INTERSECTION_STALE_MANIFEST";
                errorMessage = "no intersection across manifests but current start period is before " +
                        "than previous start period (manifest stale)";
                errorLevel = ErrorLevel.ERROR;
            }
            throwInvalidOperationException(
                String.format(Locale.US, errorMessage  + ", streamIndexId: %s, previous periods: %s, " +
                              "current periods: %s", streamIndexId,
                        Joiner.on(",").join(getPeriodIds(previousPeriods)).toString(),
                        Joiner.on(",").join(getPeriodIds(currentPeriods)).toString()),
                    createErrorType(errorType, streamIndexId),
                    errorLevel);
        }

        return intersectionIndex;
    }

    /**
     * Both branches report at WARN level, which only logs, so despite its throws clause this check
     * never interrupts validation.
     */
    private void checkPeriodsLowerBound(@Nonnull final Period prev,
                                        @Nonnull final Period current,
                                        final boolean isFirstPeriod,
                                        @Nonnull final String streamIndexId) throws ContentException {
        // Make sure start index matches between the very first period. Any other period should
        // then match as expected. List has been already validated to have same number of periods.
        if (isFirstPeriod) {
            // The first aligned period may start later in the current manifest because the window
            // slides forward. Example: previous lower index 100, current 120 passes silently;
            // current 90 is logged.
            if (prev.getIndexRange().lowerEndpoint() > current.getIndexRange().lowerEndpoint()) {
                throwInvalidOperationException(
                    String
                        .format(
                            Locale.US,
                            "current first period starts before than the previous period, " +
                                    "streamIndexId: %s, periodId: %s, previous index: %d, current index: %d",
                            streamIndexId,
                            prev.getId(),
                            prev.getIndexRange().lowerEndpoint(),
                            current.getIndexRange().lowerEndpoint()),
                        createErrorType("CURRENT_FIRST_PERIOD_STARTS_AFTER_PREVIOUS", streamIndexId),
                        ErrorLevel.WARN);
            }
        } else {
            // Endpoints are compared with equals, so boxed values are compared by value rather
            // than by reference.
            if (!prev.getIndexRange().lowerEndpoint().equals(current.getIndexRange().lowerEndpoint())) {
                throwInvalidOperationException(
                    String.format(Locale.US,
                            "manifests have different start indexes, streamIndexId: %s, periodId: %s, previous index: %d, current index: %d",
                            streamIndexId,
                            prev.getId(),
                            prev.getIndexRange().lowerEndpoint(),
                            current.getIndexRange().lowerEndpoint()),
                        createErrorType("PERIOD_START_TIME_MISMATCH", streamIndexId),
                        ErrorLevel.WARN);
            }
        }
    }

    /**
     * Unlike the lower-bound check, both mismatches here are ERROR level and throw.
     */
    private void checkPeriodsUpperBound(@Nonnull final Period prev,
                                        @Nonnull final Period current,
                                        final boolean isLastPeriod,
                                        @Nonnull final String streamIndexId) throws ContentException {
        // Make sure end index matches. The only period that we allow not to match is the last
        // one, since this one could still be an ongoing period and may grow with each manifest
        // refresh.
        if (isLastPeriod) {
            // The last aligned previous period may still be growing, so only shrinking is
            // rejected. Example: previous upper index 50, current 55 passes; current 48 throws.
            if (prev.getIndexRange().upperEndpoint() > current.getIndexRange().upperEndpoint()) {
                throwInvalidOperationException(
                    String
                        .format(
                            Locale.US,
                            "previous last period ends after than the current period, " +
                                    "streamIndexId: %s, periodId: %s, previous index: %d, current index: %d",
                            streamIndexId,
                            prev.getId(),
                            prev.getIndexRange().upperEndpoint(),
                            current.getIndexRange().upperEndpoint()),
                        createErrorType("CURRENT_LAST_PERIOD_ENDS_BEFORE_PREVIOUS", streamIndexId),
                        ErrorLevel.ERROR);
            }
        } else {
            // Every period before the last must end at exactly the same index in both manifests.
            if (!prev.getIndexRange().upperEndpoint().equals(current.getIndexRange().upperEndpoint())) {
                throwInvalidOperationException(
                    String.format(
                            Locale.US,
                            "manifests have different end indexes, streamIndexId: %s, periodId: %s, previous index: %d, current index: %d",
                            streamIndexId,
                            prev.getId(),
                            prev.getIndexRange().upperEndpoint(),
                            current.getIndexRange().upperEndpoint()),
                        createErrorType("PERIOD_END_TIME_MISMATCH", streamIndexId),
                        ErrorLevel.ERROR);

            }
        }
    }

    /**
     * Returns current so the caller can pass it back as prev for the next call, chaining the gap
     * check along consecutive current periods. A null on either side skips the check.
     */
    private Period checkTimeGapAcrossPeriods(@Nullable final Period prev,
                                             @Nullable final Period current,
                                             @Nonnull final String streamIndexId) throws ContentException {
        if (prev != null && current != null
                && !prev.getTimeRangeInNanos().isConnected(current.getTimeRangeInNanos())) {
            // Gap is the current start minus the previous end in nanoseconds; it is negative when
            // the current period lies before the previous one, which always falls to WARN.
            final long delta = current.getTimeRangeInNanos().lowerEndpoint() - prev.getTimeRangeInNanos().upperEndpoint();
            // Example with the default 100 ms threshold (100,000,000 ns): a 50 ms gap is only
            // logged, a 150 ms gap throws.
            final ErrorLevel errorLevel = delta > getGapPeriodThresholdTimeInNanos() ? ErrorLevel.ERROR : ErrorLevel.WARN;
            final String msg = String.format(Locale.US,
                    "streamIndex: %s, last id: %s, current id: %s, last range: %s, current " +
                            "range: %s, delta: %d", streamIndexId, prev.getId(), current.getId(),
                    prev.getTimeRangeInNanos(), current.getTimeRangeInNanos(), delta);

            // The detailed QoS note is sent for both levels, before the level decides whether
            // anything is thrown.
            reportQoSError("INVALID_MANIFEST_REFRESH_DETAILS", msg);

            throwInvalidOperationException(
                String.format(Locale.US,
                        "there is a time gap between periods on the current manifest, %s", msg),
                    createErrorType("PERIOD_GAP", streamIndexId),
                    errorLevel);
        }

        return current;
    }

    /**
     * False when either list is empty, which routes an empty side to the stale branch. Otherwise
     * it compares start times of the first periods, with equal starts counting as after.
     */
    private boolean isCurrentPeriodAfterPreviousPeriod(@Nonnull final List<Period> previousPeriods,
                                                       @Nonnull final List<Period> currentPeriods) {
        return !previousPeriods.isEmpty() && !currentPeriods.isEmpty() &&
                currentPeriods.get(0).getTimeRangeInNanos().lowerEndpoint() >=
                        previousPeriods.get(0).getTimeRangeInNanos().lowerEndpoint();
    }

    /**
     * Returns null when either list is empty or no id is shared. The outer loop runs over previous
     * periods in order, so the match found is for the earliest previous period present anywhere in
     * the current list; the cost is proportional to the product of both sizes.
     */
    @Nullable
    private Pair<Integer, Integer> getFirstIntersectionIndex(@Nonnull final List<Period> previousPeriods,
                                                             @Nonnull final List<Period> currentPeriods) {
        Pair<Integer, Integer> firstIntersectionIndex = null;
        for (int prevIndex = 0; prevIndex < previousPeriods.size(); ++prevIndex) {
            final Period prev = previousPeriods.get(prevIndex);
            for (int currentIndex = 0; currentIndex < currentPeriods.size(); ++currentIndex) {
                final Period current = currentPeriods.get(currentIndex);
                if (prev.getId().equals(current.getId())) {
                    firstIntersectionIndex = new Pair<>(prevIndex, currentIndex);
                    // Stops the inner scan at the first matching current period; the check below
                    // then ends the outer loop.
                    break;
                }
            }

            if (firstIntersectionIndex != null) {
                break;
            }
        }

        return firstIntersectionIndex;
    }

    /**
     * Non-period-aware indexes get a new empty mutable list.
     */
    private static List<Period> getPeriods(@Nonnull final StreamIndex streamIndex) {
        return streamIndex instanceof PeriodAwareStreamIndex
               ? ((PeriodAwareStreamIndex) streamIndex).getPeriodView().getPeriods()
               : Lists.<Period>newLinkedList();
    }

    /**
     * Public helper returning the period ids of a stream index in list order, empty when the index
     * is not period aware.
     */
    public static List<String> getPeriodIds(@Nonnull final StreamIndex streamIndex) {
        return getPeriodIds(getPeriods(streamIndex));
    }

    /**
     * Null input is tolerated and gives an empty list.
     */
    private static List<String> getPeriodIds(@Nullable final List<Period> periods) {
        final List<String> ids = Lists.newLinkedList();

        if (periods != null) {
            for (final Period period : periods) {
                ids.add(period.getId());
            }
        }

        return ids;
    }

    /**
     * Joins reason and stream id with an underscore; reason "PERIOD_GAP" with id "X" gives
     * "PERIOD_GAP_X".
     */
    private String createErrorType(@Nonnull final String errorReason,
                                   @Nonnull final String streamIndexId) {
        return String.format(Locale.US, "%s_%s", errorReason, streamIndexId);
    }

    /**
     * Video indexes use only the type name; other indexes add language and FourCC so several audio
     * tracks get distinct ids.
     */
    private String createStreamIndexId(@Nonnull final StreamIndex streamIndex) {
        return streamIndex.isVideo()
               ? streamIndex.getType().name()
               : String.format(Locale.US, "%s-%s-%s", streamIndex.getType(),
                       streamIndex.getLanguage(), streamIndex.getFourCC());
    }

    /**
     * Returns an iterator over a subList view starting at fromIndex; the intersection positions
     * always lie within the list bounds.
     */
    private Iterator<Period> createSubListIterator(@Nonnull final List<Period> input,
                                                   final int fromIndex) {
        return input.subList(fromIndex, input.size()).iterator();
    }

    /**
     * Central failure path. WARN only logs and returns. ERROR and FATAL increment the counter,
     * log, report a QoS event and throw, FATAL with isFatal set; callers rely on those levels
     * never returning. No playback URL is attached.
     */
    private void throwInvalidOperationException(@Nonnull final String msg,
                                                @Nonnull final String errorReason,
                                                @Nonnull final ErrorLevel errorLevel) throws ContentException {
        if (errorLevel == ErrorLevel.WARN) {
            DLog.warnf("invalid manifest, " + msg);
        } else {
            final int errorCounter = increaseErrorCounter();
            DLog.errorf("invalid manifest, %s, error counter: %d", msg, errorCounter);

            reportQoSError("INVALID_MANIFEST_REFRESH", createQoSNote(errorReason, errorCounter));

            throw new InvalidManifestRefreshOperationException(msg, errorReason, errorCounter,
                    errorLevel == ErrorLevel.FATAL, null);
        }
    }

    /**
     * Pre-increment returns the new value, so the first failure after a reset reports 1.
     */
    private int increaseErrorCounter() {
        return ++mErrorCounter;
    }

    /**
     * Called only at the end of a validation pass that no exception escaped.
     */
    private void resetErrorCounter() {
        mErrorCounter = 0;
    }

    /**
     * Sends the text as an Information QoS metric, with errorType as the metric value and info as
     * its note.
     */
    private void reportQoSError(@Nonnull final String errorType,
                                @Nonnull final String info) {
        if (mPlaybackEventReporter != null) {
            final PlaybackEventReporter reporter = mPlaybackEventReporter;
            final String metricsString = errorType;
            reporter.reportMetric(QOSEventName.Information.name(), metricsString, null, info, null);
        }
    }

    /**
     * Reports a stale-manifest error tagged with the current title id; it is used only by the
     * stale check, which still throws afterwards.
     */
    private void reportNonFatalError(@Nonnull final String errorType,
                                     @Nonnull final String errorMessage,
                                     @Nonnull final String errorInfo) {
        if (mPlaybackEventReporter != null) {
            mPlaybackEventReporter.reportError(errorType, errorMessage, errorInfo, mVideoSpecification.getTitleId(), false);
        }
    }

    /**
     * With throwing disabled the note is just the reason. With it enabled a count bucket is
     * appended; reason "PERIOD_GAP_X" at counter 3 gives "PERIOD_GAP_X__[1-5]".
     */
    private String createQoSNote(@Nonnull final String errorReason,
                                 final int errorCounter) {
        if (!mConfig.isThrowExceptionEnabled()) {
            return errorReason;
        } else {
            return String.format(Locale.US, "%s__[%s]", errorReason, getErrorCountBucket(errorCounter));
        }
    }

    /**
     * Default threshold 100 ms converts to 100,000,000 ns.
     */
    private long getGapPeriodThresholdTimeInNanos() {
        return TimeUnit.MILLISECONDS.toNanos(mConfig.getGapBetweenPeriodsThresholdInMillis());
    }

    /**
     * Buckets keep QoS notes low-cardinality; 7 gives "6-9", 12 gives "10+". "non-positive" is
     * only reached for a zero or negative counter.
     */
    private String getErrorCountBucket(final int errorCounter) {
        if (errorCounter > 0 && errorCounter < 6) {
            return "1-5";
        } else if (errorCounter >= 6 && errorCounter < 10) {
            return "6-9";
        } else if (errorCounter >= 10) {
            return "10+";
        } else {
            return "non-positive";
        }
    }

    /**
     * Entry point for each refresh. Period validation runs per previous stream and is skipped for
     * streams that are neither video nor audio. Failures are caught per stream, so with throwing
     * disabled every stream is still checked. With throwing enabled the first failure propagates,
     * skipping the counter reset and the stale check.
     */
    public void validate(@Nonnull final Manifest previousManifest,
                         @Nonnull final Manifest currentManifest,
                         @Nonnull final ContentUrl currentUrl) throws ContentException {
        if (mConfig.isManifestValidationEnabled()) {
            for (final StreamIndex previousStreamIndex : previousManifest.getStreams()) {
                try {
                    if (previousStreamIndex.isVideo()) {
                        // Video is matched against the current manifest's video stream without any
                        // further key.
                        validate(previousStreamIndex, currentManifest.getVideoStream());
                    } else if (previousStreamIndex.isAudio()) {
                        // Audio is matched by FourCC and language, so a track whose codec or
                        // language changed counts as missing.
                        final StreamIndex correspondingCurrentStreamIndex = currentManifest
                            .getAudioStream(previousStreamIndex.getFourCC(), previousStreamIndex.getLanguage());
                        if (correspondingCurrentStreamIndex != null) {
                            validate(previousStreamIndex, correspondingCurrentStreamIndex);
                        }
                        else {
                            // The error type here is the bare reason, without a stream id suffix.
                            throwInvalidOperationException(
                                String.format(Locale.US,
                                        "audio streamIndex is missing, fourCC: %s, language: %s",
                                        previousStreamIndex.getFourCC(), previousStreamIndex.getLanguage()),
                                "MISSING_AUDIO_STREAM", ErrorLevel.ERROR);
                        }
                    }
                }
                catch (InvalidManifestRefreshOperationException exception) {
                    // The exception was already logged and reported before it reached this catch,
                    // so swallowing it only stops propagation.
                    if (mConfig.isThrowExceptionEnabled()) {
                        // Just throw this exception if our configuration says so.
                        // If not, then we just report it (in its corresponding validate() method),
                        // and we continue running.
                        throw exception;
                    }
                }

            }

            // Only reached when no validation exception propagated, so a clean or tolerated pass
            // restarts the error count and bucket.
            resetErrorCounter();
        }

        // Stale detection is gated separately from validation and looks only at the video streams.
        if (mConfig.isStaleManifestdetectionEnabled()) {
            checkStaleManifest(previousManifest.getVideoStream(), currentManifest.getVideoStream(), currentUrl);
        }
    }

    /**
     * Flags a refresh as stale when the last period keeps its id and its end index did not grow.
     * Example: last period P ends at 200 before; ending at 200 now gives delta 0
     * (StaleSameManifest), 195 gives -5 (StaleOldManifest), 203 is fresh and resets. A changed
     * last period id counts as fresh even with a negative delta.
     */
    void checkStaleManifest(final StreamIndex previousStreamIndex, final StreamIndex currentStreamIndex, @Nonnull final ContentUrl currentUrl)
            throws ContentException {
        final List<Period> previousPeriods = getPeriods(previousStreamIndex);
        final List<Period> currentPeriods = getPeriods(currentStreamIndex);
        long deltaFragments;
        // An empty side leaves the stopwatch and stale count untouched.
        if(previousPeriods.size() == 0 || currentPeriods.size() == 0) {
            return;
        }
        Period prevLast = previousPeriods.get(previousPeriods.size() - 1);
        Period currentLast = currentPeriods.get(currentPeriods.size() - 1);
        DLog.logf("previous period : current period  %d : %d",
                prevLast.getIndexRange().upperEndpoint().longValue(),
                currentLast.getIndexRange().upperEndpoint().longValue());
        deltaFragments = currentLast.getIndexRange().upperEndpoint().longValue()
                - prevLast.getIndexRange().upperEndpoint().longValue();

        if (prevLast.getId().equals(currentLast.getId()) && deltaFragments <= 0) {
            // Starting a Guava Stopwatch that is already running throws, so it is only started on
            // the first stale refresh of a run. The first stale refresh therefore reports about
            // zero elapsed time.
            if (!mStopwatch.isRunning()) {
                mStopwatch.start();
            }
            // Incremented once per stale call; the first stale refresh after a fresh one makes it
            // 1.
            mConsecutiveStaleManifestCount++;
            long timeElapsed = mStopwatch.elapsed(TimeUnit.NANOSECONDS);

            final String message = String
                    .format(Locale.US,
                            "Stale manifest sequence, count:%d, timeElapsedMillis: %d, PeriodId: %s, "
                                    + "Prev: %s, Current: %s, numNewFragments %d",
                            mConsecutiveStaleManifestCount,
                            TimeUnit.NANOSECONDS.toMillis(timeElapsed), currentLast.getId(),
                            prevLast.getIndexRange(), currentLast.getIndexRange(),
                            deltaFragments);
            DLog.logf(message);

            String errorType;
            // A negative delta means the refresh ends earlier than what was already held, which is
            // distinguished from an unchanged one.
            if (deltaFragments < 0) {
                errorType = "StaleOldManifest";
            } else {
                errorType = "StaleSameManifest";
            }

            final String errorInfo = String.format(Locale.US, "Number of new fragments is %d", deltaFragments);
            reportNonFatalError(errorType, message, errorInfo);
            // Also records the fragment delta with the CDN and origin of the current URL for
            // metrics.
            mPlaybackPmetMetricReporter.reportLivePlaybackStaleManifestErrorEvent(deltaFragments, currentUrl.getCdnName(),
                    currentUrl.getOrigin(), mVideoSpecification.getTitleId());

            // The same exception instance is attached to both posted events and then thrown.
            final ContentException isStaleException = new ContentException(ContentException.ContentError.LIVE_STALE_MANIFEST,
                    message);

            // Optional retriable-error event carrying the stale exception, the error type and the
            // message.
            if (mShouldReportRetriableManifestErrorToAloysius) {
                // Publish retriable manifest error.
                mContentManagementEventBus.postEvent(new RetriableServiceErrorEvent(
                        new PlayableContent(mVideoSpecification.getTitleId(), mVideoSpecification.isTrailer()),
                        ContentSessionType.STREAMING,
                        isStaleException,
                        null,
                        null,
                        null,
                        errorType,
                        message));
            }

            // The restart event carries the consecutive count and elapsed nanoseconds so listeners
            // can judge how long staleness has lasted.
            if (mConfig.isRestartOnStaleManifestEnabled()) {
                mContentManagementEventBus.postEvent(new StaleManifestErrorEvent(
                        new PlayableContent(mVideoSpecification.getTitleId(), mVideoSpecification.isTrailer()),
                        ContentSessionType.STREAMING,
                        isStaleException,
                        mConsecutiveStaleManifestCount,
                        timeElapsed));
            }

            // Thrown regardless of the throw-exception flag, which only governs period validation
            // failures.
            throw isStaleException;
        } else {
            // Any fresh refresh ends the stale run, so the next stale one restarts timing and
            // counting from zero.
            mStopwatch.reset();
            mConsecutiveStaleManifestCount = 0;

            // The watchdog sees only refreshes judged fresh here.
            if (mConfig.isNearStaleManifestDetectionEnabled()) {
                mNearStaleManifestWatchDog.observeAndReport(prevLast, currentLast, currentUrl.getCdnName(), currentUrl.getOrigin());
            }
        }
    }

    /**
     * WARN only logs, ERROR throws a non-fatal exception, FATAL throws one marked fatal.
     */
    private static enum ErrorLevel {
        WARN,
        ERROR,
        FATAL
    }

    /**
     * Thrown from validate when the current manifest doesn't seem to have the correct data
     * compared to the previous one.
     */
    public static class InvalidManifestRefreshOperationException extends ContentException {
        /**
         * Reason code, usually suffixed with the stream index id, e.g. "PERIOD_GAP_X".
         */
        private final String mErrorType;
        /**
         * Validator error counter value at the moment of the throw.
         */
        private final int mErrorCounter;
        /**
         * True only for the NO_INTERSECTION case.
         */
        private final boolean mIsFatal;

        /**
         * Always classified as MALFORMED_MANIFEST; the message and error type must be non-null.
         */
        public InvalidManifestRefreshOperationException(@Nonnull final String msg,
                                                        @Nonnull final String errorType,
                                                        final int errorCounter,
                                                        boolean isFatal,
                                                        @Nullable final URL playbackContentUrl) {
            super(ContentException.ContentError.MALFORMED_MANIFEST, checkNotNull(msg, "msg"), null, playbackContentUrl);

            mErrorType = checkNotNull(errorType, "errorCode");
            mErrorCounter = errorCounter;
            mIsFatal = isFatal;
        }

        public int getErrorCounter() {
            return mErrorCounter;
        }

        public String getErrorType() {
            return mErrorType;
        }

        public boolean isFatal() {
            return mIsFatal;
        }
    }

    /**
     * Store in this class our configurable params.
     */
    public static class RefreshableManifestValidatorConfig extends MediaConfigBase {
        /**
         * Defaults to true; gates the period validation in validate but not stale detection.
         */
        private final ConfigurationValue<Boolean> mManifestValidationEnabled =
            newBooleanConfigValue("playback.refreshablemanifest.validations.enabled", true);

        /** Set to false to disable stale manifest detection. */
        private final ConfigurationValue<Boolean> mStaleManifestdetectionEnabled =
                newBooleanConfigValue("playback.refreshablemanifest.staleManifestdetection.enabled", true);

        /**
         * Default factor 0.90; it is not read by the validator itself.
         */
        private final ConfigurationValue<Float> mAggressiveManifestReDownloadFactor =
                newFloatConfigValue("playback.refreshablemanifest.staleManifest.redownload.factor", 0.90f);

        /**
         * Defaults to false, in which case validation failures are only logged and reported and
         * never reach the caller.
         */
        private final ConfigurationValue<Boolean> mThrowException =
            newBooleanConfigValue("playback.refreshablemanifest.validations.throw_exception", false);

        /**
         * Default 100 ms; gaps between periods above this are errors, smaller ones are warnings.
         */
        private final ConfigurationValue<Long> mGapBetweenPeriodsThresholdInMillis =
            newLongConfigValue("playback.refreshablemanifest.validations.gapBetweenPeriodsThresholdInMillis", 100L);

        /**
         * Default true; not read by the validator itself.
         */
        private final ConfigurationValue<Boolean> mManifestFragmentContiguityValidationEnabled =
                newBooleanConfigValue("playback.refreshablemanifest.fragmentcontinuityvalidation.enabled", true);

        /**
         * Default true; not read by the validator itself.
         */
        private final ConfigurationValue<Boolean> mIsPeriodViewDebugLogsEnabled =
                newBooleanConfigValue("playback.isPeriodViewDebugLogsEnabled", true);

        /**
         * Default factor 0.95; not read by the validator itself.
         */
        private final ConfigurationValue<Float> mSlowManifestThresholdFactor =
                newFloatConfigValue("playback.refreshablemanifest.slowManifest.decision.threshold", 0.95f);

        /***
         * Set to true to allow detecting near stale manifests (see name "NearStaleManifestWatchDog")
         */
        private final ConfigurationValue<Boolean> mNearStaleManifestDetectionEnabled =
                newBooleanConfigValue("playback.refreshablemanifest.nearStaleManifestdetection.enabled", true);

        /**
         * Default 10,000 ms; passed to the watchdog by the convenience constructor.
         */
        private final ConfigurationValue<Long> mWindowSizeInMillis =
                newLongConfigValue("playback.refreshablemanifest.validations.windowSizeInMillis", 10_000L);
        /**
         * Default true; controls whether stale manifests post a StaleManifestErrorEvent.
         */
        private final ConfigurationValue<Boolean> mRestartOnStaleManifestEnabled =
                newBooleanConfigValue("playback.refreshablemanifest.restartOnStaleManifest.enabled", true);

        /**
         * Private so the holder below creates the only instance.
         */
        private RefreshableManifestValidatorConfig() { }

        /**
         * Holder-class idiom: the instance is created when InstanceHolder is first initialized,
         * and the JVM makes that initialization thread-safe.
         */
        public static RefreshableManifestValidatorConfig getInstance() {
            return InstanceHolder.INSTANCE;
        }

        public boolean isManifestValidationEnabled() {
            return mManifestValidationEnabled.getValue();
        }

        public boolean isStaleManifestdetectionEnabled() {
            return mStaleManifestdetectionEnabled.getValue();
        }

        public float getManifestReDownloadFactor() {
            return mAggressiveManifestReDownloadFactor.getValue();
        }

        public boolean isThrowExceptionEnabled() {
            return mThrowException.getValue();
        }

        /**
         * Returns a boxed Long, which getGapPeriodThresholdTimeInNanos unboxes.
         */
        public Long getGapBetweenPeriodsThresholdInMillis() {
            return mGapBetweenPeriodsThresholdInMillis.getValue();
        }

        public Boolean getManifestFragmentContiguityValidationEnabled() {
            return mManifestFragmentContiguityValidationEnabled.getValue();
        }

        public boolean isPeriodViewDebugLogsEnabled() {
            return mIsPeriodViewDebugLogsEnabled.getValue();
        }

        public float getSlowManifestThresholdFactor() {
            return mSlowManifestThresholdFactor.getValue();
        }

        /**
         * Check if we should detect and report near stale manifests (see {@link NearStaleManifestWatchDog})
         */
        public boolean isNearStaleManifestDetectionEnabled() {
            return mNearStaleManifestDetectionEnabled.getValue();
        }

        /**
         * Returns a boxed Long, passed as the watchdog window size.
         */
        public Long getWindowSizeInMillis() {
            return mWindowSizeInMillis.getValue();
        }

        public boolean isRestartOnStaleManifestEnabled() {
            return mRestartOnStaleManifestEnabled.getValue();
        }

        /**
         * Loaded only on the first getInstance call, so the config values are created lazily.
         */
        private static final class InstanceHolder {
            private static final RefreshableManifestValidator.RefreshableManifestValidatorConfig INSTANCE =
                    new RefreshableManifestValidator.RefreshableManifestValidatorConfig();
        }
    }
}

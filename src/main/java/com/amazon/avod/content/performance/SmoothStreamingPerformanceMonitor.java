/*
 * Lowers and later restores the allowed playback quality in response to playback performance
 * reports. begin resolves a static bitrate cap, starts a single-thread scheduler and sets the
 * starting performance level. Each report then goes through evaluatePerformanceDegradation: a
 * MAJOR or CRITICAL report raises the level, and getQualityLevelForDegradation turns that level
 * into steps below the capped quality, which is pushed to the session state and content accessor.
 * A newer report of any severity but NONE restarts a timer whose upshifts lower the level again.
 * Reports, upshifts, begin and end share one lock, and after end reports are ignored.
 */
package com.amazon.avod.content.performance;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.amazon.avod.content.ContentException;
import com.amazon.avod.content.ContentSessionState;
import com.amazon.avod.content.config.SmoothStreamingDeviceCapabilityConfig;
import com.amazon.avod.content.config.SmoothStreamingPlaybackPerformanceConfig;
import com.amazon.avod.content.downloading.ContentAccessor;
import com.amazon.avod.content.smoothstream.manifest.QualityLevel;
import com.amazon.avod.content.smoothstream.manifest.StreamIndex;
import com.amazon.avod.content.smoothstream.quality.capability.RuntimeDeviceCapabilityBasedBitrateResolver;
import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.playback.PlaybackPerformanceReport;
import com.amazon.avod.playback.PlaybackPerformanceReport.PlaybackPerformanceSeverity;
import com.amazon.avod.playback.capability.DeviceCapability;
import com.amazon.avod.threading.ScheduledExecutorBuilder;
import com.amazon.avod.util.DLog;
import com.google.common.annotations.VisibleForTesting;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Tracks playback metrics and adjusts the content session state to stabilize playback in response to
 * performance degradations.
 */
public class SmoothStreamingPerformanceMonitor implements PerformanceMonitor {

    /**
     * The maximum performance level. At this level or above the performance level is not degraded further.
     */
    private static final int MAX_PERF_LEVEL = 20;

    private final DeviceCapability mDeviceCapability;
    private final SmoothStreamingDeviceCapabilityConfig mDeviceCapsConfig;
    /**
     * Window after a report's timestamp during which that report stays in effect; it is also how
     * far past the play position buffered media keeps its current quality on a downshift.
     */
    private final TimeSpan mBufferToKeepOnTrimTime;
    /**
     * Delay an upshift waits with no newer non-NONE report before it runs.
     */
    private final TimeSpan mTimeToSustainPerformanceBeforeUpshift;
    /**
     * Starting performance level for a low-end device.
     */
    private final int mLowEndPerfPenalty;
    /**
     * Steps added per CRITICAL or MAJOR report; mUpshiftCount is the number of steps removed per
     * upshift.
     */
    private final int mCriticalDownshiftCount;
    private final int mMajorDownshiftCount;
    private final int mUpshiftCount;
    /**
     * Guards all report, upshift, begin and end state, because upshifts run on the scheduler
     * thread while reports arrive from callers.
     */
    private final Object mPerformanceReportLock = new Object();

    /**
     * Set by begin and cleared by end; it holds at most one pending upshift.
     */
    private ScheduledExecutorService mExecutor;
    private ContentAccessor mContentAccessor;
    private ContentSessionState mSessionState;
    private StreamIndex mStreamIndex;
    /**
     * Report whose downshift is in effect until its window passes; while it is fresh, later
     * reports cause no further downshift.
     */
    private PlaybackPerformanceReport mProcessingReport;
    /**
     * Newest report with a severity other than NONE, compared by timestamp; cleared once upshifts
     * bring the level back to 0.
     */
    private PlaybackPerformanceReport mMostRecentReport;
    private ScheduledFuture<?> mUpshiftFuture;
    /**
     * Number of quality steps below the cap-limited level; 0 means no reduction.
     */
    private int mPerformanceLevel;
    /**
     * Bitrate ceiling resolved in begin; it is Integer.MAX_VALUE when resolution fails.
     */
    private int mStaticBitrateCap;
    private boolean mIsMonitoring = false;

    /**
     * Constructs a new {@code SmoothStreamingPerformanceMonitor} taking values from capabilities and resources.
     * @param playbackPerformanceConfig The playback performance configuration.
     * @param smoothStreamingDeviceCapabilityConfig The device bitrate cap configuration.
     * @param deviceCapability The capabilities of this device.
     */
    public SmoothStreamingPerformanceMonitor(final SmoothStreamingPlaybackPerformanceConfig playbackPerformanceConfig,
                                             final SmoothStreamingDeviceCapabilityConfig smoothStreamingDeviceCapabilityConfig,
                                             final DeviceCapability deviceCapability) {
        // Arguments are checked before any config value is read, so a null fails with
        // NullPointerException before any field is set.
        checkNotNull(playbackPerformanceConfig);
        checkNotNull(deviceCapability);
        checkNotNull(smoothStreamingDeviceCapabilityConfig);
        mDeviceCapsConfig = smoothStreamingDeviceCapabilityConfig;
        mDeviceCapability = deviceCapability;
        mBufferToKeepOnTrimTime = playbackPerformanceConfig.getTrimBufferOnPerf();
        mTimeToSustainPerformanceBeforeUpshift = playbackPerformanceConfig.getSustainablePerfUpshift();
        mLowEndPerfPenalty = playbackPerformanceConfig.getLowEndPerfPenalty();
        mCriticalDownshiftCount = playbackPerformanceConfig.getCriticalPerfDownshiftCount();
        mMajorDownshiftCount = playbackPerformanceConfig.getMajorPerfDownshiftCount();
        mUpshiftCount = playbackPerformanceConfig.getPerfUpshiftCount();
    }

    /**
     * Evaluates the performance of recently downloaded content and adjusts the available quality levels if necessary.
     * @param currentTime Current time, used to determine whether reports are stale.
     * @param report report of performance of an asset
     * @return The new performance level
     */
    @VisibleForTesting
    int evaluatePerformanceDegradation(final TimeSpan currentTime, final PlaybackPerformanceReport report) {
        // Schedule an upshift if required
        if (!isSustainablePerformanceReport(report) &&
                isNewReportMoreRecent(report, mMostRecentReport)) {
            // Only a strictly newer report replaces the stored one, so a duplicate or out-of-order
            // report neither becomes the candidate nor restarts the upshift timer.
            mMostRecentReport = report;
            scheduleUpshift();
        }

        // Check if the report is too old to be applied otherwise
        if (isReportStale(mProcessingReport, currentTime, mBufferToKeepOnTrimTime)) {
            // With a 10 s window, a report applied at 100 s blocks further downshifts until the
            // current time passes 110 s; at 111 s it is dropped and the newest report may be
            // applied.
            mProcessingReport = null;
        } else {
            // The report being processed is not stale yet, nothing more to do
            return mPerformanceLevel;
        }
        // check if most recent is a report of bad performance and is not too stale to apply
        if (!isDegradedPerformanceReport(mMostRecentReport) || isReportStale(mMostRecentReport, currentTime, mBufferToKeepOnTrimTime)) {
            // The newest stored report, not necessarily the one just passed in, is applied, and
            // only if it is MAJOR or CRITICAL and within its own window.
            return mPerformanceLevel;
        }

        // Process a new report
        mProcessingReport = mMostRecentReport;

        // Downshift the performance level
        if (mPerformanceLevel < MAX_PERF_LEVEL) {
            // The limit is checked before adding, so the level can pass 20; for example 19 plus a
            // critical count of 3 gives 22, after which only upshifts change it.
            mPerformanceLevel += (mProcessingReport.getSeverity() == PlaybackPerformanceSeverity.CRITICAL) ? mCriticalDownshiftCount : mMajorDownshiftCount;
            DLog.logf("Degrading performance level to %d due to %s performance report", mPerformanceLevel, mProcessingReport.getSeverity());
            QualityLevel targetProfile = getQualityLevelForDegradation();
            mSessionState.setSustainableQualityLevel(targetProfile);

            // After a downshift, restrict the buffered media beyond the trim window to the new quality level.
            long positionToRemoveAfterNs = mSessionState.getPlayPositionInNanos() + mBufferToKeepOnTrimTime.getTotalNanoSeconds();
            // For example, a play position of 60 s and a 10 s window give a cut point of 70 s in
            // nanoseconds.
            mContentAccessor.restrictToQuality(targetProfile, positionToRemoveAfterNs);
        }
        return mPerformanceLevel;
    }

    /**
     * Starts from the level the stream index picks for the consumption head under the static cap,
     * then steps down by querying below the current bitrate once per performance level, stopping
     * at the lowest level found. With levels 3000, 2000, 1000 and 500 and a start of 3000, level 0
     * keeps 3000, level 2 yields 1000 and level 5 yields 500. If the start lookup gives null, null
     * is returned.
     */
    private QualityLevel getQualityLevelForDegradation() {
        QualityLevel targetProfile = mStreamIndex.getClosestQualityLevel(mSessionState.getConsumptionHead(mStreamIndex.getIndex()), mStaticBitrateCap);
        QualityLevel nextTargetProfile = targetProfile;
        int tempPerfLevel = mPerformanceLevel;
        while (tempPerfLevel > 0 && nextTargetProfile != null) {
            targetProfile = nextTargetProfile;
            int nextBitrate = nextTargetProfile.getBitrate();
            nextTargetProfile = mStreamIndex.getQualityLevelLessThanEqual(mSessionState.getConsumptionHead(mStreamIndex.getIndex()), nextBitrate - 1);
            tempPerfLevel--;
        }
        // After a full loop nextTargetProfile is one step beyond targetProfile, so it is used when
        // it exists; when the loop ended on null, targetProfile is already the lowest level found.
        if (nextTargetProfile != null) {
            targetProfile = nextTargetProfile;
        }
        return targetProfile;
    }

    /**
     * A null report counts as sustainable, so it never stores a report or schedules an upshift.
     */
    private boolean isSustainablePerformanceReport(final PlaybackPerformanceReport report) {
        return report == null || report.getSeverity() == PlaybackPerformanceSeverity.NONE;
    }

    @Override
    public void setPlaybackPerformanceReport(final PlaybackPerformanceReport playbackPerformanceReport) {
        // Holding the lock keeps reports from interleaving with upshifts, begin and end; reports
        // before begin or after end are dropped.
        synchronized (mPerformanceReportLock) {
            if (mIsMonitoring) {
                setPlaybackPerformanceReport(playbackPerformanceReport, TimeSpan.now());
            }
        }
    }

    /**
     * Takes the current time as an argument so staleness is judged against a chosen clock; it
     * skips the lock and the monitoring check.
     */
    @VisibleForTesting
    void setPlaybackPerformanceReport(final PlaybackPerformanceReport playbackPerformanceReport, final TimeSpan now) {
        evaluatePerformanceDegradation(now, playbackPerformanceReport);
    }

    /**
     * Severities other than CRITICAL and MAJOR never trigger a downshift, though a newer one still
     * restarts the upshift timer.
     */
    private boolean isDegradedPerformanceReport(final PlaybackPerformanceReport performanceReport) {
        return (performanceReport != null &&
                (performanceReport.getSeverity() == PlaybackPerformanceSeverity.CRITICAL
                                || performanceReport.getSeverity() == PlaybackPerformanceSeverity.MAJOR));
    }

    private boolean isNewReportMoreRecent(final PlaybackPerformanceReport report, final PlaybackPerformanceReport mostRecentReport) {
        return report != null && (mostRecentReport == null || report.getTimeStamp().greaterThan(mostRecentReport.getTimeStamp()));
    }

    private boolean isReportStale(PlaybackPerformanceReport report, final TimeSpan currentTime,
                                  final TimeSpan bufferToKeepOnTrimTime) {
        // A report is stale once its timestamp plus the window is strictly earlier than now; a
        // report exactly at the boundary still counts, and a null report is always stale.
        return report == null ||
                TimeSpan.add(report.getTimeStamp(), bufferToKeepOnTrimTime).lessThan(currentTime);
    }

    private void scheduleUpshift() {
        // Cancelling with interruption keeps at most one upshift pending, so each newer non-NONE
        // report restarts the full wait.
        if (mUpshiftFuture != null) {
            mUpshiftFuture.cancel(true);
            mUpshiftFuture = null;
        }
        mUpshiftFuture = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                upshift();
            }
        }, mTimeToSustainPerformanceBeforeUpshift.getTotalMilliseconds(), TimeUnit.MILLISECONDS);
    }

    private void upshift() {
        synchronized (mPerformanceReportLock) {
            // Each upshift reschedules itself until the level reaches zero. At zero, the recent
            // report is cleared so the next degraded report counts as new. A level that is not a
            // multiple of the upshift count stops at zero.
            if (mPerformanceLevel != 0) {
                // With level 5 and an upshift count of 2, successive runs give 3, 1 and 0.
                mPerformanceLevel = Math.max(0, mPerformanceLevel - mUpshiftCount);
                DLog.logf("Upgrading performance level to %s due to sustained playback performance.", mPerformanceLevel);
                final QualityLevel targetProfile = getQualityLevelForDegradation();
                // Unlike a downshift, an upshift only raises the session's sustainable level and
                // does not ask the content accessor to restrict buffered media.
                mSessionState.setSustainableQualityLevel(targetProfile);
                scheduleUpshift();
            } else {
                mMostRecentReport = null;
            }
        }
    }

    /**
     * Gets the current performance level.
     * @return The performance level.
     */
    @VisibleForTesting
    int getPerformanceLevel() {
        return mPerformanceLevel;
    }

    @Override
    public void begin(ContentAccessor contentAccessor, ContentSessionState contentSessionState,
                      StreamIndex streamIndex) {
        synchronized (mPerformanceReportLock) {
            // A second begin while monitoring is ignored, keeping the existing scheduler and
            // state.
            if (mIsMonitoring) {
                return;
            }
            checkNotNull(contentAccessor);
            checkNotNull(streamIndex);
            checkNotNull(contentSessionState);
            int bitrate = Integer.MAX_VALUE;
            boolean isLowEndDevice = false;
            final RuntimeDeviceCapabilityBasedBitrateResolver bitrateResolver = new RuntimeDeviceCapabilityBasedBitrateResolver(mDeviceCapsConfig);
            try {
                // If the first call throws, isLowEndDevice stays false; either failure leaves the
                // cap at Integer.MAX_VALUE, so no cap applies.
                bitrate = bitrateResolver.getHighestSustainableBitrate(mDeviceCapability);
                isLowEndDevice = bitrateResolver.isLowEndDevice(mDeviceCapability);
            } catch (final ContentException ce) {
                bitrate = Integer.MAX_VALUE;
                DLog.errorf("Failed to calculate the bitrate cap. No cap will be applied.");
            }

            // One thread runs all scheduled upshifts in sequence.
            final ScheduledExecutorService executor = ScheduledExecutorBuilder.newBuilderFor(this)
                    .withFixedThreadPoolSize(1)
                    .build();
            begin(executor, bitrate, isLowEndDevice, contentAccessor, contentSessionState, streamIndex);
        }
    }

    /**
     * Takes the executor and resolved device values directly and runs under the lock when called
     * from the public begin; a cap of 0 or below throws IllegalArgumentException.
     */
    @VisibleForTesting
    void begin(final ScheduledExecutorService scheduledExecutorService,
               final int staticBitrateCap,
               final boolean isLowEndDevice,
               final ContentAccessor contentAccessor,
               final ContentSessionState sessionState,
               final StreamIndex streamIndex) {
        checkNotNull(scheduledExecutorService);
        checkArgument(staticBitrateCap > 0);
        mStreamIndex = streamIndex;
        mContentAccessor = contentAccessor;
        mSessionState = sessionState;
        mStaticBitrateCap = staticBitrateCap;
        mExecutor = scheduledExecutorService;

        // A low-end device starts degraded by the configured penalty and gets an upshift scheduled
        // at once, so quality recovers if no degraded report follows.
        if (isLowEndDevice) {
            mPerformanceLevel = mLowEndPerfPenalty;
            scheduleUpshift();
        } else {
            mPerformanceLevel = 0;
        }

        // Applied even at level 0 so the static cap takes effect from the start.
        QualityLevel qualityLevel = getQualityLevelForDegradation();
        // Set content limit, based on current device performance profile
        mSessionState.setSustainableQualityLevel(qualityLevel);

        // Set last, so reports are accepted only once all fields are assigned.
        mIsMonitoring = true;
    }

    @Override
    public void end() {
        synchronized (mPerformanceReportLock) {
            if (mIsMonitoring) {
                // shutdownNow drops any pending upshift and interrupts a running one; begin may
                // then be called again to create a new scheduler.
                mExecutor.shutdownNow();
                mExecutor = null;
                mIsMonitoring = false;
            }
        }
    }
}

package com.amazon.avod.content.downloading;

import com.amazon.avod.content.ContentSessionContext;
import com.amazon.avod.content.config.SmoothStreamingPlaybackConfig;
import com.amazon.avod.content.dash.quality.heuristic.Heuristics;
import com.amazon.avod.content.dash.quality.heuristic.HeuristicsPlaybackConfig;
import com.amazon.avod.content.event.ContentEventSecondaryDownloadEligibilityStateChanged;
import com.amazon.avod.content.event.ContentManagementEventBus;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadService;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;

import java.util.Collection;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

/**
 * Implementation of {@link DownloadAvailabilityController} to dictate secondary downloads availability in the streaming
 * content session.
 *
 * The controller performs decides the availability of secondary downloads in the download service, based on the live
 * average bandwidth for the content asset and the state of the current buffer size of the player.
 *
 * Average bandwidth and buffer size limits are configurable using {@link HeuristicsPlaybackConfig}
 */
public class StreamingContentSessionDownloadAvailabilityController implements DownloadAvailabilityController {
    /**
     * Guards the allowed flag and the cancellation count, which buffer callbacks and primary
     * download callbacks both change.
     */
    private final Object mMutex = new Object();
    private final Heuristics mHeuristics;
    private final ContentSessionContext mSessionContext;
    private final ContentManagementEventBus mEventDispatcher;
    private final HeuristicsPlaybackConfig mHeuristicsConfig;
    private final SmoothStreamingPlaybackConfig mSmoothStreamingPlaybackConfig;
    private final boolean mShouldListenForPrimaryDownloadEvents;

    /**
     * Starts false, so the first decision uses the stricter start thresholds.
     */
    private boolean mSecondaryDownloadsAllowed;
    private int mSecondaryDownloadCancellationCount = 0;

    /**
     * Returns an instance of {@link StreamingContentSessionDownloadAvailabilityController}
     */
    public StreamingContentSessionDownloadAvailabilityController(
            final @Nonnull Heuristics heuristics,
            final @Nonnull ContentSessionContext sessionContext,
            final @Nonnull ContentManagementEventBus contentManagementEventBus
    ) {
        // The config is read from heuristics before the checked constructor runs, so heuristics is
        // null-checked here first.
        this(
                Preconditions.checkNotNull(heuristics, "heuristics"),
                sessionContext,
                contentManagementEventBus,
                heuristics.getHeuristicsPlaybackConfig(),
                SmoothStreamingPlaybackConfig.INSTANCE
        );
    }

    /**
     * Creates an instance of {@link StreamingContentSessionDownloadAvailabilityController}
     *
     * @param heuristics Heuristics instance to get the average bandwidth for the asset
     * @param sessionContext The session context holding the content session state
     * @param contentEventDispatcher EventBus for dispatching content session events
     * @param downloadAvailabilityConfig Config instance to to configure bandwidth and buffer size limits
     * @param smoothStreamingConfig Smooth streaming specific bandwidth and buffer size limits
     *
     * @note Use the public constructor to instantiate instances of this class
     */
    @VisibleForTesting
    StreamingContentSessionDownloadAvailabilityController(
            final @Nonnull Heuristics heuristics,
            final @Nonnull ContentSessionContext sessionContext,
            final @Nonnull ContentManagementEventBus contentEventDispatcher,
            final @Nonnull HeuristicsPlaybackConfig downloadAvailabilityConfig,
            final @Nonnull SmoothStreamingPlaybackConfig smoothStreamingConfig
    ) {
        mHeuristics = Preconditions.checkNotNull(heuristics, "heuristics");
        mSessionContext = Preconditions.checkNotNull(sessionContext, "sessionContext");
        mEventDispatcher = Preconditions.checkNotNull(contentEventDispatcher, "eventDispatcher");
        mHeuristicsConfig =
                Preconditions.checkNotNull(downloadAvailabilityConfig, "HeuristicsPlaybackConfig");
        mSmoothStreamingPlaybackConfig = Preconditions.checkNotNull(smoothStreamingConfig,
                "smoothStreamingPlaybackConfig");
        // Read once at construction, so a later config change does not affect this instance.
        mShouldListenForPrimaryDownloadEvents = mSmoothStreamingPlaybackConfig.shouldListenForPrimaryDownloadEvents();
    }

    @Override
    public boolean onBufferSizeChange(
            final @Nonnull DownloadService downloadService,
            final long bufferSizeNanos,
            final boolean pruneQueue
    ) {
        synchronized (mMutex) {
            Preconditions.checkNotNull(downloadService, "downloadService");

            // Reached max requests to cancel
            final int maxTries = mHeuristicsConfig.getMaxAuxiliaryRequestsCancellation();
            // Once the cap is reached, secondary downloads stay off for the rest of the session
            // and the service is no longer called. If the cap is zero, they are never allowed.
            if (mSecondaryDownloadCancellationCount >= maxTries) {
                // Hard pin mSecondaryDownloadsAllowed to false on reaching max cancellations
                mSecondaryDownloadsAllowed = false;
                return false;
            }

            final long averageBandWidthBytesPerSecond = mHeuristics.getBandwidthAverageBytesPerSecond();
            final boolean auxiliaryDownloadsAllowed;
            // Hysteresis: the maintain thresholds apply while downloads are allowed and the start
            // thresholds while they are not, so a value near one limit does not flip the state on
            // every call.
            if (mSecondaryDownloadsAllowed) {
                // Bytes per second are converted to kilobits before comparing with the Kbps limit.
                // The buffer must be strictly longer than the limit; exactly equal fails.
                auxiliaryDownloadsAllowed =
                        DataUnit.BYTES.toKiloBits(averageBandWidthBytesPerSecond) >=
                                mHeuristicsConfig.getMinBandwidthToMaintainAuxiliaryDownloadKbps()
                                && bufferSizeNanos > TimeUnit.SECONDS.toNanos(mHeuristicsConfig
                                .getMinBufferFullnessToMaintainAuxiliaryDownloadSeconds());
            } else {
                auxiliaryDownloadsAllowed =
                        DataUnit.BYTES.toKiloBits(averageBandWidthBytesPerSecond) >=
                                mHeuristicsConfig.getMinBandwidthToStartAuxiliaryDownloadKbps()
                                && bufferSizeNanos > TimeUnit.SECONDS.toNanos(mHeuristicsConfig
                                .getMinBufferFullnessToStartAuxiliaryDownloadSeconds());
            }

            DLog.devf("AuxiliaryDownloadsAllowed %s AverageBW(Bps) %d",
                    auxiliaryDownloadsAllowed, averageBandWidthBytesPerSecond);

            // XOR is true only when the decision differs from the current state. The service is
            // called and an event posted only on a change.
            if (auxiliaryDownloadsAllowed ^ mSecondaryDownloadsAllowed) {
                mSecondaryDownloadsAllowed = auxiliaryDownloadsAllowed;

                // Only a switch to disallowed, made without pruning the queue, counts toward the
                // cap.
                if (!mSecondaryDownloadsAllowed && !pruneQueue) {
                    // Count the cancellation only when the queue is not being pruned
                    ++mSecondaryDownloadCancellationCount;
                }

                DLog.devf("Secondary downloads allowed state changed to %s, number of cancellations in this session %s",
                        auxiliaryDownloadsAllowed, mSecondaryDownloadCancellationCount);

                final Collection<DownloadRequest> cancelledDownloads =
                        downloadService.enableSecondaryDownloads(mSecondaryDownloadsAllowed, pruneQueue);
                mEventDispatcher.postEvent(
                        new ContentEventSecondaryDownloadEligibilityStateChanged(mSecondaryDownloadsAllowed,
                                pruneQueue,
                                mSecondaryDownloadCancellationCount >= maxTries,
                                cancelledDownloads,
                                mSessionContext.getContent(),
                                mSessionContext.getSessionType()));
            }


            // While the state is unchanged, the current flag is returned and the service is not
            // called.
            return mSecondaryDownloadsAllowed;
        }
    }

    @Override
    public void onPrimaryDownloadStateChange(final boolean isPrimaryDownloading) {
        // Don't act on this event if we are configured not to listen for it.
        if (mShouldListenForPrimaryDownloadEvents) {
            synchronized (mMutex) {
                // Only the flag is set; the service is not told until the next buffer change, and
                // the next decision uses the thresholds for this state.
                mSecondaryDownloadsAllowed = !isPrimaryDownloading;
            }
        }
    }

}

/*
 * Holds pending download requests grouped by priority tier and decides which one to hand out next.
 * Callers enqueue requests and dequeue them one at a time. Without restriction, the next request
 * is the minimum of all queued requests under the priority comparator. Under restriction,
 * auxiliary and background requests go out only when the statistics tracker predicts they finish
 * within the primary buffer's surplus over a threshold. Requests are keyed by the tier recorded at
 * enqueue, and every access to the multimap is synchronized on the multimap itself.
 */
package com.amazon.avod.media.downloadservice.internal;

import com.amazon.avod.media.TimeSpan;
import com.amazon.avod.media.downloadservice.DownloadRequest;
import com.amazon.avod.media.downloadservice.DownloadRequestPriority;
import com.amazon.avod.media.downloadservice.PriorityTier;
import com.amazon.avod.util.DLog;
import com.amazon.avod.util.DataUnit;
import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A class for prioritizing downloads
 */
class DownloadServiceQueue {

    /**
     * Keyed by tier at enqueue time, and also the lock for every read and write of the queue.
     * ArrayListMultimap keeps duplicates, so a request enqueued twice is stored twice and each
     * remove drops one copy.
     */
    private final ListMultimap<PriorityTier, DownloadRequest> mQueuedRequests =
            ArrayListMultimap.create(PriorityTier.values().length, 10);

    /**
     * Orders requests by their current DownloadRequestPriority; Collections.min and the sort in
     * highestPriorityDownloadableRequest both pick the first request in this order.
     */
    private final Comparator<DownloadRequest> mRequestComparator = new Comparator<DownloadRequest>() {
        @Override
        public int compare(DownloadRequest first, DownloadRequest second) {
            return first.getPriority().compareTo(second.getPriority());
        }
    };

    /**
     * Set by restrictBackgroundDownloads and read by dequeue to choose between plain priority
     * order and the restricted search.
     */
    private boolean mRestrictBackgroundDownloads = false;
    /**
     * When false, the restricted search considers only AUXILIARY_REQUIRED among the windowed tiers
     * and never returns background requests.
     */
    private volatile boolean mEnableSecondaryDownloads = true;

    /**
     * Upper bound on the threshold, taken from the constructor's total buffer length; the live
     * ratio can only lower the threshold below it.
     */
    private final long mVODThresholdPrimaryBufferLengthInNanoseconds;
    private final float mLivePrimaryBufferFillRatioBeforeSecondaryDownloads;
    private final DownloadServiceStatisticsTracker mDownloadServiceStatsTracker;

    public DownloadServiceQueue(final TimeSpan totalBufferLength,
                                final float livePrimaryBufferFillRatioBeforeSecondaryDownloads,
                                final DownloadServiceStatisticsTracker downloadServiceStatsTracker) {
        this.mVODThresholdPrimaryBufferLengthInNanoseconds = totalBufferLength.getTotalNanoSeconds();
        this.mLivePrimaryBufferFillRatioBeforeSecondaryDownloads = livePrimaryBufferFillRatioBeforeSecondaryDownloads;
        this.mDownloadServiceStatsTracker = downloadServiceStatsTracker;
    }

    /**
     * Searches through all requests when download restrictions are in effect to find the
     * request to handle next.
     */
    private DownloadRequest findNextRestrictedRequest() {
        synchronized (mQueuedRequests) {
            // Time by which the primary buffer exceeds its threshold; auxiliary and background requests must fit in it
            final long inWindowNanoseconds = Math.max(mDownloadServiceStatsTracker.getPrimaryContentBufferLengthInNanos() - getPrimaryContentBufferThresholdInNanoseconds(), 0);
            /*
             * If secondary downloads are not enabled, only required auxiliary requests are considered
             */
            final DownloadRequest highestPriorityRequest = mEnableSecondaryDownloads
                    ? highestPriorityDownloadableRequest(inWindowNanoseconds, PriorityTier.AUXILIARY, PriorityTier.AUXILIARY_REQUIRED)
                    : highestPriorityDownloadableRequest(inWindowNanoseconds, PriorityTier.AUXILIARY_REQUIRED);

            if (highestPriorityRequest != null) {
                return highestPriorityRequest;
            } else {
                /* If there are no AUXILIARY requests in the current window, dispatch primary */
                final List<DownloadRequest> primaries = mQueuedRequests.get(PriorityTier.PRIMARY);
                // Primary and secondary requests skip the window check, so they go out whenever no
                // auxiliary request fits.
                if (!primaries.isEmpty()) {
                    return Collections.min(primaries, mRequestComparator);
                }

                final List<DownloadRequest> secondaries = mQueuedRequests.get(PriorityTier.SECONDARY);
                if (!secondaries.isEmpty()) {
                    return Collections.min(secondaries, mRequestComparator);
                }

                /*
                 * With no primary or secondary requests left, fall back to background requests
                 * that fit in the current window.
                 */
                if (mEnableSecondaryDownloads) {
                    return highestPriorityDownloadableRequest(inWindowNanoseconds, PriorityTier.BACKGROUND);
                }
                return null;
            }
        }
    }

    /**
     * The threshold is the smaller of the VOD length and the player's reported maximum times the
     * live ratio; -1 from the tracker means no maximum was reported, so the VOD length is used
     * alone. Example: a reported 30 s with ratio 0.8 gives 24 s, so a 20 s VOD length wins; a
     * reported 10 s gives 8 s, which wins.
     */
    private long getPrimaryContentBufferThresholdInNanoseconds() {
        final long primaryContentBufferLengthConstraintInNanos;
        final long playerReportedMaxBufferLength = mDownloadServiceStatsTracker.getMaxPrimaryContentBufferLengthInNanoseconds();
        if (playerReportedMaxBufferLength != -1) {
            final long primaryCutoff = (long) (playerReportedMaxBufferLength * mLivePrimaryBufferFillRatioBeforeSecondaryDownloads);
            primaryContentBufferLengthConstraintInNanos = Math.min(primaryCutoff, mVODThresholdPrimaryBufferLengthInNanoseconds);
        } else {
            primaryContentBufferLengthConstraintInNanos = mVODThresholdPrimaryBufferLengthInNanoseconds;
        }
        return primaryContentBufferLengthConstraintInNanos;
    }

    /**
     * Runs while the caller holds the multimap lock. It copies the tiers' lists into a new list so
     * that sorting does not reorder the stored lists. It returns null when the window is zero or
     * negative, when the tiers are empty, or when no estimate fits.
     */
    private DownloadRequest highestPriorityDownloadableRequest(final long nanoSecondsLeftInTimeWindow, final PriorityTier... tiers) {
        /*
         * Enumerate all requests in the given tiers and find the highest priority request that will complete
         * within this time window.
         */

        final List<DownloadRequest> requests = new ArrayList<DownloadRequest>();
        for (final PriorityTier tier : tiers) {
            requests.addAll(mQueuedRequests.get(tier));
        }

        if (!requests.isEmpty() && 0 < nanoSecondsLeftInTimeWindow) {
            Collections.sort(requests, mRequestComparator);
            for (final DownloadRequest r : requests) {
                if (requestWillDownloadInTime(r, nanoSecondsLeftInTimeWindow)) {
                    return r;
                }
            }
        }

        return null;
    }

    /**
     * Determines whether the provided request can download within the provided time against
     * the average latency and bandwidth of the download service.
     */
    private boolean requestWillDownloadInTime(DownloadRequest request, long maxTransactionNanoSeconds) {
        // Uses the approximate size carried by the request's priority, not the actual response
        // size. The comparison is strict, so an estimate equal to the window does not fit. With no
        // bandwidth samples the estimate is Long.MAX_VALUE, so nothing fits.
        synchronized (mQueuedRequests) {
            int approxSizeBytes = request.getPriority().getApprxSizeBytes();
            final long estimatedTransactionNanoseconds = mDownloadServiceStatsTracker.estimateDownloadTimeInNanos(approxSizeBytes);

            return maxTransactionNanoSeconds > estimatedTransactionNanoseconds;
        }
    }

    public DownloadRequest dequeue() {
        synchronized (mQueuedRequests) {
            // Returns null for an empty queue. The restricted search can also return null on a
            // non-empty queue, for example when only auxiliary or background requests remain and
            // none fits the window.
            if (isEmpty()) {
                return null;
            }

            DownloadRequest request = null;

            if (mRestrictBackgroundDownloads) {
                request = findNextRestrictedRequest();
            } else {
                // No restriction; take the first request in priority order.
                request = Collections.min(mQueuedRequests.values(), mRequestComparator);
            }

            if(request != null) {
                // Only auxiliary requests are logged.
                PriorityTier tier = request.getPriority().getTier();
                if (tier == PriorityTier.AUXILIARY ||
                    tier == PriorityTier.AUXILIARY_REQUIRED) {
                    DLog.devf(
                            "Submitting auxiliary request: %s, Queue: %d, Buffer: %s, Bandwidth(KBps): %s, Restricted: %s, URL: %s",
                            request.getPriority(),
                            mQueuedRequests.size(),
                            mDownloadServiceStatsTracker.getPrimaryContentBufferLengthInNanos(),
                            DataUnit.BITS.toKiloBytes(mDownloadServiceStatsTracker.getBandwidthStatistics().getAverage()),
                            mRestrictBackgroundDownloads,
                            request.getUrl());
                }

                // Removal uses the enqueue tier because that is the key the request was stored
                // under; the tier used for logging comes from the current priority and may differ.
                mQueuedRequests.remove(request.getEnqueuePriority().getTier(), request);
            }

            return request;
        }
    }

    /**
     * Removes and returns every request stored under that tier key, in insertion order; the
     * collection is empty when the tier holds none.
     */
    public Collection<DownloadRequest> dequeue(final PriorityTier priorityTier) {
        Preconditions.checkNotNull(priorityTier, "priorityTier");
        synchronized (mQueuedRequests) {
            return mQueuedRequests.removeAll(priorityTier);
        }
    }

    public void enableSecondaryDownloads( final boolean enable ) {
        mEnableSecondaryDownloads = enable;
    }
    
    /**
     * Records the priority as the enqueue priority so that remove and dequeue can find the tier
     * key later, even if the request's priority changes.
     */
    public void enqueue(final DownloadRequest request) {
        Preconditions.checkNotNull(request);
        synchronized (mQueuedRequests) {
            DownloadRequestPriority priority = request.getPriority();
            mQueuedRequests.put(priority.getTier(), request);
            request.setEnqueuePriority(priority);
        }
    }

    public boolean isEmpty() {
        synchronized (mQueuedRequests) {
            return this.mQueuedRequests.isEmpty();
        }
    }

    /**
     * The request's enqueue priority must already be set, because it supplies the key; returns
     * false when the request is not stored under that key.
     */
    public boolean remove(final DownloadRequest request) {
        Preconditions.checkNotNull(request);
        synchronized (mQueuedRequests) {
            return this.mQueuedRequests.remove(request.getEnqueuePriority().getTier(), request);
        }
    }

    /**
     * Only sets the flag; the change takes effect on the next dequeue.
     */
    public void restrictBackgroundDownloads(boolean isBuffering) {
        mRestrictBackgroundDownloads = isBuffering;
    }
}

/*
 * Rate policy that, after an internal server error, holds off requests for a wait period plus a
 * random per-instance jitter, and doubles the wait each time a request is let through, up to one
 * hour. isPolicyApplicable looks at the newest history entry and resets the wait to two seconds
 * when that entry is not a server error. allowRequest compares the time since that entry against
 * wait plus jitter. Both methods need a history with at least one entry.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import android.os.SystemClock;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.service.ServiceCallStatus;

import java.util.Collection;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

class ExponentialBackoffRequestRatePolicy implements RequestRatePolicy {
    /**
     * Between 0 and 59 seconds, fixed for the life of the instance.
     */
    private int mJitterTimeSeconds;
    /**
     * Starts at 2 seconds and doubles up to 3600.
     */
    private int mWaitPeriodSeconds;

    ExponentialBackoffRequestRatePolicy() {
        this(getJitterTimeInSeconds());
    }

    ExponentialBackoffRequestRatePolicy(final int jitterTimeSeconds) {
        mJitterTimeSeconds = jitterTimeSeconds;
        mWaitPeriodSeconds = 2;
    }

    private static int getJitterTimeInSeconds() {
        // random number between 0 and 59
        final Random rand = new Random();
        return rand.nextInt(60);
    }

    @Override
    public boolean allowRequest(final SessionInfo sessionInfo,
                                final CustomerInfo customerInfo,
                                final Collection<String> weblabs,
                                final RequestHistory requestHistory) {
        boolean allowRequest = true;
        final List<GetTreatmentAssignmentEntry> entries = requestHistory.getHistoryEntries();
        // The newest entry is the last one; an empty history would make this index -1 and the get
        // below would throw.
        final int index = entries.size() - 1;
        final GetTreatmentAssignmentEntry entry = entries.get(index);
        // elapsedRealtime is monotonic and keeps counting during sleep, so changes to the wall
        // clock don't alter the wait.
        final long elapsedTimeMillis = SystemClock.elapsedRealtime() - entry.getElapsedRealtime();
        // Example: with wait 2 and jitter 10, requests within 12,000 ms of the error are denied. A
        // request at 12,001 ms is allowed and the wait becomes 4, so after a further error the
        // window is 14 s.
        if (entry.getServiceCallStatus() == ServiceCallStatus.INTERNAL_SERVER_ERROR
                && elapsedTimeMillis <= TimeUnit.SECONDS.toMillis(mWaitPeriodSeconds +
                mJitterTimeSeconds)) {
            allowRequest = false;
        } else {
            // double the wait period, capped at one hour
            mWaitPeriodSeconds = Math.min(mWaitPeriodSeconds * 2, 3600);
        }

        return allowRequest;
    }

    @Override
    public int historySizeRequired() {
        // Only the newest entry is read.
        return 1;
    }

    @Override
    public boolean isPolicyApplicable(final RequestHistory requestHistory) {
        final List<GetTreatmentAssignmentEntry> entries = requestHistory.getHistoryEntries();
        final int index = entries.size() - 1;
        final GetTreatmentAssignmentEntry entry = entries.get(index);
        final boolean isPolicyApplicable = entry.getServiceCallStatus() == ServiceCallStatus.INTERNAL_SERVER_ERROR;
        // Resetting here means a later run of server errors starts again from 2 seconds.
        if (!isPolicyApplicable) mWaitPeriodSeconds = 2;
        return isPolicyApplicable;
    }
}

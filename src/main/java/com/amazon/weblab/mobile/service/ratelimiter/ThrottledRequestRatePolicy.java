/*
 * Blocks requests for a cool-down period after a throttled service call, using only the most
 * recent entry in the request history. The cool-down is fixed for each instance, either passed in
 * or picked at random when the instance is built. isPolicyApplicable and allowRequest both read
 * that last entry, which is why historySizeRequired asks for one.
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

/**
 * Reduces the rate of requests if previous service calls have been throttled.
 */
class ThrottledRequestRatePolicy implements RequestRatePolicy {

    private final int mCoolDownPeriodInMinutes;

    ThrottledRequestRatePolicy() {
        this(getCoolDownPeriodInMinutes());
    }

    ThrottledRequestRatePolicy(final int coolDownPeriodInMinutes) {
        mCoolDownPeriodInMinutes = coolDownPeriodInMinutes;
    }

    private static int getCoolDownPeriodInMinutes() {
        // Pick a random cool-down between 60 and 119 minutes.
        final int coolDownPeriodInMinutes = 60 + new Random().nextInt(60);
        return coolDownPeriodInMinutes;
    }

    @Override
    public boolean allowRequest(final SessionInfo sessionInfo,
            final CustomerInfo customerInfo, final Collection<String> requestedWeblabs,
            final RequestHistory requestHistory) {
        final List<GetTreatmentAssignmentEntry> historyEntries = requestHistory.getHistoryEntries();
        // Precondition: the history list must not be empty, or index -1 throws.
        final GetTreatmentAssignmentEntry mostRecentEntry = historyEntries.get(historyEntries.size() - 1);
        if (mostRecentEntry.getServiceCallStatus() != ServiceCallStatus.THROTTLED) {
            return true;
        }
        final long coolDownPeriodInMillis = TimeUnit.MINUTES.toMillis(mCoolDownPeriodInMinutes);
        // Example: a throttled entry at 1,000,000 ms with 60 minutes adds 3,600,000 ms, giving
        // 4,600,000 ms. Both timestamps come from the elapsed-realtime clock, so they can be
        // compared.
        final long nextRequestTimeInMillis = mostRecentEntry.getElapsedRealtime() + coolDownPeriodInMillis;
        // The strict less-than keeps requests blocked at exactly the boundary instant.
        return nextRequestTimeInMillis < SystemClock.elapsedRealtime();
    }

    @Override
    public int historySizeRequired() {
        return 1;
    }

    @Override
    public boolean isPolicyApplicable(final RequestHistory requestHistory) {
        final List<GetTreatmentAssignmentEntry> historyEntries = requestHistory.getHistoryEntries();
        final GetTreatmentAssignmentEntry mostRecentEntry = historyEntries.get(historyEntries.size() - 1);
        return mostRecentEntry.getServiceCallStatus() == ServiceCallStatus.THROTTLED;
    }
}

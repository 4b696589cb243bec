/*
 * Records one get-treatment-assignment call: the session, the customer, the weblabs asked for, the
 * outcome status and an elapsed-realtime timestamp. Rate policies read the status and timestamp of
 * the newest entries to decide whether the next request may go through. Equality and hash code
 * cover all five fields, so two calls with the same inputs and outcome still differ when their
 * timestamps differ.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.service.ServiceCallStatus;

import java.util.Collection;

class GetTreatmentAssignmentEntry {

    private final CustomerInfo mCustomerInfo;
    /**
     * Milliseconds since boot from SystemClock.elapsedRealtime, taken by the rate limiter when it
     * records the call.
     */
    private final long mElapsedRealtime;
    private final ServiceCallStatus mServiceCallStatus;
    private final SessionInfo mSessionInfo;
    /**
     * The collection reference is stored as given.
     */
    private final Collection<String> mWeblabs;

    GetTreatmentAssignmentEntry(final SessionInfo sessionInfo,
                                final CustomerInfo customerInfo,
                                final Collection<String> weblabs,
                                final ServiceCallStatus serviceCallStatus,
                                final long elapsedRealtime) {
        mSessionInfo = sessionInfo;
        mCustomerInfo = customerInfo;
        mWeblabs = weblabs;
        mServiceCallStatus = serviceCallStatus;
        mElapsedRealtime = elapsedRealtime;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final GetTreatmentAssignmentEntry that = (GetTreatmentAssignmentEntry) o;

        // The primitive timestamp is compared first because it is the cheapest check. The
        // comparisons below assume that the session, customer, weblabs and status are non-null.
        if (mElapsedRealtime != that.mElapsedRealtime) return false;
        return mSessionInfo.equals(that.mSessionInfo) &&
                mCustomerInfo.equals(that.mCustomerInfo) &&
                mWeblabs.equals(that.mWeblabs) &&
                mServiceCallStatus == that.mServiceCallStatus;
    }

    public long getElapsedRealtime() {
        return mElapsedRealtime;
    }

    public ServiceCallStatus getServiceCallStatus() {
        return mServiceCallStatus;
    }

    @Override
    public int hashCode() {
        int result = mSessionInfo.hashCode();
        result = 31 * result + mCustomerInfo.hashCode();
        result = 31 * result + mWeblabs.hashCode();
        result = 31 * result + mServiceCallStatus.hashCode();
        // Folds the 64-bit timestamp into an int by XOR-ing its high and low halves, the same way
        // Long.hashCode does.
        result = 31 * result + (int) (mElapsedRealtime ^ (mElapsedRealtime >>> 32));
        return result;
    }
}

/*
 * Wraps another IServiceProxy and gates getTreatmentAssignments with a current rate policy chosen
 * from an ordered list: exponential backoff, then throttling, then a final allow-all policy. Each
 * call is validated and checked against the current policy, which either throws
 * MobileWeblabException and logs a metric or lets the call through. An allowed call is forwarded
 * and recorded with its outcome in a bounded history. The first policy, in priority order, that
 * reports itself applicable then becomes current for the next call. recordTrigger passes straight
 * through without being limited or recorded.
 */
package com.amazon.weblab.mobile.service.ratelimiter;

import android.os.SystemClock;
import android.util.Log;

import com.amazon.weblab.mobile.MobileWeblabMetricNames;
import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;
import com.amazon.weblab.mobile.service.InternalServerErrorException;
import com.amazon.weblab.mobile.service.MobileWeblabGetTreatmentAssignmentResponse;
import com.amazon.weblab.mobile.service.ServiceCallStatus;
import com.amazon.weblab.mobile.service.ThrottledServiceCallException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This rate limiter accepts a request to {@link #getTreatmentAssignments(SessionInfo, CustomerInfo, Collection)}
 * and then, based on the current rate policy, either forwards it to the wrapped service proxy or
 * rejects it with a {@link MobileWeblabException}.
 */
public final class ServiceProxyGetAssignmentRateLimiter implements IServiceProxy {

    private final String mClientIdentifier;
    /**
     * List order is priority order; the allow-all policy is always last.
     */
    private final List<RequestRatePolicy> mRequestRatePolicies = new ArrayList<RequestRatePolicy>();
    private final IServiceProxy mServiceProxy;
    /**
     * Starts as allow-all, so the first request always goes through.
     */
    private RequestRatePolicy mCurrentPolicy;
    /**
     * Its capacity is fixed at construction as the largest historySizeRequired among the policies.
     */
    protected RequestHistory mGetTreatmentAssignmentHistoryEntries;

    public ServiceProxyGetAssignmentRateLimiter(final IServiceProxy serviceProxy,
                                                final String clientIdentifier) {
        this(serviceProxy, createRatePoliciesOrderedByPriority(), clientIdentifier);
    }

    ServiceProxyGetAssignmentRateLimiter(final IServiceProxy serviceProxy,
                                         final List<RequestRatePolicy> ratePolicies,
                                         final String clientIdentifier) {
        mServiceProxy = serviceProxy;
        mClientIdentifier = clientIdentifier;
        // Policies must be set up before the history, since the history size is derived from the
        // policy list.
        initializePolicies(ratePolicies);
        initializeHistoryEntries();
    }

    private static List<RequestRatePolicy> createRatePoliciesOrderedByPriority() {
        final List<RequestRatePolicy> policies = new ArrayList<RequestRatePolicy>(2);
        policies.add(new ExponentialBackoffRequestRatePolicy());
        policies.add(new ThrottledRequestRatePolicy());
        return policies;
    }

    private void evaluateIfRequestIsAllowed(SessionInfo sessionInfo, CustomerInfo customerInfo,
                                            Collection<String> weblabs) throws MobileWeblabException {
        if (mCurrentPolicy != null) {
            if (!mCurrentPolicy.allowRequest(sessionInfo, customerInfo, weblabs,
                    mGetTreatmentAssignmentHistoryEntries)) {
                // Rejection throws before any forwarding, so the call is not added to the history
                // and the policy is not re-chosen; the same policy decides the next call, and
                // backoff timing keeps counting from the last forwarded call.
                Log.d("MobileWeblabAndroidClient", mCurrentPolicy.getClass().getSimpleName() + " rejected the request");
                MobileWeblabMetricTask.logErrorMetric(MobileWeblabMetricNames.policyDeniedRequest(
                        mCurrentPolicy.getClass().getSimpleName()),
                        "null", mClientIdentifier);
                throw new MobileWeblabException(mCurrentPolicy.getClass().getSimpleName()
                        + " rejected the request");
            }
            // Allow metrics are logged only for limiting policies; allow-all passes calls
            // silently.
            if (mCurrentPolicy.getClass() != AllowAllRequestRatePolicy.class) {
                Log.d("MobileWeblabAndroidClient", mCurrentPolicy.getClass().getSimpleName() + " allowed the request");
                MobileWeblabMetricTask.logMetric(
                        MobileWeblabMetricNames.policyAllowRequest(mCurrentPolicy.getClass()
                                .getSimpleName()), mClientIdentifier);
            }
        }
    }

    private void initializeHistoryEntries() {
        // With the default list, the size is the larger of the backoff policy's 1 and what the
        // throttling policy needs, because allow-all requires 0.
        int maxSize = 0;
        for (final RequestRatePolicy ratePolicy : mRequestRatePolicies) {
            maxSize = Math.max(maxSize, ratePolicy.historySizeRequired());
        }
        mGetTreatmentAssignmentHistoryEntries = new RequestHistory(maxSize);
    }

    /**
     * Add the given policies in their order of priority, followed by AllowAllPolicy
     *
     * @param ratePolicies of different priorities
     */
    private void initializePolicies(final List<RequestRatePolicy> ratePolicies) {
        mRequestRatePolicies.addAll(ratePolicies);
        final AllowAllRequestRatePolicy allowAllRequestRatePolicy = new AllowAllRequestRatePolicy();
        // isPolicyApplicable of allow-all always returns true, so updateRateLimitPolicy always
        // finds a policy to use.
        mRequestRatePolicies.add(allowAllRequestRatePolicy);
        mCurrentPolicy = allowAllRequestRatePolicy;
    }

    private MobileWeblabGetTreatmentAssignmentResponse makeRequestAndUpdatePolicy(SessionInfo sessionInfo, CustomerInfo customerInfo,
                                                                                  Collection<String> weblabs) throws MobileWeblabException {
        // ERROR stays as the status for any exception other than throttling or a server error, and
        // the finally block still records it.
        ServiceCallStatus currentServiceCallStatus = ServiceCallStatus.ERROR;
        MobileWeblabGetTreatmentAssignmentResponse response;
        try {
            response = mServiceProxy.getTreatmentAssignments(sessionInfo, customerInfo, weblabs);
            currentServiceCallStatus = ServiceCallStatus.SUCCESSFUL;
        } catch (ThrottledServiceCallException ex) {
            currentServiceCallStatus = ServiceCallStatus.THROTTLED;
            // Rethrown after the status is set; the finally block records the entry before the
            // exception leaves this method.
            throw ex;
        } catch (InternalServerErrorException ex) {
            currentServiceCallStatus = ServiceCallStatus.INTERNAL_SERVER_ERROR;
            throw ex;
        } finally {
            // Recording in finally puts every forwarded call, whether it succeeded or failed, into
            // the history. The timestamp is taken after the wrapped call ends.
            mGetTreatmentAssignmentHistoryEntries.addEntry(new GetTreatmentAssignmentEntry(sessionInfo, customerInfo,
                    weblabs, currentServiceCallStatus, SystemClock.elapsedRealtime()));
            // Runs after the entry is added because policies inspect the newest entry.
            updateRateLimitPolicy();
        }
        return response;
    }

    private void updateRateLimitPolicy() {
        // The first applicable policy wins. After a server error, for example, backoff is chosen
        // before throttling is even checked.
        for (final RequestRatePolicy policy : mRequestRatePolicies) {
            if (policy.isPolicyApplicable(mGetTreatmentAssignmentHistoryEntries)) {
                // The applied metric is logged on every update, even when the same policy is
                // chosen again.
                mCurrentPolicy = policy;
                MobileWeblabMetricTask.logMetric(
                        MobileWeblabMetricNames.policyApplied(policy.getClass().getSimpleName()),
                        mClientIdentifier);
                Log.d("MobileWeblabAndroidClient", mCurrentPolicy.getClass().getSimpleName() + " policy was applied");
                break;
            }
        }
    }

    private void validateParams(SessionInfo sessionInfo, CustomerInfo customerInfo,
                                Collection<String> weblabs) {
        // Arguments are checked before policy evaluation, so a bad call is neither rate-checked
        // nor recorded.
        if (sessionInfo == null) {
            throw new IllegalArgumentException("Session can't be null");
        }
        if (customerInfo == null) {
            throw new IllegalArgumentException("Session can't be null");
        }
        if (weblabs == null) {
            throw new IllegalArgumentException("Weblab list can't be null");
        }
    }

    @Override
    public synchronized MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo, CustomerInfo customerInfo,
                                                                                           Collection<String> weblabs) throws MobileWeblabException {
        validateParams(sessionInfo, customerInfo, weblabs);
        evaluateIfRequestIsAllowed(sessionInfo, customerInfo, weblabs);
        return makeRequestAndUpdatePolicy(sessionInfo, customerInfo, weblabs);
    }

    @Override
    public MobileWeblabTriggerResult recordTrigger(final TreatmentAssignment treatmentAssignment, SessionInfo sessionInfo, CustomerInfo customerInfo)
            throws MobileWeblabException {
        // Triggers bypass the policies and the history entirely.
        return mServiceProxy.recordTrigger(treatmentAssignment, sessionInfo, customerInfo);
    }

    /**
     * Fallback policy that lets every request through; it ends the priority list.
     */
    private static class AllowAllRequestRatePolicy implements RequestRatePolicy {
        @Override
        public boolean allowRequest(final SessionInfo sessionInfo, final CustomerInfo customerInfo,
                                    final Collection<String> weblabs,
                                    final RequestHistory requestHistory) {
            return true;
        }

        @Override
        public int historySizeRequired() {
            // Needs no history, so it never raises the history size.
            return 0;
        }

        @Override
        public boolean isPolicyApplicable(final RequestHistory requestHistory) {
            return true;
        }
    }
}

package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.metrics.MobileWeblabMetricTask;
import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;
import com.amazon.weblab.mobile.service.IServiceProxy;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * This internal class holds the treatment of a weblab and records triggers with the weblab
 * service when necessary.
 */
class WeblabBase implements IMobileWeblab {

    /** abstraction for making the service calls **/
    private IServiceProxy mProxy;
    private TreatmentAssignment mTreatment;
    private CustomerInfo mCustomerInfo;
    private ExecutorService mExecutor;
    private SessionInfo mSessionInfo;
    private String mClientIdentifier;

    /**
     * Creates a WeblabBase with a specific treatment for weblab
     *
     * @param treatment        the treatment assignment, including whether triggering is allowed and whether it is locked
     * @param sessionInfo      the session information for this weblab
     * @param customerInfo     the customer information for this weblab
     * @param executor         executes the requested action
     * @param proxy            proxy that is able to call the weblab service
     * @param clientIdentifier A string of characters that identifies the client
     * @throws IllegalArgumentException thrown if any of the parameters are null or empty, or the executor is shut down
     */
    WeblabBase(TreatmentAssignment treatment,
               SessionInfo sessionInfo,
               CustomerInfo customerInfo,
               ExecutorService executor,
               IServiceProxy proxy,
               String clientIdentifier) {
        if (treatment == null)
            throw new IllegalArgumentException("treatment can't be null");
        if (sessionInfo == null) {
            throw new IllegalArgumentException("session can't be null");
        }
        if (customerInfo == null) {
            throw new IllegalArgumentException("customer can't be null");
        }
        if (executor == null) {
            throw new IllegalArgumentException("executor can't be null");
        }
        if (executor.isShutdown()) {
            throw new IllegalArgumentException("executor can't be shut down");
        }
        if (proxy == null) {
            throw new IllegalArgumentException("proxy can't be null");
        }
        if (clientIdentifier == null || clientIdentifier.isEmpty())
            throw new IllegalArgumentException("clientIdentifier can't be null nor empty");

        mTreatment = treatment;
        mSessionInfo = sessionInfo;
        mCustomerInfo = customerInfo;
        mExecutor = executor;
        mProxy = proxy;
        mClientIdentifier = clientIdentifier;
    }

    /**
     * Records a trigger for this weblab with the weblab service, unless the treatment is locked
     * or triggering is not allowed.
     *
     * @return result of the trigger.
     *
     * @throws MobileWeblabException thrown in a consequence of invalid request or bad communication to the weblab endpoint.
     */
    private MobileWeblabTriggerResult recordTriggerImpl() throws MobileWeblabException {
        MobileWeblabTriggerResult result;
        try {
            // A locked treatment takes priority over canTrigger, and neither the locked nor the
            // non-triggering path calls the service.
            if (mTreatment.isLocked()) {
                result = MobileWeblabTriggerResult.OVERRIDDEN_LOCALLY;

                MobileWeblabMetricTask.logMetric("WeblabBaseRecordTriggerOverridenLocally", mClientIdentifier);
            } else if (!mTreatment.canTrigger()) {
                result = MobileWeblabTriggerResult.OVERRIDDEN;

                MobileWeblabMetricTask.incrementPeriodicMetric("WeblabBaseRecordTriggerOverriden", mClientIdentifier, 1.0);
            } else {
                // make deep copy
                CustomerInfo customerInfoCopy = new CustomerInfo(mCustomerInfo.getDirectedId());
                result = mProxy.recordTrigger(mTreatment,
                        mSessionInfo, customerInfoCopy);

                MobileWeblabMetricTask.logMetric("WeblabBaseRecordTriggerSuccess", mClientIdentifier);
            }
            return result;
        } catch (MobileWeblabException e) {
            // capture indication we failed
            MobileWeblabMetricTask.logErrorMetric("WeblabBaseRecordTriggerFailure", e.getMessage(), mClientIdentifier);
            throw e;
        }
    }

    @Override
    public MobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException {
        // recordTrigger is submitted before the result object is built, so a rejected task throws
        // here and no result is returned.
        return new MobileWeblabTreatmentAndTriggerResult(mTreatment.getTreatment(), recordTrigger());
    }

    @Override
    public String getTreatmentAssignment() {
        return mTreatment.getTreatment();
    }

    /**
     * Records a trigger for this weblab asynchronously on the executor.
     *
     * @return a Future holding the result of the trigger.
     *
     * @throws RejectedExecutionException thrown if the task cannot be scheduled.
     */
    public Future<MobileWeblabTriggerResult> recordTrigger() throws RejectedExecutionException {
        // wrapper
        Callable<MobileWeblabTriggerResult> doTriggerCall = new Callable<MobileWeblabTriggerResult>() {
            @Override
            public MobileWeblabTriggerResult call() throws MobileWeblabException {
                return recordTriggerImpl();
            }
        };
        // Throws RejectedExecutionException if the executor was shut down after construction; the
        // constructor checks only at creation time.
        return mExecutor.submit(doTriggerCall);
    }
}

package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;

/**
 * Treatment and TriggerResult
 * Get the result returned from recording a trigger and the respective treatment.
 */
class MobileWeblabTreatmentAndTriggerResult
        implements IMobileWeblabTreatmentAndTriggerResult {
    private String mTreatment;
    private Future<MobileWeblabTriggerResult> mFuture;

    /**
     * Creates a MobileWeblabTreatmentAndTriggerResult.
     *
     * @param treatment treatment of the weblab.
     * @param trigger   trigger of the weblab.
     *
     * @throws IllegalArgumentException if treatment or trigger is null
     */
    /*package*/ MobileWeblabTreatmentAndTriggerResult(String treatment, Future<MobileWeblabTriggerResult> trigger)
            throws IllegalArgumentException {
        // Both values are checked here so the getters never return null.
        if (treatment == null)
            throw new IllegalArgumentException("treatment can't be null");
        if (trigger == null)
            throw new IllegalArgumentException("trigger can't be null");
        mTreatment = treatment;
        mFuture = trigger;
    }

    @Override
    public Future<MobileWeblabTriggerResult> getFutureMobileWeblabTrigger() {
        return mFuture;
    }

    @Override
    public String getTreatment() {
        return mTreatment;
    }
}

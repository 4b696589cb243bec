package com.amazon.weblab.mobile;

import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;

import java.util.concurrent.Future;

/**
 * The treatment read at trigger time and the pending result of recording that trigger.
 */
public interface IMobileWeblabTreatmentAndTriggerResult {
    /**
     * get() blocks until recording the trigger has finished or failed.
     */
    Future<MobileWeblabTriggerResult> getFutureMobileWeblabTrigger();

    String getTreatment();
}

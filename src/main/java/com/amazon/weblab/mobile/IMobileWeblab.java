package com.amazon.weblab.mobile;

import java.util.concurrent.RejectedExecutionException;

/**
 * One weblab of a client: its assigned treatment, read with or without recording a trigger.
 */
public interface IMobileWeblab {
    /**
     * Declared to throw RejectedExecutionException when the trigger can't be scheduled.
     */
    IMobileWeblabTreatmentAndTriggerResult getTreatmentAndRecordTrigger() throws RejectedExecutionException;

    String getTreatmentAssignment();
}

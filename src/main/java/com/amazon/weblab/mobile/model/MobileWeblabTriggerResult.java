package com.amazon.weblab.mobile.model;

/**
 * Outcome of recording a weblab trigger.
 */
public enum MobileWeblabTriggerResult {
    /** The service recorded the trigger. */
    SUCCESSFUL,
    /** The service refused the trigger because the treatment no longer matches its allocation. */
    REJECTED_FOR_ALLOCATION_MISMATCH,
    /** The assignment does not allow triggers, so none was sent. */
    OVERRIDDEN,
    /** The treatment is locked on this device, so no trigger was sent. */
    OVERRIDDEN_LOCALLY
}

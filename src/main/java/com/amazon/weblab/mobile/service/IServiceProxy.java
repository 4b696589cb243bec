/*
 * Declares the two calls a client makes to the weblab service; ServiceProxyFactory wraps the
 * calling proxy in an assignment rate limiter that implements this same interface.
 */
package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.MobileWeblabException;
import com.amazon.weblab.mobile.model.MobileWeblabTriggerResult;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Collection;

/**
 * Calls the weblab service: fetches treatment assignments and records triggers.
 */
public interface IServiceProxy {
    MobileWeblabGetTreatmentAssignmentResponse getTreatmentAssignments(SessionInfo sessionInfo, CustomerInfo customerInfo,
            Collection<String> weblabNames) throws MobileWeblabException;

    /**
     * The result tells whether the trigger was recorded, refused or not sent; the call can also
     * fail with MobileWeblabException.
     */
    MobileWeblabTriggerResult recordTrigger(TreatmentAssignment treatmentAssignment, SessionInfo sessionInfo,
            CustomerInfo customerInfo) throws MobileWeblabException;
}

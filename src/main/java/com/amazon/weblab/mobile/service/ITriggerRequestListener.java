package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.CustomerInfo;
import com.amazon.weblab.mobile.model.SessionInfo;
import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * Told when the service rejects a trigger because the client's allocation is out of date; it
 * hands over the assignments the service answered with.
 */
public interface ITriggerRequestListener {
    /**
     * Receives the session and customer of the rejected trigger along with the service's
     * assignments.
     */
    void notifyMismatchAllocation(SessionInfo sessionInfo, CustomerInfo customerInfo,
            Map<String, TreatmentAssignment> treatmentAssignments);
}

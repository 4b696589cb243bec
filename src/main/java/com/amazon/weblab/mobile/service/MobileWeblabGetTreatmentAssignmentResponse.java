package com.amazon.weblab.mobile.service;

import com.amazon.weblab.mobile.model.TreatmentAssignment;

import java.util.Map;

/**
 * The service's answer to an assignment request: the active assignments by weblab name, and the
 * deactivated weblabs, whose assignment is built once the fallback treatment is known.
 */
public class MobileWeblabGetTreatmentAssignmentResponse {

    /** Builds the assignment of a deactivated weblab from its fallback treatment. */
    public interface DeactivatedTreatmentAssignmentBuilder {
        /**
         * treatmentName is the fallback treatment the deactivated weblab is given.
         */
        TreatmentAssignment build(String treatmentName);
    }

    private final Map<String, TreatmentAssignment> mTreatmentAssignments;
    private final Map<String, DeactivatedTreatmentAssignmentBuilder> mDeactivatedWeblabs;

    public MobileWeblabGetTreatmentAssignmentResponse(Map<String, TreatmentAssignment> treatmentAssignments,
            Map<String, DeactivatedTreatmentAssignmentBuilder> deactivatedWeblabs) {
        // Both maps are required, though either may be empty.
        if (treatmentAssignments == null || deactivatedWeblabs == null) {
            throw new IllegalArgumentException("assignments can't be null");
        }
        // Kept as given, not copied, and the getters return these same maps.
        mTreatmentAssignments = treatmentAssignments;
        mDeactivatedWeblabs = deactivatedWeblabs;
    }

    public Map<String, TreatmentAssignment> getTreatmentAssignments() {
        return mTreatmentAssignments;
    }

    public Map<String, DeactivatedTreatmentAssignmentBuilder> getDeactivatedWeblabs() {
        return mDeactivatedWeblabs;
    }
}

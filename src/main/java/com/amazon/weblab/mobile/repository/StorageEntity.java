/*
 * Carries one repository backup to and from IStorage: the application version, session info and
 * assignments, each set once in the constructor.
 */
package com.amazon.weblab.mobile.repository;

import com.amazon.weblab.mobile.model.SessionInfo;

import java.util.Map;

/** What a repository backup holds: the app version, the session and the assignments. */
class StorageEntity {
    private final String mApplicationVersion;
    private final SessionInfo mSessionInfo;
    /**
     * The map passed in is kept and returned as the same instance, so entries added to it later
     * are visible through getTreatments.
     */
    private final Map<String, TreatmentAssignmentWithInvalidation> mTreatments;

    StorageEntity(String applicationVersion, SessionInfo sessionInfo,
            Map<String, TreatmentAssignmentWithInvalidation> treatments) {
        mApplicationVersion = applicationVersion;
        mSessionInfo = sessionInfo;
        mTreatments = treatments;
    }

    String getApplicationVersion() {
        return mApplicationVersion;
    }

    SessionInfo getSessionInfo() {
        return mSessionInfo;
    }

    Map<String, TreatmentAssignmentWithInvalidation> getTreatments() {
        return mTreatments;
    }
}

package com.amazon.weblab.mobile.service;

/**
 * One weblab's assignment as the service sends it. A null treatment means the weblab is
 * deactivated; a null version means the treatment is locked on the service side.
 */
class ServiceAssignment {
    private final String mTreatment;
    private final String mVersion;
    /**
     * Whether the service allows triggers for this assignment; the parser defaults it to true.
     */
    private final boolean mMayTrigger;

    ServiceAssignment(String treatment, String version, boolean mayTrigger) {
        mTreatment = treatment;
        mVersion = version;
        mMayTrigger = mayTrigger;
    }

    String getTreatment() {
        return mTreatment;
    }

    String getVersion() {
        return mVersion;
    }

    boolean getMayTrigger() {
        return mMayTrigger;
    }
}

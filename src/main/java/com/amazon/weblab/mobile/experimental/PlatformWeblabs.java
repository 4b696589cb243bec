package com.amazon.weblab.mobile.experimental;

/**
 * Weblabs the client library registers for itself, each with the treatment it starts with. They do
 * not count toward the limit of weblabs an app may register.
 */
public enum PlatformWeblabs {
    MLS_DATA_LOSS_TEST("C");

    private final String mDefaultTreatment;

    PlatformWeblabs(String defaultTreatment) {
        mDefaultTreatment = defaultTreatment;
    }

    /**
     * The constant's name is the weblab name, so renaming the constant renames the weblab.
     */
    public String getWeblabName() {
        return name();
    }

    public String getDefaultTreatment() {
        return mDefaultTreatment;
    }
}

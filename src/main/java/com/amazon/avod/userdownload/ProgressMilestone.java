package com.amazon.avod.userdownload;

import com.amazon.avod.metrics.pmet.MetricParameter;
import com.amazon.avod.util.Preconditions2;

/**
 * A simple enum that outlines the different progress milestones that a download will go through. These
 * milestones will be stored in a database so the underlying integer values for each enum should always
 * be maintained. Reordering the values in the enum will not break the database read since it maps them by
 * the integer value assigned here.
 */
public enum ProgressMilestone implements MetricParameter {
    /**
     * The numeric values are what is persisted; they must stay unique and unchanged, while names
     * and order can change.
     */
    NOT_READY_TO_WATCH(0, "Stub"),
    READY_TO_WATCH(1, "RTW"),
    COMPLETED(2, "Done");

    private final int mPersistenceValue;
    private final String mShortQosName;

    private ProgressMilestone(final int value, final String shortQosName) {
        this.mPersistenceValue = value;
        this.mShortQosName = shortQosName;
    }

    public static ProgressMilestone fromNumericValue(final int val) {
        for (final ProgressMilestone value : ProgressMilestone.values()) {
            if (value.getNumericValue() == val) {
                return value;
            }
        }
        // Unknown stored values fall back to NOT_READY_TO_WATCH after a weak failure instead of
        // throwing.
        final ProgressMilestone defReturn = NOT_READY_TO_WATCH;
        Preconditions2.failWeakly("Invalid value %d; returning %s", val, defReturn);
        return defReturn;
    }

    public int getNumericValue() {
        return mPersistenceValue;
    }

    public String getShortQosName() {
        return mShortQosName;
    }

    @Override
    public String toReportableString() {
        return mShortQosName;
    }

    @Override
    public String toString() {
        // Prints the short QoS name rather than the constant name, for example "RTW" for
        // READY_TO_WATCH.
        return getShortQosName();
    }
}

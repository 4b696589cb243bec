package com.amazon.avod.userdownload.reporting;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * Why a download operation happened; names the operation metric and is written into its QoS note.
 */
public interface Cause extends MetricParameter {
    /** @return the cause as written in QoS notes. */
    String getCauseMessage();

    /** @return the QoS event subtype of the operation, the kind of cause (for example "PauseCause"). */
    default String getEventSubType() {
        // The class's simple name, so DeletionCause yields "DeletionCause"; renaming the class
        // changes the reported subtype.
        return getClass().getSimpleName();
    }
}

/*
 * Lists the player features that request an associate tag, each reporting the fixed metric name
 * given to its constant.
 */
package com.amazon.avod.purchase;

import com.google.common.base.Preconditions;

/**
 * Player features that request the associate tag.
 */
public enum PlayerAssociateTagRequestSource implements AssociateTagRequester {
    QOS("QoS"),
    Aloysius("Aloysius");
    private final String mMetricName;

    PlayerAssociateTagRequestSource(String metricName) {
        mMetricName = Preconditions.checkNotNull(metricName, "metricName");
    }

    @Override
    public String toReportableString() {
        // Returns the constructor argument, such as "QoS", not the constant name.
        return mMetricName;
    }
}

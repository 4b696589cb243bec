package com.amazon.avod.pmet;

import com.amazon.avod.metrics.pmet.MetricParameter;

/**
 * Metric pivots specific to measuring connectivity change. 
 * 
 */
public enum ConnectivityChangeMetrics implements MetricParameter { 
    /**
     * Represents a connection got established.
     */
    CONNECTED_TO_NETWORK,
    
    /**
     * Represents a connection got terminated.
     */
    DISCONNECTED_FROM_NETWORK;

    @Override
    public String toReportableString() {
        // The constant name is the reported value, so renaming a constant changes the emitted
        // metric pivot.
        return name();
    }
}

// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

/** Whether a recorded event may carry the customer's identity. */
public enum Channel {
    ANONYMOUS,
    NON_ANONYMOUS
}

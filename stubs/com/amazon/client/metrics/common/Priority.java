// Stand-in for the DCM client metrics library (com.amazon.client.metrics), which no registry serves.
package com.amazon.client.metrics.common;

/** How urgently a recorded event is uploaded. */
public enum Priority {
    NORMAL,
    HIGH
}

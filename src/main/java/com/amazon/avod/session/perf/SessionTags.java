/*
 * Defines the trace name and the three markers that record when session retrieval starts, succeeds
 * or fails.
 */
package com.amazon.avod.session.perf;

import com.amazon.avod.perf.Marker;

/**
 * Tags for use in tracing session acquisition
 */
public class SessionTags {
    public static final String TRACE_INITIALIZATION = fullName("Initialization");
    public static final Marker RETRIEVAL_START = new Marker("SESSION_RETRIEVAL_START");
    public static final Marker RETRIEVAL_SUCCESS = new Marker("SESSION_RETRIEVAL_SUCCESS");
    public static final Marker RETRIEVAL_FAILURE = new Marker("SESSION_RETRIEVAL_FAILURE");

    /**
     * Prefixes a metric name, so Initialization becomes SessionMetric-Initialization.
     */
    static String fullName(final String name) {
        return "SessionMetric-" + name;
    }
}

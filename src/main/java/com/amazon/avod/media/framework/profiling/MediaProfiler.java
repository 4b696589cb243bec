package com.amazon.avod.media.framework.profiling;

/**
 * An interface that allows the user to instrument code.
 */
public interface MediaProfiler
{
    /**
     * Starts a trace with specified name.
     * @param name Name of the trace.
     */
    void start(String name);

    /**
     * Stops the trace with specified name.
     * @param name Name of the trace.
     */
    void stop(String name);
}

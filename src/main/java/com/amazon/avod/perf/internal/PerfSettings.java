package com.amazon.avod.perf.internal;

/**
 * Settings of the {@link com.amazon.avod.perf.Profiler}.
 */
public interface PerfSettings {
    /** @return how many entries the in-memory buffer of the file reporter holds at most. */
    int getMemoryBufferMaxSize();

    /** @return the least trace level that is recorded. */
    int getTraceLevel();

    /** @return whether trace names are formatted only when a reporter needs them. */
    boolean isLazyFormattingEnabled();

    /** @return whether the profile is also written to a file. */
    boolean isPerfLoggingEnabled();
}

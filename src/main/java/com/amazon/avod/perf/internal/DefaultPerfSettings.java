package com.amazon.avod.perf.internal;

import com.amazon.cloud9.android.knobs.Knobs;

/**
 * Default knobs-based profiler settings
 */
public class DefaultPerfSettings implements PerfSettings {
    /**
     * @return the maximum size of the memory buffer.
     */
    @Override
    public int getMemoryBufferMaxSize() {
        // Defaults to 50000 entries when the knob is unset.
        return Knobs.get("aiv_profiler_memory_buffer_size", 50000);
    }

    /**
     * Level of tracing which is currently being used.
     *
     * @return The value being used.
     */
    @Override
    public int getTraceLevel() {
        // Defaults to level 0 when the knob is unset.
        return Knobs.get("aiv_profiler_trace_level", 0);
    }

    /**
     * Returns if the profiler should use lazy formatting.
     *
     * @return boolean Enabled status of lazy formatting
     */
    @Override
    public boolean isLazyFormattingEnabled() {
        return Knobs.get("aiv_profiler_lazy_formatting", true);
    }

    /**
     * @return boolean True if performance data should be logged to a file.
     */
    @Override
    public boolean isPerfLoggingEnabled() {
        // File logging is off unless the knob enables it.
        return Knobs.get("aiv_profiler_file_logging", false);
    }
}
